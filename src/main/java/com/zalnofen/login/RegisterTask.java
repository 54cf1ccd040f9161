/*
 * Sends a registration form to a fixed HTTPS endpoint on a background thread and reports the
 * server's reply in dialogs. onPreExecute opens a loading dialog that cannot be cancelled.
 * doInBackground sends the multipart request through postRegistration. onPostExecute passes the
 * parsed JSON to handleResponse, which closes that dialog and shows the message. The
 * progressDialog field is set in the first step and used in the last. The fragment's
 * profileImageFile is read on the worker thread.
 */
package com.zalnofen.login;

import android.os.AsyncTask;
import android.util.Log;

import com.zalnofen.DealHelper;
import com.zalnofen.progressbar.LoadingDialog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class RegisterTask extends AsyncTask {
	// ==========================================================================
	// Fields
	// ==========================================================================
	final RegisterFragment fragment;
	LoadingDialog progressDialog;

	// ==========================================================================
	// Constructors
	// ==========================================================================
	RegisterTask(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	// ==========================================================================
	// Methods
	// ==========================================================================
	protected JSONObject postRegistration(String... registrationInfo) {
		// This stays null if any step below throws, such as a timeout, an I/O error or a body that
		// is not valid JSON.
		JSONObject result = null;

		try {
			MultipartEntity builder = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// The caller must pass email, username and password in that order; fewer than three
			// values throw inside the try and give null.
			builder.addPart("email", new StringBody(registrationInfo[0]));
			builder.addPart("username", new StringBody(registrationInfo[1]));
			builder.addPart("password", new StringBody(registrationInfo[2]));

			if (fragment.profileImageFile != null) {
				builder.addPart("user_img", new FileBody(
						fragment.profileImageFile,
						"image/jpeg"));
			} else {
				// With no image file, an empty text part is sent, so the request always carries a
				// user_img field.
				builder.addPart("user_img", new StringBody(""));
			}

			HttpPost request = new HttpPost("https://www.admin.registry.example/mobile/registration/");
			BasicHttpParams httpParams = new BasicHttpParams();
			// Connecting and waiting for data each time out after 20000 ms; a timeout throws and
			// is caught below.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			request.setEntity(builder);

			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			String resultString = EntityUtils.toString(entity);

			// The body must be a JSON object, e.g. {"message":"..."}; anything else throws
			// JSONException and leaves result null.
			result = new JSONObject(resultString);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void handleResponse(JSONObject jResponse) {
		super.onPostExecute(jResponse);
		// The dialog is dismissed before parsing, so it closes on the success path and on the
		// error path alike.
		progressDialog.dismiss();

		try {
			// A null response (failed request) throws here, and the catch shows the generic error
			// instead.
			Log.v("Register response", jResponse.toString());

			// optString returns an empty string when the key is missing, so the message dialog is
			// then empty and the second dialog is skipped.
			String message = jResponse.optString("message");

			DealHelper.showMessageDialog(fragment.getActivity(), message);

			// A message that contains "account" also opens the deals dialog with the same text.
			if (message.contains("account")) {
				DealHelper.showDealsDialog(fragment.getActivity(), message,
						true);
			}
		} catch (Exception ex) {
			DealHelper.showMessageDialog(fragment.getActivity(),
					"An error occured.\nPlease try again later.");
		}
	}

	// ==========================================================================
	// Overrides
	// ==========================================================================
	@Override
	protected Object doInBackground(Object... params) {
		// The cast works only when execute receives an actual String array; separate string
		// arguments arrive as an Object array and fail it.
		return postRegistration((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result may be null; handleResponse deals with that through its catch.
		handleResponse((JSONObject) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(fragment.getActivity(),
				"Registering...");
		// Not cancelable, so the user cannot close it while the request is still running.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
