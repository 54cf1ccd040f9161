/*
 * Toggles the saved state of one deal on the server and reflects the result in the app.
 * doInBackground casts its arguments to String[] and calls sendSaveRequest with a deal id and a
 * member id. That posts them as a form and parses the reply as JSON. On the UI thread,
 * handleSaveResponse sets the icon and updates the "saved" value in every cached copy of that deal
 * in DealHelper.cache. It then shows the server's message and refreshes the list adapter. If
 * DealsDisplayScreen's static pager is set up, it rebuilds the pages and returns to this adapter's
 * category.
 */
package com.zalnofen.adapter;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnofen.DealHelper;
import com.zalnofen.DealsDisplayScreen;
import com.zalnofen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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

class SaveDealTask extends AsyncTask {
	final DealsAdapter adapter;
	ImageView imageView;
	/**
	 * Set in sendSaveRequest on the background thread and read later in handleSaveResponse. There
	 * it matches cached deals to the one that was toggled.
	 */
	String dealId;

	public SaveDealTask(DealsAdapter dealsAdapter, ImageView saveIcon) {
		this.adapter = dealsAdapter;
		this.imageView = saveIcon;
	}

	/**
	 * Expects params[0] to be the deal id and params[1] the member id. A shorter array throws
	 * inside the try, and the method returns null.
	 */
	protected JSONObject sendSaveRequest(String... params) {
		JSONObject jsonObject = null;
		try {
			HttpParams params1 = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params1, 20000);
			HttpConnectionParams.setSoTimeout(params1, 20000);

			HttpClient client = new DefaultHttpClient(params1);
			HttpPost post = new HttpPost("http://www.admin.dealhub.example/mobile/save_deals");

			List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
			dealId = params[0];
			requestParams.add(new BasicNameValuePair("deal_id", params[0]));
			requestParams.add(new BasicNameValuePair("member_id", params[1]));

			post.setEntity(new UrlEncodedFormEntity(requestParams));

			HttpResponse response = client.execute(post);
			String responseText = EntityUtils.toString(response.getEntity());
			Log.v("Save Response", responseText);
			jsonObject = new JSONObject(responseText);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null whenever the request, reading the body or the JSON parsing fails, and
		// handleSaveResponse treats that as an invalid response.
		return jsonObject;
	}

	/**
	 * A null result makes result.getString throw, and the catch at the end turns that into the
	 * "Invalid response" dialog. A reply without a "message" key ends the same way.
	 */
	protected void handleSaveResponse(JSONObject result) {
		super.onPostExecute(result);
		try {

			String message = result.getString("message");
			String saveState;
			// Any message that contains the substring "saved" counts as saved and stores "1". For
			// example, "Deal saved" shows R.drawable.saved. Any other message stores "0" and shows
			// R.drawable.save.
			if (message.contains("saved")) {
				imageView.setBackgroundResource(R.drawable.saved);
				saveState = "1";
			} else {
				imageView.setBackgroundResource(R.drawable.save);
				saveState = "0";
			}

			// update cache
			for (String key : DealHelper.cache.keySet()) {
				// The same deal can sit in several cached lists, so every list is scanned and
				// every matching item is updated.
				ArrayList<HashMap<String, String>> deals = DealHelper.cache
						.get(key);
				for (HashMap<String, String> dealItem : deals) {
					// An item with no "id" entry throws here. That jumps to the error dialog and
					// leaves the lists after it, and the toast, unprocessed.
					if (dealItem.get("id").equals(dealId)) {
						System.out.println(key + dealItem.get("saved"));
						dealItem.put("saved", saveState);
					}
				}
			}

			Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT)
					.show();

			// The cache is already changed at this point, so the adapter redraws its rows with the
			// new "saved" values.
			adapter.notifyDataSetChanged();
			if (DealsDisplayScreen.pager != null
					&& DealsDisplayScreen.pagerAdapter != null) {
				DealsDisplayScreen.pagerAdapter.notifyDataSetChanged();
				// Setting the adapter again rebuilds every page from the updated cache, and the
				// pager returns to its first page.
				DealsDisplayScreen.pager
						.setAdapter(DealsDisplayScreen.pagerAdapter);
				// This brings the pager back to the page for this adapter's category, but only
				// when that category is in DealsDisplayScreen.deals. Otherwise the pager stays on
				// the first page.
				if (DealsDisplayScreen.deals.contains(adapter.category)) {
					int currentPosition = DealsDisplayScreen.deals
							.indexOf(adapter.category);
					DealsDisplayScreen.pager.setCurrentItem(currentPosition);
				}
			}

		} catch (Exception e) {
			// Any failure in parsing, updating the cache or refreshing the UI ends here. The icon
			// keeps whatever state it had before the failing step.
			DealHelper.showMessageDialog(adapter.context,
					"Invalid response from server.\nPlease try again later.");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast works only if execute was given a real String[] array, because that array
		// reaches doInBackground unchanged.
		return sendSaveRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSaveResponse((JSONObject) result);
	}
}
