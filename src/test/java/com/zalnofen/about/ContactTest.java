/*
 * Logs the seeded member in by calling the server directly, then writes the returned id and e-mail
 * into the settings preferences. The contact screen therefore opens as a signed-in member with the
 * address filled in. A malformed address must be refused on the device with a field error and no
 * dialog; a valid one goes to the server, whose thanks show in the message dialog.
 */
package com.zalnofen.about;

import static com.zalnofen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalnofen.R;
import com.zalnofen.TestSupport;
import com.zalnofen.customwidget.TransparentDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** ContactUsScreen for grace@example.com: the e-mail check and the server's thanks. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Test
	public void badEmailIsRefusedAndAGoodMessageIsThanked() throws Exception {
		JSONObject grace = TestSupport.api("https://www.admin.appserver.example/mobile/login/?username=grace@example.com&password=grace123")
				.getJSONObject("memberData");
		// commit writes synchronously, so the screen built next already reads the member.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("UserID", grace.getString("Member_Id")).putString("email", grace.getString("email")).commit();
		ContactUsScreen contact = Robolectric.buildActivity(ContactUsScreen.class).setup().get();
		// a member's e-mail is filled in
		assertEquals("grace@example.com", contact.emailField.getText().toString());

		contact.firstNameField.setText("Grace");
		contact.lastNameField.setText("Hill");
		contact.messageField.setText("Could you add more travel deals?");
		// There is no dot after the @, so the address fails the app's check before any dialog
		// appears.
		contact.emailField.setText("grace@example");
		contact.submitButton.performClick();
		assertEquals("Enter valid email-address", contact.emailField.getError().toString());
		// Robolectric clears the latest dialog between tests, so null here means nothing at all
		// was shown.
		assertNull(ShadowDialog.getLatestDialog());

		contact.emailField.setText("grace@example.com");
		contact.submitButton.performClick();
		waitFor("the server's answer", () -> ShadowDialog.getLatestDialog() instanceof TransparentDialog);
		TextView answer = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText);
		assertTrue(answer.getText().toString().startsWith("Thanks"));
		// ok closes the screen
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertTrue(contact.isFinishing());
	}
}
