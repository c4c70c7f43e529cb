/*
 * Animated dialog shown when the player lacks coins, offering a trip to the shop or a cancel.
 * onCreate dims the screen behind it, reads the success_level extra and loads the entry and exit
 * animations. It also attaches listeners that hide each view as its exit finishes, then starts the
 * entry animations. Shop, cancel and back all run playExitAnimations. The dialog slide-down inside
 * it ends by calling finish, so the activity closes only when that animation completes. Back also
 * resets saved progress to level 1 once success_level reaches the stored level count.
 */
package com.ln.guesslogo.logosbrand.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.logobrand.guesslogo.logoquiz.R;

public class NotEnoughCoinsActivity extends Activity {

	/**
	 * Level passed in by the caller as success_level and compared with NoLevels in onBackPressed.
	 */
	int successLevel;
	String label;
	TextView failureNote,levelFailedText;
	Button shopButton, cancelButton;
	SharedPreferences prefs;
	Animation congratsSlideUpAnim,congratsSlideDownAnim,slideRightBitAnim,slideToRightAnim,
		dialogEntryAnim,dialogSlideDownAnim,shopLeftAnim,cancelRightAnim, shopEntryAnim, cancelEntryAnim, failureSlideDownAnim, failureSlideUpAnim;
	private MediaPlayer player;
	LinearLayout alertLayout;
	/**
	 * Assigned in playExitAnimations, not in onCreate. The congratsSlideUpAnim listener reads it,
	 * and that animation only starts after the assignment.
	 */
	ImageView congratsImage ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		player = new MediaPlayer();
		setContentView(R.layout.activity_nt_enough_coins);
		// dimAmount 0.6 on the 0 to 1 scale, together with FLAG_DIM_BEHIND, darkens the screen
		// underneath so this layout appears as a dialog over it.
		this.getWindow().getAttributes().dimAmount = 0.6f;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		prefs = getSharedPreferences("What'stheRestaurant?", MODE_PRIVATE);
		// getExtras() is used directly, so the caller must always start this activity with extras
		// that include success_level.
		successLevel = this.getIntent().getExtras().getInt("success_level");
		label = this.getIntent().getStringExtra("Label_");

		alertLayout =(LinearLayout) findViewById(R.id.bs_alert_);
		// congratsSlideDownAnim is shared: the word image plays it on entry, and failureNote
		// reuses it on exit.
		congratsSlideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_from_mid);        
		congratsSlideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);


		slideRightBitAnim =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_bit_1);        
		slideToRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_right_from_mid);  


		failureSlideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);        
		failureSlideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_from_mid);

		dialogEntryAnim =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_mid);
		dialogSlideDownAnim = 
				AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_from_mid)
				;

		shopLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_f_left);
		cancelRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_f_right);

		shopEntryAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_from_right);
		cancelEntryAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_from_left);

		// Finishing is tied to the end of the dialog's slide-down. Every exit path therefore
		// closes the activity only after the dialog has left the screen.
		dialogSlideDownAnim.setAnimationListener(new Animation.AnimationListener() {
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

		// Each exit listener hides its view once the view has slid out, so the view stays hidden
		// after the animation ends.
		shopLeftAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				shopButton.setVisibility(View.INVISIBLE);

			}
		});

		cancelRightAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				cancelButton.setVisibility(View.INVISIBLE);

			}
		});

		congratsSlideUpAnim.setAnimationListener(new Animation.AnimationListener() {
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

		failureSlideUpAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				levelFailedText.setVisibility(View.INVISIBLE);
			}
		});

		ImageView congratsWordView = (ImageView) findViewById(R.id.congrats_word);

		// Only failureNote gets this font.
		Typeface type = Typeface.createFromAsset(getSelf().getAssets(),"Font/Helvetica_0.otf");
		levelFailedText = (TextView) findViewById(R.id.level_failed_tv);
		failureNote = (TextView) findViewById(R.id.failure_note);
		failureNote.setTypeface(type);

		shopButton = (Button) findViewById(R.id.btn_shop);
		shopButton.setSoundEffectsEnabled(false);
		// On release, the exit animations start before the shop opens, and the dialog then
		// finishes itself when its slide-down ends.
		shopButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					shopButton.getBackground().setAlpha(128);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playSound(4);
					shopButton.getBackground().setAlpha(255);
					playExitAnimations();
					startActivityForResult(new Intent(getSelf(), InAppActivity.class), 5);
				}
				return true;
			}
		});

		cancelButton = (Button) findViewById(R.id.btn_cancel_shop);
		cancelButton.setSoundEffectsEnabled(false);
		// Cancel only runs the exit sequence; the activity closes when dialogSlideDownAnim ends.
		cancelButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cancelButton.getBackground().setAlpha(128);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playSound(4);
					cancelButton.getBackground().setAlpha(255);
					playExitAnimations();
				}
				return true;
			}
		});

		Log.e("level", successLevel+"  getLevelsNumber:   "+getLevelCount());
		// All entry animations start together, once every view and listener has been set up.
		alertLayout.startAnimation(dialogEntryAnim);
		congratsWordView.startAnimation(congratsSlideDownAnim);
		levelFailedText.startAnimation(failureSlideDownAnim);
		shopButton.startAnimation(shopEntryAnim);
		cancelButton.startAnimation(cancelEntryAnim);

	}

	//Play a sound based on an integer state.
	private void playSound(int state) {
		// Uses the same clip mapping as the main menu: 1 is letter_tap, 4 is tap, 2 is fail and
		// anything else is success. It is skipped when sound_setting is false, and any error while
		// loading or playing is swallowed.
		if (prefs.getBoolean("sound_setting", true)) {
			player.stop();
			player.reset();

			//	load sound raw resources.
			AssetFileDescriptor afd;
			if (state == 1)
				try {
					afd = getResources().openRawResourceFd(R.raw.letter_tap);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (Exception e) {
				e.printStackTrace();
				return;
				}
			else if (state == 4)
				afd = getResources().openRawResourceFd(R.raw.tap);
			else if (state == 2)
				afd = getResources().openRawResourceFd(R.raw.fail);
		else
			afd = getResources().openRawResourceFd(R.raw.success);
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			player.prepare();
			player.start();
		} catch (Exception e) {
		}
	}
	}

	//Returns self
	private NotEnoughCoinsActivity getSelf() {
		return this;
	}

	// Return the number of levels.
	private int getLevelCount() {
		// Returns -1 when NoLevels has never been stored.
		return prefs.getInt("NoLevels", -1);
	}

	public void saveLevel(int level) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Level", level);
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		// With NoLevels 40, a success_level of 40 resets and 39 does not. If NoLevels is absent,
		// getLevelCount returns -1, so any success_level of -1 or more takes the reset branch.
		if(this.successLevel>=getLevelCount())
		{
			// Level goes back to 1, both hint counters go to 0 and the saved letter state is
			// cleared, all before the exit animation runs.
			saveLevel(1);
			setHintLastIndex(0);
			setHintLevelProcessed(0);
			resetSavedProgress();
			playExitAnimations();
		}
		else
			playExitAnimations();

	}

	public void setHintLevelProcessed(int level) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("HintLevelProcessed", level);
		editor.commit();
	}
	public void setHintLastIndex(int index) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("HintLastIndex", index);
		editor.commit();
	}

	//Reset all saved progress
	private void resetSavedProgress() {
		// Clears both letter strings and stores -1 in SavedLevel, all in a single commit.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("RemovedLetters","");
		editor.putString("RevealedLetters","");
		editor.putInt("SavedLevel", -1);
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player created in onCreate.
		player.release();
	}

	/**
	 * The buttons slide out at once, and 300 ms later the image, dialog, note and failure text
	 * start their own exits. A second call restarts the button animations and posts another
	 * delayed run.
	 */
	private void playExitAnimations() {
		shopButton.startAnimation(shopLeftAnim);
		cancelButton.startAnimation(cancelRightAnim);
		congratsImage = (ImageView) findViewById(R.id.congrats_word);
		// This Handler binds to the looper of the calling thread, which is the main thread here
		// because only touch and back handlers call this method.
		new Handler().postDelayed(new Runnable() {

			public void run() {

				congratsImage.startAnimation(congratsSlideUpAnim);
				// The end listener of this slide-down hides the layout and calls finish, so the
				// activity ends here.
				alertLayout.startAnimation(dialogSlideDownAnim);
				failureNote.startAnimation(congratsSlideDownAnim);
				levelFailedText.startAnimation(failureSlideUpAnim);
			}

		}, 300);
	}
}
