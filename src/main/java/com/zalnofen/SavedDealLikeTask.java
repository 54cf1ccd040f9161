/*
 * Posts a like toggle for one deal and applies the server's answer. sendLike runs in the
 * background, looks up the Deal in SavedDealsScreen.savedDeals by id and returns the parsed reply,
 * or null on any error. onLikeResponse, on the main thread, updates the row's icon and count, the
 * Deal object, every matching entry in DealHelper.cache and the saved list's adapter, so every
 * screen that reads these stores sees the new state.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

class SavedDealLikeTask extends AsyncTask<String, Void, JSONObject>{
	final SavedDealsScreen screen;
	LinearLayout layout;
	/**
	 * Set in sendLike on the worker thread and read in onLikeResponse later; AsyncTask runs those
	 * two steps in that order.
	 */
	Deal deal;
	public SavedDealLikeTask(SavedDealsScreen screen, LinearLayout likeLayout) {
		this.screen= screen;
		this.layout = likeLayout;
		
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return sendLike(params);
	}
	@Override
	protected void onPostExecute(JSONObject result) {
		onLikeResponse(result);
	}	
	protected JSONObject sendLike(String... params) {
		// Used both for connecting and for each socket read.
		final int timeoutMillis = 20000;
		final DefaultHttpClient httpClient;
		try {
			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,timeoutMillis);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
			httpClient = new DefaultHttpClient(httpParams);
			final HttpPost httpPost = new HttpPost("http://www.admin.dealhub.example/mobile/like");
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// params[0] is the deal id and params[1] the member id, in the order
			// SavedDealLikeClickListener passes them; findDealById returns null when the id is not
			// in savedDeals.
			deal =SavedDealsScreen.findDealById(params[0]);
			nameValuePairs.add(new BasicNameValuePair("deal_id", params[0]));
			nameValuePairs.add(new BasicNameValuePair("member_id", params[1]));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			final HttpResponse httpResponse = httpClient.execute(httpPost);
			final String response = EntityUtils.toString(httpResponse.getEntity());
			Log.v("Like Response",response);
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
		// Every caught failure, including an HTTP error or a reply that is not JSON, ends here
		// with null.
		return null;
	}
	
	protected void onLikeResponse(JSONObject result) {
		super.onPostExecute(result);
		// A null result, or a reply missing count or message, throws into the catch below, and the
		// user sees the error dialog instead.
		try {
			String likes = result.getString("count");
			String msg = result.getString("message");
			ImageView thumbs_up_Icon = (ImageView) layout.findViewById(R.id.thumbs_up);
			TextView thumb_count = (TextView) layout.findViewById(R.id.thumb_count);
			thumb_count.setText("+"+likes);
			deal.setLikes(likes);
			String liked="0";
			// The new state is read from the message text: anything containing "unliked" means
			// off, and any other message means on. liked holds the same state as "0" or "1" for
			// the cache maps.
			if(msg.contains("unliked")) {
				deal.setLiked(false);
				thumbs_up_Icon.setImageResource(R.drawable.thumb_like);
				liked="0";
			}
			else {
				deal.setLiked(true);
				thumbs_up_Icon.setImageResource(R.drawable.thumb_like_bl);
				liked="1";
				
			}
			// Cache entries are string maps keyed "id", "likes" and "liked"; every category that
			// holds this deal id gets the new count and flag, so the deals pages agree without a
			// reload.
			for(String listName : DealHelper.cache.keySet()) {
				for (HashMap<String,String> dealItem : DealHelper.cache.get(listName)) {
					if(dealItem.get("id").equals(deal.getId())) {
						dealItem.put("likes",likes);
						dealItem.put("liked",liked);
					}
				}
			}
			// Redraws the list; getView rebuilds each row from the updated Deal objects.
			screen.adapter.notifyDataSetChanged();
			Toast.makeText(screen,msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			DealHelper.showMessageDialog(screen,"An error occured.\nPlease try again later.");
		}
	}		
}
