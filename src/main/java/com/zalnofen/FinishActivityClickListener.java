/*
 * OK handler for showDealsDialog. It always dismisses the dialog and, only when flag is true,
 * finishes the activity with the R.anim.bottom exit.
 */
package com.zalnofen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnofen.customwidget.TransparentDialog;

class FinishActivityClickListener implements View.OnClickListener{

	private final TransparentDialog mdialog;
	private final boolean flag;
	private final Activity activity;
	 FinishActivityClickListener(TransparentDialog dialog, boolean flag,Activity activity) {
	        this.mdialog = dialog;
	        this.flag = flag;
	        this.activity = activity;
	    }
	@Override
	public void onClick(View v) {
		mdialog.dismiss();
		if(flag){
        	// Finishing a task root ends the task, so that branch also starts DealsDisplayScreen
        	// to give the user a screen to land on.
        	if (!activity.isTaskRoot()) {
        		activity.finish();
        		activity.overridePendingTransition(0, R.anim.bottom);
        	} else{
        		activity.finish();
        		activity.overridePendingTransition(0, R.anim.bottom);
        		activity.startActivity(new Intent(activity, DealsDisplayScreen.class));
        	}
        }
	}

}
