/*
 * Handles a tap on a row's save button. With a network and a logged-in user, it shows a toast and
 * starts SaveDealTask with the deal id and the tapped ImageView; with a network but no user, it
 * calls DealHelper.openPlayStore.
 */
package com.zalnofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnofen.DealHelper;

import java.util.HashMap;

class SaveClickListener implements View.OnClickListener{

	final DealsAdapter adapter;
	private final int position;
	private final String saved;
	
	SaveClickListener(DealsAdapter da, int position, String saved){
		adapter = da;
		this.position = position;
		this.saved = saved;
	}
	
	@Override
	public void onClick(View arg0) {
		// The id is looked up by position at click time, so it belongs to whatever row sits at
		// that position when tapped.
		String dealId = (String) ((HashMap) adapter.items.get(position)).get("id");
		
		if (DealHelper.isNetworkAvailable(
				adapter.context, true)) {
			if (adapter.userId != null) {
				// saved is the value captured when the row was bound, and it only picks the toast
				// text.
				if(saved.equals("0")){
					// add to list
					Toast.makeText(adapter.context, "Saving Deal...", Toast.LENGTH_SHORT).show();
				}else{
					// remove from list
					Toast.makeText(adapter.context, "Deleting Deal...", Toast.LENGTH_SHORT).show();
				}
				
				// "change corresponding save icon"
				new SaveDealTask(adapter, (ImageView)arg0).execute(new String[]{dealId, adapter.userId});
			} else {
				// If the user is not logged in, by pass this 
				// - onclick event of favorite button if any exist
				DealHelper.openPlayStore(
						adapter.context);
			}
		}
	}

}
