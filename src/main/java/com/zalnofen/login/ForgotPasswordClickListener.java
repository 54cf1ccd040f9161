/*
 * Click handler for the forgot-password text on the login screen; each click makes the fragment
 * build and show a new reset dialog.
 */
package com.zalnofen.login;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// show the dialog
		fragment.showForgotPasswordDialog();
	}
	ForgotPasswordClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	final LoginFragment fragment;
}
