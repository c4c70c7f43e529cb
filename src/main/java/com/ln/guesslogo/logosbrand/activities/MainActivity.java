/*
 * Main menu screen. It wires buttons that start the game scene, the leaderboard, the more-apps
 * list, the shop, two social pages and the store rating page, and it toggles click sounds.
 * Settings and progress live in the shared preferences file that the other screens also open,
 * under keys such as sound_setting, ItemPurchased, Money and AppIsRated. One MediaPlayer is reused
 * by playSound for every click and released in onDestroy. Returns from the social pages come back
 * through onActivityResult, which grants a one-time coin reward per page, and the banner ad loads
 * only when no purchase is recorded.
 */
package com.ln.guesslogo.logosbrand.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.logobrand.guesslogo.logoquiz.R;

public class MainActivity extends Activity {

    Button playButton;
    Button rateButton;
    Button leaderboardButton;
    Button moreAppsButton;
    Button shopButton;
    TextView facebookLikeView;
    TextView twitterLikeView;
    ToggleButton soundToggle;
    /**
     * Read from ItemPurchased in onCreate and read again in onResume. Only onCreate uses it, to
     * skip the ad request.
     */
    boolean itemPurchased;
    SharedPreferences prefs;

    /**
     * A single player shared by all click sounds. playSound stops and resets it before each new
     * clip.
     */
    private MediaPlayer player;
    public boolean adShown = false;

    //Called the first time the activity is created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any listener can call playSound, which relies on it existing.
        player = new MediaPlayer();
        setContentView(R.layout.activity_main_n);
        //Load the shared preferences that will be using to store data.
        prefs = this.getSharedPreferences("What'stheRestaurant?", 0);
        itemPurchased = prefs.getBoolean("ItemPurchased", false);

        Typeface type = Typeface.createFromAsset(getAssets(), "Font/Luck.ttf");

        shopButton = (Button) findViewById(R.id.shop);
        shopButton.setSoundEffectsEnabled(false);
        shopButton.setOnTouchListener(new View.OnTouchListener() { //set on Touch Listerner for shop button
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The background dims to half alpha while pressed, and the shop opens only on
                // release. Returning true consumes the events, so no click listener runs. System
                // click sounds are off, so only playSound plays.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    shopButton.getBackground().setAlpha(128);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    playSound(4);
                    shopButton.getBackground().setAlpha(255);
                    // Request code 5 has no case in onActivityResult, so the result is only logged
                    // there.
                    startActivityForResult(new Intent(getMainActivity(), InAppActivity.class), 5);
                }
                return true;
            }
        });
        //Set up buttons
        playButton = (Button) findViewById(R.id.play);
        leaderboardButton = (Button) findViewById(R.id.leaderboard);
        rateButton = (Button) findViewById(R.id.rate);
        moreAppsButton = (Button) findViewById(R.id.exit);
        soundToggle = (ToggleButton) findViewById(R.id.sound_toggle);
        // Sound defaults to on when the key has never been written. The background drawable is
        // picked to match the restored state.
        soundToggle.setChecked(prefs.getBoolean("sound_setting", true));
        soundToggle.setBackgroundResource(soundToggle.isChecked() ? R.drawable.sound_on : R.drawable.sound_off);
        facebookLikeView = (TextView) findViewById(R.id.like);
        twitterLikeView = (TextView) findViewById(R.id.follow);

        //Apply fonts to the buttons
        leaderboardButton.setTypeface(type);
        rateButton.setTypeface(type);
        moreAppsButton.setTypeface(type);

        //Assign on click listeners.
        playButton.setOnClickListener(new View.OnClickListener() { //set Onclick listerner for play button
            @Override
            public void onClick(View v) {
                playSound(4);//play sound click

                Intent intent = new Intent(getMainActivity(), SceneActivity.class);
                // SceneActivity receives the extra first set to true. FLAG_ACTIVITY_CLEAR_TOP
                // closes any activities stacked above an existing SceneActivity in the task.
                intent.putExtra("first", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Custom enter and exit animations replace the default transition, and this call
                // must come right after startActivity.
                overridePendingTransition(R.anim.animation, R.anim.animation2);
            }

        });


        leaderboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMainActivity(), Leaderboards.class);
                startActivity(intent);
                overridePendingTransition(R.anim.animation, R.anim.animation2);
            }

        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getMainActivity(), MoreAppActivity.class);
                startActivity(intent);
            }

        });

        facebookLikeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request codes 12 and 11 let onActivityResult tell the two social pages apart
                // when the viewer returns.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.like_page_url))), 12);
            }

        });

        twitterLikeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.follow_page_url))), 11);
            }

        });

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                // Builds the store details link from this app's own package name, so it follows
                // whatever package is installed.
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rateIntent);
            }

        });

        final AdRequest adRequest = new AdRequest.Builder().build();
        final NativeExpressAdView adView = (NativeExpressAdView) this
                .findViewById(R.id.adView);
        // Purchasers get no ad request. For everyone else, the view is revealed only after an ad
        // finishes loading.
        if (!itemPurchased) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        shopButton.setTypeface(type);
        playButton.setTypeface(type);

    }

    @Override
    public void onBackPressed() {
        // Until AppIsRated is stored as true, back builds a RateDialog instead of finishing. It
        // uses the Holo dialog theme on Honeycomb and later, and theme 0 before that. Once the app
        // is rated, back simply finishes.
        if (!prefs.getBoolean("AppIsRated", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new RateDialog(this,
                        android.R.style.Theme_Holo_Dialog_NoActionBar);

            } else
                new RateDialog(this,
                        0);

        } else
            finish();

    }

    /**
     * Maps state to a raw clip: 1 is letter_tap, 4 is tap, 2 is fail and any other value is
     * success. Nothing plays while sound_setting is false.
     */
    private void playSound(int state) {
        if (prefs.getBoolean("sound_setting", true)) {
            // stop and reset put the shared player back into its idle state, so setDataSource can
            // load the new clip on a player that already held one.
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
                // Raw resources sit inside the package file, so the descriptor supplies an offset
                // and a length. afd is closed once the player has the source, and any error while
                // loading or playing leaves the click silent.
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                player.prepare();
                player.start();
            } catch (Exception e) {
            }
        }
    }

    private MainActivity getMainActivity() {
        return this;
    }

    protected void onDestroy() {
        Log.v("MainActivity", "onDestroy");
        super.onDestroy();
        // Frees the shared player, so playSound must not run after this point.
        player.release();
        System.gc();
    }

    /**
     * The sound plays before the new setting is saved. Turning sound off therefore still plays
     * this tap, while turning it on stays silent.
     */
    public void onToggleClicked(View view) {
        // Is the toggle on?
        playSound(4);
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            // Enable sound
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sound_setting", true);
            editor.commit();
            soundToggle.setBackgroundResource(R.drawable.sound_on);


        } else {
            // Disable sound
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sound_setting", false);
            editor.commit();
            soundToggle.setBackgroundResource(R.drawable.sound_off);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onResume() {
        Log.d("MainActivity", "onResume");
        super.onResume();

        // Re-read on every resume so the flag reflects purchases saved to preferences while this
        // screen was in the background. The ad is not reloaded here.
        itemPurchased = prefs.getBoolean("ItemPurchased", false);

        adShown = false;
    }


    /**
     * Adds amount to the stored Money balance, which counts as 0 if unset, commits it and returns
     * the new total. For example, 120 plus 50 stores and returns 170.
     */
    public int addCoins(int amount) {
        int addedCoins = prefs.getInt("Money", 0) + amount;

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("Money", addedCoins);
        prefsEditor.commit();

        return addedCoins;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v("request code", "request code" + requestCode + " result code = " + resultCode);
        // The reward depends only on the request code; resultCode is logged but never checked.
        switch (requestCode) {
            case 11://twitter
                // The flag makes the 50-coin reward one-time. On the first return from the follow
                // page, Money 100 becomes 150. Later returns leave it at 150, but they still
                // rewrite the flag and switch to the no-coin button image.
                if (!prefs.getBoolean("twitter_", false)) {
                    addCoins(50);
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("twitter_", true);
                editor.commit();
                this.twitterLikeView.setBackgroundResource(R.drawable.follow_button_withoutcoin);

                break;

            case 12: //facebook
                // The same one-time 50-coin reward applies to the like page, tracked by its own
                // flag.
                if (!prefs.getBoolean("facebook_", false)) {
                    addCoins(50);
                }

                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putBoolean("facebook_", true);
                editor1.commit();
                this.facebookLikeView.setBackgroundResource(R.drawable.like_button_withoutcoin);


                break;

        }

    }

}
