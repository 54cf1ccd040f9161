/*
 * Launcher activity that uses the stored notifications flag and the push registration state to
 * pick one of two registration paths, or none. It then always hands off to SplashThread.
 */
package com.zalnofen;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

/**
 * The launcher: while the profile's notifications setting is on, signs the device up for push
 * notifications (with the push service when it has no id yet, which hands the id on to
 * GCMIntentService, else with the app's server when not yet done) and opens the deals screen
 * after a pause (SplashThread).
 */
public class SplashScreen extends Activity {

	/**
	 * Holds whatever id GCMRegistrar has stored for this device, read once in onCreate.
	 */
	String registrationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		registrationId = GCMRegistrar.getRegistrationId(this);
		// notifications switched off on the profile stay off
		if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("notification", true)) {
			if (registrationId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else if (!GCMRegistrar.isRegisteredOnServer(this)) {
				// The device already has a push id but the app's server has not recorded it, so
				// only the server step runs again.
				new GcmRegisterTask(this).execute();
			}
		}

		// Started whatever the registration outcome; both registration calls run in the
		// background, so the screen never waits for them.
		new SplashThread(this).start();
	}
}
