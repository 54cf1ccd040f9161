/*
 * Fetches the category list, then runs one deal search per category, all in doInBackground and one
 * request after another. onPreExecute shows a loading dialog that cannot be dismissed, or cancels
 * the task when there is no network. On success, onPostExecute replaces the static category list
 * and DealHelper.cache together and asks the screen to build its pages. On failure it shows an
 * error dialog and leaves the old data as it was.
 */
package com.zalnofen;

import android.os.AsyncTask;

import com.zalnofen.progressbar.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the categories (ret_cats_ids) and each category's first deals (mobile/search) for
 * DealsDisplayScreen; the result maps category name to its deal list, null on any failure.
 */
class LoadDealsTask extends AsyncTask<Void, Void, LinkedHashMap<String, ArrayList>> {

	final DealsDisplayScreen screen;
	LoadingDialog progressDialog;

	LoadDealsTask(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Cancelling here, before doInBackground starts, means neither doInBackground nor
		// onPostExecute runs, so the dialog is only dismissed when it was created.
		if (DealHelper.isNetworkAvailable(screen, true)) {
			progressDialog = new LoadingDialog(screen, "Loading deals...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else {
			cancel(true);
		}
	}

	@Override
	protected LinkedHashMap<String, ArrayList> doInBackground(Void... params) {
		// LinkedHashMap keeps the server's category order, which becomes the page order in
		// onPostExecute.
		LinkedHashMap<String, ArrayList> loaded = new LinkedHashMap<String, ArrayList>();
		try {
			JSONArray categories = DealHelper.fetchJson(
					"http://www.admin.dealhub.example/mobile/ret_cats_ids/").getJSONArray("cat_details");
			// Categories are requested one at a time: with 5 categories the load makes 6 requests
			// in total, including the category list.
			for (int i = 0; i < categories.length(); i++) {
				String category = categories.getJSONObject(i).getJSONObject("Category").getString("cname");
				// Each reply nests its array as search.search; a category whose array is empty
				// still gets a page with an empty list.
				JSONArray arr = requestDeals(category).getJSONObject("search").getJSONArray("search");
				ArrayList list = new ArrayList();
				for (int j = 0; j < arr.length(); j++) {
					// Each deal is parsed with the member id read in the screen's onCreate, which
					// is null for a guest.
					list.add(DealHelper.parseDealMap(arr.getJSONObject(j), screen.userId));
				}
				loaded.put(category, list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return loaded;
	}

	// a category's deals, as RefreshTask asks for them
	protected JSONObject requestDeals(String category) throws Exception {
		// Each call makes a new client with 20000 ms connection and socket timeouts, so one
		// stalled category can hold up the whole load by about that long for each wait.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpPost post = new HttpPost("http://www.dealsite.example/mobile/search/");
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("category_name", category));
		nameValuePairs.add(new BasicNameValuePair("member_id", screen.userId));
		nameValuePairs.add(new BasicNameValuePair("keyword", ""));
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		return new JSONObject(EntityUtils.toString(client.execute(post).getEntity()));
	}

	@Override
	protected void onPostExecute(LinkedHashMap<String, ArrayList> loaded) {
		// Reached only when the task was not cancelled, so progressDialog was created in
		// onPreExecute.
		progressDialog.dismiss();
		if (loaded == null) {
			DealHelper.showMessageDialog(screen, "Sorry! Server responded an error"
					+ "\nPlease try again later.");
			return;
		}
		// Both static stores are cleared and then refilled in the same loop, so every name in
		// deals has a cache entry, which DealsPagerAdapter.getItem relies on.
		DealsDisplayScreen.deals.clear();
		DealHelper.cache.clear();
		for (String category : loaded.keySet()) {
			DealsDisplayScreen.deals.add(category);
			DealHelper.cache.put(category, loaded.get(category));
		}
		screen.showDeals();
	}
}
