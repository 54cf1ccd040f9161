package com.zalnofen;

import android.content.Intent;
import android.view.View;

import com.zalnofen.about.AboutUsScreen;

/**
 * Calls closeDrawers() on drawerLayout, then starts AboutUsScreen with the R.anim.above and fade_out
 * transition.
 */
class OpenAboutUsClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	OpenAboutUsClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.drawerLayout.closeDrawers();
		Intent about = new Intent(screen.context,
				AboutUsScreen.class);
		screen.startActivity(about);
		screen.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
