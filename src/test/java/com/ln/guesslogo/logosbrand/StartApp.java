/*
 * Starts whichever activity the manifest declares as launcher, draws its window into a bitmap and
 * writes it to target/main-menu.png.
 */
package com.ln.guesslogo.logosbrand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Not a test: the README's start command. Starts the manifest's launcher and saves its window as a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// The launcher is looked up rather than named, so a change of start activity in the
		// manifest needs no change here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() carries the activity through create, start and resume and makes it visible, so
		// the decor view is laid out; unsized, its width and height would be 0 and createBitmap
		// would throw.
		View window = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels are drawn only because the class runs in NATIVE graphics mode.
		window.draw(new Canvas(picture));
		File png = new File("target/main-menu.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality of 100 is ignored for PNG, which is lossless.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved to " + png);
	}
}
