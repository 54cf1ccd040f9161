/*
 * Posts the deal to Twitter's update_with_media endpoint on a background thread behind a
 * non-cancelable, indeterminate progress dialog, then dismisses the dialog. The execute arguments
 * are ignored and the result is always null. Failures are only printed, so the user sees no error
 * message.
 */
package com.zalnofen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONObject;

class TweetTask extends AsyncTask<String, Void, String>{
	
	final ItemScreen screen;
	ProgressDialog progressDialog;
	
	TweetTask(ItemScreen screen){
		this.screen = screen;
	}
	
	protected String tweetDeal(String... params){
		try {
			
			// The consumer is built from the screen's defaultPreferences, the store
			// TwitterTokenCallback writes the token pair into before starting this task.
			JSONObject status = screen.postToTwitter("https://api.twitter.com/1.1/statuses/update_with_media.json", screen.createConsumer(screen.defaultPreferences));
			// A null status throws here and is caught like any other failure.
			System.out.println(status.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}
	
	protected void onTweetFinished(String result){
		 super.onPostExecute(result);
		 // The check covers onPreExecute having not run, so the UI step cannot fail on a missing
		 // dialog.
		 if(progressDialog!=null)
			 progressDialog.dismiss();
	}

	@Override
	protected String doInBackground(String... params) {
		return tweetDeal(params);
	}
	@Override
    protected void onPostExecute(String result) {
           onTweetFinished(result);
    }
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(progressDialog == null)
			progressDialog = new ProgressDialog(screen, AlertDialog.THEME_HOLO_LIGHT);
		progressDialog.setTitle("Tweeting your deal");
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
}
