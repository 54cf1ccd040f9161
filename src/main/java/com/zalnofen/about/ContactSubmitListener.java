/*
 * Checks the four contact form fields on ContactUsScreen in order and starts ContactFormTask only
 * when all of them pass.
 */
package com.zalnofen.about;

import android.util.Patterns;
import android.view.View;

class ContactSubmitListener implements View.OnClickListener {

    final ContactUsScreen screen;

    ContactSubmitListener(ContactUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		// The check stops at the first failing field: it marks that field with an error, moves
		// focus to it, and returns. Values are not trimmed, so a field holding only spaces counts
		// as filled in.
		String fname = screen.firstNameField.getText().toString();
		if (fname.isEmpty()) {
			screen.firstNameField.setError("Enter first name");
			screen.firstNameField.requestFocus();
			return;
		}

		String lname = screen.lastNameField.getText().toString();
		if (lname.isEmpty()) {
			screen.lastNameField.setError("Enter last name");
			screen.lastNameField.requestFocus();
			return;
		}

		String email = screen.emailField.getText().toString();
		if (email.isEmpty()) {
			screen.emailField.setError("Enter email-address");
			screen.emailField.requestFocus();
			return;
		}

		// A non-empty email must also match Patterns.EMAIL_ADDRESS, or it gets its own error
		// message.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			screen.emailField.setError("Enter valid email-address");
			screen.emailField.requestFocus();
			return;
		}

		String message = screen.messageField.getText().toString();
		if (message.isEmpty()) {
			screen.messageField.setError("Enter your message");
			screen.messageField.requestFocus();
			return;
		}

		// The array order is first name, last name, email, message, and ContactFormTask receives
		// it in that order.
		new ContactFormTask(screen).execute(new String[]{fname, lname, email, message});
	}
}
