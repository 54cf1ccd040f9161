/*
 * Receives registration callbacks from the GCM library in its own service and passes the
 * registration id on to PushNotificationClient.
 */
package com.zalnofen;

import android.content.Context;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * The push service hands this the outcome of signing up (GCMRegistrar.register) and of signing
 * off (GCMRegistrar.unregister): it tells the app's server.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onRegistered(Context context, String registrationId) {
		PushNotificationClient.registerPushNotifications(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		PushNotificationClient.unsubscribePushNotifications(context, registrationId);
		// Clears the registered-on-server flag that GcmRegisterTask sets after the server accepts
		// a registration.
		GCMRegistrar.setRegisteredOnServer(context, false);
	}
}
