/*
 * OK handler for the login prompt dialog: opens the login screen and closes the prompt.
 */
package com.zalnofen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnofen.customwidget.TransparentDialog;
import com.zalnofen.login.LoginActivity;

class LoginDialogClickListener implements View.OnClickListener {

	private final Activity activity;
	private final TransparentDialog mDialog;
	
	LoginDialogClickListener(Activity activity, TransparentDialog mDialog) {
        this.activity = activity;
        this.mDialog = mDialog;
    }

    @Override
	public void onClick(View v) {
		// The intent is built from the activity that owns the dialog, and dismissal follows the
		// launch.
		activity.startActivity(new Intent(activity, LoginActivity.class));
		mDialog.dismiss();
	}

}
