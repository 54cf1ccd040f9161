/*
 * Click listener that passes a button tap to the terms screen's onBackPressed, as if back were
 * pressed.
 */
package com.zalnofen.about;

import android.view.View;

class TncBackListener implements View.OnClickListener {
	
	final TncScreen screen;
	
	TncBackListener (TncScreen screen) {
		this.screen = screen;
		
	}
	
	@Override
	public void onClick(View v) {
    	screen. onBackPressed();
	}

}
