/*
 * Toggles a deal's like on the server and mirrors the outcome in the row, the Deal object and
 * DealHelper.cache. doInBackground posts the deal id and member id as form data and parses the
 * reply into a JSONObject, or null on any failure. onPostExecute then runs on the UI thread, reads
 * count and message, updates the thumb icon and count, patches every cached map for the deal and
 * refreshes the adapter. The deal field is set in the background step and read in the UI step, so
 * that order is required.
 */
package com.zalnofen.search;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

class LikeDealTask extends AsyncTask<String, Void, JSONObject> {
	final SearchScreen screen;
	LinearLayout likeLayout;
	/**
	 * Found in SearchScreen.searchResults by id in postLike; null if the id is no longer there, in
	 * which case handleLikeResponse throws and falls into its error dialog.
	 */
	Deal deal;

	public LikeDealTask(SearchScreen search, LinearLayout layout) {
		screen = search;
		likeLayout = layout;
	}

	@SuppressWarnings("unchecked")
	protected JSONObject postLike(String... args) {
		JSONObject result = null;

		try {
			String URL = "http://www.admin.dealfinder.example/mobile/like";

			// create params and set timeout
			HttpParams params = new BasicHttpParams();
			// Connect and read timeouts are both 20000 ms, so a stalled server ends the request
			// after about 20 seconds at either stage.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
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
			// The whole body must parse as one JSON object; otherwise the JSONException catch
			// leaves result null.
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

		// A null result makes handleLikeResponse throw on its first getString, which shows the
		// error dialog instead of updating anything.
		return result;
	}

	@SuppressWarnings("unchecked")
	protected void handleLikeResponse(JSONObject result) {
		super.onPostExecute(result);

		try {
			// count is the new total from the server, shown with a leading plus, e.g. count "12"
			// is displayed as "+12".
			String like = result.getString("count");
			String message = result.getString("message");

			ImageView button = (ImageView) likeLayout.findViewById(R.id.thumbs_up);
			((TextView) likeLayout.findViewById(R.id.thumb_count)).setText("+" + like);

			// update the deal's like count
			deal.setLikes(like);

			String boolLiked;
			// The new state comes from the message text: any message containing "unliked" means
			// not liked, every other message means liked; the cache stores this as "0" or "1".
			if (message.contains("unliked"))
			{
				deal.setLiked(false);
				button.setImageResource(R.drawable.thumb_like);
				boolLiked = "0";
			}
			else
			{
				deal.setLiked(true);
				button.setImageResource(R.drawable.thumb_like_bl);
				boolLiked = "1";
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
					{
						map.put("likes", like);
						map.put("liked", boolLiked);
					}
				}
			}
			// Redraws rows from searchResults, whose Deal was already updated above.
			screen.adapter.notifyDataSetChanged();

			Toast.makeText(screen.activity, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			DealHelper.showMessageDialog(screen.activity, "An error occured.\nPlease try again later.");
		}
	}

	@Override
	protected JSONObject doInBackground(String... arg) {
		return postLike(arg);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		handleLikeResponse(result);
	}
}
