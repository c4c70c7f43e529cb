/*
 * Serves an apps array and one logo from a temporary folder over a local HttpServer started by
 * AppsServer. It then opens MoreAppActivity from the menu and waits for the screen's background
 * load. The listed apps must exclude this app's own package, rows must bind correctly when
 * recycled, and a tap must open the tapped app's store page. An empty array must leave the list
 * without an adapter.
 */
package com.ln.guesslogo.logosbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import apps.example.AppsServer;

import com.ln.guesslogo.logosbrand.activities.MoreAppActivity;
import com.logobrand.guesslogo.logoquiz.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MoreAppsTest extends AppTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private HttpServer server;

	/** Serves the array and one image on this machine, then opens More apps from the menu. */
	private ListView moreApps(String apps) throws Exception {
		File json = data.newFile("apps.json");
		Files.write(json.toPath(), apps.getBytes("UTF-8"));
		File images = data.newFolder("images");
		// A bundled logo is copied under the lower-case name that the JSON refers to.
		InputStream logo = menu().getAssets().open("images/Zentrix.jpg");
		Files.copy(logo, new File(images, "zentrix.jpg").toPath());
		// The server listens on port 80 and is kept so that stop can shut it down.
		server = AppsServer.start(json, images, 80);
		Activity menu = menu();
		menu.findViewById(R.id.exit).performClick();
		return (ListView) follow(menu, MoreAppActivity.class).get().findViewById(R.id.listapp);
	}

	private static void waitFor(long millis, java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls until done or the deadline, running due looper tasks and sleeping so background
		// work can progress. A timeout does not fail; the caller's asserts do.
		for (long end = System.currentTimeMillis() + millis; !done.call() && System.currentTimeMillis() < end;) {
			idle(10);
			Thread.sleep(20);
		}
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void listsTheServedAppsButThisOneAndOpensTheTappedStorePage() throws Exception {
		final ListView list = moreApps("[{\"name\":\"Star Maze\",\"description\":\"A maze\",\"link_image\":\"zentrix.jpg\",\"package\":\"com.example.maze\"},"
				+ "{\"name\":\"Self\",\"description\":\"This app\",\"link_image\":\"zentrix.jpg\",\"package\":\"com.logobrand.guesslogo.logoquiz\"},"
				+ "{\"name\":\"Word Hunt\",\"description\":\"Words\",\"link_image\":\"zentrix.jpg\",\"package\":\"com.example.words\"}]");
		waitFor(10000, () -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		// Three apps are served and this app's own package is dropped, leaving two rows.
		assertEquals(2, adapter.getCount());
		// Row 1 is drawn into the recycled row of item 0, as a scrolled list hands it in.
		final View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals("Word Hunt", ((TextView) row.findViewById(R.id.name_app)).getText().toString());
		assertEquals("Words", ((TextView) row.findViewById(R.id.description_app)).getText().toString());
		// The logo arrives asynchronously, so its drawable is awaited.
		waitFor(10000, () -> ((ImageView) row.findViewById(R.id.logo_app)).getDrawable() != null);
		assertNotNull(((ImageView) row.findViewById(R.id.logo_app)).getDrawable());

		list.performItemClick(row, 1, 0);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.words",
				shadowOf((Activity) list.getContext()).getNextStartedActivity().getDataString());
	}

	@Test
	public void emptyArrayLeavesTheListEmpty() throws Exception {
		ListView list = moreApps("[]");
		// Waiting the full two seconds gives any load time to finish; with an empty array no
		// adapter is set.
		waitFor(2000, () -> false);
		assertNull(list.getAdapter());
	}
}
