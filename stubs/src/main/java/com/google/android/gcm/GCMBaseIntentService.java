package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain stand-in for the push service's base intent service (GCM): the app's own
 * GCMIntentService overrides its callbacks, and GCMRegistrar hands them the outcome of register
 * and of unregistering.
 */
public abstract class GCMBaseIntentService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Unlike the real class, onMessage and onError are not required here.
	 */
	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);
}
