/*
 * Click handler that only dismisses its dialog; showMessageDialog attaches it to the OK button.
 */
package com.zalnofen;

import android.view.View;

import com.zalnofen.customwidget.TransparentDialog;

class DismissDialogListener implements View.OnClickListener{
	
	private final TransparentDialog mdialog;

    DismissDialogListener(TransparentDialog dialog) {
        this.mdialog = dialog;
    }
	
	@Override
	public void onClick(View v) {
		mdialog.dismiss();
	}

}
