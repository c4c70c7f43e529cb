package com.ln.guesslogo.logosbrand.assets;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

	  /**
	   * Returns the asset decoded with the platform default charset, or null when opening or
	   * reading throws.
	   */
	  public static String readAsset(Context c, String assetFileName) {

	    String jsonResponse = null;
	    InputStream is = null;
	    try {
	      is = c.getAssets().open(assetFileName);
	      int size = is.available();
	      // Read the entire asset into a local byte buffer.
	      byte[] buffer = new byte[size];
	      is.read(buffer);
	      is.close();
	      // Convert the buffer into a string.
	      jsonResponse = new String(buffer);

	    } catch (IOException e) {
	      Log.i("GuiFormData", "IOException: " + e.getMessage());
	      return null;
	    }
	    return jsonResponse;
	  }

	}
