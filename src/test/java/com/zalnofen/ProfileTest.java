/*
 * Tests the profile screen for one member whose details are fetched from the server before each
 * test. openProfile writes those details into the "settings" preferences as login would, so the
 * screen opens showing the server's state. flip clicks a SwitchButton and advances the main looper
 * so its animated change completes. The tests cover the newsletter switch online and offline, the
 * notification switch that unregisters and re-registers push with GCM and the app's server, photo
 * upload, and the share chooser.
 */
package com.zalnofen;

import static com.zalnofen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.zalnofen.customwidget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** UserProfile of frank@example.com: newsletter, notifications, photo upload, share the app. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Login as a GET query; its reply carries memberData and newsletter_status, and later reads of
	 * it show the server's current values.
	 */
	static final String FRANK = "https://www.admin.appserver.example/mobile/login/?username=frank@example.com&password=frank123";

	private UserProfile profile;
	private SharedPreferences settings;

	/** A small JPEG in the cache folder, as a gallery would hand one back. */
	public static File photo(Context context) throws IOException {
		// Writes a blank 40 by 40 bitmap at JPEG quality 90, replacing picked.jpg on every call.
		File file = new File(context.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Stores frank as the server knows him, the way login does, and opens the profile. */
	@Before
	public void openProfile() throws Exception {
		JSONObject reply = TestSupport.api(FRANK), member = reply.getJSONObject("memberData");
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
		// The key is spelled "newletter" as the screen reads it; it is true only when
		// newsletter_status is "1".
		settings.edit().putString("UserID", member.getString("Member_Id"))
				.putString("email", member.getString("email")).putString("username", member.getString("username"))
				.putString("userImage", member.getString("user_img"))
				.putBoolean("newletter", reply.getString("newsletter_status").equals("1")).commit();
		// Built after the commit because the screen reads these preferences during setup.
		profile = Robolectric.buildActivity(UserProfile.class).setup().get();
	}

	/** Clicks a switch; its state changes only once the thumb has slid across. */
	private static void flip(SwitchButton button) {
		boolean was = button.isChecked();
		button.performClick();
		// Right after the click the state must be unchanged; one second of looper time lets the
		// slide finish and the state flip.
		assertEquals(was, button.isChecked());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(!was, button.isChecked());
	}

	@Test
	public void newsletterSwitchReachesTheServerAndIsStored() throws Exception {
		boolean was = settings.getBoolean("newletter", false);
		assertEquals(was, profile.newsletterSwitch.isChecked());
		flip(profile.newsletterSwitch);
		// The stored flag changes only when the server replies, so it serves as the sign the
		// request completed.
		waitFor("newsletter reply", () -> settings.getBoolean("newletter", was) != was);
		assertEquals(was ? "0" : "1", TestSupport.api(FRANK).getString("newsletter_status"));
		assertEquals(was ? "You have unsubscribed from our newsletter." : "You have subscribed to our newsletter.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(!was, profile.newsletterSwitch.isChecked());
	}

	@Test
	public void offlineTheNewsletterSwitchGoesBackAndNothingIsSent() throws Exception {
		// Clearing the active, wifi and mobile network info leaves the screen with no connection.
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setActiveNetworkInfo(null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		String before = TestSupport.api(FRANK).getString("newsletter_status");
		boolean was = profile.newsletterSwitch.isChecked();
		profile.newsletterSwitch.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Offline, the switch must end in its old state and a dialog must explain why, with the
		// server's value unchanged.
		assertEquals(was, profile.newsletterSwitch.isChecked());
		assertEquals("No internet connection!",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString());
		assertEquals(before, TestSupport.api(FRANK).getString("newsletter_status"));
	}

	@Test
	public void notificationSwitchSignsTheDeviceOffAndOnTheServer() throws Exception {
		// The splash screen's start registers the device; the test waits for the server side
		// before turning notifications off.
		Robolectric.buildActivity(SplashScreen.class).setup();
		waitFor("the first start's sign-up", () -> GCMRegistrar.isRegisteredOnServer(profile));
		String old = GCMRegistrar.getRegistrationId(profile);
		assertTrue(profile.notificationSwitch.isChecked());
		flip(profile.notificationSwitch);
		assertFalse(settings.getBoolean("notification", true));
		// Turning notifications off clears the local registration id at once, while the server
		// sign-off completes later.
		assertEquals("", GCMRegistrar.getRegistrationId(profile));
		waitFor("the sign-off", () -> !GCMRegistrar.isRegisteredOnServer(profile));
		// Unsubscribing the old id again must return "Device not registered" under the key
		// messgae, proving the server dropped it.
		assertEquals("Device not registered",
				PushNotificationClient.unsubscribePushNotifications(profile, old).getString("messgae"));
		// A fresh start with notifications off must not register again.
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals("", GCMRegistrar.getRegistrationId(profile));

		flip(profile.notificationSwitch);
		assertTrue(settings.getBoolean("notification", false));
		String id = GCMRegistrar.getRegistrationId(profile);
		// Turning back on must yield a nonempty id different from the old one, which the server
		// then reports as already registered.
		assertFalse(id.isEmpty() || id.equals(old));
		waitFor("the new sign-up", () -> GCMRegistrar.isRegisteredOnServer(profile));
		assertEquals("Device Already registered", PushTest.signUp(profile, id));
	}

	@Test
	public void photoUploadReachesTheServerAndStoresTheNewImageName() throws Exception {
		String before = settings.getString("userImage", null);
		profile.profileImage.performClick();
		// The photo tap asks for a result from a pick intent; receiveResult answers it with the
		// file's uri as a gallery would.
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(profile))));
		// Waits until userImage differs from its old value, meaning the upload reply named a new
		// image.
		waitFor("upload", () -> !before.equals(settings.getString("userImage", before)));
		assertEquals(TestSupport.api(FRANK).getJSONObject("memberData").getString("user_img"),
				settings.getString("userImage", null));
	}

	@Test
	public void shareOffersTheChooserWithTheAppsText() {
		profile.shareButton.performClick();
		Intent chooser = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual SEND intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(profile.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download"));
	}
}
