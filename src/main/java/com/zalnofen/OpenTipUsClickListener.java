/*
 * Drawer menu handler that opens the TipUs screen over DealsDisplayScreen, which stays open
 * beneath it because finish() is not called.
 */
package com.zalnofen;

import android.content.Intent;
import android.view.View;

/**
 * Calls closeDrawers() on drawerLayout, then starts TipUs with the above/fade_out transition.
 */
class OpenTipUsClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	OpenTipUsClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.drawerLayout.closeDrawers();
		Intent tipUs = new Intent(screen.context,
				TipUs.class);
		screen.startActivity(tipUs);
		screen.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
