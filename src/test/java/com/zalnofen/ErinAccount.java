/*
 * Helpers for tests that need a logged-in member with known saved deals. logIn posts the member's
 * credentials and stores the returned id under UserID in the "settings" preferences, which the
 * screens read. post builds a URL-encoded form from alternating names and values and parses the
 * reply as JSON. savedDeals and savedDeal read the server's saved list, and setSaved consults them
 * first because the save endpoint toggles rather than sets.
 */
package com.zalnofen;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the comments, saved deals and search tests: logs erin@example.com in on the
 * stand-in server, stores her id as the app's login does, and reads/sets her saved deals.
 */
public class ErinAccount {

	/** Logs erin in, stores her UserID in the "settings" preferences and returns it. */
	public static String logIn() throws Exception {
		JSONObject reply = post("https://www.admin.appserver.example/mobile/login/",
				"username", "erin@example.com", "password", "erin123");
		String id = reply.getJSONObject("memberData").getString("Member_Id");
		// commit writes synchronously, so an activity built right after sees the id.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("UserID", id).commit();
		return id;
	}

	/** A form POST to the stand-in server; names and values alternate. */
	public static JSONObject post(String url, String... form) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Strings are taken two at a time, so callers must pass an even count; an odd one would
		// read past the end of the array.
		for (int i = 0; i < form.length; i += 2) {
			pairs.add(new BasicNameValuePair(form[i], form[i + 1]));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs));
		// Each call uses a new client with its own cookie store; a reply that is not a JSON object
		// makes the constructor throw.
		return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
	}

	/** The server's saved list of member uid: the Deal objects of show_saved_deals. */
	public static List<JSONObject> savedDeals(String uid) throws Exception {
		JSONArray value = TestSupport.api("http://www.admin.dealsite.example/mobile/show_saved_deals/" + uid)
				.getJSONArray("value");
		List<JSONObject> deals = new ArrayList<JSONObject>();
		for (int i = 0; i < value.length(); i++) {
			deals.add(value.getJSONObject(i).getJSONObject("Deal"));
		}
		return deals;
	}

	/** The Deal of dealId in uid's saved list on the server, or null. */
	public static JSONObject savedDeal(String uid, String dealId) throws Exception {
		for (JSONObject deal : savedDeals(uid)) {
			if (deal.getString("id").equals(dealId)) {
				return deal;
			}
		}
		return null;
	}

	/** Toggles the server's save of dealId until it is saved as wanted. */
	public static void setSaved(String uid, String dealId, boolean saved) throws Exception {
		// Posts only when the current state differs from the wanted one, so calling twice with the
		// same value sends at most one toggle.
		if ((savedDeal(uid, dealId) != null) != saved) {
			post("http://www.admin.dealhub.example/mobile/save_deals", "deal_id", dealId, "member_id", uid);
		}
	}
}
