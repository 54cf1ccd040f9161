package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain stand-in for the push service's registrar (GCM): register hands this device an id at
 * once and keeps it, unregister forgets it; each outcome goes on to the app's
 * GCMIntentService (named after the app's package) on one worker thread, as that service's own
 * worker would run it. Whether the id is registered on the app's own server is kept beside it.
 */
public final class GCMRegistrar {

	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	/** Runs the app's registered or unregistered callback for id off the main thread. */
	private static void handOn(Context context, final String id, final boolean registered) {
		final Context app = context.getApplicationContext();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The service is made by reflection and never started as an Android service,
					// so only its callback runs.
					GCMBaseIntentService service = (GCMBaseIntentService) Class
							.forName(app.getPackageName() + ".GCMIntentService").newInstance();
					if (registered) {
						service.onRegistered(app, id);
					} else {
						service.onUnregistered(app, id);
					}
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	public static void register(Context context, String... senderIds) {
		// Sender ids are ignored and the id is made here, whereas the real registrar learns it
		// only when the push service answers.
		String id = UUID.randomUUID().toString();
		prefs(context).edit().putString("regId", id).putBoolean("onServer", false).commit();
		handOn(context, id, true);
	}

	public static void unregister(Context context) {
		handOn(context, getRegistrationId(context), false);
		prefs(context).edit().remove("regId").commit();
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}
}
