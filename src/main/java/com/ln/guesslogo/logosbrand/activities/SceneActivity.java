/*
 * Plays one level at a time. onCreate loads the level names into LetterPool, and onResume rebuilds
 * the screen through showLevel whenever the stored "Level" differs from the one shown. Pool taps
 * fill answer slots, and slotSources links each filled slot to the pool button it hid. checkAnswer
 * runs after every fill; on a match it pays the reward and advances "Level" before opening
 * SuccessActivity. Paid hints are written to preferences as soon as they apply, so showLevel can
 * replay them after a rebuild.
 */
package com.ln.guesslogo.logosbrand.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.guesslogo.logosbrand.assets.AssetReader;
import com.ln.guesslogo.logosbrand.pool.LetterPool;
import com.logobrand.guesslogo.logoquiz.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Guessing screen. It shows the stored level's logo, one slot for each letter of its name and a
 * pool of 16 letters. Hints are paid from "Money", and a level's hint state lives in the keys that
 * SuccessActivity and NotEnoughCoinsActivity reset.
 */
public class SceneActivity extends Activity {

	/**
	 * Coins added to "Money" for each solved level.
	 */
	public static final int LEVEL_REWARD = 10;
	/**
	 * Hint prices, shown in the hint buttons' text and charged through pay.
	 */
	public static final int REVEAL_PRICE = 20;
	public static final int REMOVE_PRICE = 30;

	SharedPreferences prefs;
	ImageView logoImage;
	TextView coinsText;
	ViewGroup slotsLayout, poolLayout;
	Button revealButton, removeButton;
	// The level shown; 0 until the first is shown.
	int level = 0;
	/**
	 * label keeps the stored name and also names the logo image; answer is that name upper-cased
	 * with spaces removed, so "Blue Otter" gives "BLUEOTTER".
	 */
	String label, answer;
	/**
	 * One slot button per answer character and one pool button per pool letter, each tagged with
	 * its array index.
	 */
	Button[] slots, poolButtons;
	// The pool button whose letter fills each slot; null for an empty or revealed slot.
	Button[] slotSources;
	/**
	 * One player serves every sound; playSound resets it for each clip and onDestroy releases it.
	 */
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		player = new MediaPlayer();
		setContentView(R.layout.activity_scene);
		prefs = getSharedPreferences("What'stheRestaurant?", MODE_PRIVATE);
		// Runs before onResume, whose showLevel reads the word list set here.
		loadLevels();

		logoImage = (ImageView) findViewById(R.id.logo_image);
		coinsText = (TextView) findViewById(R.id.scene_coins);
		slotsLayout = (ViewGroup) findViewById(R.id.answer_slots);
		poolLayout = (ViewGroup) findViewById(R.id.letter_pool);
		revealButton = (Button) findViewById(R.id.hint_reveal);
		removeButton = (Button) findViewById(R.id.hint_remove);
		revealButton.setText(getString(R.string.hint_reveal, REVEAL_PRICE));
		removeButton.setText(getString(R.string.hint_remove, REMOVE_PRICE));

		revealButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound(4);
				// HintLastIndex is the next slot to reveal, so reveals go left to right. Once it
				// reaches the answer length a tap neither reveals nor charges, because pay is only
				// reached while the index is in range.
				int index = prefs.getInt("HintLastIndex", 0);
				if (index < answer.length() && pay(REVEAL_PRICE)) {
					// RevealedLetters gains one letter per reveal, so its character i belongs to
					// slot i.
					String revealed = prefs.getString("RevealedLetters", "") + answer.charAt(index);
					prefs.edit().putString("RevealedLetters", revealed).putInt("HintLastIndex", index + 1).commit();
					// substring(index) is just the letter appended above.
					placeRevealed(index, revealed.substring(index));
					checkAnswer();
				}
			}
		});

		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound(4);
				// HintLevelProcessed holds the level that already had letters removed, so a second
				// tap on that level charges nothing.
				if (prefs.getInt("HintLevelProcessed", 0) != level && pay(REMOVE_PRICE))
					prefs.edit().putString("RemovedLetters", removeOtherLetters()).putInt("HintLevelProcessed", level)
							.commit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on every resume because the shop and overlays can change "Money" while this
		// screen is hidden.
		coinsText.setText(getString(R.string.coins, prefs.getInt("Money", 0)));
		// Coming back from an overlay keeps the letters placed, unless the stored level moved on.
		if (prefs.getInt("Level", 1) != level)
			showLevel();
	}

	// Reads the level names and stores their count as "NoLevels" for the overlays.
	private void loadLevels() {
		ArrayList<String> words = new ArrayList<String>();
		try {
			// If parsing fails, the list keeps whatever was read before the failure, possibly
			// nothing, and NoLevels stores that count.
			JSONArray names = new JSONArray(AssetReader.readAsset(this, "levels.json"));
			for (int i = 0; i < names.length(); i++)
				words.add(names.getString(i));
		} catch (JSONException e) {
			Log.e("SceneActivity", "levels.json", e);
		}
		LetterPool.setWords(words);
		// The count is the modulus that wraps "Level" in checkAnswer.
		LetterPool.setSize(words.size());
		prefs.edit().putInt("NoLevels", words.size()).commit();
	}

	private void showLevel() {
		// "Level" is 1-based with a default of 1, so level n shows word n - 1.
		level = prefs.getInt("Level", 1);
		label = LetterPool.getWords().get(level - 1);
		answer = label.toUpperCase().replace(" ", "");
		// The hint state belongs to SavedLevel; another level starts with none.
		if (prefs.getInt("SavedLevel", -1) != level)
			prefs.edit().putInt("SavedLevel", level).putString("RevealedLetters", "").putString("RemovedLetters", "")
					.putInt("HintLastIndex", 0).commit();

		try {
			// The image file name keeps the label's spaces; a missing image is only logged, and
			// the view keeps its previous bitmap.
			InputStream in = getAssets().open("images/" + label + ".jpg");
			logoImage.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		slotsLayout.removeAllViews();
		poolLayout.removeAllViews();
		slots = new Button[answer.length()];
		slotSources = new Button[answer.length()];
		for (int i = 0; i < slots.length; i++)
			slots[i] = addLetterButton(slotsLayout, "", i, slotListener);
		String[] pool = LetterPool.buildPool(answer);
		poolButtons = new Button[pool.length];
		for (int i = 0; i < pool.length; i++)
			poolButtons[i] = addLetterButton(poolLayout, pool[i], i, poolListener);

		// Revealed letters are replayed in order, each locking its slot and hiding one matching
		// pool button.
		String[] revealed = LetterPool.splitChars(prefs.getString("RevealedLetters", ""));
		for (int i = 0; i < revealed.length; i++)
			placeRevealed(i, revealed[i]);
		// Only whether anything was removed matters here, because removeOtherLetters works the
		// letters out again from answer and the pool.
		if (prefs.getString("RemovedLetters", "").length() > 0)
			removeOtherLetters();
	}

	private Button addLetterButton(ViewGroup parent, String letter, int index, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(letter);
		button.setTag(index);
		button.setSoundEffectsEnabled(false);
		button.setOnClickListener(listener);
		// Buttons are 32 by 48 dp, so at density 2 they are 64 by 96 pixels.
		float density = getResources().getDisplayMetrics().density;
		parent.addView(button, new ViewGroup.LayoutParams((int) (32 * density), (int) (48 * density)));
		return button;
	}

	// A pool letter goes to the first empty slot.
	View.OnClickListener poolListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Revealed slots already have text and are skipped; when every slot is full, a tap
			// does nothing.
			for (int i = 0; i < slots.length; i++)
				if (slots[i].getText().length() == 0) {
					playSound(1);
					slots[i].setText(((Button) v).getText());
					slotSources[i] = (Button) v;
					// The button is hidden rather than removed, so clearSlot can show the same
					// button again.
					v.setVisibility(View.INVISIBLE);
					checkAnswer();
					return;
				}
		}
	};

	// A filled slot gives its letter back to the pool; a revealed one stays.
	View.OnClickListener slotListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			// Revealed and empty slots have no source, so tapping them does nothing.
			if (slotSources[index] != null) {
				playSound(1);
				clearSlot(index);
			}
		}
	};

	private void clearSlot(int index) {
		if (slotSources[index] != null) {
			slotSources[index].setVisibility(View.VISIBLE);
			slotSources[index] = null;
			slots[index].setText("");
		}
	}

	// Locks the right letter in the slot and takes one such letter out of the pool.
	private void placeRevealed(int index, String letter) {
		// A letter the player had put in this slot goes back to the pool before the revealed one
		// replaces it.
		clearSlot(index);
		slots[index].setText(letter);
		slots[index].setEnabled(false);
		// Only the first visible match is hidden, so other copies of a repeated letter stay in the
		// pool.
		for (Button b : poolButtons)
			if (b.getVisibility() == View.VISIBLE && b.getText().equals(letter)) {
				b.setVisibility(View.INVISIBLE);
				break;
			}
	}

	// Takes the letters that are not in the answer out of the pool and returns them.
	private String removeOtherLetters() {
		// Placed letters that are not in the answer go back to the pool first, so the loop below
		// hides them along with the rest.
		for (int i = 0; i < slots.length; i++)
			if (slotSources[i] != null && answer.indexOf(slots[i].getText().toString()) < 0)
				clearSlot(i);
		StringBuilder removed = new StringBuilder();
		// Any pool letter found anywhere in answer is kept, even extra copies; for "ZENTRIX" every
		// E and Z stays.
		for (Button b : poolButtons)
			if (answer.indexOf(b.getText().toString()) < 0) {
				removed.append(b.getText());
				b.setVisibility(View.INVISIBLE);
			}
		return removed.toString();
	}

	private void checkAnswer() {
		StringBuilder guess = new StringBuilder();
		// Returns at the first empty slot, so a partial answer is neither judged nor rewarded.
		for (Button slot : slots) {
			if (slot.getText().length() == 0)
				return;
			guess.append(slot.getText());
		}
		if (!guess.toString().equals(answer)) {
			playSound(2);
			return;
		}
		playSound(3);
		prefs.edit().putInt("Money", prefs.getInt("Money", 0) + LEVEL_REWARD)
				.putInt("Level", level % LetterPool.getSize() + 1).commit();
		// This screen stays open; when it resumes, the changed "Level" makes onResume show the
		// next level.
		openOverlay(SuccessActivity.class);
	}

	// The overlays read the level shown and its name.
	private void openOverlay(Class<? extends Activity> overlay) {
		// Both overlays receive the level shown and its label under these extra keys.
		startActivity(new Intent(this, overlay).putExtra("success_level", level).putExtra("Label_", label));
	}

	// Takes the price from "Money", or opens NotEnoughCoinsActivity and takes nothing.
	private boolean pay(int price) {
		int money = prefs.getInt("Money", 0);
		if (money < price) {
			openOverlay(NotEnoughCoinsActivity.class);
			return false;
		}
		prefs.edit().putInt("Money", money - price).commit();
		coinsText.setText(getString(R.string.coins, money - price));
		return true;
	}

	// Sound ids: 1 letter tap, 4 button tap, 2 fail, anything else success
	private void playSound(int state) {
		if (!prefs.getBoolean("sound_setting", true))
			return;
		// Stopping and resetting first lets the player take a new data source even while a clip is
		// playing.
		player.stop();
		player.reset();
		AssetFileDescriptor afd;
		switch (state) {
		case 1:
			afd = getResources().openRawResourceFd(R.raw.letter_tap);
			break;
		case 4:
			afd = getResources().openRawResourceFd(R.raw.tap);
			break;
		case 2:
			afd = getResources().openRawResourceFd(R.raw.fail);
			break;
		default:
			afd = getResources().openRawResourceFd(R.raw.success);
		}
		// Any failure while loading or starting the clip ends with no sound and no error shown.
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			player.start();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}
}
