/*
 * Tests the saved deals screen against the server. Each test logs a member in, makes sure a deal
 * is saved, opens SavedDealsScreen and waits for its adapter, then reads rows through the adapter
 * at each deal's position in the static savedDeals list. The tests check that the list matches the
 * server in order, that a row opens its deal, and that unsaving a row removes it. They also check
 * that liking from a row updates the server, the row and the cached list map, and that with nobody
 * logged in the list is empty.
 */
package com.zalnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnofen.model.Deal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saved deals and like/save from that list: SavedDealsScreen, LoadSavedDealsTask, SavedDealLikeTask, SaveTask. */
@RunWith(RobolectricTestRunner.class)
public class SavedDealsTest {

	private SavedDealsScreen open() {
		SavedDealsScreen screen = Robolectric.buildActivity(SavedDealsScreen.class).setup().get();
		// The adapter is set only when loading finishes.
		TestSupport.waitFor("saved deals", () -> screen.savedDealsList.getAdapter() != null);
		return screen;
	}

	private static View row(SavedDealsScreen screen, String dealId) {
		// Position comes from the static list, so callers must pass an id that list holds.
		int position = SavedDealsScreen.savedDeals.indexOf(SavedDealsScreen.findDealById(dealId));
		return screen.savedDealsList.getAdapter().getView(position, null, screen.savedDealsList);
	}

	@Test
	public void listComesFromServerAndUnsavingRemovesRow() throws Exception {
		String uid = ErinAccount.logIn();
		ErinAccount.setSaved(uid, "14", true);
		SavedDealsScreen screen = open();

		List<String> server = new ArrayList<String>();
		for (JSONObject deal : ErinAccount.savedDeals(uid)) {
			server.add(deal.getString("id"));
		}
		List<String> shown = new ArrayList<String>();
		for (Deal deal : SavedDealsScreen.savedDeals) {
			shown.add(deal.getId());
		}
		// Id lists are compared in order, so the screen must keep the server's order.
		assertEquals(server, shown);

		int position = server.indexOf("14");
		// Clicking the row must set DealHelper.deal to that row's deal and start ItemScreen.
		screen.savedDealsList.performItemClick(row(screen, "14"), position, position);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(ItemScreen.class.getName(), started.getComponent().getClassName());
		assertEquals("14", DealHelper.deal.getId());

		row(screen, "14").findViewById(R.id.btnSave).performClick();
		// The deal leaves savedDeals only after the server answers; the adapter count then drops
		// by exactly one.
		TestSupport.waitFor("unsaved", () -> SavedDealsScreen.findDealById("14") == null);
		assertNull(ErinAccount.savedDeal(uid, "14"));
		assertEquals(server.size() - 1, screen.savedDealsList.getAdapter().getCount());
	}

	@Test
	public void likeFromSavedList() throws Exception {
		String uid = ErinAccount.logIn();
		ErinAccount.setSaved(uid, "15", true);
		// A cached row holding only id 15 under Fashion lets the test see the like reach the list
		// cache by id.
		HashMap<String, String> cached = new HashMap<String, String>();
		cached.put("id", "15");
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		list.add(cached);
		DealHelper.cache.clear();
		DealHelper.cache.put("Fashion", list);
		SavedDealsScreen screen = open();

		Deal deal = SavedDealsScreen.findDealById("15");
		boolean wasLiked = deal.isLiked();
		View row = row(screen, "15");
		row.findViewById(R.id.likeLayout).performClick();
		// Polls until the flag flips, which happens once the server answers.
		TestSupport.waitFor("like answer", () -> deal.isLiked() != wasLiked);

		JSONObject server = ErinAccount.savedDeal(uid, "15");
		assertEquals(server.getJSONArray("Like").length() > 0, deal.isLiked());
		assertFalse(wasLiked == deal.isLiked());
		// The row view was built before the like, so its count must have been updated on that same
		// view.
		assertEquals("+" + server.getString("likes"), ((TextView) row.findViewById(R.id.thumb_count)).getText().toString());
		assertEquals(server.getString("likes"), cached.get("likes"));
		assertEquals(deal.isLiked() ? "1" : "0", cached.get("liked"));
	}

	@Test
	public void withoutMemberShowsNoDeals() {
		SavedDealsScreen screen = open();
		// With no UserID stored nothing loads, and the empty view shows.
		assertEquals(0, screen.savedDealsList.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.noDealsView.getVisibility());
	}
}
