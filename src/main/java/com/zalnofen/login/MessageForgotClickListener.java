/*
 * Holds the dialog to close and the LoginFragment that opens the forgot-password dialog, both set
 * once in the constructor. The dismiss runs first, so the two dialogs never overlap.
 */
package com.zalnofen.login;

import android.view.View;

/**
 * Replaces the message dialog with the forgot-password dialog, so only one of the two is shown.
 */
class MessageForgotClickListener implements View.OnClickListener {

	private final IncorrectDialog dialog;

	@Override
	public void onClick(View v) {
		// dismiss the dialog
		dialog.dismiss();
		// show the resetpassword dialog
		fragment.showForgotPasswordDialog();

	}

	MessageForgotClickListener(LoginFragment fragment, IncorrectDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	final LoginFragment fragment;
}
