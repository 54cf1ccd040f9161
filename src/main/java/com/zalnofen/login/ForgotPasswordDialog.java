/*
 * Title-less dialog that sets the forgot-password layout in its constructor, so callers can find
 * its views with findViewById before showing it.
 */
package com.zalnofen.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zalnofen.R;

public class ForgotPasswordDialog extends Dialog {
	View decorView = null;
	Context context;

	protected ForgotPasswordDialog(Context context) {
		super(context);

		this.context = context;

		// Set up dialog style and contents
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_forgot);

		decorView = getWindow().getDecorView();
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog background.
		decorView.setBackgroundResource(android.R.color.transparent);
	}
}
