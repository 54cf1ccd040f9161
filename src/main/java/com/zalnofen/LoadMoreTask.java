/*
 * Fetches the page of deals that follows a given deal id and appends it to the fragment's list.
 * onPreExecute shows a progress dialog that cannot be cancelled. requestDeals then posts on the
 * background thread, and handleResponse, on the UI thread, appends rows, rebuilds the adapter and
 * dismisses the dialog. An empty page sets hasMore to false, so the scroll listener stops asking
 * for more.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;

import com.zalnofen.adapter.DealsAdapter;
import com.zalnofen.progressbar.LoadingDialog;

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

class LoadMoreTask extends AsyncTask {

	LoadingDialog progressDialog;
	final DealsFragment fragment;
	
	LoadMoreTask(DealsFragment df){
		fragment = df;
	}
	
	/**
	 * params are, in order, the last deal id, the member id and the category name; any network,
	 * protocol or JSON failure returns null, which handleResponse treats as nothing to add.
	 */
	protected JSONObject requestDeals(String... params) {
		JSONObject obj = null;
	
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// The connect and read timeouts are both 20000 ms.
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpClient client = new DefaultHttpClient(httpParameters);

			HttpPost post = new HttpPost(
					"http://www.dealsite.example/mobile/deals_pagin");
			post.setParams(httpParameters);
			
			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("deal_id", params[0]));
			nameValuePairs.add(new BasicNameValuePair("member_id", params[1]));
			nameValuePairs.add(new BasicNameValuePair("category_name", params[2]));
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			// The whole response body has to parse as one JSON object, or the JSONException path
			// returns null.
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
	
	protected void handleResponse(JSONObject json){
		super.onPostExecute(json);
		if(json != null){
			Log.v("jsonobj",json.toString()+"");
			try {
				JSONArray arr = json.getJSONArray("deal_limit");
				// An array of length zero is the only signal that paging has reached the end.
				if(arr.length() > 0)
					for(int i = 0; i < arr.length(); i++){
						JSONObject deal = arr.getJSONObject(i);
						fragment.deals.add(DealHelper.parseDealMap(
								deal, fragment.screen.userId));
					}
				else fragment.hasMore = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	// Reached whether or not the response parsed, so the dialog is closed after every response.
	progressDialog.dismiss();
	// A fresh adapter over the same list; updateList then scrolls back to the row stored by the
	// scroll listener.
	fragment.adapter = new DealsAdapter(fragment.getActivity(), fragment.deals, fragment.category);
	fragment.updateList(fragment.adapter);
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		// The varargs array is the String[] passed to execute, so this cast holds.
		return requestDeals((String[])arg0);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResponse((JSONObject) result);
	}
	
	@Override
	protected void onPreExecute() {
		
		progressDialog = new LoadingDialog(fragment.getActivity(),"Loading more deals...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		super.onPreExecute();
	}
}
