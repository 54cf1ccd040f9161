/*
 * Closes the profile screen on click by routing through UserProfile.onBackPressed, so its
 * back-press behavior applies.
 */
package com.zalnofen;

import android.view.View;

//Listener to close the profile screen
class BackClickListener implements View.OnClickListener {
	final UserProfile profile;
	BackClickListener(UserProfile profile) {
		this.profile = profile;
	}
	@Override
	public void onClick(View v) {
		profile.onBackPressed();
	}
}
