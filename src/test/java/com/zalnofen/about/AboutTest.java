/*
 * open clicks a row, checks which class the recorded intent names, and builds that activity from
 * the intent, since started activities are only recorded. showsPage fetches the page itself with
 * Apache HttpClient and renders it with Html.fromHtml. It then waits until the screen's text
 * equals that rendering, so the assertions follow whatever the server serves.
 */
package com.zalnofen.about;

import static com.zalnofen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zalnofen.R;

/** The about screen's rows: app info, terms and privacy show the server's pages; rate opens the store. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	static final String PAGES = "https://www.admin.app.example/mobile/cmspages/";

	private AboutUsScreen about;

	@Before
	public void openAbout() {
		// The condition is already true, so this returns after one idle. The call loads
		// TestSupport, whose static block waits for the server.
		waitFor("the stand-in server", () -> true);
		about = Robolectric.buildActivity(AboutUsScreen.class).setup().get();
	}

	/** Clicks the about screen's row and starts the screen it asks for. */
	private <T extends Activity> T open(int row, Class<T> screen) {
		about.findViewById(row).performClick();
		// This is null if the click started nothing, and the next line then throws
		// NullPointerException.
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Waits until the content shows the page the server serves, as text; returns that page. */
	private static Spanned showsPage(Activity screen, String url) throws Exception {
		// Only the plain text of both sides is compared, so differences in spans and styles do not
		// count.
		Spanned page = Html.fromHtml(EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity()));
		waitFor(url, () -> contentOf(screen).toString().equals(page.toString()));
		return page;
	}

	private static CharSequence contentOf(Activity screen) {
		return ((TextView) screen.findViewById(R.id.txtContent)).getText();
	}

	@Test
	public void appInfoShowsTheServersPageAndOffersPageAndMail() throws Exception {
		AppInfoScreen info = open(R.id.gameinfo_row, AppInfoScreen.class);
		showsPage(info, "http://www.admin.dealhub.example/mobile/cmspages/gamer_info");
		info.facebookButton.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(info).getNextStartedActivity().getAction());
		info.mailButton.performClick();
		// The mail button's intent carries the actual SENDTO intent in EXTRA_INTENT, the way a
		// chooser does.
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
	}

	@Test
	public void termsAndPrivacyShowTheServersPages() throws Exception {
		TncScreen terms = open(R.id.terms_row, TncScreen.class);
		Spanned page = showsPage(terms, PAGES + "terms_conditions");
		// the page's link opens through TncLinkSpan
		TncLinkSpan[] links = ((Spanned) contentOf(terms)).getSpans(0, contentOf(terms).length(), TncLinkSpan.class);
		// Clicking the first TncLinkSpan must start an intent whose data is the URL of the page's
		// first link.
		links[0].onClick(terms.contentView);
		assertEquals(page.getSpans(0, page.length(), URLSpan.class)[0].getURL(),
				shadowOf(terms).getNextStartedActivity().getDataString());

		PrivacyPolicy policy = open(R.id.privacy_row, PrivacyPolicy.class);
		showsPage(policy, PAGES + "privacy_policy");
	}

	@Test
	public void rateOpensTheStore() {
		about.findViewById(R.id.rate_row).performClick();
		Intent store = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zalnofen", store.getDataString());
	}
}
