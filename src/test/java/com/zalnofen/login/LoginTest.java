package com.zalnofen.login;

import static com.zalnofen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnofen.DealsDisplayScreen;
import com.zalnofen.ProfileTest;
import com.zalnofen.R;
import com.zalnofen.TestSupport;
import com.zalnofen.customwidget.LoadingDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Log in, the wrong-password reset offer, forgot password and register, on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static final String LOGIN = "https://www.admin.appserver.example/mobile/login/?username=";

	private LoginActivity activity;
	private SharedPreferences settings;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		settings = activity.getSharedPreferences("settings", 0);
	}

	private Object shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private void logIn(String password) {
		LoginFragment login = (LoginFragment) shown();
		login.emailField.setText("frank@example.com");
		login.passwordField.setText(password);
		login.loginButton.performClick();
	}

	/** The text of the message dialog DealHelper shows once the server has answered. */
	private static String message() {
		waitFor("message dialog", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString();
	}

	@Test
	public void loginStoresTheMemberAndOpensTheDeals() throws Exception {
		logIn("frank123");
		waitFor("login", () -> settings.getString("UserID", null) != null);
		JSONObject member = TestSupport.api(LOGIN + "frank@example.com&password=frank123").getJSONObject("memberData");
		assertEquals(member.getString("Member_Id"), settings.getString("UserID", null));
		assertEquals(member.getString("user_img"), settings.getString("userImage", null));
		assertEquals("frank@example.com", settings.getString("email", null));
		assertEquals(DealsDisplayScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheDialogThatOffersAReset() {
		logIn("not-his-password");
		waitFor("incorrect dialog", () -> ShadowDialog.getLatestDialog() instanceof IncorrectDialog);
		Dialog incorrect = ShadowDialog.getLatestDialog();
		assertEquals("Invalid username or password.",
				((TextView) incorrect.findViewById(R.id.dialogText)).getText().toString());
		assertNull(settings.getString("UserID", null));
		incorrect.findViewById(R.id.btnForgot).performClick();
		assertFalse(incorrect.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ForgotPasswordDialog);
	}

	@Test
	public void forgotPasswordChecksTheEmailThenPostsIt() {
		((LoginFragment) shown()).forgotPasswordText.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText email = (EditText) dialog.findViewById(R.id.etEmail);
		email.setText("frank@");
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals("Invalid email", email.getError().toString());
		assertTrue(dialog.isShowing());
		email.setText("frank@example.com");
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Password reset instructions have been sent to frank@example.com.", message());
	}

	// the picked photo is shown through ImageView.setImageURI, which decodes only with native graphics
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void registerPostsTheFieldsAndPhotoAndShowsTheServersMessage() throws Exception {
		((LoginFragment) shown()).registerButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RegisterFragment register = (RegisterFragment) shown();
		// the photo: its context menu's gallery entry, then the gallery's answer
		register.profileImage.performClick();
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(0));
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(ProfileTest.photo(activity))));
		String name = "new" + System.currentTimeMillis();
		register.usernameField.setText(name);
		register.emailField.setText(name + "@example.com");
		register.passwordField.setText("secret1");
		register.submitButton.performClick();

		assertEquals("Your account has been created successfully. Please login to continue.", message());
		JSONObject member = TestSupport.api(LOGIN + name + "@example.com&password=secret1").getJSONObject("memberData");
		assertEquals(name, member.getString("username"));
		assertTrue(member.getString("user_img").startsWith("member_"));
		// back returns to the login form
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown() instanceof LoginFragment);
	}
}
