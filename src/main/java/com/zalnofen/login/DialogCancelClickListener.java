/*
 * Cancel button handler for the forgot-password dialog; a click dismisses that dialog and sends no
 * reset request.
 */
package com.zalnofen.login;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

	private final ForgotPasswordDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	DialogCancelClickListener(LoginFragment fragment, ForgotPasswordDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	final LoginFragment fragment;
}
