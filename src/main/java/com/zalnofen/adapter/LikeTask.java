/*
 * Toggles a like on the server for one deal and mirrors the result in the UI and in every cached
 * category list. requestLike posts the deal and member ids on the background thread and records
 * dealId. handleLikeResponse then reads message and count, updates the tapped row's icon and
 * count, writes likes and liked into each cached row with that id, and refreshes this adapter and
 * the pager. A message containing "deleted" is only shown in a dialog.
 */
package com.zalnofen.adapter;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnofen.DealHelper;
import com.zalnofen.DealsDisplayScreen;
import com.zalnofen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On successful execution; modify the adapter items and notify UI change
 * @param DealsAdapter; the adapter this task belongs to
 * LinearLayout; layout to handle liking drawables
 * 
 */
class LikeTask extends AsyncTask {

	final DealsAdapter adapter;
	LinearLayout likeLayout;
	/**
	 * Written in requestLike on the background thread and read in handleLikeResponse on the UI
	 * thread; AsyncTask runs the first before the second.
	 */
	String dealId;
	public LikeTask(DealsAdapter a, LinearLayout ll) {
		adapter = a;
		likeLayout = ll;
	}

	/**
	 * params are the deal id, then the member id; any exception returns null.
	 */
	protected JSONObject requestLike(String... params) {
		JSONObject jsonObject = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);

			HttpClient httpclient = new DefaultHttpClient(
					httpParameters);
			HttpPost httppost = new HttpPost(
					"http://www.dealsite.example/mobile/like");
			List nameValuePairs = new ArrayList();
			dealId = params[0];
			nameValuePairs.add(new BasicNameValuePair("deal_id", params[0]));
			nameValuePairs.add(new BasicNameValuePair("member_id", params[1]));
			

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			String result = EntityUtils.toString(response.getEntity());
			Log.v("Like Response", result);
			
			jsonObject = new JSONObject(result);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	protected void handleLikeResponse(JSONObject json){
		super.onPostExecute(json);
		
		try {
			// A null json throws here into the catch below, which shows the generic error dialog.
			String message = json.getString("message");
			if (!message.contains("deleted")) {
				String c = json.getString("count");
				ImageView i = (ImageView) likeLayout.findViewById(R.id.thumbs_up);
				TextView count = (TextView) likeLayout
						.findViewById(R.id.thumb_count);
				count.setText("+" + c);
				String liked;
				// Only "unliked" in the message text means not liked; any other message without
				// "deleted" counts as liked, so "unliked" gives thumb_like and "0" while "liked"
				// gives thumb_like_bl and "1".
				if(message.contains("unliked")){
					i.setImageResource(R.drawable.thumb_like);
					liked = "0";
				}
				else{
					i.setImageResource(R.drawable.thumb_like_bl);
					liked = "1";
				}
				ArrayList<HashMap> categoryDeals;

				// The same deal can sit in several categories, so every cached list is scanned,
				// not only this adapter's items.
				for (String category : DealHelper.cache.keySet()) {
					categoryDeals = (ArrayList) DealHelper.cache.get(category);
					for (HashMap<String, Object> listItem : categoryDeals) {
						if (((String) listItem.get("id")).equals(dealId)) {
							System.out.println(category
									+ listItem
											.get("id"));
							// The count and flag are stored as strings, to match the string
							// comparisons in DealsAdapter.getView.
							listItem.put("likes", c);
							listItem.put("liked", liked);
						}
					}
				}
				adapter.notifyDataSetChanged();

				// The pager's adapter is set again so every page redraws, and the pager is then
				// moved back to this adapter's category.
				if (DealsDisplayScreen.pager != null
						&& DealsDisplayScreen.pagerAdapter != null) {
					DealsDisplayScreen.pagerAdapter
							.notifyDataSetChanged();
					DealsDisplayScreen.pager
							.setAdapter(DealsDisplayScreen.pagerAdapter);
					// DealsDisplayScreen.deals is used as the ordered list of category names, so a
					// category's index is taken as its page number.
					if (DealsDisplayScreen.deals
							.contains(adapter.category)) {
						int currentNo = DealsDisplayScreen.deals
								.indexOf(adapter.category);
						DealsDisplayScreen.pager
								.setCurrentItem(currentNo);
					}

				}

				Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT)
						.show();
			} else {
				DealHelper.showMessageDialog(adapter.context, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DealHelper.showMessageDialog(adapter.context, "An error occured."
					+ "\nPlease try again later.");
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return requestLike((String[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleLikeResponse((JSONObject)result);
	}
	
}
