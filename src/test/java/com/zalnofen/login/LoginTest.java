/*
 * Drives LoginActivity through the fragments it puts in R.id.container: the login form, the
 * incorrect-password and forgot-password dialogs, and the register form with its two photo paths.
 * Server answers arrive through background tasks, so each test uses waitFor to idle the looper
 * until the preference, dialog or state it expects shows up. Several tests then compare the result
 * with what the server itself returns for the same member. The controller is kept so one test can
 * pause, stop and destroy the activity while a login is still out.
 */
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnofen.DealsDisplayScreen;
import com.zalnofen.ProfileTest;
import com.zalnofen.R;
import com.zalnofen.TestSupport;
import com.zalnofen.customwidget.CircularImageView;
import com.zalnofen.customwidget.TransparentDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Log in, the wrong-password reset offer, forgot password and register, on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static final String LOGIN = "https://www.admin.appserver.example/mobile/login/?username=";

	private ActivityController<LoginActivity> controller;
	private LoginActivity activity;
	/**
	 * The app's preferences file named settings. A login writes UserID, userImage and email into
	 * it.
	 */
	private SharedPreferences settings;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		activity = controller.get();
		settings = activity.getSharedPreferences("settings", 0);
	}

	private Object shown() {
		// Returns whichever fragment fills the container now, so callers' casts fail if another
		// fragment is showing.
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
		waitFor("message dialog", () -> ShadowDialog.getLatestDialog() instanceof TransparentDialog);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString();
	}

	@Test
	public void loginStoresTheMemberAndOpensTheDeals() throws Exception {
		logIn("frank123");
		// UserID appears only once the login answer has been handled, so it marks the end of the
		// request.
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
	public void loginAnswerAfterTheScreenIsGoneIsDropped() {
		logIn("frank123");
		// The screen is destroyed right after the click. The assert below expects the answer that
		// arrives afterwards to store nothing.
		controller.pause().stop().destroy();
		// runs after the login task on the same serial executor, so its end follows the login's answer
		AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		waitFor("the login answer", () -> after.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(settings.getString("UserID", null));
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
		// The reset button closes the incorrect dialog before the forgot-password dialog shows.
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
		// An address with nothing after the @ is refused on the device, and the dialog stays open
		// for another try.
		assertEquals("Invalid email", email.getError().toString());
		assertTrue(dialog.isShowing());
		email.setText("frank@example.com");
		dialog.findViewById(R.id.btnOk).performClick();
		// A valid address closes the dialog at once. The server's reply arrives later, in a
		// separate message dialog.
		assertFalse(dialog.isShowing());
		assertEquals("Password reset instructions have been sent to frank@example.com.", message());
	}

	// the stored photo is shown through ImageView.setImageURI, which decodes only with native graphics
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void cameraPhotoIsStoredForTheRegistration() {
		((LoginFragment) shown()).registerButton.performClick();
		// The switch to the register fragment is committed through the main looper, so idle is
		// needed before shown() returns it.
		shadowOf(Looper.getMainLooper()).idle();
		RegisterFragment register = (RegisterFragment) shown();
		// the camera, given no output file, answers with no URI and the photo in its "data" extra
		register.onActivityResult(100, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		// A non-empty file proves the bitmap from the extra was written out.
		assertTrue(register.profileImageFile.length() > 0);
	}

	@Test
	public void roundImageTakesADimensionBorderAndTheOfferedWidth() {
		CircularImageView image = new CircularImageView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.border_width, "3dp").build());
		// The view takes the full 120 offered as its AT_MOST width. The asserts pin its height at
		// 122 rather than the 300 offered.
		image.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
		assertEquals(120, image.getMeasuredWidth());
		assertEquals(122, image.getMeasuredHeight());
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
		// A menu item with id 0 is delivered as a context-menu selection; the assert below
		// confirms that it started ACTION_PICK.
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(0));
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// receiveResult delivers the result as if the gallery had answered the recorded request.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(ProfileTest.photo(activity))));
		// A time-based name keeps the username and e-mail unused, since registered members stay on
		// the server across tests.
		String name = "new" + System.currentTimeMillis();
		register.usernameField.setText(name);
		register.emailField.setText(name + "@example.com");
		register.passwordField.setText("secret1");
		register.submitButton.performClick();

		assertEquals("Your account has been created successfully. Please login to continue.", message());
		JSONObject member = TestSupport.api(LOGIN + name + "@example.com&password=secret1").getJSONObject("memberData");
		assertEquals(name, member.getString("username"));
		// The server names uploaded photos with a member_ prefix, so this shows the photo went up
		// as a file.
		assertTrue(member.getString("user_img").startsWith("member_"));
		// back returns to the login form
		activity.onBackPressed();
		// Back pops the register fragment off the back stack, and the pop also runs through the
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown() instanceof LoginFragment);
	}
}
