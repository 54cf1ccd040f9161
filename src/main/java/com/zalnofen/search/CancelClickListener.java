/*
 * Closes the search screen when its cancel control is tapped: hides the soft keyboard, empties the
 * static result list shared by every SearchScreen, finishes the activity and plays the same
 * slide-down exit as the back key.
 */
package com.zalnofen.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnofen.R;

class CancelClickListener implements View.OnClickListener {
	final SearchScreen screen;

	CancelClickListener(SearchScreen search) {
		screen = search;
	}

	@Override
	public void onClick(View v) {
		// hide virtual keyboard
		InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(screen.searchInput.getWindowToken(), 0);

		// discard search results
		screen.searchResults.clear();

		// finish activity
		screen.finish();

		// pull down animation transition
		screen.overridePendingTransition(0, R.anim.bottom);
	}
	
}
