/*
 * Tests sharing a deal from ItemScreen. Twitter sharing runs OAuth: the dialog's WebView loads the
 * authorize page, approve follows its allow link without redirects to get the callback URL, and
 * passing that URL to the WebViewClient signs in and tweets. tweeted captures System.out to read
 * the JSON reply the tweet task prints. The Facebook tests open the feed dialog from the share
 * button or the context menu and check the posted and cancelled messages.
 */
package com.zalnofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a deal: Twitter through the stand-in's OAuth and status update, Facebook's feed dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** The member's browser on Twitter's authorize page: follows its allow link; returns where it leads. */
	static String approve(String authorizeUrl) throws Exception {
		DefaultHttpClient browser = new DefaultHttpClient();
		// Redirects are off so the callback is read from the Location header and given to the
		// WebViewClient instead of being followed.
		browser.getParams().setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, false);
		String page = EntityUtils.toString(browser.execute(new HttpGet(authorizeUrl)).getEntity());
		// Takes the href of the element with id allow; when it is absent, the assert message shows
		// the whole page.
		Matcher allow = Pattern.compile("id=\"allow\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, allow.find());
		return browser.execute(new HttpGet(allow.group(1))).getFirstHeader("Location").getValue();
	}

	static byte[] download(String url) throws Exception {
		return EntityUtils.toByteArray(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
	}

	/** Runs share and returns the stand-in's reply to the tweet, which TweetTask prints. */
	static JSONObject tweeted(Callable<?> share) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush puts printed lines into the buffer at once, and the finally block restores the
		// console even when the wait times out.
		System.setOut(new PrintStream(printed, true));
		try {
			share.call();
			TestSupport.waitFor("the tweet", () -> printed.toString().contains("\"id_str\""));
		} finally {
			System.setOut(console);
		}
		for (String line : printed.toString().split("\n")) {
			// Only a line starting with a brace and containing id_str counts as the reply; other
			// printed lines are skipped.
			if (line.startsWith("{") && line.contains("\"id_str\"")) {
				return new JSONObject(line);
			}
		}
		throw new AssertionError(printed);
	}

	@Test
	public void twitterSignsInOnTheCallbackThenTweetsTheDeal() throws Exception {
		// Clearing the default preferences removes any stored oauth token, so the first share must
		// go through the dialog.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		ItemScreen screen = ItemScreenTest.open(ItemScreenTest.row(ItemScreenTest.logIn(false), "10"));

		screen.onContextItemSelected(new RoboMenuItem(ItemScreen.SHARE_TWITTER));
		TwitterAuthDialog dialog = (TwitterAuthDialog) ShadowDialog.getLatestDialog();
		WebView page = dialog.webView;
		String authorize = shadowOf(page).getLastLoadedUrl();
		assertTrue(authorize, authorize.startsWith("https://api.twitter.com/oauth/authorize?oauth_token="));
		String callback = approve(authorize);
		// Calling shouldOverrideUrlLoading with the callback acts as the page navigating there,
		// which completes sign-in and sends the tweet.
		JSONObject tweet = tweeted(() -> shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));

		assertFalse(dialog.isShowing());
		String token = screen.defaultPreferences.getString("oauth_token", null);
		assertTrue(token, token.startsWith("1001-"));
		// The tweet text is the title, one space, then the destination URL.
		assertEquals(screen.deal.getTitle() + " " + screen.deal.getDestinationUrl(), tweet.getString("text"));
		String media = tweet.getJSONObject("entities").getJSONArray("media").getJSONObject(0)
				.getString("media_url_https");
		// The attached media must match, byte for byte, the deal image downloaded from imageUrl.
		assertArrayEquals(download(screen.imageUrl()), download(media));

		// signed in now: the next share tweets at once with the stored token
		JSONObject again = tweeted(() -> screen.onContextItemSelected(new RoboMenuItem(ItemScreen.SHARE_TWITTER)));
		// Signed in now, the second share tweets without a dialog; its id is larger and the stored
		// token is unchanged.
		assertTrue(again.getLong("id") > tweet.getLong("id"));
		assertEquals(token, screen.defaultPreferences.getString("oauth_token", null));
	}

	@Test
	public void facebookShareDialogPostsThroughTheFeedDialog() throws Exception {
		ItemScreen screen = ItemScreenTest.open(ItemScreenTest.row(ItemScreenTest.logIn(false), "11"));
		screen.findViewById(R.id.btnShareDeal).performClick();
		TestSupport.waitFor("the share dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The share button opens an alert list where the item at index SHARE_FACEBOOK picks
		// Facebook.
		shadowOf(choice).clickOnItem(ItemScreen.SHARE_FACEBOOK);
		TestSupport.waitFor("the feed dialog", () -> screen.feedDialog != null && screen.feedDialog.isShowing());

		// button1 is the dialog's positive button; the cancel test uses button2, the negative one.
		screen.feedDialog.findViewById(android.R.id.button1).performClick();
		assertEquals("Successfully Posted!!", screen.shareText);
		assertEquals(screen.shareText, ShadowToast.getTextOfLatestToast());
		assertFalse(screen.feedDialog.isShowing());
	}

	@Test
	public void facebookCancelFromTheMenuSaysSo() throws Exception {
		ItemScreen screen = ItemScreenTest.open(ItemScreenTest.row(ItemScreenTest.logIn(false), "12"));
		screen.onContextItemSelected(new RoboMenuItem(ItemScreen.SHARE_FACEBOOK));
		TestSupport.waitFor("the feed dialog", () -> screen.feedDialog != null && screen.feedDialog.isShowing());
		screen.feedDialog.findViewById(android.R.id.button2).performClick();
		TestSupport.waitFor("the cancel", () -> "Publish cancelled!".equals(screen.shareText));
		assertEquals(screen.shareText, ShadowToast.getTextOfLatestToast());
	}
}
