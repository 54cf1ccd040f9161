/*
 * Each click starts a DelayTask for the item screen; an exception from starting it is printed
 * rather than thrown.
 */
package com.zalnofen;

import android.view.View;

class ShareDealClickListener implements View.OnClickListener {
	
	final ItemScreen screen;
	
	ShareDealClickListener(ItemScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		try{
			new DelayTask(screen).execute();
		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
