/*
 * Handles a tap on a saved-deal row's save button. After the network check it shows a saving or
 * deleting toast, chosen by the deal's current state, and starts SaveTask with the deal id and the
 * member id.
 */
package com.zalnofen;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnofen.model.Deal;

//Click Listener to Save deal to user's profile
class SavedDealSaveClickListener implements View.OnClickListener {

	private final Deal deal;		// Deal Data for clicked view
	final SavedDealsAdapter adapter;
	SavedDealSaveClickListener(SavedDealsAdapter adapter,Deal deal) {
		this.adapter=adapter;
		this.deal=deal;
	}

	/**
	 * The clicked view is passed on as an ImageView, which holds because SavedDealsAdapter sets
	 * this listener only on the row's save ImageView.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Check for network connection and show error if not available
		if(DealHelper.isNetworkAvailable(adapter.screen,true)) {
			// Display a message according to Save/Delete status
			if(!deal.isSaved())
				Toast.makeText(adapter.screen,"Saving Deal...", Toast.LENGTH_SHORT).show();
			else 
				Toast.makeText(adapter.screen,"Deleting Deal...", Toast.LENGTH_SHORT).show();
			// Send the Deal Save/Delete Request
			new SaveTask(adapter.screen,(ImageView) v).execute(deal.getId(),adapter.screen.userId);
		}
	}
}
