/*
 * Background job that posts an email address to the server's password-reset endpoint and shows the
 * server's answer in a message dialog. onPreExecute shows a loading dialog that cannot be
 * cancelled, doInBackground runs sendResetRequest off the UI thread, and onPostExecute passes the
 * parsed JSON to handleResetResponse. That method closes the loading dialog and shows either the
 * response's "message" or a fixed error text. The first execute argument must be the email.
 */
package com.zalnofen.login;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalnofen.DealHelper;
import com.zalnofen.progressbar.LoadingDialog;

class ForgotPasswordTask extends AsyncTask<Object, Object, Object> {
	
	LoadingDialog progressDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
    	progressDialog = new LoadingDialog(fragment.getActivity(), "Submitting request to server...");
    	progressDialog.setCancelable(false);
    	progressDialog.show();
	}
	
	/**
	 * Returns null after any caught network, protocol or JSON failure; the body is parsed whatever
	 * the HTTP status is.
	 */
	protected JSONObject sendResetRequest(String...strings)
	{
		JSONObject json = null;
		try {
            // defaultHttpClient
			final BasicHttpParams httpParams = new BasicHttpParams();

			// Connect and read timeouts are 20000 ms each, so a silent server ends in an
			// IOException rather than a request that never returns.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpPost httpPost = new HttpPost("https://www.admin.appserver.example/mobile/forgot_member_password");
            // request parameters
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // strings[0] must exist; an empty argument array throws
            // ArrayIndexOutOfBoundsException, which none of the catches below handle.
            nameValuePairs.add(new BasicNameValuePair("email_id",strings[0]));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);

            json = new JSONObject(EntityUtils.toString(response.getEntity()));

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	protected void handleResetResponse(JSONObject result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// A null result from a failed request, or a reply with no "message" key, throws here and
		// falls to the fixed error text below.
		try {
			// show the message to the user
			DealHelper.showMessageDialog(fragment.getActivity(), result.getString("message"));
		} catch (Exception e) {
			// if any error occurred, show custom error message
			e.printStackTrace();
			DealHelper.showMessageDialog(fragment.getActivity(), "Server responded an error!\nPlease try again.");
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		// ResetSubmitClickListener passes a String[], which Java hands over as the varargs array
		// itself, so this cast holds for that caller.
		return sendResetRequest((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread, so the dialogs in handleResetResponse can be created here.
		handleResetResponse((JSONObject) result);
		}
	ForgotPasswordTask(LoginFragment fragment) {
		this.fragment = fragment;
	}
	
	final LoginFragment fragment;
}
