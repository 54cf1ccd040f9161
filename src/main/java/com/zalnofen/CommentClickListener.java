/*
 * Opens CommentsScreen for one deal. The click stores the deal's id and title in CommentsScreen's
 * static fields, then starts that activity from the adapter's screen.
 */
package com.zalnofen;

import android.content.Intent;
import android.view.View;

import com.zalnofen.model.Deal;

//Click Listener to display comments activity
class CommentClickListener implements View.OnClickListener {

	private final Deal deal;		// Deal Data for clicked view
	final SavedDealsAdapter adapter;
	CommentClickListener(SavedDealsAdapter adapter, Deal deal) {
		this.adapter = adapter;
		this.deal = deal;
	}

	@Override
	public void onClick(View v) {
		// Sending Deal ID and Deal description to the next screen
		CommentsScreen.commentsDealId = deal.getId();
		CommentsScreen.dealTitle = deal.getTitle();
		
		//Intent to launch the next screen
		Intent intent = new Intent(adapter.screen,CommentsScreen.class);
		adapter.screen.startActivity(intent);
		// R.anim.above animates the incoming comments screen while the current one fades out.
		adapter.screen.overridePendingTransition(R.anim.above, android.R.anim.fade_out);
	}

}
