/*
 * Starts a search from the search field when the user presses Enter or the keyboard's search
 * action: a non-empty keyword with network available launches SearchDealsTask, otherwise the
 * message text says why nothing ran.
 */
package com.zalnofen.search;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalnofen.DealHelper;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchScreen screen;

	SearchEditorActionListener(SearchScreen search) {
		screen = search;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// && binds tighter than ||, so the search action works even with a null event; Enter
		// counts only on key-down, so one press starts one search.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			if (!screen.searchInput.getText().toString().isEmpty())
			{
				Log.v("search", "click on search");
				if (DealHelper.isNetworkAvailable(screen, true))
					new SearchDealsTask(screen).execute(new String[] { screen.searchInput.getText().toString() });
				else
					screen.messageText.setText("No Internet Connection!");
			}
			else
			{
				screen.messageText.setText("Please enter a search keyword.");
				DealHelper.showMessageDialog(screen, "Please enter a search keyword.");
			}
		}
		// Returns true for every editor action, including ones matching neither case.
		return true;
	}

}
