package com.google.android.gms.common.api;

/** Stand-in for a sign-in service API that a client asks for. */
public class Api {
}
