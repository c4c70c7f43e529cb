/*
 * Drives the game from the menu through the scene, SuccessActivity and NotEnoughCoinsActivity,
 * checking answers, rewards, level wrapping and paid hints against the shared preferences. The
 * tests rely on the bundled levels: level 1 is "Zentrix", level 2 has answer "BLUEOTTER", level 7
 * has answer "7042", and level 8, "NUVELA", is the last. Answers are entered with type, which taps
 * pool letters. Overlays are reached with follow after pausing the game, as the system would.
 */
package com.ln.guesslogo.logosbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.guesslogo.logosbrand.activities.InAppActivity;
import com.ln.guesslogo.logosbrand.activities.NotEnoughCoinsActivity;
import com.ln.guesslogo.logosbrand.activities.SceneActivity;
import com.ln.guesslogo.logosbrand.activities.SuccessActivity;
import com.logobrand.guesslogo.logoquiz.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppTest {

	private static ActivityController<SceneActivity> play() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.play).performClick();
		return follow(menu, SceneActivity.class);
	}

	private static ViewGroup slots(Activity scene) {
		return (ViewGroup) scene.findViewById(R.id.answer_slots);
	}

	/**
	 * Each slot's text is followed by "|", so a revealed Z on level 1 gives "Z|" then six more
	 * bars, and an empty first slot starts the string with "|".
	 */
	private static String slotText(Activity scene) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < slots(scene).getChildCount(); i++)
			text.append(((Button) slots(scene).getChildAt(i)).getText()).append('|');
		return text.toString();
	}

	/** The pool letters that a player can still tap. */
	private static String pool(Activity scene) {
		ViewGroup pool = (ViewGroup) scene.findViewById(R.id.letter_pool);
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < pool.getChildCount(); i++)
			if (pool.getChildAt(i).getVisibility() == View.VISIBLE)
				letters.append(((Button) pool.getChildAt(i)).getText());
		return letters.toString();
	}

	/** Taps the pool letters of the word in turn. */
	private static void type(Activity scene, String word) {
		ViewGroup pool = (ViewGroup) scene.findViewById(R.id.letter_pool);
		// Each character taps the first visible pool button with that letter; a character with no
		// such button is skipped.
		for (char c : word.toCharArray())
			for (int i = 0; i < pool.getChildCount(); i++) {
				Button letter = (Button) pool.getChildAt(i);
				if (letter.getVisibility() == View.VISIBLE && letter.getText().charAt(0) == c) {
					letter.performClick();
					break;
				}
			}
	}

	/** Solves the level shown and opens the overlay that the game starts, over the paused game. */
	private static SuccessActivity solve(ActivityController<SceneActivity> game, String answer) throws Exception {
		type(game.get(), answer);
		// Pausing first matches the game going behind the overlay, so a later resume reruns its
		// level check.
		game.pause();
		return follow(game.get(), SuccessActivity.class).get();
	}

	@Test
	public void playShowsLevelOneWithItsPool() throws Exception {
		SceneActivity scene = play().get();
		assertNotNull(((ImageView) scene.findViewById(R.id.logo_image)).getDrawable());
		assertEquals("ZENTRIX".length(), slots(scene).getChildCount());
		// The pool has 16 letters against the 7 slots.
		assertEquals(16, ((ViewGroup) scene.findViewById(R.id.letter_pool)).getChildCount());
	}

	@Test
	public void solvingPaysAndOpensTheOverlayThenNextShowsLevelTwo() throws Exception {
		ActivityController<SceneActivity> game = play();
		SuccessActivity success = solve(game, "ZENTRIX");
		assertEquals(1, success.getIntent().getIntExtra("success_level", 0));
		assertEquals("Zentrix", success.getIntent().getStringExtra("Label_"));
		// Preferences start empty, so the balance is exactly one reward.
		assertEquals(SceneActivity.LEVEL_REWARD, prefs().getInt("Money", 0));
		assertEquals(2, prefs().getInt("Level", 1));
		assertEquals("ZENTRIX", ((TextView) success.findViewById(R.id.level_completed_tv)).getText().toString());
		touch(success.findViewById(R.id.next_level_button));
		// The overlay's finish is awaited by running the main looper first.
		idle(1000);
		assertTrue(success.isFinishing());
		// Resuming sees "Level" at 2 and rebuilds the slots for the next answer.
		game.resume();
		assertEquals("BLUEOTTER".length(), slots(game.get()).getChildCount());
	}

	@Test
	public void wrongAnswerStoresNothingAndLettersGoBack() throws Exception {
		SceneActivity scene = play().get();
		String letters = pool(scene);
		// Dropping every Z guarantees a wrong answer. Seven taps fill all seven slots and leave 16
		// - 7 = 9 letters, and emptying slot 0 returns one, giving 10.
		type(scene, letters.replace("Z", "").substring(0, 7));
		assertNull(shadowOf(scene).getNextStartedActivity());
		assertEquals(0, prefs().getInt("Money", 0));
		assertEquals(1, prefs().getInt("Level", 1));
		assertEquals(9, pool(scene).length());
		slots(scene).getChildAt(0).performClick();
		assertEquals(10, pool(scene).length());
	}

	@Test
	public void lastLevelEndsTheGameAndComesBackAtLevelOne() throws Exception {
		// Level 8 is the last, so solving it wraps "Level" back to 1.
		prefs().edit().putInt("Level", 8).commit();
		ActivityController<SceneActivity> game = play();
		SuccessActivity success = solve(game, "NUVELA");
		touch(success.findViewById(R.id.next_level_button));
		// After the last level, next shows the end-of-game message instead of a level name.
		assertEquals(success.getString(R.string.txt_success_message1),
				((TextView) success.findViewById(R.id.level_completed_tv)).getText().toString());
		idle(1000);
		assertTrue(success.isFinishing());
		game.resume();
		assertEquals(1, prefs().getInt("Level", 0));
		assertEquals("ZENTRIX".length(), slots(game.get()).getChildCount());
	}

	@Test
	public void rateButtonOnLevelEightPaysOnceWithANetwork() throws Exception {
		prefs().edit().putInt("Level", 7).commit();
		// The overlay for level 7 shows the rate button.
		SuccessActivity success = solve(play(), "7042");
		View rate = success.findViewById(R.id.btn_rate_app);
		assertEquals(View.VISIBLE, rate.getVisibility());
		touch(rate);
		// Two touches with a network pay the 100-coin bonus once, on top of the level reward.
		touch(rate);
		assertEquals(success.getString(R.string.rate_dialog_base_url) + success.getPackageName(),
				shadowOf(success).getNextStartedActivity().getDataString());
		assertEquals(SceneActivity.LEVEL_REWARD + 100, prefs().getInt("Money", 0));

		// With no active network, a touch starts nothing and only shows the connection toast.
		shadowOf((ConnectivityManager) success.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(success).clearNextStartedActivities();
		touch(rate);
		assertNull(shadowOf(success).getNextStartedActivity());
		assertEquals(success.getString(R.string.msg_connection_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void revealPutsARightLetterForItsPrice() throws Exception {
		prefs().edit().putInt("Money", 100).commit();
		SceneActivity scene = play().get();
		// Reveal fills the first slot with the first answer letter and charges its price once.
		scene.findViewById(R.id.hint_reveal).performClick();
		assertTrue(slotText(scene).startsWith("Z|"));
		assertEquals(100 - SceneActivity.REVEAL_PRICE, prefs().getInt("Money", 0));
	}

	@Test
	public void hintWithTooFewCoinsOpensTheOverlayAndChargesNothing() throws Exception {
		// One coin short of the price, the reveal must open the coins overlay with the level's
		// extras, charge nothing and leave the first slot empty.
		prefs().edit().putInt("Money", SceneActivity.REVEAL_PRICE - 1).commit();
		SceneActivity scene = play().get();
		scene.findViewById(R.id.hint_reveal).performClick();
		Intent overlay = shadowOf(scene).getNextStartedActivity();
		assertEquals(NotEnoughCoinsActivity.class.getName(), overlay.getComponent().getClassName());
		assertEquals(1, overlay.getIntExtra("success_level", 0));
		assertEquals("Zentrix", overlay.getStringExtra("Label_"));
		assertEquals(SceneActivity.REVEAL_PRICE - 1, prefs().getInt("Money", 0));
		assertTrue(slotText(scene).startsWith("|"));
	}

	@Test
	public void removeLeavesTheAnswersLettersOncePaid() throws Exception {
		prefs().edit().putInt("Money", 100).commit();
		SceneActivity scene = play().get();
		scene.findViewById(R.id.hint_remove).performClick();
		// The second remove on the same level is free and changes nothing, so the balance drops by
		// one price only.
		scene.findViewById(R.id.hint_remove).performClick();
		assertTrue(pool(scene).matches("[ZENTRIX]+"));
		assertEquals(100 - SceneActivity.REMOVE_PRICE, prefs().getInt("Money", 0));
	}

	@Test
	public void hintStateSurvivesLeavingAndIsGoneAfterTheReset() throws Exception {
		prefs().edit().putInt("Money", 100).commit();
		ActivityController<SceneActivity> game = play();
		game.get().findViewById(R.id.hint_reveal).performClick();
		game.get().findViewById(R.id.hint_remove).performClick();
		// The game is fully destroyed, so the replay below must come from preferences alone.
		game.get().onBackPressed();
		game.pause().stop().destroy();

		SceneActivity scene = play().get();
		assertTrue(slotText(scene).startsWith("Z|"));
		assertTrue(pool(scene).matches("[ZENTRIX]+"));

		// Solving level 8 goes through SuccessActivity, which clears the hint keys, and wraps back
		// to level 1, which then shows no hints and a full pool.
		prefs().edit().putInt("Level", 8).commit();
		touch(solve(play(), "NUVELA").findViewById(R.id.next_level_button));
		scene = play().get();
		assertTrue(slotText(scene).startsWith("|"));
		assertEquals(16, pool(scene).length());
	}

	@Test
	public void notEnoughCoinsShopOpensTheShopAndBothButtonsClose() throws Exception {
		SceneActivity scene = play().get();
		// Preferences start with no coins, so any hint opens the coins overlay.
		scene.findViewById(R.id.hint_remove).performClick();
		NotEnoughCoinsActivity overlay = follow(scene, NotEnoughCoinsActivity.class).get();
		touch(overlay.findViewById(R.id.btn_shop));
		// The shop opens before the overlay finishes; the overlay closes once the looper runs.
		assertFalse(overlay.isFinishing());
		assertEquals(InAppActivity.class.getName(),
				shadowOf(overlay).getNextStartedActivityForResult().intent.getComponent().getClassName());
		idle(1000);
		assertTrue(overlay.isFinishing());

		scene.findViewById(R.id.hint_remove).performClick();
		overlay = follow(scene, NotEnoughCoinsActivity.class).get();
		// Cancel closes the overlay as well.
		touch(overlay.findViewById(R.id.btn_cancel_shop));
		idle(1000);
		assertTrue(overlay.isFinishing());
	}
}
