/*
 * Next-arrow handler that moves the shared static pager one page forward with animation, unless
 * the drawer is open.
 */
package com.zalnofen;

import android.view.Gravity;
import android.view.View;

class NextPageClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	NextPageClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		int cur = DealsDisplayScreen.pager.getCurrentItem();
		// When isDrawerOpen(Gravity.START) is true, only closeDrawers() runs and the page doesn't move.
		if(screen.drawerLayout.isDrawerOpen(Gravity.START)){
			screen.drawerLayout.closeDrawers();
		} else{
		// Advances only while cur is below the size of the static deals list.
		if (cur < DealsDisplayScreen.deals.size()) {
			DealsDisplayScreen.pager.setCurrentItem(cur + 1, true);
		}
		}
	}

}
