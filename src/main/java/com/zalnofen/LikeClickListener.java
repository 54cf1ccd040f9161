/*
 * Starts a like or unlike request for the item screen's deal when the network is available and a
 * user is logged in. Otherwise it shows the login dialog.
 */
package com.zalnofen;

import android.view.View;
import android.widget.Toast;

class LikeClickListener implements View.OnClickListener {
	
	final ItemScreen screen;
	
	LikeClickListener(ItemScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		
			if(DealHelper.isNetworkAvailable(screen, true)){
				
				//if user is logged in
				if(screen.userId != null){
					
					// The toast reflects the state before the request; LikeTask sets the final
					// state from the server's reply.
					if(! screen.deal.isLiked()){
						Toast.makeText(screen, "Liking...", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(screen, "Unliking...", Toast.LENGTH_SHORT).show();
					}
					
					// The array passes through execute as LikeTask's params, with the deal id at
					// index 0 and the member id at 1.
					new LikeTask(screen,screen.likeLayout).execute(new String[]{screen.deal.getId(),screen.userId});
				}
				
				else{
					DealHelper.showLoginDialog(screen);
				}
				
			}
	}

}
