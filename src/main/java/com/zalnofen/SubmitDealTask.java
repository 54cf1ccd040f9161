/*
 * Posts a tipped deal from the TipUs form to the server and reports the reply in a dialog.
 * onPreExecute shows a non-cancelable progress dialog. submitDeal builds and sends the form off
 * the UI thread. onSubmitResponse dismisses the dialog and shows the server's message. The task
 * relies on the parallel category and retailer lists filled by LoadCategoriesTask and on the
 * dealUrl set by SubmitTipClickListener.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.zalnofen.progressbar.LoadingDialog;

class SubmitDealTask extends AsyncTask<Void, Void, JSONObject> {

	final TipUs tipUs;
	LoadingDialog progressDialog;
	SubmitDealTask(TipUs tipUs) {
		super();
		this.tipUs = tipUs;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return submitDeal(params);
	}
	@Override
	protected void onPostExecute(JSONObject result) {
		onSubmitResponse(result);
	}
	protected JSONObject submitDeal(Void... params) {
		// Setting Http Client Parameters
		JSONObject jobj = null;
		try {
			final int timeoutMillis = 20000;
			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,timeoutMillis);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
			final DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			final HttpPost httpPost = new HttpPost("http://www.admin.dealhub.example/mobile/tip_us/");
			// The spinner position indexes both the names list and the items list, which
			// LoadCategoriesTask fills in step. The name then keys the one-entry map to give the
			// id; for example, position 0 gives "Food", then {Food=3}, then "3".
			String selected_category = tipUs.categoryNames.get(tipUs.categorySpinner.getSelectedItemPosition());
			String selected_retailer = tipUs.retailerNames.get(tipUs.retailerSpinner.getSelectedItemPosition());
			String category_id = tipUs.categoryItems.get(tipUs.categorySpinner.getSelectedItemPosition()).get(selected_category);
			String retailer_id = tipUs.retailerItems.get(tipUs.retailerSpinner.getSelectedItemPosition()).get(selected_retailer);
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String title = new String(tipUs.titleInput.getText().toString().getBytes(),"UTF-8");
			String description = new String(tipUs.descInput.getText().toString().getBytes(),"UTF-8");
			Log.v("Desc", description);
			nameValuePairs.add(new BasicNameValuePair("title", title));
			nameValuePairs.add(new BasicNameValuePair("description", description));
			// dealUrl is the form link after SubmitTipClickListener added any missing scheme, not
			// the raw input.
			nameValuePairs.add(new BasicNameValuePair("destination_url", tipUs.dealUrl));
			nameValuePairs.add(new BasicNameValuePair("category_id", category_id));
			nameValuePairs.add(new BasicNameValuePair("retailer_id", retailer_id));
			nameValuePairs.add(new BasicNameValuePair("coupon_code", tipUs.couponInput.getText().toString()));
			// e_date is sent as the text shown in expiresText, in whatever format the date
			// listener wrote it.
			nameValuePairs.add(new BasicNameValuePair("e_date", tipUs.expiresText.getText().toString()));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			final HttpResponse httpResponse = httpClient.execute(httpPost);
			jobj = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
		} catch (Exception e) {
			// Any failure, including reading the spinners or form fields, leaves jobj null.
			e.printStackTrace();
		}
		return jobj;
	}
	protected void onSubmitResponse(JSONObject result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		try {
			String msg = result.getString("message");
			// A message containing "successfully" goes to showDealsDialog with true. Anything
			// else, or a null result that throws here, ends in a plain message dialog.
			if (msg.contains("successfully"))
				DealHelper.showDealsDialog(tipUs.activity, msg, true);
			else
				DealHelper.showMessageDialog(tipUs.activity, msg);
		} catch (Exception e) {
			e.printStackTrace();
			DealHelper.showMessageDialog(tipUs.activity, "An error occured!\nPlease try again later.");
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(tipUs.activity, "Submitting Deal...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
