/*
 * Reloads a category's deals from the search service with an empty keyword and replaces the
 * fragment's list in place. onPreExecute stops the spinner and cancels the task when the network
 * check fails. Otherwise requestSearch posts on the background thread, and handleSearchResponse,
 * on the UI thread, refills the shared list and reattaches the adapter, or shows a failure dialog.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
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
import org.json.JSONException;
import org.json.JSONObject;

class RefreshTask extends AsyncTask {

	final DealsFragment fragment;
	RefreshTask(DealsFragment df){
		fragment = df;
	}
	/**
	 * params[0] is the category, and the member id comes from the fragment's screen; any caught
	 * failure returns null.
	 */
	protected JSONObject requestSearch(String... params) {
		JSONObject obj = null;
	
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpClient client = new DefaultHttpClient(httpParameters);

			HttpPost post = new HttpPost(
					"http://www.dealsite.example/mobile/search/");

			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("category_name", params[0]));
			nameValuePairs.add(new BasicNameValuePair("member_id", fragment.screen.userId));
			nameValuePairs.add(new BasicNameValuePair("keyword", ""));
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			obj = new JSONObject(EntityUtils.toString(client.execute(post)
					.getEntity()));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}
	
	protected void handleSearchResponse(JSONObject obj){
		super.onPostExecute(obj);
		
		// The spinner is stopped first, so it ends on success, on a null response and on a parse
		// error alike.
		fragment.swipeRefresh.setRefreshing(false);
		
		try {
			if(obj != null){
				Log.v("refresh",obj.toString());
				
				// The expected shape nests the array: an object under the key search that holds an
				// array also named search.
				JSONArray arr = obj.getJSONObject("search").getJSONArray("search");
				// clear all the items in deals Array List
				fragment.deals.clear();
				for(int i = 0; i < arr.length(); i++){
					JSONObject deal = arr.getJSONObject(i);
					fragment.deals.add(DealHelper.parseDealMap(
							deal, fragment.screen.userId));
				}
				fragment.adapter.notifyDataSetChanged();
				// Reattaches the adapter so the ListView redraws from the refilled list.
				fragment.listView.setAdapter(fragment.adapter);
			}else{
				DealHelper.showMessageDialog(fragment.screen.context, "Update failed!"
						+"\nPlease try again later.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			DealHelper.showMessageDialog(fragment.screen.context, "Sorry! Server responded an error"
					+"\nPlease try again later.");
		}
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		return requestSearch((String[])arg0);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleSearchResponse((JSONObject) result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(DealHelper.isNetworkAvailable(fragment.screen.context, true)){
			Log.v("refresh","attemping on "+fragment.category);
		}else{
			fragment.swipeRefresh.setRefreshing(false);
			// A cancelled AsyncTask does not reach onPostExecute, so the spinner has to be stopped
			// here by hand.
			cancel(true);
		}
	}
}
