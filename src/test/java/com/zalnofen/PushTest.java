/*
 * Checks that starting the app through SplashScreen registers the device's GCM id with the app's
 * server. Success is proven by registering the same id again, which the server answers with
 * "Device Already registered" under its messgae key.
 */
package com.zalnofen;

import static com.zalnofen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push sign-up on the server at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Application context whose GCMRegistrar state both tests read and change.
	 */
	Context app = RuntimeEnvironment.getApplication();

	static String signUp(Context context, String id) throws Exception {
		return PushNotificationClient.registerPushNotifications(context, id).getString("messgae");
	}

	@Test
	public void firstStartSignsTheNewIdUpWithTheServer() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		waitFor("the server sign-up", () -> GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("Device Already registered", signUp(app, GCMRegistrar.getRegistrationId(app)));
	}

	@Test
	public void startSignsAKnownIdUpWhenTheServerLacksIt() throws Exception {
		// Registers with GCM first, then drops the id from the server and clears the local flag,
		// so only the start's own check can sign it up again.
		GCMRegistrar.register(app, "sender");
		waitFor("the push service's sign-up", () -> GCMRegistrar.isRegisteredOnServer(app));
		String id = GCMRegistrar.getRegistrationId(app);
		PushNotificationClient.unsubscribePushNotifications(app, id);
		// With this flag cleared, isRegisteredOnServer reports false until the start registers the
		// id again.
		GCMRegistrar.setRegisteredOnServer(app, false);
		Robolectric.buildActivity(SplashScreen.class).setup();
		waitFor("the server sign-up", () -> GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("Device Already registered", signUp(app, id));
	}
}
