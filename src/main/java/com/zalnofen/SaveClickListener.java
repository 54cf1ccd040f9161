/*
 * Starts a save or unsave request for the item screen's deal when the network is available and a
 * user is logged in. Otherwise it shows the login dialog.
 */
package com.zalnofen;

import android.view.View;
import android.widget.Toast;

class SaveClickListener implements View.OnClickListener {
	
	final ItemScreen screen;
	
	SaveClickListener(ItemScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
			
			if(DealHelper.isNetworkAvailable(screen, true)){
				
				//if user is logged in
				if(screen.userId != null){
					
					// The toast reflects the state before the request; SaveDealTask sets the final
					// state from the server's reply.
					if(! screen.deal.isSaved()){
						Toast.makeText(screen, "Saving Deal...", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(screen, "Deleting Deal...", Toast.LENGTH_SHORT).show();
					}
					
					// The deal id goes at index 0 and the member id at 1, as SaveDealTask's
					// sendSave expects.
					new SaveDealTask(screen,screen.saveButton).execute(new String[]{screen.deal.getId(),screen.userId});
				}
				
				else{
					DealHelper.showLoginDialog(screen);
				}
				
			}
	}

}
