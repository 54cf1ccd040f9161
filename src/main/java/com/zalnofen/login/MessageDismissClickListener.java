/*
 * Ok button handler for the failed-login dialog built by LoginFragment.showMessageDialog; a click
 * only closes that dialog.
 */
package com.zalnofen.login;

import android.view.View;

class MessageDismissClickListener implements View.OnClickListener {

	private final IncorrectDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	MessageDismissClickListener(LoginFragment fragment, IncorrectDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	final LoginFragment fragment;
}
