/*
 * Registers or unregisters this device's push registration id with the deals server. Both methods
 * post reg_id and a fixed device_name form, then parse the reply body as JSON. Each blocks the
 * calling thread for up to 20 s to connect and 20 s per read. They return the parsed reply, or
 * null when encoding, transport or JSON parsing fails. Only registration also records success
 * locally through GCMRegistrar.
 */
package com.zalnofen;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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

public class PushNotificationClient {
	
	public static JSONObject registerPushNotifications(Context context,String regId) {
		JSONObject outputResponse = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used. 
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost("http://www.admin.dealsite.example/mobile/push_notifications");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
	        nameValuePairs.add(new BasicNameValuePair("reg_id", regId)); 
	        // device_name is always "android", whatever the device.
	        nameValuePairs.add(new BasicNameValuePair("device_name", "android")); 
	        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response = client.execute(httpPost);
			// The whole body is read as a string; an empty or non-JSON body throws JSONException
			// here and the method returns null.
			outputResponse  = new JSONObject(EntityUtils.toString(response.getEntity()));
			// This is reached only after the reply parses as JSON, so the registered-on-server
			// flag is set only on that path and a failure leaves it unchanged.
			GCMRegistrar.setRegisteredOnServer(context,true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outputResponse;
	}
	
	/**
	 * Mirrors registerPushNotifications against the unsubscribe endpoint, but leaves
	 * GCMRegistrar's registered-on-server flag untouched.
	 */
	public static JSONObject unsubscribePushNotifications(Context context,String regId) {
		JSONObject outputResponse = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used. 
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost("http://www.admin.dealsite.example/mobile/unsubscribe_notification");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
	        nameValuePairs.add(new BasicNameValuePair("reg_id", regId)); 
	        nameValuePairs.add(new BasicNameValuePair("device_name", "android")); 
	        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response = client.execute(httpPost);
			// As in registration, a body that is not JSON ends here with a printed JSONException
			// and a null return.
			outputResponse  = new JSONObject(EntityUtils.toString(response.getEntity()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outputResponse;
	}
	
}
