/*
 * Lists other apps fetched as JSON from a remote server and opens the store page of the one
 * tapped. onCreate sets up the list click handler, initialises the ImageLoader singleton with
 * default settings and calls loadApps. loadApps fetches asynchronously. On success it turns each
 * JSON entry into an AppItem, skipping this app's own package, and only then binds the adapter.
 */
package com.ln.guesslogo.logosbrand.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ln.guesslogo.logosbrand.adapter.AppItem;
import com.ln.guesslogo.logosbrand.adapter.LogoListAdapter;
import com.logobrand.guesslogo.logoquiz.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppActivity extends Activity {
	ListView appListView;
	LogoListAdapter appAdapter;
	/**
	 * Filled only by loadApps and read by position in the click listener, so it stays aligned with
	 * the adapter's rows.
	 */
	ArrayList<AppItem> apps = new ArrayList<AppItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		appListView = (ListView) this.findViewById(R.id.listapp);
		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list position indexes apps, which backs the adapter in the same order.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+apps.get(position).getLink()));
				startActivity(intent);
			}
		});
		// ImageLoader is a process-wide singleton. It is set up here with default settings before
		// any list rows exist.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		loadApps();
	}
	public void loadApps()
	{
		
		AsyncHttpClient client = new AsyncHttpClient();  
		client.get("http://apps.example/test1.php",new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray jsonarray) {
				super.onSuccess(statusCode, headers, jsonarray);
				
				// An empty array leaves the list without an adapter, so nothing is shown.
				if(jsonarray.length() !=0)
				{
					try
					{
						Log.d("response",jsonarray.toString());
						for(int j=0;j<jsonarray.length();j++)
						{
						// Each entry must carry name, description, link_image and package.
						// getString throws on a missing key, and the catch below then skips
						// binding the adapter, leaving the list empty.
						JSONObject obj  = jsonarray.getJSONObject(j);
						String name = obj.getString("name");
						String desc = obj.getString("description");
						String imageName = obj.getString("link_image");
						String _package = obj.getString("package");
						// The link_image field holds a file name, which is joined onto the
						// server's images folder to form the image URL.
						String path_image = "http://apps.example/images/"+imageName;
						// Skip this app itself.
						if(!_package.equals(getPackageName()))
						apps.add(new AppItem(name, desc,path_image,_package));
						}
						// The adapter is built once, after the loop, from the complete list.
						appAdapter = new LogoListAdapter(MoreAppActivity.this,apps);
						appListView.setAdapter(appAdapter);
						
					}catch(Exception e)
					{
						
					}
				}
	
			}

			// A failed request only calls the base handler, so the screen stays empty.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			
			
			
		});
		
	}
	
	
}
