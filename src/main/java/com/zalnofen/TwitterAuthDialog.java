/*
 * Three-legged OAuth sign-in with signpost. The constructor builds a fresh consumer and provider
 * each time a dialog is made, and show() fetches the request token and loads the authorize page
 * before the dialog appears. TwitterWebViewClient ends the flow at the callback URL. The static
 * pair is what the callback later uses for the access token, so creating a new dialog replaces the
 * tokens of any earlier one.
 */
package com.zalnofen;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

/**
 * Signs the member in to Twitter: gets a request token for the app's key, shows Twitter's
 * authorize page in a WebView, and hands the oauth_verifier of the callback URL
 * (ItemScreen.TWITTER_CALLBACK_URL) to its VerifierCallback. provider and consumer stay set for
 * the callback, which exchanges the verifier for the access token.
 */
class TwitterAuthDialog extends Dialog {

	/**
	 * Static so that code outside the dialog can still reach the request token after the dialog is
	 * dismissed.
	 */
	static CommonsHttpOAuthProvider provider;
	static CommonsHttpOAuthConsumer consumer;

	final VerifierCallback callback;
	WebView webView;

	TwitterAuthDialog(Context context, VerifierCallback callback) {
		super(context);
		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(context);
		webView.setWebViewClient(new TwitterWebViewClient(this));
		setContentView(webView);

		consumer = new CommonsHttpOAuthConsumer(ItemScreen.TWITTER_CONSUMER_KEY,
				ItemScreen.TWITTER_CONSUMER_SECRET);
		provider = new CommonsHttpOAuthProvider("https://api.twitter.com/oauth/request_token",
				"https://api.twitter.com/oauth/access_token", "https://api.twitter.com/oauth/authorize");
	}

	@Override
	public void show() {
		try {
			// runs on the main thread, as the token exchange in the callback does (ItemScreen
			// allows it)
			String authorizeUrl = provider.retrieveRequestToken(consumer, ItemScreen.TWITTER_CALLBACK_URL);
			webView.loadUrl(authorizeUrl);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
			DealHelper.showMessageDialog(getContext(), "Could not reach Twitter.\nPlease try again later.");
		}
	}
}
