/*
 * Downloads the terms and conditions page and shows it in the terms screen's contentView.
 * onPreExecute writes a red loading text, and doInBackground runs fetchTerms on a worker thread.
 * onPostExecute hands the string, or null, to showTerms, which renders it with the screen's
 * setHtmlWithLinks or shows an error text.
 */
package com.zalnofen.about;

import android.os.AsyncTask;
import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class TncLoadTask extends AsyncTask<Void, String, String> {

	final TncScreen screen;
	
	TncLoadTask(TncScreen tnc) {
		this.screen = tnc;
	}

    protected void onPreExecute() {
        super.onPreExecute();
       
        screen.contentView.setText(Html.fromHtml("<font color='#fc3a41'><b>Loading...</b></font>"));
    }
    
    /**
     * Returns the body only on status 200. A different status, or a caught protocol or IO
     * exception, yields null.
     */
    protected String fetchTerms(Void... arg0) {
    			
    		StringBuilder stringBuilder = new StringBuilder(); 
    					
    		HttpParams httpParameters = new BasicHttpParams();

    		int timeout = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			HttpConnectionParams.setSoTimeout(httpParameters, timeout);
    		
    		HttpClient client = new DefaultHttpClient(httpParameters);
    		HttpGet httpGet = new HttpGet("https://www.admin.app.example/mobile/cmspages/terms_conditions");
			
			// The request gets the same parameters as the client: 20 seconds to connect and 20
			// seconds between received data.
			httpGet.setParams(httpParameters);
			
    		try {
			      HttpResponse response = client.execute(httpGet);
			      StatusLine statusLine = response.getStatusLine();
			      int statusCode = statusLine.getStatusCode();
		    
			      if (statusCode == 200) {
			    	  
			    	  HttpEntity entity = response.getEntity();
				      InputStream inputStream = entity.getContent();
				      
				      BufferedReader reader = new BufferedReader(
				              new InputStreamReader(inputStream));
				      
				      String line;
				      while ((line = reader.readLine()) != null) {
				    	  
				        // Line endings are dropped by readLine and not restored, so the body
				        // becomes one unbroken string.
				        stringBuilder.append(line);
				      }
				      reader.close();
				      return stringBuilder.toString();
			      }
			} catch (ClientProtocolException e) {
			      e.printStackTrace();
			} catch (IOException e) {
		
			      e.printStackTrace();
		    }
				      
    		return null;
    	
    }
    
	protected void showTerms(String result) {
	       super.onPostExecute(result);
	       
	       // null stands for a failed download and shows Server Error. If rendering a received
	       // page throws, An Error Occured is shown instead.
	       if (result != null) {
	          try {
	   			
	   			screen.setHtmlWithLinks(screen.contentView, result);
	           
	   		} catch (Exception e) {
	   			
	   		    screen.contentView.setText(Html.fromHtml("<font color='#fc3a41'><b>An Error Occured!</b></font>"));
	   		}
	       }
	       else {
	    	   screen.contentView.setText(Html.fromHtml("<font color='#fc3a41'><b>Server Error!</b></font>"));
	       }
	      
	    }

	@Override
	protected String doInBackground(Void... arg0) {
		return fetchTerms(arg0);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showTerms(result);
	}
}
