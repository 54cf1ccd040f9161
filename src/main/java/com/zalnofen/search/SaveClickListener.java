/*
 * Handles taps on a result row's save button by starting a SaveDealTask with the deal id and
 * current user id, after a toast naming the action the tap will toggle.
 */
package com.zalnofen.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnofen.DealHelper;
import com.zalnofen.model.Deal;

class SaveClickListener implements View.OnClickListener {
	final SearchResultsAdapter adapter;
	private final Deal deal;

	SaveClickListener(SearchResultsAdapter adapter, Deal deal) {
		this.adapter = adapter;
		this.deal = deal;
	}

	@Override
	public void onClick(View view) {
		// With no network nothing is sent and the save state stays as it is.
		if (DealHelper.isNetworkAvailable(adapter.screen.activity, true)) {
			if (!deal.isSaved())
				Toast.makeText(adapter.screen.activity, "Saving Deal...",
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(adapter.screen.activity, "Deleting Deal...",
						Toast.LENGTH_SHORT).show();

			// The tapped view is the save button itself, so the task can swap its background when
			// the reply arrives.
			new SaveDealTask(adapter.screen, (ImageView) view)
					.execute(new String[] { deal.getId(),
							adapter.screen.userId });
		}
	}

}
