/*
 * Robolectric tests that run the real activities against the HTTP server and compare what the
 * screens show with the server's own answers. post() and the two ids() helpers turn raw responses
 * and the fragments' row maps into id lists, so tests check order as well as content. page(),
 * open() and scrollToEnd() wait on the UI through TestSupport.waitFor. Several tests read
 * DealsDisplayScreen's static deals, pager and pagerAdapter and DealHelper.cache, so they rely on
 * the opened screen having set them.
 */
package com.zalnofen;

import static com.zalnofen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalnofen.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start and browse through the deals screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	static final String SEARCH = "http://www.dealsite.example/mobile/search/";

	/**
	 * Varargs alternate key and value; an odd count throws on kv[i + 1]. Each call opens its own
	 * DefaultHttpClient and expects a JSON object as the body.
	 */
	static JSONObject post(String url, String... kv) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			pairs.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs));
		return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
	}

	/**
	 * In the server's answer, each array entry wraps its fields in a "Deal" object.
	 */
	static List<String> ids(JSONArray deals) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < deals.length(); i++) {
			ids.add(deals.getJSONObject(i).getJSONObject("Deal").getString("id"));
		}
		return ids;
	}

	/**
	 * In a fragment, each row is a HashMap whose "id" value must be a String, or the cast fails.
	 */
	static List<String> ids(List<?> deals) {
		List<String> ids = new ArrayList<String>();
		for (Object deal : deals) {
			ids.add((String) ((HashMap<?, ?>) deal).get("id"));
		}
		return ids;
	}

	/** The shown page's fragment, once its list has rows. */
	static DealsFragment page(DealsDisplayScreen screen) {
		// Every fragment is cast to DealsFragment, so any other fragment type in the manager makes
		// this throw.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			DealsFragment page = (DealsFragment) f;
			// A null pagerAdapter means the pages are not set up yet. Matching the category
			// against the current pager item skips neighbouring pages that the pager keeps alive.
			if (DealsDisplayScreen.pagerAdapter != null && page.listView != null
					&& page.listView.getChildCount() > 0 && page.category.equals(
							DealsDisplayScreen.deals.get(DealsDisplayScreen.pager.getCurrentItem()))) {
				return page;
			}
		}
		return null;
	}

	static DealsDisplayScreen open(Intent intent) {
		// Tests pass null, except when replaying the intent the splash screen started.
		DealsDisplayScreen screen = Robolectric.buildActivity(DealsDisplayScreen.class, intent).setup().get();
		waitFor("the first page's deals", () -> page(screen) != null);
		return screen;
	}

	/** Scrolls the page's list to its last row and lets it settle, as a user's scroll ends. */
	static void scrollToEnd(DealsFragment page) {
		int last = page.deals.size() - 1;
		page.listView.setSelection(last);
		// setSelection only requests the scroll; waiting until the last row is visible makes sure
		// the idle call below sees the list's end.
		waitFor("the list's end", () -> page.listView.getLastVisiblePosition() == last);
		// A fresh LoadMoreScrollListener is fed SCROLL_STATE_IDLE directly, in place of the end of
		// a real fling.
		new LoadMoreScrollListener(page).onScrollStateChanged(page.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static String labels(DealsDisplayScreen s) {
		// An empty text marks a missing neighbour, as in "|A|B" on the first page.
		return s.previousView.getText() + "|" + s.currentView.getText() + "|" + s.nextView.getText();
	}

	@Test
	public void startReachesDealsScreenWithServersCategoriesAndDeals() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash starts the next screen only after its pause, so the test waits rather than
		// checking at once.
		waitFor("the splash to open the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DealsDisplayScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		DealsDisplayScreen screen = open(next);
		// The expected names are the server's categories in its order, and they must equal the
		// screen's static deals list.
		JSONArray cats = TestSupport.api("http://www.admin.dealhub.example/mobile/ret_cats_ids/")
				.getJSONArray("cat_details");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < cats.length(); i++) {
			names.add(cats.getJSONObject(i).getJSONObject("Category").getString("cname"));
		}
		assertEquals(names, DealsDisplayScreen.deals);
		// On the first page the previous label is empty, the current label is the first name and
		// the next label is the second.
		assertEquals("|" + names.get(0) + "|" + names.get(1), labels(screen));

		DealsFragment page = page(screen);
		JSONArray served = post(SEARCH, "category_name", names.get(0), "member_id", "", "keyword", "")
				.getJSONObject("search").getJSONArray("search");
		assertEquals(ids(served), ids(page.deals));
		// Same instance, not merely equal: the page shows the cached list itself.
		assertSame(DealHelper.cache.get(names.get(0)), page.deals);
		TextView firstRow = (TextView) page.listView.getChildAt(0).findViewById(R.id.txtDealDetail);
		assertEquals(served.getJSONObject(0).getJSONObject("Deal").getString("title"), firstRow.getText());
	}

	@Test
	public void recreatedScreenShowsItsPagesAgain() {
		// Built without an intent and kept as a controller so the activity can be recreated.
		ActivityController<DealsDisplayScreen> controller = Robolectric.buildActivity(DealsDisplayScreen.class).setup();
		waitFor("the first page's deals", () -> page(controller.get()) != null);
		controller.recreate();
		waitFor("the first page's deals again", () -> page(controller.get()) != null);
		// The restored first page holds the very list object cached for its category.
		assertSame(DealHelper.cache.get(DealsDisplayScreen.deals.get(0)), page(controller.get()).deals);
	}

	@Test
	public void nextAndPreviousChangePageAndLabels() {
		DealsDisplayScreen screen = open(null);
		List<String> cats = new ArrayList<String>(DealsDisplayScreen.deals);
		screen.findViewById(R.id.btnNext).performClick();
		screen.findViewById(R.id.btnNext).performClick();
		// Index 2 with an empty next label means the test expects the server to list exactly three
		// categories.
		assertEquals(2, DealsDisplayScreen.pager.getCurrentItem());
		assertEquals(cats.get(1) + "|" + cats.get(2) + "|", labels(screen));

		screen.findViewById(R.id.btnPrevious).performClick();
		assertEquals(1, DealsDisplayScreen.pager.getCurrentItem());
		assertEquals(cats.get(0) + "|" + cats.get(1) + "|" + cats.get(2), labels(screen));
		// Going back changes the labels at once, but the second page's rows may still be loading.
		waitFor("the second page's deals", () -> page(screen) != null);
		assertEquals(cats.get(1), page(screen).category);
	}

	@Test
	public void nextWithDrawerOpenKeepsThePage() {
		DealsDisplayScreen screen = open(null);
		// Opened without animation so the drawer is open before the click, which must then leave
		// both page and label unchanged.
		screen.drawerLayout.openDrawer(Gravity.START, false);
		screen.findViewById(R.id.btnNext).performClick();
		assertEquals(0, DealsDisplayScreen.pager.getCurrentItem());
		assertEquals(DealsDisplayScreen.deals.get(0), screen.currentView.getText());
	}

	@Test
	public void pullToRefreshBringsServersDeals() throws Exception {
		DealsDisplayScreen screen = open(null);
		DealsFragment page = page(screen);
		// Dropping the first deal locally makes the refresh visible: only a reload from the server
		// brings the count back to the served length.
		page.deals.remove(0);
		page.onRefresh();
		JSONArray served = post(SEARCH, "category_name", page.category, "member_id", "", "keyword", "")
				.getJSONObject("search").getJSONArray("search");
		waitFor("the refreshed deals", () -> page.deals.size() == served.length());
		assertEquals(ids(served), ids(page.deals));
		// The refresh indicator must be off once the new deals are in.
		assertFalse(page.swipeRefresh.isRefreshing());
	}

	@Test
	public void scrollingToTheEndLoadsMore() throws Exception {
		DealsDisplayScreen screen = open(null);
		DealsFragment page = page(screen);
		List<String> before = ids(page.deals);
		scrollToEnd(page);

		// The server's next batch after the last shown id. The test requires it to be non-empty so
		// that the first scroll really loads something.
		JSONArray more = post("http://www.dealsite.example/mobile/deals_pagin", "deal_id",
				before.get(before.size() - 1), "member_id", "", "category_name", page.category)
				.getJSONArray("deal_limit");
		assertTrue(more.length() > 0);
		waitFor("more deals", () -> page.deals.size() > before.size());
		before.addAll(ids(more));
		// New deals are appended after the old ones in server order, and the adapter counts them
		// all.
		assertEquals(before, ids(page.deals));
		assertEquals(before.size(), page.listView.getAdapter().getCount());

		// at the category's end the server has no more: the list stays and stops asking
		scrollToEnd(page);
		waitFor("the end of the category", () -> !page.hasMore);
		assertEquals(before, ids(page.deals));
	}

	@Test
	public void logoutClearsMemberAndOpensLogin() throws Exception {
		// A real login supplies a member id and e-mail the server knows; only those two values are
		// stored.
		JSONObject member = post("http://www.admin.appserver.example/mobile/login/",
				"username", "carol@example.com", "password", "carol123").getJSONObject("memberData");
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("UserID", member.getString("Member_Id"))
				.putString("email", member.getString("email")).commit();
		DealsDisplayScreen screen = open(null);
		// A stored UserID turns the drawer's account entry into Profile.
		assertEquals("Profile", ((TextView) screen.findViewById(R.id.drawerAccount)).getText());

		screen.findViewById(R.id.drawerLogout).performClick();
		assertNull(screen.preferences.getString("UserID", null));
		assertNull(screen.preferences.getString("email", null));
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// CLEAR_TASK drops the deals screen from the task, so back cannot return to it.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void guestDrawerOffersLoginInsteadOfProfileAndLogout() {
		DealsDisplayScreen screen = open(null);
		TextView account = (TextView) screen.findViewById(R.id.drawerAccount);
		// With no stored UserID, the account entry reads Login and the logout entry is hidden.
		assertEquals("Login", account.getText());
		assertEquals(View.GONE, screen.findViewById(R.id.drawerLogout).getVisibility());
		// The same entry then opens LoginActivity instead of the profile.
		account.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
