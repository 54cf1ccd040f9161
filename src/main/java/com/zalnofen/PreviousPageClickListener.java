/*
 * Previous-arrow handler that moves the shared static pager back one page with animation, or only
 * closes the drawer when it is open.
 */
package com.zalnofen;

import android.view.Gravity;
import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
	
	final DealsDisplayScreen screen;
	PreviousPageClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		int cur = DealsDisplayScreen.pager.getCurrentItem();
		// When isDrawerOpen(Gravity.START) is true, only closeDrawers() runs and the page stays.
		if(screen.drawerLayout.isDrawerOpen(Gravity.START)){
			screen.drawerLayout.closeDrawers();
		} else{ 
		// Stops at the first page, so the requested index never goes below 0.
		if (DealsDisplayScreen.pager.getCurrentItem() > 0) {
			DealsDisplayScreen.pager.setCurrentItem(cur - 1, true);
		}
		}
	}

}
