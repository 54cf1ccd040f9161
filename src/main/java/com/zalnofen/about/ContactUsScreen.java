/*
 * Sets up the contact form. It reads the stored user id from the private "settings" preferences,
 * looks up the fields and buttons, and applies the shared ZalnoFen typeface. It then attaches the
 * back, rate and submit listeners. Those listeners keep this activity and read its package-visible
 * EditText fields directly, so the field names and types here must match what
 * ContactSubmitListener expects.
 */
package com.zalnofen.about;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnofen.ZalnoFen;
import com.zalnofen.R;

public class ContactUsScreen extends Activity {
	ImageView backButton;
	LinearLayout submitButton;
	EditText firstNameField;
	EditText lastNameField;
	EditText emailField;
	EditText messageField;
	TextView titleView;
	TextView submitText;
	SharedPreferences settings;
	ImageView rateButton;
	String userId;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		// A null UserID means no signed-in user. In that case the email field is left for the user
		// to type.
		userId = settings.getString("UserID", null);
		setContentView(R.layout.contact_us);
		titleView = (TextView) findViewById(R.id.txtTitle);
		firstNameField = (EditText) findViewById(R.id.etFName);
		lastNameField = (EditText) findViewById(R.id.etLName);
		emailField = (EditText) findViewById(R.id.etEmail);
		messageField = (EditText) findViewById(R.id.etMessage);
		submitText = (TextView) findViewById(R.id.txt_submit);
		submitButton = (LinearLayout) findViewById(R.id.btnSubmit);
		backButton = (ImageView) findViewById(R.id.backBtn);
		rateButton = (ImageView) findViewById(R.id.rate);

		titleView.setTypeface(ZalnoFen.typeface);
		firstNameField.setTypeface(ZalnoFen.typeface);
		lastNameField.setTypeface(ZalnoFen.typeface);
		emailField.setTypeface(ZalnoFen.typeface);
		messageField.setTypeface(ZalnoFen.typeface);
		submitText.setTypeface(ZalnoFen.typeface);

		backButton.setOnClickListener(new ContactBackListener(this));
		rateButton.setOnClickListener(new ContactRateListener(this));

		if (this.userId != null) {
			// For a signed-in user, the stored "email" is filled in ahead of time, or an empty
			// string if none was saved. The user can still edit it before submitting.
			emailField.setText(settings.getString("email", ""));
		}

		// The submit listener reads the fields only when tapped, so it always sees their current
		// contents rather than the values from setup.
		submitButton.setOnClickListener(new ContactSubmitListener(this));
	}
}
