/*
 * Base class for the app's Robolectric tests. prefs() opens the same preferences file the
 * activities use, so tests can seed and read state. menu() builds the launcher screen fully set
 * up, and follow() builds whichever activity an earlier one started. Subclasses chain these to
 * walk between screens, while touch() and idle() drive buttons that act on touch events or finish
 * after a delay.
 */
package com.ln.guesslogo.logosbrand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.ln.guesslogo.logosbrand.activities.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: the app's preferences, the menu as the launcher starts it, taps and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("What'stheRestaurant?", Context.MODE_PRIVATE);
	}

	protected static MainActivity menu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the activity that the last one started, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Clearing the queue means a later follow sees only starts made after this one.
		shadowOf(from).clearNextStartedActivities();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building from the started intent hands its extras to the new activity.
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** A press and a release, for the buttons that act on touch. */
	protected static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	protected static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
