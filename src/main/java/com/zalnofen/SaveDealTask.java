/*
 * Toggles a deal's saved state on the server and mirrors the result locally. The background step
 * posts deal_id and member_id and parses the reply as JSON. The UI step reads only "message" and
 * updates the save button background and the screen's deal. It then updates the "saved" flag in
 * DealHelper.cache, the saved-deals list and the search results, and toasts the message. dealId
 * crosses from the background thread to the UI thread the same way as in LikeTask.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnofen.model.Deal;
import com.zalnofen.search.SearchScreen;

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

class SaveDealTask extends AsyncTask<Object, Void, JSONObject>{

	final ItemScreen screen;
	/**
	 * Taken from params[0] in sendSave and used afterwards to match copies of the deal.
	 */
	String dealId;
	ImageView saveButton;
	
	public SaveDealTask(ItemScreen screen, ImageView saveButton) {
		this.screen = screen;
		this.saveButton = saveButton;
	}
	
	/**
	 * Expects the deal id at params[0] and the member id at params[1]. It never throws: every
	 * failure is printed and null is returned.
	 */
	protected JSONObject sendSave(String... params){
    	JSONObject jsonObject = null;
        try{
        	  HttpParams httpParameters = new BasicHttpParams();
        	  //Set the timeout in milliseconds until a connection is established.
        	  //The default value is zero, that means the timeout is not used. 
        	  int timeoutConnection = 20000;
        	  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        	  //Set the default socket timeout (SO_TIMEOUT) 
        	  //in milliseconds which is the timeout for waiting for data.
        	  int timeoutSocket = 20000;
        	  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        	
        	  HttpClient httpClient = new DefaultHttpClient(httpParameters);
              HttpPost httpPost = new HttpPost("http://www.admin.dealsite.example/mobile/save_deals");
              
              List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
              dealId = params[0];
              nameValuePairs.add(new BasicNameValuePair("deal_id",params[0]));
              nameValuePairs.add(new BasicNameValuePair("member_id",params[1]));
                            
              httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

              HttpResponse response = httpClient.execute(httpPost);
              String resp = EntityUtils.toString(response.getEntity());
              Log.v("res",resp);
              jsonObject = new JSONObject(resp);     
          } 
          catch (ClientProtocolException e1) {
              e1.printStackTrace();
          } 
          catch (IOException e1) {
              e1.printStackTrace();
          } 
          catch (JSONException e) {
             e.printStackTrace();
          }
          catch(Exception e){
        	  e.printStackTrace();
          }
        return jsonObject;
	}
	
	/**
	 * A null result makes getString throw. The catch at the end then shows the invalid-response
	 * dialog without printing the exception.
	 */
	protected void onSaveResult(JSONObject result){
		 super.onPostExecute(result);
		 try {
			String message = result.getString("message");
			
			String saveState;
			// Any message containing "saved" sets state "1" and the saved drawable; for example
			// "Deal saved" gives "1". Other messages give "0".
			if(message.contains("saved")){
				saveButton.setBackgroundResource(R.drawable.saved);
				saveState = "1";
			}
			else{
				saveButton.setBackgroundResource(R.drawable.save);
				saveState = "0";
			}
			
			screen.deal.setSaved(saveState.equals("1"));
			
			// Only the "saved" entry of each matching cached map changes; like counts are left as
			// they are.
			for(String key : DealHelper.cache.keySet()){
				ArrayList<HashMap<String,String>> temp = DealHelper.cache.get(key);
				
				for(HashMap<String,String> deal : temp){
					
					if(deal.get("id").equals(dealId)){
						
						System.out.println(key + deal.get("saved"));
						deal.put("saved",saveState);
					}
				}
			}
			
			// The deal is removed from the saved-deals list whenever it is found there, whatever
			// the new state. This block has no inner try, so an exception here skips the search
			// update and the toast and shows the error dialog.
			if(SavedDealsScreen.savedDeals !=null){
				Deal saved_deal = SavedDealsScreen.findDealById(dealId);
				int index = SavedDealsScreen.savedDeals.indexOf(saved_deal);
				// When findDealById finds nothing, indexOf gets null and returns -1 unless the
				// list holds a null, so nothing is removed.
				if(index != -1)
					SavedDealsScreen.savedDeals.remove(saved_deal);
			}
			
			// Exceptions here are swallowed without logging, so the toast still appears.
			if(SearchScreen.searchResults!=null){
				try {
					Deal d = SearchScreen.findDealById(dealId);
					if(d!=null){
						d.setSaved(saveState.equals("1"));
					}
				} catch (Exception e) {
					
				}
			}
			
			Toast.makeText(screen, message, Toast.LENGTH_SHORT).show();
			
			
		} catch (Exception e) {
			DealHelper.showMessageDialog(screen,"Invalid response from server.\nPlease try again later.");
		}
	}

	@Override
	protected JSONObject doInBackground(Object... params) {
		// The caller passes a String[] through execute, so params is that array and the cast
		// holds.
		return sendSave((String[])params);
	}
	@Override
    protected void onPostExecute(JSONObject result) {
           onSaveResult(result);
    }
}
