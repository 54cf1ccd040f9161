/*
 * Drives the deal screen the way a user reaches it. start puts one parsed server row into
 * DealHelper's cache and a real DealsAdapter, clicks that row, and builds ItemScreen from the
 * intent it fires, so the screen gets exactly what the list would pass. serverDeal and row fetch a
 * deal from the paged Electronics list and parse it into that row map. The tests check the fields
 * shown, the server's view count, and that like and save update the server, the icons and the
 * cached row. A final test checks that liking with nobody logged in leads to the login screen.
 */
package com.zalnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnofen.adapter.DealsAdapter;
import com.zalnofen.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The deal screen: ItemScreen opened from a list row, its like and save. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreenTest {

	/** Logs dave in as the app stores it (null: nobody logged in); returns his id. */
	static String logIn(boolean dave) throws Exception {
		// id stays null when the flag is false, and that null is what gets stored under UserID.
		String id = null;
		if (dave) {
			id = ErinAccount.post("https://www.admin.appserver.example/mobile/login/", "username",
					"dave@example.com", "password", "dave123").getJSONObject("memberData").getString("Member_Id");
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("UserID", id)
				.commit();
		return id;
	}

	/** The server's deal dealId (7-12) for member uid as the Electronics list loads it after deal 6. */
	static JSONObject serverDeal(String uid, String dealId) throws Exception {
		// Asks for the Electronics page following deal 6, where the callers' ids are looked up; a
		// null member is sent as an empty member_id.
		JSONArray deals = ErinAccount.post("http://www.dealsite.example/mobile/deals_pagin", "deal_id", "6",
				"member_id", uid == null ? "" : uid, "category_name", "Electronics").getJSONArray("deal_limit");
		for (int i = 0; i < deals.length(); i++) {
			if (deals.getJSONObject(i).getJSONObject("Deal").getString("id").equals(dealId)) {
				return deals.getJSONObject(i);
			}
		}
		// A deal missing from the page fails here instead of with a null pointer later.
		throw new AssertionError("no deal " + dealId);
	}

	@SuppressWarnings("unchecked")
	static HashMap<String, String> row(String uid, String dealId) throws Exception {
		// parseDealMap returns a raw HashMap, hence the suppression on this typed return.
		return DealHelper.parseDealMap(serverDeal(uid, dealId), uid);
	}

	static ItemScreen open(HashMap<String, String> row) {
		return start(row).get();
	}

	/** Shows row in the real list adapter (and the cache), taps it and starts the deal screen. */
	static ActivityController<ItemScreen> start(HashMap<String, String> row) {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		rows.add(row);
		// After clearing, the cache holds only this row under Electronics, so whatever the screen
		// writes to the cached row lands in the same map the test holds.
		DealHelper.cache.clear();
		DealHelper.cache.put("Electronics", rows);
		// The row view gets no parent and is clicked directly; the intent it starts is captured
		// below as the next started activity.
		new DealsAdapter(list, rows, "Electronics").getView(0, null, null).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(ItemScreen.class, intent).setup();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int shownResource(ImageView view, boolean background) {
		// getCreatedFromResId names the drawable resource that was set; the save button shows its
		// state as a background, the thumb as its image.
		return shadowOf(background ? view.getBackground() : view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowOpensDealShowingItsFieldsAndCountsTheView() throws Exception {
		String uid = logIn(true);
		HashMap<String, String> row = row(uid, "7");
		// The count is read before opening, because opening the screen records one more view.
		int views = serverDeal(uid, "7").getJSONObject("Deal").getInt("views");
		ItemScreen screen = open(row);

		String[][] shown = { { "Electronics", text(screen, R.id.txtLabel) },
				{ row.get("title"), text(screen, R.id.txtDealTitle) },
				{ row.get("description"), text(screen, R.id.txtDescription) },
				{ "Retailer: " + row.get("retailer_name"), text(screen, R.id.txtRetailer) },
				{ "Coupon code: " + row.get("coupon_code"), text(screen, R.id.txtCoupon) },
				{ "Expires: " + row.get("expire_date"), text(screen, R.id.txtExpiry) },
				{ "Posted on: " + row.get("post_on"), text(screen, R.id.txtPosted) },
				{ "+" + row.get("likes"), text(screen, R.id.thumb_count) } };
		for (String[] pair : shown) {
			assertEquals(pair[0], pair[1]);
		}
		assertEquals(row.get("liked").equals("1") ? R.drawable.thumb_like_bl : R.drawable.thumb_like,
				shownResource((ImageView) screen.findViewById(R.id.thumbs_up), false));
		// The view is counted asynchronously, so the test polls for exactly one more, 41 before
		// meaning 42 after; checked exceptions are rethrown as AssertionError because the
		// condition cannot throw them.
		TestSupport.waitFor("the view on the server", () -> {
			try {
				return serverDeal(uid, "7").getJSONObject("Deal").getInt("views") == views + 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		screen.findViewById(R.id.btnViewDeal).performClick();
		// View Deal opens the row's destination_url as the intent's data.
		assertEquals(row.get("destination_url"), shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void likeAndSaveChangeServerIconsAndCachedRow() throws Exception {
		String uid = logIn(true);
		HashMap<String, String> row = row(uid, "8");
		// The starting state comes from the server, so the test holds whether deal 8 starts liked
		// or saved or not.
		boolean liked = row.get("liked").equals("1"), saved = row.get("saved").equals("1");
		int likes = Integer.parseInt(row.get("likes"));
		ItemScreen screen = open(row);

		screen.likeLayout.performClick();
		// screen.deal flips only when the server's answer arrives.
		TestSupport.waitFor("the like", () -> screen.deal.isLiked() != liked);
		HashMap<String, String> server = row(uid, "8");
		assertEquals(liked ? "0" : "1", server.get("liked"));
		// A like toggles: with 5 likes and not liked the server shows 6, and if already liked it
		// shows 4.
		assertEquals(String.valueOf(likes + (liked ? -1 : 1)), server.get("likes"));
		assertEquals("+" + server.get("likes"), text(screen, R.id.thumb_count));
		assertEquals(liked ? R.drawable.thumb_like : R.drawable.thumb_like_bl,
				shownResource((ImageView) screen.findViewById(R.id.thumbs_up), false));
		// The row map handed to the screen is changed in place, so the list shows the new count
		// and flag without reloading.
		assertEquals(server.get("likes"), row.get("likes"));
		assertEquals(server.get("liked"), row.get("liked"));

		screen.saveButton.performClick();
		TestSupport.waitFor("the save", () -> screen.deal.isSaved() != saved);
		assertEquals(!saved, ErinAccount.savedDeal(uid, "8") != null);
		// After the click, a deal that was saved shows the save drawable and one that was not
		// shows saved.
		assertEquals(saved ? R.drawable.save : R.drawable.saved, shownResource(screen.saveButton, true));
		assertEquals(saved ? "0" : "1", row.get("saved"));
	}

	@Test
	public void likeWithoutMemberOffersLogin() throws Exception {
		logIn(false);
		// row(null, ...) parses without member flags; the like tap then shows a dialog whose OK
		// button starts LoginActivity.
		ItemScreen screen = open(row(null, "9"));
		screen.likeLayout.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
