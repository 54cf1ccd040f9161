/*
 * Routes a click on the attached view to the item screen's onBackPressed, so the view acts like
 * the back key.
 */
package com.zalnofen;

import android.view.View;

class BackButtonListener implements View.OnClickListener{
	
    final ItemScreen screen;
	
	BackButtonListener(ItemScreen screen){
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.onBackPressed();
	}
	
}
