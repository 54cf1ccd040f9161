package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A plain stand-in for the push service's registrar (GCM): register hands this device an id at
 * once and keeps it, a (unregister) forgets it; whether the id is registered on the app's own
 * server is kept beside it.
 */
public final class GCMRegistrar {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString("regId", UUID.randomUUID().toString())
				.putBoolean("onServer", false).commit();
	}

	public static void a(Context context) {
		prefs(context).edit().remove("regId").remove("onServer").commit();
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
