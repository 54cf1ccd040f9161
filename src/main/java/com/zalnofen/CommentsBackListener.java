/*
 * Sends a tap on the comments screen's back button through onBackPressed, so closing this way uses
 * the same slide-down transition as the hardware back key.
 */
package com.zalnofen;

import android.view.View;

//Listener to close the comments screen
class CommentsBackListener implements View.OnClickListener {
	final CommentsScreen screen;
	CommentsBackListener(CommentsScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		screen.onBackPressed();
	}
}
