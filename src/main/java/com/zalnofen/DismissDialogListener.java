package com.zalnofen;

import android.view.View;

import com.zalnofen.customwidget.LoadingDialog;

/**
 * Dismisses the given dialog on any click and keeps no other state.
 */
class DismissDialogListener implements View.OnClickListener{
	
	private final LoadingDialog mdialog;

    DismissDialogListener(LoadingDialog dialog) {
        this.mdialog = dialog;
    }
	
	@Override
	public void onClick(View v) {
		mdialog.dismiss();
	}

}
