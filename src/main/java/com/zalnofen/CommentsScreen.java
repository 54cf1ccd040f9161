/*
 * Sets up the comments view for one deal. onCreate binds the layout's views, applies the shared
 * typeface, shows the deal title, wires the back and send actions and starts FetchCommentsTask
 * with the deal id. The deal id and title come in through static fields that the caller must set
 * before this activity starts. userId is filled in onResume, which always runs after onCreate, so
 * it is in place before the member can type a comment.
 */
package com.zalnofen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.model.UserInfo;

import java.util.ArrayList;

/**
 * Shows the comments of the deal commentsDealId (fetched on opening by FetchCommentsTask) under
 * its title, and posts the member's new comment from commentInput (CommentsEditorActionListener).
 */
public class CommentsScreen extends Activity {
	/**
	 * Read once in onCreate, so changing these while the screen is open has no effect on it; a
	 * null id is passed to FetchCommentsTask as it stands.
	 */
	public static String commentsDealId;
	public static String dealTitle;

	ArrayList<UserInfo> comments = new ArrayList<UserInfo>();
	String userId;

	EditText commentInput;
	TextView noCommentsView;
	ListView commentsList;
	TextView titleView, backButton;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_screen);

		titleView = (TextView) findViewById(R.id.txtDealTitle);
		backButton = (TextView) findViewById(R.id.btnBack);
		noCommentsView = (TextView) findViewById(R.id.txtNoComments);
		commentsList = (ListView) findViewById(R.id.commentsList);
		commentInput = (EditText) findViewById(R.id.commentInput);

		titleView.setTypeface(ZalnoFen.typeface);
		backButton.setTypeface(ZalnoFen.typeface);
		noCommentsView.setTypeface(ZalnoFen.typeface);
		commentInput.setTypeface(ZalnoFen.typeface);

		titleView.setText(dealTitle);
		backButton.setOnClickListener(new CommentsBackListener(this));
		commentInput.setOnEditorActionListener(new CommentsEditorActionListener(this));

		new FetchCommentsTask(this).execute(new String[] { commentsDealId });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// read on each return, so a login made from the login dialog counts at once
		userId = getSharedPreferences("settings", MODE_PRIVATE).getString("UserID", null);
	}
}
