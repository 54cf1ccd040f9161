/*
 * Drawer menu handler for the saved-deals list. DealsDisplayScreen stays in the back stack beneath
 * it because it isn't finished.
 */
package com.zalnofen;

import android.content.Intent;
import android.view.View;

/**
 * Calls closeDrawers() on drawerLayout, then starts SavedDealsScreen with the above/fade_out transition.
 */
class OpenSavedDealsClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	OpenSavedDealsClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.drawerLayout.closeDrawers();
		Intent saved = new Intent(screen.context,
				SavedDealsScreen.class);
		screen.startActivity(saved);
		// Must come right after startActivity to affect this transition.
		screen.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
