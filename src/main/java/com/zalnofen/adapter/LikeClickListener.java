/*
 * Handles a tap on a row's like area. With a network and a logged-in user, it shows a progress
 * toast and starts LikeTask for the deal; with a network but no user, it calls
 * DealHelper.openPlayStore.
 */
package com.zalnofen.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalnofen.DealHelper;

class LikeClickListener implements View.OnClickListener {

	final DealsAdapter adapter;
	private final String liked;
	private final LinearLayout likeLayout;
	private final String dealId;
	
	LikeClickListener(DealsAdapter da, String liked, LinearLayout ll, String deal_id){
		adapter = da;
		this.liked = liked;
		this.likeLayout = ll;
		this.dealId = deal_id;
	}
	
	@Override
	public void onClick(View arg0) {
		if (DealHelper.isNetworkAvailable(
				adapter.context, true)) {
			// If the user is not logged in, by pass this 
			// - onclick event of favorite button if any exist
			if(adapter.userId != null){
				// "update like status"
				if (liked.equals("0")) {
					// like me
					Toast.makeText(adapter.context, "Liking...",
							Toast.LENGTH_SHORT).show();
				} else {
					// unlike me
					Toast.makeText(adapter.context, "Unliking...",
							Toast.LENGTH_SHORT).show();
				}
				// The row layout goes to the task so it can update this row's icon and count in
				// place.
				new LikeTask(adapter, likeLayout).execute(new String[]{dealId, adapter.userId});
			}
			else DealHelper.openPlayStore(
					adapter.context);
		}
	}

}
