/*
 * Toggles a deal's saved state on the server and mirrors the result in the UI and in the cached
 * deal lists. execute takes the deal id, then the member id. sendSave posts them off the UI thread
 * and returns the parsed reply, and onSaveResponse applies it on the UI thread. sendSave looks up
 * the deal field and onSaveResponse reads it, so the two must run in that order.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.json.JSONException;
import org.json.JSONObject;

import com.zalnofen.model.Deal;

class SaveTask extends AsyncTask<String, Void, JSONObject>{
	final SavedDealsScreen screen;
	ImageView button;
	Deal deal;
	public SaveTask(SavedDealsScreen screen, ImageView imageView) {
		this.screen= screen;
		button =imageView;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return sendSave(params);
	}
	@Override
	protected void onPostExecute(JSONObject result) {
		onSaveResponse(result);
	}	
	protected JSONObject sendSave(String... params) {
		// 20 seconds bound both connecting and waiting for data; a timeout is caught below like
		// any other failure.
		final int timeoutMillis = 20000;
		final DefaultHttpClient httpClient;
		try {
			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,timeoutMillis);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
			httpClient = new DefaultHttpClient(httpParams);
			final HttpPost httpPost = new HttpPost("http://www.admin.dealhub.example/mobile/save_deals");
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			deal =SavedDealsScreen.findDealById(params[0]);
			nameValuePairs.add(new BasicNameValuePair("deal_id", params[0]));
			nameValuePairs.add(new BasicNameValuePair("member_id", params[1]));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			final HttpResponse httpResponse = httpClient.execute(httpPost);
			final String response = EntityUtils.toString(httpResponse.getEntity());
			return new JSONObject(response);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Every failure yields null, which onSaveResponse turns into the invalid-response dialog
		// when it calls toString on it.
		return null;
	}
	@SuppressWarnings("deprecation")
	protected void onSaveResponse(JSONObject result) {
		super.onPostExecute(result);
		try {
			Log.v("saved response", result.toString());
			String message = result.getString("message");
			String saved_status="0";
			// The server's message text alone decides the new state. Any message containing
			// "saved" marks the deal saved; anything else marks it unsaved and drops it from
			// savedDeals.
			if(message.contains("saved")) {
				button.setBackgroundResource(R.drawable.saved);
				deal.setSaved(true);
				saved_status="1";
			}
			else {
				button.setBackgroundResource(R.drawable.save);
				deal.setSaved(false);
				SavedDealsScreen.savedDeals.remove(deal);
				saved_status="0";
			}
			// Every cached list is scanned so that the deal shows the new "saved" flag ("1" or
			// "0") wherever it appears, not just on this screen.
			for(String listName : DealHelper.cache.keySet()) {
				for (HashMap<String,String> dealItem : DealHelper.cache.get(listName)) {
					if(dealItem.get("id").equals(deal.getId())) {
						dealItem.put("saved",saved_status);
					}
				}
			}
			Toast.makeText(screen, message, Toast.LENGTH_SHORT).show();
			screen.adapter.notifyDataSetChanged();
			// The empty-state view follows the size of savedDeals after any removal above.
			if(SavedDealsScreen.savedDeals.size()>0) {
				screen.noDealsView.setVisibility(View.GONE);
			}else {
				screen.noDealsView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			DealHelper.showMessageDialog(screen,"Invalid response from server.\nPlease try again later.");
		}
	}		
}
