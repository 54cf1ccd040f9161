/*
 * Shares the app from the profile screen when the action button is clicked, via
 * DealHelper.shareApp.
 */
package com.zalnofen;

import android.view.View;

//Listener to handle share button
class ProfileActionListener implements View.OnClickListener {
	final UserProfile profile;
	ProfileActionListener(UserProfile profile) {
		this.profile = profile;
	}
	// Click Handler for Action button
	@Override
	public void onClick(View v) {
		DealHelper.shareApp(profile);
	}
}
