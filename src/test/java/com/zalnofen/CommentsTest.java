/*
 * Exercises the comments screen against the server. The open helper sets CommentsScreen's static
 * deal id and title before building the activity, then waits until the list adapter exists,
 * because the comments arrive after setup returns. One test reaches the screen from the deal
 * screen, posts through the keyboard's done action, and checks four results: the server count, the
 * new row, the cleared input and the count shown back on the deal screen. The other two tests
 * check that a blank comment, or a post with nobody logged in, only shows a dialog and leaves the
 * server's comment list unchanged.
 */
package com.zalnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Comments: CommentsScreen, FetchCommentsTask, PostCommentTask, CommentsAdapter. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	static final String SHOW = "http://www.admin.appserver.example/mobile/comments_show/";

	/**
	 * The statics must be set before buildActivity, since setup reads them; the wait ends only
	 * once fetched comments are bound to the list.
	 */
	private CommentsScreen open(String dealId) {
		CommentsScreen.commentsDealId = dealId;
		CommentsScreen.dealTitle = "Deal " + dealId;
		CommentsScreen screen = Robolectric.buildActivity(CommentsScreen.class).setup().get();
		TestSupport.waitFor("comments", () -> screen.commentsList.getAdapter() != null);
		return screen;
	}

	/**
	 * Reads the message of the most recently shown dialog, which must use the layout holding
	 * dialogText.
	 */
	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString();
	}

	@Test
	public void commentPostedFromTheDealScreenShowsThereAndInTheCachedRow() throws Exception {
		HashMap<String, String> cached = ItemScreenTest.row(ErinAccount.logIn(), "10");
		ActivityController<ItemScreen> item = ItemScreenTest.start(cached);
		item.get().findViewById(R.id.comntLayout).performClick();
		// Pausing the deal screen lets the later resume run as a real return to it, which is when
		// its comment count is redrawn.
		item.pause();
		CommentsScreen screen = Robolectric.buildActivity(CommentsScreen.class,
				shadowOf(item.get()).getNextStartedActivity()).setup().get();
		TestSupport.waitFor("comments", () -> screen.commentsList.getAdapter() != null);
		// The server's count before posting is the baseline: with 3 comments, the post must bring
		// the local list to exactly 4.
		int before = TestSupport.api(SHOW + "10").getJSONArray("comments").length();
		assertEquals(before, screen.commentsList.getAdapter().getCount());
		assertEquals(cached.get("title"), ((TextView) screen.findViewById(R.id.txtDealTitle)).getText().toString());

		// nanoTime makes the text unique per run, so the row search below cannot match an older
		// comment, and the non-ASCII character must survive the round trip.
		String text = "Posted at \u30dc " + System.nanoTime();
		screen.commentInput.setText(text);
		screen.commentInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		TestSupport.waitFor("posted comment", () -> screen.comments.size() == before + 1);

		JSONObject after = TestSupport.api(SHOW + "10");
		assertEquals(before + 1, after.getJSONArray("comments").length());
		// The cached row map must now hold the server's cmnt_counts, proving the post updated the
		// map the deal list shares.
		assertEquals(after.getString("cmnt_counts"), cached.get("comments"));
		assertEquals(View.GONE, screen.noCommentsView.getVisibility());
		assertEquals("", screen.commentInput.getText().toString());
		boolean shown = false;
		// Each row is inflated from the adapter with no recycled view; the test passes if any
		// row's comment text equals the posted text.
		for (int i = 0; i < screen.commentsList.getAdapter().getCount(); i++) {
			View row = screen.commentsList.getAdapter().getView(i, null, screen.commentsList);
			shown |= ((TextView) row.findViewById(R.id.txtComment)).getText().toString().equals(text);
		}
		assertTrue(shown);

		screen.findViewById(R.id.btnBack).performClick();
		item.resume();
		// Only the exact string "1" takes the singular: "1 comment", but "0 comments" and "2
		// comments".
		String count = after.getString("cmnt_counts");
		assertEquals(count + (count.equals("1") ? " comment" : " comments"),
				ItemScreenTest.text(item.get(), R.id.comment_count));
	}

	@Test
	public void emptyCommentShowsMessage() throws Exception {
		ErinAccount.logIn();
		CommentsScreen screen = open("14");
		int before = screen.comments.size();
		// Spaces alone count as empty, as the expected message shows, so nothing is sent.
		screen.commentInput.setText("   ");
		screen.commentInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please enter a comment first", dialogText());
		assertEquals(before, TestSupport.api(SHOW + "14").getJSONArray("comments").length());
	}

	@Test
	public void commentWithoutMemberAsksToLogIn() throws Exception {
		// No logIn call here, so the post is refused with a dialog whose cancel button marks it as
		// the login prompt.
		CommentsScreen screen = open("14");
		int before = screen.comments.size();
		screen.commentInput.setText("Nice");
		screen.commentInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
		assertEquals(before, TestSupport.api(SHOW + "14").getJSONArray("comments").length());
	}
}
