/*
 * Runs a keyword search on the server and rebuilds the result list. onPreExecute shows a
 * non-cancelable loading dialog; doInBackground posts the keyword and member id as UTF-8 form data
 * and parses the reply; onPostExecute dismisses the dialog, empties the static searchResults,
 * refills it from the nested search array and attaches a new adapter. The message text under the
 * list reports an empty result or a bad response.
 */
package com.zalnofen.search;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.zalnofen.DealHelper;
import com.zalnofen.model.Deal;
import com.zalnofen.progressbar.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchDealsTask extends AsyncTask<String, Void, JSONObject> {
	final SearchScreen screen;
	/**
	 * Created in onPreExecute and dismissed first in handleSearchResponse, so it exists on every
	 * path that reaches the handler.
	 */
	LoadingDialog progressDialog;

	SearchDealsTask(SearchScreen search) {
		screen = search;
	}

	@SuppressWarnings("unchecked")
	protected JSONObject postSearch(String... args) {
		JSONObject result = null;

		try {
			String URL = "http://www.admin.dealfinder.example/mobile/search_all";

			// create params and set timeout
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			// Both timeouts are 20000 ms, about 20 seconds for connecting and for each read.
			HttpConnectionParams.setSoTimeout(params, 20000);

			// initialize
			DefaultHttpClient client = new DefaultHttpClient(params);
			HttpPost httpPost = new HttpPost(URL);
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// set params
			list.add(new BasicNameValuePair("keyword", args[0]));
			list.add(new BasicNameValuePair("member_id", screen.userId));
			// The explicit UTF-8 charset keeps non-ASCII keywords intact in the form body.
			httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));

			// execute request
			HttpResponse response = client.execute(httpPost);
			result = new JSONObject(EntityUtils.toString(response.getEntity()));

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// null when the request failed or the body was not a JSON object; the handler treats it as
		// an invalid response.
		return result;
	}

	@SuppressWarnings("unchecked")
	protected void handleSearchResponse(JSONObject result) {
		super.onPostExecute(result);
		progressDialog.dismiss();

		try {
			// Old results are dropped before parsing, so a failed search never leaves the previous
			// results in the list.
			screen.searchResults.clear();
			// the shown list is empty until new results come, or for good when the search fails
			if (screen.adapter != null)
				screen.adapter.notifyDataSetChanged();

			if (result != null) {
				Log.v("Response", result.toString());

				// Expects the deals as an array at search.search, e.g.
				// {"search":{"search":[...]}}; a missing level throws JSONException into the catch
				// below.
				JSONArray array = result.getJSONObject("search").getJSONArray("search");
				JSONObject obj;

				for (int i = 0; i < array.length(); i++) {
					obj = array.getJSONObject(i);
					// Each array element becomes one Deal, kept in server order.
					Deal d = DealHelper.toDealWithFlags(obj, screen.userId);
					screen.searchResults.add(d);
				}

				// A new adapter is made on each successful search; it reads the static list, so it
				// shows the deals just added.
				screen.adapter = new SearchResultsAdapter(screen);
				screen.resultsList.setAdapter(screen.adapter);

				if (screen.searchResults.size() > 0)
					screen.messageText.setVisibility(View.GONE);
				else {
					// Quotes the field's current text, e.g. keyword pizza gives: No deals found
					// for keyword "pizza".
					screen.messageText.setText("No deals found for keyword \""
							+ screen.searchInput.getText().toString() + "\".");
					screen.messageText.setVisibility(View.VISIBLE);
				}
			} else {
				DealHelper.showMessageDialog(screen.activity, "Invalid response from server.");
				screen.messageText.setText("Invalid response from server.");
				screen.messageText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clears again to drop any deals added before the failure.
			screen.searchResults.clear();

			DealHelper.showMessageDialog(screen.activity, "Invalid response from server.");
			screen.messageText.setText("Invalid response from server.");
			screen.messageText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected JSONObject doInBackground(String... arg) {
		return postSearch(arg);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		handleSearchResponse(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new LoadingDialog(screen.activity, "Searching deals...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
