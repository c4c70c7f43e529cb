/*
 * Shows a dimmed congratulation screen after a logo is guessed, with the logo image, a randomly
 * chosen praise image, the logo label, and buttons to continue or to rate the app. Progress lives
 * in the preferences file also used by RateDialog: the level, the total level count, coins, the
 * rated flag, and hint and letter state. Leaving through the next button or back runs exit
 * animations whose end callbacks hide the views and finish the activity. When the finished level
 * is at or past the level count, progress is first reset to level 1.
 */
package com.ln.guesslogo.logosbrand.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.logobrand.guesslogo.logoquiz.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class SuccessActivity extends Activity {

	ImageView logoImage, congratsImage;
	TextView coinsText, levelCompletedText;
	Button nextLevelButton, rateAppButton;
	/**
	 * Level number passed in by the caller as the success_level extra; it is compared with the
	 * stored level count to detect the last level.
	 */
	int successLevel;
	LinearLayout alertLayout;
	/**
	 * Logo name from the Label_ extra, used as the asset file name stem and, upper-cased, as the
	 * title text.
	 */
	String label;

	Animation animRightOut, animLeftOut, animButtonIn, animDownIn, animUpFromMid, animDownFromMid, animToMid, animRightFast,
			animLeft1, animRight, animRightBit, animTitleIn;
	LinearLayout coinsLayout;
	private MediaPlayer soundPlayer;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		soundPlayer = new MediaPlayer();
		setContentView(R.layout.activity_success);
		prefs = this.getSharedPreferences("What'stheRestaurant?", Context.MODE_PRIVATE);

		// Darkens whatever lies behind this window to 80 percent dim.
		getWindow().getAttributes().dimAmount = .80f;
		getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
		// getExtras() is dereferenced directly, so the starting intent must carry extras; label
		// must be non-null, because toUpperCase is called on it below.
		successLevel = getIntent().getExtras().getInt("success_level");
		label = getIntent().getStringExtra("Label_");

		animToMid = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_mid);
		animDownFromMid = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_from_mid);
		animUpFromMid = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_from_mid);

		animDownIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

		animRightFast = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_fast);
		animRightOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_right_from_mid);

		animTitleIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
		animLeft1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left1);
		animRightBit = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_bit);
		animRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);

		// Same resource as animTitleIn but a separate instance, shared by the next and rate
		// buttons.
		animButtonIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
		animLeftOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_left_from_mid);

		// Praise images; one is picked at random on each visit.
		final int[] levelImages = { R.drawable.amazing, R.drawable.astonishing, R.drawable.astounding, R.drawable.awesome,
				R.drawable.brilliant, R.drawable.cool, R.drawable.excellent, R.drawable.fabulous, R.drawable.fantastic,
				R.drawable.great, R.drawable.impressive, R.drawable.incredible, R.drawable.kickass, R.drawable.magnificent,
				R.drawable.marvelous, R.drawable.outstanding, R.drawable.perfect, R.drawable.phenomenal, R.drawable.remarkable,
				R.drawable.splendid, R.drawable.stunning, R.drawable.superb, R.drawable.sweet, R.drawable.terrific,
				R.drawable.tremendous, R.drawable.unbelievable, R.drawable.wonderful };

		// Both the alertLayout and logoImage exit animations call finish() when they end, so
		// the activity closes after either one finishes.
		animDownFromMid.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				alertLayout.setVisibility(View.INVISIBLE);
				finish();

			}
		});

		animUpFromMid.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				congratsImage.setVisibility(View.INVISIBLE);

			}
		});

		animLeft1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				levelCompletedText.setVisibility(View.INVISIBLE);

			}
		});

		animRightOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				logoImage.setVisibility(View.INVISIBLE);
				finish();

			}
		});

		// Shared by the next button and, when shown, the rate button, so its end callback hides
		// both.
		animLeftOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				nextLevelButton.setVisibility(View.INVISIBLE);
				rateAppButton.setVisibility(View.INVISIBLE);

			}
		});

		alertLayout = (LinearLayout) findViewById(R.id.bs_alert_);
		coinsLayout = (LinearLayout) findViewById(R.id.coins_ll);

		ImageView img = (ImageView) findViewById(R.id.congrats_word2);

		Random random = new Random();
		// nextInt(length) returns 0 to 26 for these 27 images, which is always a valid index.
		int resId = levelImages[random.nextInt(levelImages.length)];
		img.setImageResource(resId);

		String logoName = label + ".jpg";

		logoImage = (ImageView) findViewById(R.id.restau_img123);

		try {
			// For label abc the asset path is images/abc.jpg, joined with the platform separator;
			// a missing file is only logged, and the view keeps its layout default.
			logoImage.setImageBitmap(loadImageFromAssets("images" + File.separator + logoName.trim()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		this.levelCompletedText = (TextView) findViewById(R.id.level_completed_tv);
		levelCompletedText.setText(label.toUpperCase());
		coinsText = (TextView) findViewById(R.id.success_coins);

		nextLevelButton = (Button) findViewById(R.id.next_level_button);
		nextLevelButton.setSoundEffectsEnabled(false);
		// Uses a touch listener instead of a click listener: it halves the background alpha on
		// press, restores it on release, and returns true to consume each event.
		nextLevelButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					nextLevelButton.getBackground().setAlpha(128);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playSound(4);
					nextLevelButton.getBackground().setAlpha(255);
					// Go to next level
					Log.e("\tnextlevel_click", "nextlevel_click");
					// With 30 levels stored, finishing level 30 gives 30 >= 30, so progress resets
					// to level 1 with cleared hints and letters before leaving. If NoLevels was
					// never stored, the count reads -1 and every level takes this branch.
					if (successLevel >= getLevelsCount()) {
						levelCompletedText.setText(R.string.txt_success_message1);
						coinsText.setText(getResources().getString(R.string.txt_success_message2) + " " + getMoney());
						setLevel(1);
						setHintLastIndex(0);
						setHintLevelProcessed(0);
						resetLetters();
						playExitAnimations();
					} else {
						playExitAnimations();
					}

				}

				return true;
			}
		});

		rateAppButton = (Button) findViewById(R.id.btn_rate_app);
		rateAppButton.setSoundEffectsEnabled(false);
		// Hidden by default; it is shown only by the every-eighth-level check below.
		rateAppButton.setVisibility(View.GONE);
		rateAppButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

		rateAppButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rateAppButton.getBackground().setAlpha(128);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playSound(4);
					rateAppButton.getBackground().setAlpha(255);
					playSound(4);

					if (isNetworkAvailable()) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(
								R.string.rate_dialog_base_url)
								+ getPackageName())));

						// Sets dont_show_again on every tap; the rated flag and 100 coins are
						// granted only on the first rating, so repeated taps do not pay twice.
						prefs.edit().putBoolean("dont_show_again", true).commit();
						if (!isAppRated())
							markAppRated();
					} else {
						// Without an active connection nothing is recorded, and the user only sees
						// a toast.
						Toast.makeText(getActivity(), R.string.msg_connection_not_available, Toast.LENGTH_LONG).show();
					}
				}

				return true;
			}
		});

		// Uses the stored Level, not successLevel: with Level 16 and no rating yet, 16 % 8 is 0,
		// so the button slides in.
		if (this.getLevel() % 8 == 0 && !this.isAppRated()) {
			rateAppButton.setVisibility(View.VISIBLE);
			rateAppButton.startAnimation(animButtonIn);
		}

		Log.e("level", successLevel + "  getLevelsNumber:   " + getLevelsCount());

		// Entry animations, all started together; the exit set is in playExitAnimations.
		alertLayout.startAnimation(animToMid);
		logoImage.startAnimation(animRightFast);
		img.startAnimation(animDownIn);
		levelCompletedText.startAnimation(animTitleIn);
		coinsLayout.startAnimation(animRightBit);
		nextLevelButton.startAnimation(animButtonIn);
	}

	public int getLevel() {
		// Defaults to 1 when no level has been saved.
		return prefs.getInt("Level", 1);
	}

	protected boolean isAppRated() {
		return prefs.getBoolean("AppIsRated", false);
	}

	/**
	 * True only when a network is active and reports connected; a null NetworkInfo means no
	 * network.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the rated flag and credits 100 coins; the rate button checks isAppRated first so the
	 * credit happens once.
	 */
	public void markAppRated() {
		Editor editor = this.prefs.edit();
		editor.putBoolean("AppIsRated", true);
		editor.commit();
		addMoney(100);
	}

	/**
	 * Adds to the stored balance and returns the new total, for example 40 plus 100 gives 140;
	 * commit() writes synchronously.
	 */
	public int addMoney(int money) {
		int total = prefs.getInt("Money", 0) + money;
		Editor editor = this.prefs.edit();
		editor.putInt("Money", total);
		editor.commit();
		return total;
	}

	// Sound ids: 1 letter tap, 4 button tap, 2 fail, anything else success
	private void playSound(int inputSound) {

		// Sound defaults to on when the setting was never saved. The single shared player is
		// stopped and reset before each use so a new source can be set even while one is playing.
		if (!this.prefs.getBoolean("sound_setting", true))
			return;
		soundPlayer.stop();
		soundPlayer.reset();
		AssetFileDescriptor sound = null;
		switch (inputSound) {
		// Only this case catches failures while opening the resource; in the other cases such
		// failures propagate to the caller.
		case 1:
			try {
				sound = this.getResources().openRawResourceFd(R.raw.letter_tap);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		case 4: {
			sound = this.getResources().openRawResourceFd(R.raw.tap);
			break;
		}
		case 2: {
			sound = this.getResources().openRawResourceFd(R.raw.fail);
			break;
		}
		default:
			sound = this.getResources().openRawResourceFd(R.raw.success);
			break;

		}// switch

		// Errors while loading or starting playback are swallowed, and the sound is simply
		// skipped.
		try {
			soundPlayer.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
			sound.close();
			soundPlayer.prepare();
			soundPlayer.start();
		} catch (Exception e) {
			// Nothing to do...
		}

	}

	private SuccessActivity getActivity() {
		return SuccessActivity.this;
	}

	private int getLevelsCount() {

		// Total level count stored under NoLevels; -1 when absent.
		return this.prefs.getInt("NoLevels", -1);
	}

	public void setLevel(int level) {

		Editor editor = this.prefs.edit();

		editor.putInt("Level", level);
		editor.commit();
	}

	public int getMoney() {

		return prefs.getInt("Money", 0);
	}

	/**
	 * Back runs the same reset-and-exit as the next button, but without sound or the completion
	 * texts. It does not call super, so the activity closes only when an exit animation ends.
	 */
	@Override
	public void onBackPressed() {

		if (successLevel >= getLevelsCount()) {
			setLevel(1);
			setHintLastIndex(0);
			setHintLevelProcessed(0);
			resetLetters();
			playExitAnimations();
		} else {
			playExitAnimations();
		}

	}

	public void setHintLevelProcessed(int level) {

		Editor editor = prefs.edit();

		editor.putInt("HintLevelProcessed", level);
		editor.commit();
	}

	public void setHintLastIndex(int index) {

		Editor editor = prefs.edit();

		editor.putInt("HintLastIndex", index);
		editor.commit();
	}

	private void resetLetters() {

		// Clears the removed and revealed letter strings and sets SavedLevel to -1, all in one
		// commit.
		Editor editor = prefs.edit();

		editor.putString("RemovedLetters", "");
		editor.putString("RevealedLetters", "");
		editor.putInt("SavedLevel", -1);

		editor.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player, so playSound must not run after this point.
		soundPlayer.release();
	}

	/**
	 * Opens the asset as a stream, decodes it into a Bitmap and closes the stream; a failure to
	 * open propagates as IOException.
	 */
	private Bitmap loadImageFromAssets(String fileName) throws IOException {
		InputStream istr = getAssets().open(fileName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}

	private void playExitAnimations() {

		// Level is re-read here, so after a reset to level 1 (1 % 8 is 1) the rate button is not
		// animated out.
		if (this.getLevel() % 8 == 0 && !this.isAppRated())
			rateAppButton.startAnimation(animLeftOut);

		alertLayout.startAnimation(animDownFromMid);
		// Assigned here because the end callback of animUpFromMid hides it; it is the same view as
		// the praise image chosen in onCreate.
		congratsImage = (ImageView) findViewById(R.id.congrats_word2);
		congratsImage.startAnimation(animUpFromMid);
		levelCompletedText.startAnimation(animLeft1);
		coinsLayout.startAnimation(animRight);
		nextLevelButton.startAnimation(animLeftOut);
		logoImage.startAnimation(animRightOut);

	}
}
