/*
 * Tests the service's daily feed refresh end to end. Each test serves a folder of feed files from
 * a local HTTP server and routes the JVM's HTTP traffic to it through the proxy system properties.
 * It then creates TimeService under Robolectric and polls until a new timer thread of the service
 * is asleep, which it takes as the sign that the first refresh is over. Finally it reads the apps
 * table through DBhelper. Tests that alter the feed work on a temporary copy of its add folder,
 * and tearDown stops the server and clears the proxy settings for the next test.
 */
package com.minemex.funnyfacesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The daily feed refresh, against the feed stand-in in stubs/feed-server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeServiceTest {

	/**
	 * Relative path, so it resolves against the JVM's working directory.
	 */
	private static final File FEED = new File("stubs/feed-server/www");

	private HttpServer server;

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Serves root as the feed's host, creates the service and waits until its first refresh is done. */
	private Cursor refresh(Path root) throws Exception {
		server = FeedServer.start(root, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Snapshot of the live threads, so that only threads started by the service can count as
		// its timer.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Robolectric.buildService(TimeService.class).create();
		// The service's timer thread waits for the next day once the refresh is done.
		for (int i = 0; i < 200 && !refreshed(before); i++) {
			Thread.sleep(50);
		}
		// Sorting by name gives the tests a fixed row order; the columns are 0 name, 1 icon and 2
		// background.
		return new DBhelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT name, icon, background FROM apps ORDER BY name", null);
	}

	private static boolean refreshed(Set<Thread> before) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-N", and TIMED_WAITING means the thread is
			// in a timed wait rather than running a task.
			if (!before.contains(thread) && thread.getName().startsWith("Timer")
					&& thread.getState() == Thread.State.TIMED_WAITING) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void storesEachEntryOfTheFeed() throws Exception {
		Cursor apps = refresh(FEED.toPath());
		assertEquals(2, apps.getCount());
		// This order matches ORDER BY name, since "Funny Stickers" sorts before "Photo Frames".
		for (String name : new String[] { "Funny Stickers", "Photo Frames" }) {
			apps.moveToNext();
			assertEquals(name, apps.getString(0));
			// A non-null decode shows that the blob holds a readable image, not just some bytes.
			assertNotNull(BitmapFactory.decodeByteArray(apps.getBlob(1), 0, apps.getBlob(1).length));
			assertNotNull(BitmapFactory.decodeByteArray(apps.getBlob(2), 0, apps.getBlob(2).length));
		}
	}

	private static Path copyFeed() throws IOException {
		Path copy = Files.createTempDirectory("feed");
		Files.createDirectory(copy.resolve("add"));
		for (File file : new File(FEED, "add").listFiles()) {
			Files.copy(file.toPath(), copy.resolve("add").resolve(file.getName()));
		}
		return copy;
	}

	@Test
	public void storesNothingWhenSwitchedOff() throws Exception {
		Path copy = copyFeed();
		// Overwriting mainswitch.php with "off" must leave the table empty.
		Files.write(copy.resolve("add/mainswitch.php"), "off".getBytes("UTF-8"));
		assertEquals(0, refresh(copy).getCount());
	}

	@Test
	public void halvesImagesLargerThanAsked() throws Exception {
		Path copy = copyFeed();
		try (OutputStream out = Files.newOutputStream(copy.resolve("add/2.png"))) {
			// Replaces 2.png with a 1000×700 image, wider than the service asks for.
			Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Cursor apps = refresh(copy);
		assertEquals(2, apps.getCount());
		apps.moveToFirst();
		// The width of 1000 is halved once, which gives 500.
		assertEquals(500, BitmapFactory.decodeByteArray(apps.getBlob(2), 0, apps.getBlob(2).length).getWidth());
	}
}
