package com.zalnofen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnofen.customwidget.LoadingDialog;
import com.zalnofen.login.LoginActivity;

/**
 * Starts LoginActivity from activity and then dismisses mDialog; activity itself is not finished.
 */
class LoginDialogClickListener implements View.OnClickListener {

	private final Activity activity;
	private final LoadingDialog mDialog;
	
	LoginDialogClickListener(Activity activity, LoadingDialog mDialog) {
        this.activity = activity;
        this.mDialog = mDialog;
    }

    @Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		mDialog.dismiss();
	}

}
