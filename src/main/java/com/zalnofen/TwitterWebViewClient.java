/*
 * Watches the WebView's navigation for the app's callback URL and ends the sign-in there.
 */
package com.zalnofen;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Catches the callback URL that Twitter's authorize page goes to: closes the dialog and hands the
 * oauth_verifier (none when the member denied access) to the dialog's VerifierCallback.
 */
class TwitterWebViewClient extends WebViewClient {

	final TwitterAuthDialog dialog;

	TwitterWebViewClient(TwitterAuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any other page, such as Twitter's own login and authorize steps, loads normally in the
		// WebView.
		if (!url.startsWith(ItemScreen.TWITTER_CALLBACK_URL)) {
			return false;
		}
		dialog.dismiss();
		String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
		if (verifier != null) {
			dialog.callback.onVerifier(verifier);
		}
		// Returning true stops the WebView from loading the callback URL itself, which has no page
		// to show.
		return true;
	}
}
