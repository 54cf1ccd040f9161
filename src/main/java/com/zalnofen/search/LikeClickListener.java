/*
 * Handles taps on a result row's like area by starting a LikeDealTask with the deal id and current
 * user id, passing the row layout so the task can redraw that row's thumb and count.
 */
package com.zalnofen.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalnofen.DealHelper;
import com.zalnofen.model.Deal;

class LikeClickListener implements View.OnClickListener {
	final SearchResultsAdapter adapter;
	private final LinearLayout layout;
	private final Deal deal;

	LikeClickListener(SearchResultsAdapter adapter, Deal deal,
			LinearLayout layout) {
		this.adapter = adapter;
		this.deal = deal;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		// With no network nothing is sent and the deal keeps its current state.
		if (DealHelper.isNetworkAvailable(adapter.screen.activity, true)) {
			// The toast is chosen from the local liked flag before the request; the server's reply
			// decides the final state.
			if (!deal.isLiked())
				Toast.makeText(adapter.screen.activity, "Liking...",
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(adapter.screen.activity, "Unliking...",
						Toast.LENGTH_SHORT).show();

			new LikeDealTask(adapter.screen, layout).execute(new String[] {
					deal.getId(), adapter.screen.userId });
		}
	}
}
