/*
 * Shows a non-cancelable "Please wait..." dialog and waits about five seconds on a background
 * thread. It then dismisses the dialog and asks the item screen to show its share dialog.
 * progressDialog is set in onPreExecute before it is read after the wait, an order AsyncTask
 * guarantees.
 */
package com.zalnofen;

import android.os.AsyncTask;

import com.zalnofen.progressbar.LoadingDialog;

class DelayTask extends AsyncTask<Void, Void, Void>{
	
	final ItemScreen screen;
	LoadingDialog progressDialog;
	
	DelayTask(ItemScreen screen){
		this.screen = screen;
	}
	
	protected Void pause(Void... params){
		try {
			// The wait is 5000 ms. An interruption ends it early and is ignored, so the share
			// dialog can appear sooner.
			Thread.sleep(5000);
		
		}catch(Exception e){
			
		}
		return null;
	}
	
	protected void onDelayFinished(Void result){
		super.onPostExecute(result);
			progressDialog.dismiss();
			screen.showShareDialog();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(screen, "Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	};

	@Override
	protected Void doInBackground(Void... params) {
		return pause(params);
	}
	
	@Override
    protected void onPostExecute(Void result) {
           onDelayFinished(result);
    }
}
