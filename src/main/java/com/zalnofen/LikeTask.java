/*
 * Toggles a like on the server and spreads the new count and state to every in-memory copy of the
 * deal. The background step posts deal_id and member_id and parses the reply as JSON. The UI step
 * reads "count" and "message" and updates the like views and the screen's deal. It then updates
 * DealHelper.cache, the saved-deals list and the search results, and finally toasts the server
 * message. dealId is written on the background thread and read on the UI thread; AsyncTask makes
 * that write visible to onPostExecute.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

class LikeTask extends AsyncTask<Object, Void, JSONObject>{

	final ItemScreen screen;
	/**
	 * Taken from params[0] in sendLike and used later to find copies of this deal in the shared
	 * lists.
	 */
	String dealId;
	LinearLayout likeButton;
	
	public LikeTask(ItemScreen screen, LinearLayout likeButton) {
		this.screen = screen;
		this.likeButton = likeButton;
	}
	
	/**
	 * Expects the deal id at params[0] and the member id at params[1]. It never throws: any
	 * network, parsing or argument failure is printed and null is returned.
	 */
	protected JSONObject sendLike(String... params){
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
              HttpPost httpPost = new HttpPost("http://www.admin.dealsite.example/mobile/like");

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
	 * A null result from a failed request makes the first getString throw. The catch at the end
	 * then shows the generic error dialog and no view is changed.
	 */
	protected void onLikeResult(JSONObject result){
		 super.onPostExecute(result);
		 try {
			String resultLikes = result.getString("count");
			String message = result.getString("message");
			ImageView thumbs_up = (ImageView) likeButton.findViewById(R.id.thumbs_up);
			TextView thumbCount = (TextView) likeButton.findViewById(R.id.thumb_count);
			// A count of "12" is shown as "+12".
			thumbCount.setText("+"+resultLikes);
			
			String likeState;
			// The server message alone decides the state. A message containing "unliked" gives "0"
			// and the plain thumb; any other message gives "1" and the highlighted thumb.
			if(message.contains("unliked")) {
				thumbs_up.setImageResource(R.drawable.thumb_like);
				likeState = "0";
			}else{
				thumbs_up.setImageResource(R.drawable.thumb_like_bl);
				likeState = "1";
			}
			screen.deal.setLiked(likeState.equals("1"));
			
			// A deal can appear under several cache keys. Every map whose "id" matches gets the
			// new "likes" and the "0"/"1" "liked" flag, so lists built from the cache later show
			// the same values.
			for(String key : DealHelper.cache.keySet()){
				ArrayList<HashMap<String,String>> temp = DealHelper.cache.get(key);
				for(HashMap<String,String> deal : temp){
					if(deal.get("id").equals(dealId)){
						System.out.println(key + deal.get("id"));
						deal.put("likes",resultLikes);
						deal.put("liked",likeState);
					}
				}
			}
			// Each secondary list is updated inside its own try, so a failure there still lets the
			// search update and the toast run.
			if(SavedDealsScreen.savedDeals!=null){
				try {
					Deal d = SavedDealsScreen.findDealById(dealId);
					if(d!=null){
						d.setLikes(resultLikes);
						d.setLiked(likeState.equals("1"));
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
			if(SearchScreen.searchResults!=null){
				try {
					Deal d = SearchScreen.findDealById(dealId);
					if(d!=null){
						d.setLikes(resultLikes);
						d.setLiked(likeState.equals("1"));
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
			
			Toast.makeText(screen, message, Toast.LENGTH_SHORT).show();
			
			
		} catch (Exception e) {
			e.printStackTrace();
			DealHelper.showMessageDialog(screen,"An error occured.\nPlease try again later.");
		}
	}

	@Override
	protected JSONObject doInBackground(Object... params) {
		// The caller passes a String[] through execute, and Java's array covariance makes params
		// that same array, so this cast holds.
		return sendLike((String[])params);
	}
	@Override
    protected void onPostExecute(JSONObject result) {
           onLikeResult(result);
    }
}
