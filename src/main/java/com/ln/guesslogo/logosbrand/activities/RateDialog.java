/*
 * Builds and immediately shows a rating prompt over MainActivity with three choices: close the
 * prompt, leave the activity, or rate. Rating records the app as rated and adds 100 coins in the
 * same preferences file SuccessActivity reads, then opens the Play Store page for this package and
 * closes the owner activity. All setup happens in the constructor, including showing the dialog,
 * so creating an instance is enough to display it.
 */
package com.ln.guesslogo.logosbrand.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.logobrand.guesslogo.logoquiz.R;

public class RateDialog extends Dialog {
	/**
	 * Static, so each new dialog reloads the typefaces and overwrites them for every reader of
	 * these fields.
	 */
	public static Typeface fontBold,fontMedium,fontRegular;

	SharedPreferences prefs;
	private MainActivity owner;
	public RateDialog(MainActivity mainActivity, int theme) {
		super(mainActivity, theme);
		owner=mainActivity;
		prefs = owner.getSharedPreferences("What'stheRestaurant?", Context.MODE_PRIVATE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_dialog);
		 fontBold = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/Roboto-Bold.ttf");
		 fontMedium = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/Roboto-Medium.ttf");
		 fontRegular = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/Roboto-Regular.ttf");
 		// A touch outside the prompt leaves it open, so it has to be closed through its own
 		// controls.
 		setCanceledOnTouchOutside(false);
		TextView btnCancle = (TextView)findViewById(R.id.btCancle);
		TextView btnExit = (TextView)findViewById(R.id.btExit);
		TextView btnRate = (TextView)findViewById(R.id.btRate);
		
		
		TextView tvRateTitle = (TextView)findViewById(R.id.tvRateTitle);
		TextView tvRateContent = (TextView)findViewById(R.id.tvRateContent);

		btnCancle.setTypeface(fontMedium);
		btnExit.setTypeface(fontMedium);
		btnRate.setTypeface(fontMedium);
		tvRateTitle.setTypeface(fontMedium);
		tvRateContent.setTypeface(fontRegular);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dismiss();
				owner.finish();
				return;
			}
		});

		btnRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
 					Editor editor = prefs.edit();
					editor.putBoolean("AppIsRated", true);
					// Read-modify-write on Money: a stored 250 becomes 350, and an absent key
					// counts as 0, giving 100.
					editor.putInt("Money", prefs.getInt("Money", 0) + 100);
					editor.commit();
					
					String url = "https://play.google.com/store/apps/details?id="+ owner.getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					owner.startActivity(i);
					dismiss();
					owner.finish();
 					
			}
		});

		// Shown as the last constructor step, after all listeners are attached.
		show();
	}

}
