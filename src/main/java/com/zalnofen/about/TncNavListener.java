package com.zalnofen.about;

import android.view.View;

import com.zalnofen.DealHelper;

class TncNavListener implements View.OnClickListener {

	final TncScreen screen;
	
	
	TncNavListener(TncScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		// Every click passes the terms screen to DealHelper.openPlayStore.
		DealHelper.openPlayStore(screen);
	}

}
