/*
 * Opens the comments screen for a result row's deal, handing the id and title over through static
 * fields on CommentsScreen, which must be set before startActivity so the new screen reads them,
 * then plays a slide-in transition.
 */
package com.zalnofen.search;

import android.content.Intent;
import android.view.View;

import com.zalnofen.CommentsScreen;
import com.zalnofen.R;
import com.zalnofen.model.Deal;

class OpenCommentsListener implements View.OnClickListener {
	final SearchResultsAdapter adapter;
	private final Deal deal;

	OpenCommentsListener(SearchResultsAdapter adapter, Deal deal) {
		this.adapter = adapter;
		this.deal = deal;
	}

	@Override
	public void onClick(View view) {
		CommentsScreen.commentsDealId = deal.getId();
		CommentsScreen.dealTitle = deal.getTitle();
		adapter.screen.startActivity(new Intent(adapter.screen.activity,
				CommentsScreen.class));
		adapter.screen.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}
}
