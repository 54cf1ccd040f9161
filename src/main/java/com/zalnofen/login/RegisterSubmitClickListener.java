package com.zalnofen.login;

import android.util.Patterns;
import android.view.View;

import com.zalnofen.DealHelper;

/**
 * Checks the network first, then each field in on-screen order, and reports only the first
 * failure. On success it starts RegisterTask.
 */
class RegisterSubmitClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// check if network is available
		if (DealHelper.isNetworkAvailable(fragment.getActivity(), true)) {
			// get entered fields
			String email = fragment.emailField.getText().toString();
			String username = fragment.usernameField.getText().toString();
			// A 3-character username and a 6-character password pass. Values are sent as email,
			// username, password, which differs from the check order.
			String password = fragment.passwordField.getText().toString();
			// check if username is empty
			if (username.isEmpty()) {
				fragment.usernameField.setError("Username is required");
				fragment.usernameField.requestFocus();
			} // check if username length > 3
			else if (username.length() < 3) {
				fragment.usernameField.setError("Username atleast 3 characters");
				fragment.usernameField.requestFocus();
			} // check if email is empty
			else if (email.isEmpty()) {
				fragment.emailField.setError("Email is required");
				fragment.emailField.requestFocus();
			} // check if email is valid
			else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				fragment.emailField.setError("Invalid email");
				fragment.emailField.requestFocus();
			}
			// check if password is empty
			else if (password.isEmpty()) {
				fragment.passwordField.setError("Password is required");
				fragment.passwordField.requestFocus();
			}
			// check if password length > 6
			else if (password.length() < 6) {
				fragment.passwordField.setError("Password atleast 6 characters");
				fragment.passwordField.requestFocus();
			}
			// everything is alright! send request to server
			else
				new RegisterTask(fragment).execute(new String[]{email, username, password});
		}

	}

	RegisterSubmitClickListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	final RegisterFragment fragment;
}
