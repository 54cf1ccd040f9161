/*
 * Loads the logged-in user's saved deals into the static SavedDealsScreen.savedDeals list behind a
 * non-cancelable loading dialog. The background step fetches JSON for screen.userId. The UI step
 * replaces the list's contents with deals built from the "value" array, sets the adapter again and
 * shows or hides the empty-state view.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.view.View;

import com.zalnofen.model.Deal;
import com.zalnofen.progressbar.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadSavedDealsTask extends AsyncTask<Void, Void, JSONObject>{
	
	final SavedDealsScreen screen;
	LoadingDialog progressDialog;
	
	LoadSavedDealsTask(SavedDealsScreen screen){
		this.screen = screen;
	}
	
	protected JSONObject fetchSavedDeals(Void... params){

		JSONObject json = DealHelper.fetchJson("http://www.admin.dealsite.example/mobile/show_saved_deals/" + screen.userId);
	 
	 return json;
	}
	
	protected void onSavedDealsLoaded(JSONObject result){
		 super.onPostExecute(result);
		 
		 try{
			
			// When the fetch yields null the old list is kept, and only the empty view is updated
			// from its current size.
			if(result != null){
				// Clearing first means the list holds exactly the server's deals: three entries in
				// "value" leave three deals, even if five were there before.
				SavedDealsScreen.savedDeals.clear();
				JSONArray array = result.getJSONArray("value");
				
				for(int i=0; i<array.length(); i++){
					 Deal deal = DealHelper.toDeal(array.getJSONObject(i), screen.userId);
					 SavedDealsScreen.savedDeals.add(deal);
				}
				// Setting the adapter again makes the list view redraw from the refilled list.
				screen.savedDealsList.setAdapter(screen.adapter);
			}
			
			
			if(SavedDealsScreen.savedDeals.size() > 0)
				screen.noDealsView.setVisibility(View.GONE);
			else
				screen.noDealsView.setVisibility(View.VISIBLE);
		 
		}catch(Exception e){
			e.printStackTrace();
			DealHelper.showMessageDialog(screen, "An error occured!\n Please try again later.");
		}
		
		// This sits outside the try, so the dialog is dismissed even when parsing fails.
		progressDialog.dismiss();
		
	}
	
	 @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
	        progressDialog = new LoadingDialog(screen, "Fetching saved deals...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		 
	    }

	@Override
	protected JSONObject doInBackground(Void... params) {
		return fetchSavedDeals(params);
	}
	@Override
    protected void onPostExecute(JSONObject result) {
           onSavedDealsLoaded(result);
    }
}
