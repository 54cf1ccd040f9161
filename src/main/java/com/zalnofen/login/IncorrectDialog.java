/*
 * A dialog with no title bar that shows the dialog_incorrect layout on a transparent window, so
 * only the layout's own drawing is visible; callers show and dismiss it like any Dialog.
 */
package com.zalnofen.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zalnofen.R;

public class IncorrectDialog extends Dialog {
	// ==========================================================================
	// Fields
	// ==========================================================================
	Context context;
	View decorView = null;

	// ==========================================================================
	// Constructors
	// ==========================================================================
	protected IncorrectDialog(Context context) {
		super(context);
		this.context = context;

		// Window features must be requested before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_incorrect);

		decorView = getWindow().getDecorView();
		// Clears the default dialog frame background, so the layout's own shape and corners show
		// instead.
		decorView.setBackgroundResource(android.R.color.transparent);
	}
}
