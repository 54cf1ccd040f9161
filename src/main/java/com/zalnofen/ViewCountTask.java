/*
 * Reports one view of the current deal to the server on a background thread, with the deal id
 * appended to the view-count path. The response is discarded and there is no UI step, so a failure
 * shows nothing to the user.
 */
package com.zalnofen;

import android.os.AsyncTask;

class ViewCountTask extends AsyncTask<Void, Void, Void>{
	
	final ItemScreen screen;

	ViewCountTask(ItemScreen screen){
		this.screen = screen;
	}
	
	protected Void sendView(Void... params){

    	  DealHelper.fetchJson("http://www.admin.dealsite.example/mobile/total_views/" + screen.deal.getId());
          
	      return null;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return sendView(params);
	}
}
