package com.zalnofen.login;

import android.view.View;

import com.zalnofen.DealHelper;

/**
 * Validates the login fields in order and reports only the first failure. Nothing is checked or
 * sent while offline.
 */
class LoginClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Both fields are read before the network check. A 3-character username and a 6-character
		// password already pass the length checks.
		String mail = fragment.emailField.getText().toString();
		String password = fragment.passwordField.getText().toString();
		// check if network is available
		if (DealHelper.isNetworkAvailable(fragment.getActivity(), true)) {
			// check if username is empty
			if (mail.isEmpty()) {
				fragment.emailField.setError("Enter username");
				fragment.emailField.requestFocus();
			} // check if length > 3
			else if (mail.length() < 3) {
				fragment.emailField.setError("Username atleast 3 characters");
				fragment.emailField.requestFocus();
			} // check if password is empty
			else if (password.isEmpty()) {
				fragment.passwordField.setError("Enter password");
				fragment.passwordField.requestFocus();
			}
			// check if length > 6
			else if (password.length() < 6) {
				fragment.passwordField.setError("Password atleast 6 characters");
				fragment.passwordField.requestFocus();
			}
			// everything is alright, send login request
			else
				new LoginTask(fragment).execute(new String[]{mail, password});
		}

	}

	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	final LoginFragment fragment;
}
