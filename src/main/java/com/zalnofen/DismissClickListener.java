/*
 * Click handler that dismisses the dialog it was built with; showLoginDialog attaches it to the
 * cancel button.
 */
package com.zalnofen;

import android.view.View;

import com.zalnofen.customwidget.TransparentDialog;

class DismissClickListener implements View.OnClickListener{

	private final TransparentDialog mdialog;
	
	DismissClickListener(TransparentDialog dialog) {
        this.mdialog = dialog;
    }
	
	@Override
	public void onClick(View v) {
		mdialog.dismiss();
	}

}
