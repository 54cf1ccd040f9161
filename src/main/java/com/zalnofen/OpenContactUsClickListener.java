package com.zalnofen;

import android.content.Intent;
import android.view.View;

import com.zalnofen.about.ContactUsScreen;

/**
 * Calls closeDrawers() on drawerLayout before starting ContactUsScreen, which enters with R.anim.above while
 * this screen fades.
 */
class OpenContactUsClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	OpenContactUsClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.drawerLayout.closeDrawers();
		Intent contact = new Intent(screen.context,
				ContactUsScreen.class);
		screen.startActivity(contact);
		screen.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
