/*
 * Toggles whether a deal is saved for the user and mirrors the outcome in the button, the Deal
 * object and DealHelper.cache. doInBackground posts the deal id and member id and parses the reply
 * into a JSONObject, or null on any failure. onPostExecute reads the message on the UI thread,
 * sets the button background and saved flag, patches the matching cached maps and refreshes the
 * adapter. The deal field is filled in the background step and used in the UI step, so that order
 * is required.
 */
package com.zalnofen.search;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnofen.DealHelper;
import com.zalnofen.R;
import com.zalnofen.model.Deal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

class SaveDealTask extends AsyncTask<String, Void, JSONObject> {
	final SearchScreen screen;
	ImageView saveButton;
	/**
	 * Found in SearchScreen.searchResults by id in postSave; null if the id is gone, which makes
	 * the handler throw into its error dialog.
	 */
	Deal deal;

	public SaveDealTask(SearchScreen search, ImageView button) {
		screen = search;
		saveButton = button;
	}

	@SuppressWarnings("unchecked")
	protected JSONObject postSave(String... args) {
		JSONObject result = null;

		try {
			String URL = "http://www.admin.dealfinder.example/mobile/save_deals";

			// create params and set timeout
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			// Both timeouts are 20000 ms, about 20 seconds for connecting and for each read.
			HttpConnectionParams.setSoTimeout(params, 20000);

			// initialize
			DefaultHttpClient client = new DefaultHttpClient(params);
			HttpPost httpPost = new HttpPost(URL);
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			deal = SearchScreen.findDealById(args[0]);

			// set params
			list.add(new BasicNameValuePair("deal_id", args[0]));
			list.add(new BasicNameValuePair("member_id", args[1]));
			httpPost.setEntity(new UrlEncodedFormEntity(list));

			// execute request
			HttpResponse response = client.execute(httpPost);
			// The body must parse as one JSON object; otherwise result stays null.
			result = new JSONObject(EntityUtils.toString(response.getEntity()));

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	protected void handleSaveResponse(JSONObject result) {
		super.onPostExecute(result);

		try {
			// Logging a null result throws here, so a failed request goes straight to the error
			// dialog.
			Log.v("saved response", result.toString());
			String msg = result.getString("message");
			String boolSaved;
			// Any message containing "saved" marks the deal saved and every other message marks it
			// unsaved; the cache stores this as "1" or "0".
			if (msg.contains("saved"))
			{
				saveButton.setBackgroundResource(R.drawable.saved);
				deal.setSaved(true);
				boolSaved = "1";
			}
			else
			{
				saveButton.setBackgroundResource(R.drawable.save);
				deal.setSaved(false);
				boolSaved = "0";
			}

			// update the matching deal in the cached deal lists
			Iterator it = DealHelper.cache.keySet().iterator();
			while (it.hasNext())
			{
				String key = (String) it.next();
				Iterator itx = DealHelper.cache.get(key).iterator();
				while (itx.hasNext())
				{
					HashMap map = (HashMap) itx.next();
					if (((String)map.get("id")).equals(deal.getId()))
						map.put("saved", boolSaved);
				}
			}

			Toast.makeText(screen.activity, msg, Toast.LENGTH_SHORT).show();
			screen.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Any failure in parsing or updating ends here, with the button and deal left as they
			// were before the failing step.
			DealHelper.showMessageDialog(screen.activity, "Invalid response from server.\nPlease try again later.");
		}
	}

	@Override
	protected JSONObject doInBackground(String... arg) {
		return postSave(arg);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		handleSaveResponse(result);
	}
}
