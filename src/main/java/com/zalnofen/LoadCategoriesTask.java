/*
 * Fetches the category and retailer lists as JSON in the background, then fills TipUs's parallel
 * name and item lists and its two spinners. onPreExecute shows a non-cancelable loading dialog on
 * the UI thread before the fetch starts, and onCategoriesLoaded dismisses it, so the dialog field
 * is always set by then. SubmitDealTask later indexes the lists filled here by spinner position.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import java.util.HashMap;

import org.json.JSONObject;

import com.zalnofen.progressbar.LoadingDialog;

class LoadCategoriesTask extends AsyncTask<Void, Void, JSONObject> {

	final TipUs tipUs;
	LoadingDialog progressDialog;
	LoadCategoriesTask(TipUs tipUs) {
		super();
		this.tipUs = tipUs;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return fetchCategories(params);
	}
	@Override
	protected void onPostExecute(JSONObject result) {
		onCategoriesLoaded(result);
	}
	protected JSONObject fetchCategories(Void... params) {
		return DealHelper.fetchJson("http://www.admin.dealhub.example/mobile/ret_cats_ids/");
	}
	protected void onCategoriesLoaded(JSONObject result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		try {
			// Each entry becomes a one-key map from name to id, appended at the same index as its
			// name; for example {"Category":{"cname":"Food","id":"3"}} adds {Food=3} to the items
			// and "Food" to the names.
			for (int counter = 0; counter < result.getJSONArray("cat_details").length(); counter++) {
				HashMap<String, String> cat_item = new HashMap<String, String>();
				String cat = result.getJSONArray("cat_details").getJSONObject(counter).getJSONObject("Category").getString("cname");
				cat_item.put(cat, result.getJSONArray("cat_details").getJSONObject(counter).getJSONObject("Category").getString("id"));
				tipUs.categoryItems.add(cat_item);
				tipUs.categoryNames.add(cat);
			}
			for (int counter = 0; counter < result.getJSONArray("ret_details").length(); counter++) {
				HashMap<String, String> ret_item = new HashMap<String, String>();
				String ret = result.getJSONArray("ret_details").getJSONObject(counter).getJSONObject("Retailer").getString("retailer");
				ret_item.put(ret, result.getJSONArray("ret_details").getJSONObject(counter).getJSONObject("Retailer").getString("id"));
				tipUs.retailerItems.add(ret_item);
				tipUs.retailerNames.add(ret);
			}
			// A spinner adapter is set only when more than one entry arrived; with zero or one
			// entry the spinner keeps whatever adapter it already had.
			if (tipUs.categoryItems.size() > 1) {
				ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(tipUs.activity,android.R.layout.simple_list_item_1, tipUs.categoryNames);
				tipUs.categorySpinner.setAdapter(categoryAdapter);
			}
			if (tipUs.retailerItems.size() > 1) {
				ArrayAdapter<String> retailerAdapter = new ArrayAdapter<String>(tipUs.activity,android.R.layout.simple_list_item_1, tipUs.retailerNames);
				tipUs.retailerSpinner.setAdapter(retailerAdapter);
			}
		} catch (Exception e) {
			// A null result from a failed fetch, or a missing key, lands here and shows the error
			// dialog.
			e.printStackTrace();
			DealHelper.showDealsDialog(tipUs.activity, "An error occured!\nPlease try again later.", true);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(tipUs.activity, "Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
