/*
 * Drawer menu handler that leads from DealsDisplayScreen to the login screen; screen.context and
 * drawerLayout must be set before a click.
 */
package com.zalnofen;

import android.content.Intent;
import android.view.View;

import com.zalnofen.login.LoginActivity;

/**
 * Calls closeDrawers() on drawerLayout first, then starts LoginActivity with the above/fade_out transition.
 */
class OpenLoginClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	OpenLoginClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.drawerLayout.closeDrawers();
		Intent i = new Intent(screen.context, LoginActivity.class);
		screen.startActivity(i);
		// overridePendingTransition must follow startActivity to apply to this launch.
		screen.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
