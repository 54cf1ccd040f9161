/*
 * Opens the comments screen for the deal shown on the item screen. The deal id and title are
 * handed over through static fields of CommentsScreen rather than intent extras, so both are set
 * before startActivity.
 */
package com.zalnofen;

import android.content.Intent;
import android.view.View;

class CommentsClickListener implements View.OnClickListener {
	
	final ItemScreen screen;
	
	CommentsClickListener(ItemScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		CommentsScreen.commentsDealId = screen.deal.getId();
		CommentsScreen.dealTitle = screen.deal.getTitle();
		screen.startActivity(new Intent(screen,CommentsScreen.class));
		screen.overridePendingTransition(R.anim.above, android.R.anim.fade_out);
	}

}
