/*
 * Completes the Twitter authorization once the verifier arrives, using TwitterAuthDialog's static
 * provider and consumer. It exchanges the verifier for an access token and stores the token and
 * secret in the default preferences. It then starts TweetTask and sets "flag1" in the "Gmail"
 * preferences.
 */
package com.zalnofen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class TwitterTokenCallback implements VerifierCallback {

	final ItemScreen screen;
	
	TwitterTokenCallback(ItemScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void onVerifier(String verifier) {
		try {
			// This must come first: the consumer's token and secret read below are the access pair
			// only after this call. If it throws, nothing is stored and no tweet is started.
			TwitterAuthDialog.provider.retrieveAccessToken(TwitterAuthDialog.consumer,verifier);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("oauth_token", TwitterAuthDialog.consumer.getToken());
			editor.putString("oauth_token_secret", TwitterAuthDialog.consumer.getTokenSecret());
			// commit() writes synchronously, so the pair is stored before TweetTask starts.
			editor.commit();
			new TweetTask(screen).execute("");
			screen.getSharedPreferences("Gmail", Context.MODE_PRIVATE).edit().putBoolean("flag1", true).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
}
