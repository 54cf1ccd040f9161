package com.zalnofen;

import static com.zalnofen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push sign-up on and off the server (J1, J20). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	Context app = RuntimeEnvironment.getApplication();

	String signUp(String id) throws Exception {
		return PushNotificationClient.registerPushNotifications(app, id).getString("messgae");
	}

	@Test
	public void splashSignsTheDeviceUpWithTheServer() throws Exception {
		GCMRegistrar.register(app, "sender");
		String id = GCMRegistrar.getRegistrationId(app);
		Robolectric.buildActivity(SplashScreen.class).setup();
		waitFor("the server sign-up", () -> GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("Device Already registered", signUp(id));
	}

	@Test
	public void firstStartOnlyGetsAnIdFromThePushService() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("", splash.registrationId);
		String id = GCMRegistrar.getRegistrationId(app);
		assertFalse(id.isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("Registered successfully", signUp(id));
	}

	@Test
	public void unsubscribeTakesTheDeviceOffTheServer() throws Exception {
		GCMRegistrar.register(app, "sender");
		String id = GCMRegistrar.getRegistrationId(app);
		assertEquals("Registered successfully", signUp(id));
		assertEquals("Unsubscribed successfully",
				PushNotificationClient.unsubscribePushNotifications(app, id).getString("messgae"));
		assertEquals("Registered successfully", signUp(id));
	}
}
