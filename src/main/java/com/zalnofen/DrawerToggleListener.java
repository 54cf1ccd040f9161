/*
 * Toggles the left navigation drawer of the DealsDisplayScreen it holds, reading the screen's
 * drawerLayout field at click time, so that field must be set before any click.
 */
package com.zalnofen;

import android.view.Gravity;
import android.view.View;

/**
 * Each click flips between closeDrawers() and openDrawer(Gravity.LEFT), chosen by isDrawerOpen(Gravity.LEFT).
 */
class DrawerToggleListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	DrawerToggleListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		if (screen.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			screen.drawerLayout.closeDrawers();
        } else {
        	screen.drawerLayout.openDrawer(Gravity.LEFT);
        }
	}
	
	

}
