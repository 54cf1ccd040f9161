package com.zalnofen;

import android.view.Gravity;
import android.view.View;

/**
 * Each click flips between b() and d(Gravity.LEFT), chosen by f(Gravity.LEFT).
 */
class DrawerToggleListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	DrawerToggleListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		if (screen.drawerLayout.f(Gravity.LEFT)) {
			screen.drawerLayout.b();
        } else {
        	screen.drawerLayout.d(Gravity.LEFT);
        }
	}
	
	

}
