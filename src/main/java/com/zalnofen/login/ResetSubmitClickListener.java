package com.zalnofen.login;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.zalnofen.DealHelper;

/**
 * Checks the email before the network, so format errors show even offline.
 */
class ResetSubmitClickListener implements View.OnClickListener {

	private final EditText emailField;
	private final ForgotPasswordDialog dialog;

	@Override
	public void onClick(View v) {
		// check if no email has been entered
		if (emailField.getText().toString().length() == 0) {
			emailField.setError("Email is required");
			emailField.requestFocus();
		}
		// check if email is valid
		else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
			// show warning
			emailField.setError("Invalid email");
			emailField.requestFocus();
		}
		// check if network is available
		else if (DealHelper.isNetworkAvailable(fragment.getActivity(), true)) {
			// send the request to server
			new ForgotPasswordTask(fragment).execute(new String[]{emailField.getText().toString()});
			// The dialog is dismissed only once a request is started, so a failed check leaves it
			// open for correction.
			dialog.dismiss();
		}
	}

	ResetSubmitClickListener(LoginFragment fragment, EditText emailField, ForgotPasswordDialog dialog) {
		this.fragment = fragment;
		this.emailField = emailField;
		this.dialog = dialog;
	}

	final LoginFragment fragment;
}
