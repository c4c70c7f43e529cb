/*
 * Backs a list view with a list of AppItem entries, filling each row's name, description and logo
 * from the item at that position, with the logo loaded by URL through the shared ImageLoader
 * instance. The context passed in must be an Activity, because row inflation casts it to one.
 */
package com.ln.guesslogo.logosbrand.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.logobrand.guesslogo.logoquiz.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LogoListAdapter extends BaseAdapter {
	ArrayList<AppItem> items;
	Context context;

	public LogoListAdapter(Context c, ArrayList<AppItem> apps) {
		super();
		context = c;
		items = apps;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	/**
	 * Returns the boxed position itself, not the AppItem at that position.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	/**
	 * Every row reports the same id, 0.
	 */
	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		// A row is inflated only when none is recycled; text and image are set for pos every time.
		if (v == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			v = inflater.inflate(R.layout.row_apps, parent, false);
		}
		TextView name = (TextView) v.findViewById(R.id.name_app);
		ImageView logo = (ImageView) v.findViewById(R.id.logo_app);
		TextView description = (TextView) v
				.findViewById(R.id.description_app);
		name.setText(items.get(pos).getName());
		description.setText(items.get(pos).getDescription());

		// Runs on every bind, including recycled rows, so the logo view is always handed the URL
		// for the current position.
		ImageLoader.getInstance().displayImage(items.get(pos).getImageUrl(), logo);

		return v;
	}

}
