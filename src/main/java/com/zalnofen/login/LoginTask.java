/*
 * Background job that posts a username and password to the server's login endpoint and acts on the
 * JSON reply. onPreExecute shows a loading dialog that cannot be cancelled, doInBackground runs
 * sendLoginRequest, and onPostExecute hands the result to handleLoginResponse. On success the
 * member's id, email, username, image and newsletter flag go into the "settings" preferences and
 * the deals screen replaces the login task; otherwise an error dialog is shown. execute must get a
 * String[] holding the username, then the password.
 */
package com.zalnofen.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnofen.DealHelper;
import com.zalnofen.DealsDisplayScreen;
import com.zalnofen.R;
import com.zalnofen.progressbar.LoadingDialog;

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

class LoginTask extends AsyncTask<Object, Object, Object> {
	
	LoadingDialog progressDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
    	progressDialog = new LoadingDialog(fragment.getActivity(), "Logging in...");
    	progressDialog.setCancelable(false);
    	progressDialog.show();
	}
	
	/**
	 * Returns null after any caught connection, protocol or JSON failure; the body is parsed
	 * whatever the HTTP status is.
	 */
	protected JSONObject sendLoginRequest(String...strings)
	{
		JSONObject json = null;
		try {
            // defaultHttpClient
			final BasicHttpParams httpParams = new BasicHttpParams();

			// Connect and read timeouts of 20000 ms each bound how long the loading dialog can
			// stay up while waiting.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpPost httpPost = new HttpPost("https://www.admin.appserver.example/mobile/login/");
            // request parameters
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // strings[0] is the username and strings[1] the password, matching the order
            // LoginClickListener passes.
            nameValuePairs.add(new BasicNameValuePair("username",strings[0]));
            nameValuePairs.add(new BasicNameValuePair("password",strings[1]));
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
	
	protected void handleLoginResponse(JSONObject result) {
		super.onPostExecute(result);
		// the screen was left or rotated away while the request ran: its fragment has no activity
		if (fragment.getActivity() == null)
			return;
		progressDialog.dismiss();
		// Kept on the fragment so that the editor created next writes to this same "settings"
		// file.
		fragment.preferences = fragment.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
		// initialize preference editor
		fragment.preferencesEditor = fragment.preferences.edit();
		
		try {
			// A null result from a failed request throws NullPointerException here; the last catch
			// turns it into the generic error dialog.
			Log.v("Login response", result.toString());
			// check if newsletter is activated
			String newsletterStatus = result.optString("newsletter_status");
			// A reply without a memberData object throws JSONException, which sends control to the
			// catch that reads Message.errMsg.
			JSONObject memberData = result.getJSONObject("memberData");
			// get userID
			String userId = memberData.getString("Member_Id");
			// An empty Member_Id ends the method with no navigation and no dialog, after the
			// loading dialog has already been closed.
			if (userId != null && userId.length() > 0) {
				// get other paramters
				String email = memberData.getString("email");
				String username = memberData.getString("username");
				String userImage = memberData.getString("user_img");
				// save if newsletter is active or not
				if (newsletterStatus.equals("0")) {
					fragment.preferencesEditor.putBoolean("newletter", false);
				} else if (newsletterStatus.equals("1")) {
					fragment.preferencesEditor.putBoolean("newletter", true);
				}
				// save gathered details 
				fragment.preferencesEditor.putString("UserID", userId);
				fragment.preferencesEditor.putString("email", email);
				fragment.preferencesEditor.putString("userImage", userImage);
				fragment.preferencesEditor.putString("username", username);
				// commit writes synchronously, so the values are on disk before the deals screen
				// starts and reads them.
				fragment.preferencesEditor.commit();
				// open the main content screen
				Intent intent = new Intent(
						fragment.getActivity(), DealsDisplayScreen.class);
				// CLEAR_TASK together with NEW_TASK empties the current task, so pressing back on
				// the deals screen does not return to login.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				fragment.startActivity(intent);
				// Must come right after startActivity for this custom transition to apply.
				fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
				// close the login activity
				fragment.getActivity().finish();
			}
		} catch (JSONException e) {
			Log.w(fragment.getTag(), "getting error message");
			try {
				// optString returns "" when errMsg is missing, and that empty text is then shown
				// in the plain message dialog; a missing Message object throws into the catch
				// below.
				String errorMessage = result.getJSONObject("Message").optString("errMsg");
				// if it's an "Invalid" message
				if (errorMessage.contains("Invalid"))
					// show another dialog to ask if user wants to reset the password
					fragment.showMessageDialog(errorMessage);
				else
					// show dialog with the message received
					DealHelper.showMessageDialog(fragment.getActivity(), errorMessage);
			} catch (JSONException e1) {
				// if any error occurred, show custom error message
				e1.printStackTrace();
				DealHelper.showMessageDialog(fragment.getActivity(), "An error occured.\nPlease try again later.");
			}
		} catch (Exception e) {
			// if any error occurred, show custom error message
			e.printStackTrace();
			// Catches everything else, including the NullPointerException from a null result and a
			// missing email, username or user_img key.
			DealHelper.showMessageDialog(fragment.getActivity(), "An error occured.\nPlease try again later.");
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		// LoginClickListener passes a String[], which arrives as the varargs array itself, so this
		// cast holds for that caller.
		return sendLoginRequest((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread, so handleLoginResponse can dismiss dialogs, show new ones and
		// start activities.
		handleLoginResponse((JSONObject) result);
		}
	
	/**
	 * An AsyncTask can run only once, so LoginClickListener creates a new instance for each login
	 * attempt.
	 */
	LoginTask(LoginFragment fragment) {
		this.fragment = fragment;
	}
	
	final LoginFragment fragment;
}
