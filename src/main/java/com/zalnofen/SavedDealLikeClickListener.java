/*
 * Handles a tap on a saved-deal row's like area. After the network check it shows a toast that
 * matches the deal's current like state and starts SavedDealLikeTask with the deal id and the
 * member id. The row's layout goes with it so the task can update that row's thumb icon and count.
 */
package com.zalnofen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalnofen.model.Deal;

//Click Listener for Like Button
class SavedDealLikeClickListener implements View.OnClickListener {

	private final Deal deal; 			// Deal Data for clicked view
	private final LinearLayout layout;  // Layout of Like Button clicked by the user
	final SavedDealsAdapter adapter;
	
	SavedDealLikeClickListener(SavedDealsAdapter adapter, Deal deal, LinearLayout layout) {
		this.adapter = adapter;
		this.deal = deal;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Check for network connection
		if(DealHelper.isNetworkAvailable(adapter.screen,true)) {

			// Display a message according to like/unlike status
			if(!deal.isLiked())
				Toast.makeText(adapter.screen,"Liking...", Toast.LENGTH_SHORT).show();
			else 
				Toast.makeText(adapter.screen,"Unliking...", Toast.LENGTH_SHORT).show();

			// Sending like/unlike request to server
			new SavedDealLikeTask(adapter.screen,layout).execute(deal.getId(),adapter.screen.userId);
		}
	}
}
