/*
 * Posts the contact form to the server on a worker thread and reports the reply in a dialog.
 * onPreExecute shows a loading dialog that cannot be cancelled. doInBackground hands the form
 * strings to sendContactForm, which returns the parsed JSON reply or null. onPostExecute passes
 * that to showResult, which dismisses the loading dialog and picks a dialog from the reply's
 * message text.
 */
package com.zalnofen.about;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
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

import com.zalnofen.DealHelper;
import com.zalnofen.progressbar.LoadingDialog;

class ContactFormTask extends AsyncTask<String, String, JSONObject> {

	 final ContactUsScreen screen;
	
	 /**
	  * Created in onPreExecute and dismissed in showResult, so it stays null until the task is
	  * executed.
	  */
	 LoadingDialog progressDialog;
	
	ContactFormTask(ContactUsScreen screen) {
		this.screen = screen;
    }
	 
	 
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new LoadingDialog(screen,"Posting...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
      
    
    
	/**
	 * Needs at least four strings, in order first name, last name, email and message. Returns null
	 * when the request, the read or the JSON parse throws one of the caught exceptions.
	 */
	protected JSONObject sendContactForm(String... arg0) {
		
		JSONObject result = null;
		
		try {
				
			  HttpParams httpParameters = new BasicHttpParams();

			  // 20000 ms, that is 20 seconds, for both connecting and waiting for data.
			  int timeout = 20000;
			  HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			  HttpConnectionParams.setSoTimeout(httpParameters, timeout);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			
			HttpPost httpPost = new HttpPost("https://www.admin.app.example/mobile/contact_us/");
			
			
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
	        
	         
	         nameValuePair.add(new BasicNameValuePair("firstname",arg0[0]));
	         nameValuePair.add(new BasicNameValuePair("lastname",arg0[1]));
	         nameValuePair.add(new BasicNameValuePair("email_id",arg0[2]));
	         nameValuePair.add(new BasicNameValuePair("message",arg0[3]));
	         
	        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
	 
			String response = EntityUtils.toString(httpResponse.getEntity());
			
			result = new JSONObject(response);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
    
	protected void showResult(JSONObject result) {
		   super.onPostExecute(result);
		   
		   progressDialog.dismiss();
		   
		   
	       try {
				
	    	   String res = result.optString("message");
	    	   
	    	   // A reply containing "Thanks" opens the deals dialog. Any other text goes to a
	    	   // plain message dialog, including the empty string that optString returns when
	    	   // "message" is absent.
	    	   if (res.contains("Thanks")) {
					DealHelper.showDealsDialog(screen, res,true);
				}
				else {
					
					DealHelper.showMessageDialog(screen, res);
				}
	           
			} catch (Exception e) {
				// A null result ends up here, because optString on null throws, so a failed
				// request shows this generic error dialog.
				e.printStackTrace();
				DealHelper.showMessageDialog(screen, "An error occured.\nPlease try again later.");
			}
	      
	    }
	
	@Override
	protected JSONObject doInBackground(String... arg0) {
		return sendContactForm(arg0);
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		showResult(result);
	}
	
}
