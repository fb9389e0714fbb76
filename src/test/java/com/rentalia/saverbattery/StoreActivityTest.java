/*
 * Runs StoreActivity against a local StoreServer on port 80, started before each test and stopped
 * after it. The list is filled from a Volley request that runs off the main thread, so await polls
 * a condition, sleeping and draining the main looper between checks. openStore goes through
 * MainActivity's store button and builds StoreActivity from the intent that the button started.
 * The tests check the listed items and the link a tap opens, the answer cached in AppController's
 * request queue being shown when the server is down, and the loading dialog closing when a request
 * fails with nothing cached.
 */
package com.rentalia.saverbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
	private StoreServer server;

	@Before
	public void startServer() throws Exception {
		server = StoreServer.start(80);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// The loop gives up after 200 waits of 50 ms, about ten seconds, and the assertion after
		// it makes a timeout fail.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Volley delivers its responses on the main looper, so the looper must be idled for a
			// response to reach the list.
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Opens the store from the main screen's button and waits for its list. */
	private static StoreActivity openStore() throws InterruptedException {
		MainActivity main = MainActivityTest.start();
		for (View button : main.getWindow().getDecorView().getTouchables()) {
			// The button is found by its label, not by an id, and every Button with the
			// button_store text is clicked.
			if (button instanceof Button && ((Button) button).getText().toString().equals(main.getString(R.string.button_store))) {
				button.performClick();
			}
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, next).setup().get();
		ListView list = (ListView) store.findViewById(R.id.listView1);
		// getChildCount counts only the rows laid out, so the wait ends once at least one row is
		// shown.
		await(() -> list.getChildCount() > 0);
		return store;
	}

	private static List<String> titles(StoreActivity store) {
		ListView list = (ListView) store.findViewById(R.id.listView1);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
		}
		return titles;
	}

	@Test
	public void listsTheServersItemsAndATapOpensTheLink() throws Exception {
		StoreActivity store = openStore();
		ListView list = (ListView) store.findViewById(R.id.listView1);
		List<String[]> items = server.readItems();
		// Each server item's title (item[0]) must be among the rows shown, so every item must fit
		// on screen.
		assertEquals(items.size(), list.getCount());
		for (String[] item : items) {
			assertTrue(titles(store).contains(item[0]));
		}
		// The test waits until the server has served at least one thumbnail for each row shown.
		await(() -> server.thumbnailsServed.get() >= list.getChildCount());

		String title = titles(store).get(1);
		// The second row is tapped, and the started intent's data must be the link (item[1]) of
		// the item with that title.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent view = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		for (String[] item : items) {
			if (item[0].equals(title)) {
				assertEquals(item[1], view.getDataString());
			}
		}
	}

	@Test
	public void showsTheCachedAnswerWhenTheRequestFails() throws Exception {
		List<String> first = titles(openStore());
		// With the server stopped, the second request fails, and the same titles must come from
		// the cache.
		server.stop();
		assertEquals(first, titles(openStore()));
	}

	@Test
	public void aFailedRequestWithNothingCachedClosesTheLoadingDialog() throws Exception {
		server.stop();
		// Nothing has been fetched before the failure, and the latest dialog right after setup is
		// taken to be the loading dialog.
		Robolectric.buildActivity(StoreActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing());
	}
}
