/*
 * Opens UserProfile from DealsDisplayScreen with the above/fade_out transition; unlike the drawer
 * items, it leaves the drawer as it is.
 */
package com.zalnofen;

import android.content.Intent;
import android.view.View;

class OpenProfileClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	OpenProfileClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(screen.context, UserProfile.class);
		screen.startActivity(i);
		screen.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
