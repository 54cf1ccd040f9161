/*
 * Sends the SplashScreen's registrationId to the app server off the main thread. It then records,
 * on the main thread, whether the server accepted it, using GCMRegistrar's registered-on-server
 * flag.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;

//Asynchronous task to register the device for Push Notifications using GCM
class GcmRegisterTask extends AsyncTask<Void, Void, JSONObject>{
	final SplashScreen screen;
	GcmRegisterTask(SplashScreen screen) {
		this.screen = screen;
	}
	@Override
	protected JSONObject doInBackground(Void... params) {
		return registerDevice(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		onRegisterResponse(result);
	}

	// Method to register the device with server
	protected JSONObject registerDevice(Void... params) {
		// screen.registrationId is read on the worker thread, so it must be set before execute is
		// called.
		return PushNotificationClient.registerPushNotifications(screen.getApplicationContext(),screen.registrationId);
	}

	//Method to handle server response
	protected void onRegisterResponse(JSONObject result) {
		super.onPostExecute(result);
		try {
			Log.v("GCM", result.toString());
			// Only these two reply messages set the flag to true; any other message leaves the
			// flag as it was and shows nothing.
			String msg = result.getString("messgae");
			if(msg.equals("Registered successfully") || msg.equals("Device Already registered")) {
				GCMRegistrar.setRegisteredOnServer(screen.getApplicationContext(),true);
			}
		} catch (Exception e) {
			// A null result, or a reply without the expected key, throws and lands here: the
			// device is marked unregistered and the user sees a short toast.
			GCMRegistrar.setRegisteredOnServer(screen.getApplicationContext(),false);
			Toast.makeText(screen.getApplicationContext(),"Can't connect to server",Toast.LENGTH_SHORT).show();
		}
	}
}
