package com.google.android.gms.common.api;

/** Stand-in for a sign-in service scope that a client asks for. */
public class Scope {
	/**
	 * The name is dropped; the library's Scope keeps it.
	 */
	public Scope(String name) {
	}
}
