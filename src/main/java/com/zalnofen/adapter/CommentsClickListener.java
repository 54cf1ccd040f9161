/*
 * Opens the comments screen for one deal. The deal id and title are passed through
 * CommentsScreen's static fields rather than Intent extras, so they are set before startActivity.
 */
package com.zalnofen.adapter;

import android.content.Intent;
import android.view.View;

import com.zalnofen.CommentsScreen;
import com.zalnofen.R;

class CommentsClickListener implements View.OnClickListener{

	final DealsAdapter adapter;
	private final String dealId, title;
	CommentsClickListener(DealsAdapter adapter, String id, String title){
		this.adapter = adapter;
		this.dealId = id;
		this.title = title;
	}
	
	public void onClick(View v) {
		Intent i = new Intent(adapter.context, CommentsScreen.class);
		CommentsScreen.commentsDealId = dealId;
		CommentsScreen.dealTitle = title;
		adapter.context.startActivity(i);
		adapter.context.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
