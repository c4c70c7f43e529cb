/*
 * Checks the menu's buttons and the state they keep in the shared preferences: navigation, the
 * shop opening on release, the ad hidden by "ItemPurchased", the sound setting, the one-time like
 * and rate rewards and the back dialog. Each test builds a new menu with menu(), so a stored flag
 * shows up on the next build.
 */
package com.ln.guesslogo.logosbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ln.guesslogo.logosbrand.activities.InAppActivity;
import com.ln.guesslogo.logosbrand.activities.Leaderboards;
import com.ln.guesslogo.logosbrand.activities.MainActivity;
import com.ln.guesslogo.logosbrand.activities.MoreAppActivity;
import com.ln.guesslogo.logosbrand.activities.SceneActivity;
import com.logobrand.guesslogo.logoquiz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuTest extends AppTest {
	/**
	 * The store page for this app's package, opened by both the rate button and the rate choice in
	 * the back dialog.
	 */
	static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.logobrand.guesslogo.logoquiz";

	@Test
	public void buttonsOpenTheirScreens() {
		MainActivity menu = menu();
		menu.findViewById(R.id.play).performClick();
		assertEquals(SceneActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.leaderboard).performClick();
		assertEquals(Leaderboards.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.exit).performClick();
		// The exit button opens MoreAppActivity rather than leaving.
		assertEquals(MoreAppActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.rate).performClick();
		assertEquals(STORE_PAGE, shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	public void shopOpensOnReleaseOnly() {
		MainActivity menu = menu();
		View shop = menu.findViewById(R.id.shop);
		// A press alone starts nothing; the release starts the shop for a result.
		shop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertNull(shadowOf(menu).getNextStartedActivity());
		shop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(InAppActivity.class.getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void adShowsAfterLoadUnlessPurchased() {
		// A fresh menu shows its ad once loaded.
		assertEquals(View.VISIBLE, menu().findViewById(R.id.adView).getVisibility());
		// The purchase flag takes effect on the next menu built.
		prefs().edit().putBoolean("ItemPurchased", true).commit();
		assertEquals(View.GONE, menu().findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void soundToggleStoresItsSettingAndShowsItsImage() {
		MainActivity menu = menu();
		View toggle = menu.findViewById(R.id.sound_toggle);
		assertEquals(R.drawable.sound_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		// Sound starts on by default, and one click stores false and swaps the image.
		assertFalse(prefs().getBoolean("sound_setting", true));
		assertEquals(R.drawable.sound_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
	}

	@Test
	public void likeResultPaysFiftyCoinsOnce() {
		MainActivity menu = menu();
		menu.findViewById(R.id.like).performClick();
		Intent like = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(menu.getString(R.string.like_page_url), like.getDataString());
		shadowOf(menu).receiveResult(like, Activity.RESULT_OK, null);
		// A second OK result pays nothing more, leaving 50 coins, and the button loses its coin
		// image.
		shadowOf(menu).receiveResult(like, Activity.RESULT_OK, null);
		assertEquals(50, prefs().getInt("Money", 0));
		assertEquals(R.drawable.like_button_withoutcoin,
				shadowOf(menu.findViewById(R.id.like).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backAsksForARatingUntilRated() {
		MainActivity menu = menu();
		menu.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel only dismisses the dialog; exit finishes the menu.
		dialog.findViewById(R.id.btCancle).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btExit).performClick();
		assertTrue(menu.isFinishing());

		menu = menu();
		menu.onBackPressed();
		// Rating stores AppIsRated, pays 100 coins and opens the store page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btRate).performClick();
		assertTrue(prefs().getBoolean("AppIsRated", false));
		assertEquals(100, prefs().getInt("Money", 0));
		assertEquals(STORE_PAGE, shadowOf(menu).getNextStartedActivity().getDataString());

		menu = menu();
		// Once rated, back finishes at once without a dialog.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}
}
