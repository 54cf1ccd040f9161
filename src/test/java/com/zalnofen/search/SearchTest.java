/*
 * Each test logs the account in, opens SearchScreen, types a keyword and fires the search action.
 * It then compares what the screen holds with the server's own answer to the same request. Rows
 * come from calling the adapter's getView directly, so clicks on their inner views run the real
 * listeners without a laid-out list.
 */
package com.zalnofen.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalnofen.CommentsScreen;
import com.zalnofen.DealHelper;
import com.zalnofen.ErinAccount;
import com.zalnofen.ItemScreen;
import com.zalnofen.R;
import com.zalnofen.TestSupport;
import com.zalnofen.model.Deal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search and open, comments, like and save from its results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static final String SEARCH = "http://www.admin.dealfinder.example/mobile/search_all";

	private SearchScreen search(String keyword) {
		SearchScreen screen = Robolectric.buildActivity(SearchScreen.class).setup().get();
		// searchResults is static and keeps results from earlier tests, so it is cleared to tie
		// the comparisons to this keyword.
		SearchScreen.searchResults.clear();
		screen.searchInput.setText(keyword);
		screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// adapter is set only once the search answer has been handled, so non-null marks the end
		// of the request.
		TestSupport.waitFor("search results", () -> screen.adapter != null);
		return screen;
	}

	/** The server's answer to the same search, as the app asks it. */
	private static JSONArray serverMatches(String keyword, String uid) throws Exception {
		// Sends the same endpoint the same fields; the answer nests the list twice under search.
		return ErinAccount.post(SEARCH, "keyword", keyword, "member_id", uid)
				.getJSONObject("search").getJSONArray("search");
	}

	private static View row(SearchScreen screen, int position) {
		return screen.resultsList.getAdapter().getView(position, null, screen.resultsList);
	}

	@Test
	public void showsServerMatchesThatOpenAndShowComments() throws Exception {
		String uid = ErinAccount.logIn();
		SearchScreen screen = search("Winter");
		JSONArray server = serverMatches("Winter", uid);
		List<String> shown = new ArrayList<String>();
		for (Deal deal : SearchScreen.searchResults) {
			shown.add(deal.getId());
		}
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < server.length(); i++) {
			expected.add(server.getJSONObject(i).getJSONObject("Deal").getString("id"));
		}
		assertTrue(expected.size() > 0);
		// The lists are compared in order, so the screen must keep the server's order.
		assertEquals(expected, shown);
		assertEquals(View.GONE, screen.messageText.getVisibility());
		JSONObject first = server.getJSONObject(0).getJSONObject("Deal");
		assertEquals(first.getString("title"),
				((TextView) row(screen, 0).findViewById(R.id.txtDealDetail)).getText().toString());

		// performItemClick calls the list's item click listener with the freshly built row;
		// position 0 picks the first result.
		screen.resultsList.performItemClick(row(screen, 0), 0, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(ItemScreen.class.getName(), opened.getComponent().getClassName());
		// The click stores the chosen deal in the static DealHelper.deal, labelled Search Deals.
		assertEquals(expected.get(0), DealHelper.deal.getId());
		assertEquals("Search Deals", DealHelper.deal.getLabel());

		row(screen, 0).findViewById(R.id.comntLayout).performClick();
		Intent comments = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommentsScreen.class.getName(), comments.getComponent().getClassName());
		assertEquals(expected.get(0), CommentsScreen.commentsDealId);
	}

	@Test
	public void noMatchesShowsNoDealsFound() throws Exception {
		ErinAccount.logIn();
		SearchScreen screen = search("zzqx-nothing");
		assertEquals(0, screen.resultsList.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.messageText.getVisibility());
		assertEquals("No deals found for keyword \"zzqx-nothing\".", screen.messageText.getText().toString());
	}

	@Test
	public void likeAndSaveFromResults() throws Exception {
		String uid = ErinAccount.logIn();
		SearchScreen screen = search("Sunglasses");
		Deal deal = SearchScreen.searchResults.get(0);
		// The starting state is kept because like and save toggle: a second click on either would
		// undo the first.
		boolean wasLiked = deal.isLiked();
		boolean wasSaved = deal.isSaved();
		View row = row(screen, 0);

		row.findViewById(R.id.likeLayout).performClick();
		TestSupport.waitFor("like answer", () -> deal.isLiked() != wasLiked);
		row.findViewById(R.id.btnSave).performClick();
		TestSupport.waitFor("save answer", () -> deal.isSaved() != wasSaved);

		JSONObject server = serverMatches("Sunglasses", uid).getJSONObject(0);
		assertEquals(deal.getId(), server.getJSONObject("Deal").getString("id"));
		// Like and Mydeal each hold one record when this member has liked or saved the deal, and
		// are empty otherwise.
		assertEquals(server.getJSONArray("Like").length() > 0, deal.isLiked());
		assertEquals(server.getJSONArray("Mydeal").length() > 0, deal.isSaved());
		// The row shows the server's like count with a plus sign, so a deal with 12 likes shows
		// +12.
		assertEquals("+" + server.getJSONObject("Deal").getString("likes"),
				((TextView) row.findViewById(R.id.thumb_count)).getText().toString());
		assertEquals(deal.isSaved(), ErinAccount.savedDeal(uid, deal.getId()) != null);
	}
}
