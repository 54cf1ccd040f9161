/*
 * Checks that DealHelper turns the server's deal JSON into the row map and Deal objects the app
 * uses. The first test logs in and makes sure deal 13 is saved. It then runs every search entry
 * through both parseDealMap and toDealWithFlags and requires them to agree field by field, with
 * the saved flag taken from the entry's Mydeal array and cleared when no member id is given. The
 * second test reads the saved-deals list, whose entries nest retailer and likes inside Deal, and
 * checks toDeal against it.
 */
package com.zalnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnofen.model.Deal;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DealHelper's parsers on the stand-in server's deal JSON: parseDealMap, toDealWithFlags, toDeal. */
@RunWith(RobolectricTestRunner.class)
public class DealHelperTest {

	@Test
	public void searchEntryGivesTheDealAListRowGives() throws Exception {
		String uid = ErinAccount.logIn();
		// Saving deal 13 guarantees at least one entry has a nonempty Mydeal array, which the
		// final sawSaved check needs.
		ErinAccount.setSaved(uid, "13", true);
		// An empty keyword with the member id returns the search list carrying this member's
		// Mydeal entries.
		JSONArray entries = TestSupport.api("http://www.admin.dealfinder.example/mobile/search_all?keyword=&member_id="
				+ uid).getJSONObject("search").getJSONArray("search");
		boolean sawSaved = false;
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			HashMap m = DealHelper.parseDealMap(entry, uid);
			Deal d = DealHelper.toDealWithFlags(entry, uid);
			assertEquals(entry.getJSONObject("Deal").getString("title"), m.get("title"));
			// Saved is "1" when Mydeal has any element and "0" when it is empty; one Mydeal object
			// gives "1".
			assertEquals(entry.getJSONArray("Mydeal").length() > 0 ? "1" : "0", m.get("saved"));
			// the fields adapter.ItemClickListener fills from the same map
			assertEquals(m.get("id"), d.getId());
			assertEquals(m.get("title"), d.getTitle());
			assertEquals(m.get("description"), d.getDescription());
			assertEquals(m.get("expire_date"), d.getExpireDate());
			assertEquals(m.get("post_on"), d.getPostedOn());
			assertEquals(m.get("item_profile_image"), d.getImage());
			assertEquals(m.get("retailer_name"), d.getRetailer());
			assertEquals(m.get("coupon_code"), d.getCouponCode());
			assertEquals(m.get("destination_url"), d.getDestinationUrl());
			assertEquals(m.get("likes"), d.getLikes());
			assertEquals(m.get("comments"), d.getComments());
			// The map keeps flags as the strings "1" or "0" while Deal keeps booleans; only "1"
			// may become true.
			assertEquals(m.get("liked").equals("1"), d.isLiked());
			assertEquals(m.get("saved").equals("1"), d.isSaved());
			if (d.isSaved()) {
				sawSaved = true;
				// without a member the flags stay off
				assertFalse(DealHelper.toDealWithFlags(entry, null).isSaved());
				assertEquals("0", DealHelper.parseDealMap(entry, null).get("saved"));
			}
		}
		// Fails if no entry was saved, since then the null-member branch above never ran.
		assertTrue(sawSaved);
	}

	@Test
	public void savedListEntryReadsRetailerAndLikeInsideDeal() throws Exception {
		String uid = ErinAccount.logIn();
		ErinAccount.setSaved(uid, "13", true);
		JSONArray value = TestSupport.api("http://www.admin.dealsite.example/mobile/show_saved_deals/" + uid)
				.getJSONArray("value");
		assertTrue(value.length() > 0);
		for (int i = 0; i < value.length(); i++) {
			JSONObject deal = value.getJSONObject(i).getJSONObject("Deal");
			Deal d = DealHelper.toDeal(value.getJSONObject(i), uid);
			assertEquals(deal.getString("id"), d.getId());
			assertEquals(deal.getString("title"), d.getTitle());
			assertEquals(deal.getString("coupon_code"), d.getCouponCode());
			// Here the retailer name sits at Deal.Retailer.retailer, unlike the search entry's
			// flat retailer_name field.
			assertEquals(deal.getJSONObject("Retailer").getString("retailer"), d.getRetailer());
			assertEquals(deal.getJSONArray("Like").length() > 0, d.isLiked());
			// Every entry of the saved list must come out saved.
			assertTrue(d.isSaved());
		}
	}
}
