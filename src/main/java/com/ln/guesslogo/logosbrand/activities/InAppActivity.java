/*
 * Shows the stored coin balance and sends every shop button through onBuyClicked, which asks
 * StoreBilling for the product named by the tapped button's resource entry name. Only a successful
 * purchase writes to the shared preferences, and the balance is then redrawn from them.
 */
package com.ln.guesslogo.logosbrand.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.StoreBilling;
import com.logobrand.guesslogo.logoquiz.R;

/**
 * Shop. Each button buys its item through the store's billing: a paid coin pack adds the coins in
 * its tag to "Money", and a paid remove-ads stores "ItemPurchased", which MainActivity reads.
 */
public class InAppActivity extends Activity {

	SharedPreferences prefs;
	TextView coinsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_app);
		prefs = getSharedPreferences("What'stheRestaurant?", 0);
		coinsText = (TextView) findViewById(R.id.shop_coins);
		coinsText.setText(getString(R.string.coins, prefs.getInt("Money", 0)));
	}

	public void onBuyClicked(View view) {
		// A failed purchase only shows the toast and leaves the preferences untouched.
		if (!StoreBilling.purchase(getResources().getResourceEntryName(view.getId()))) {
			Toast.makeText(this, R.string.not_paid, Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		// A coin button's tag must be a numeric string, so tag "100" over a stored 50 commits 150.
		if (view.getId() == R.id.remove_ads)
			editor.putBoolean("ItemPurchased", true);
		else
			editor.putInt("Money", prefs.getInt("Money", 0) + Integer.parseInt((String) view.getTag()));
		editor.commit();
		coinsText.setText(getString(R.string.coins, prefs.getInt("Money", 0)));
	}
}
