/*
 * Sends the newsletter switch state to the server through NewsletterTask, as "1" for on and "0"
 * for off, when the network is available.
 */
package com.zalnofen;

import android.widget.CompoundButton;

//Listener to handle switching on/off newsletters
class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

	final UserProfile profile;

	SettingsToggleListener(UserProfile profile) {
		this.profile = profile;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		// Without a network no request is sent, and the switch is only set back to
		// profile.newsletterEnabled.
		if( DealHelper.isNetworkAvailable(profile,true)) {
			if(isChecked) {
				// SETTING NEWSLETTERS ON
				new NewsletterTask(profile).execute(new String[]{"1"});
			}
			else {
				// SETTING NEWSLETTERS OFF
				new NewsletterTask(profile).execute(new String[]{"0"});
			}
		}else {
			// TOGGLE BACK ON ITSELF AS NO INTERNET CONNECTION
			profile.newsletterSwitch.setChecked(profile.newsletterEnabled);
		}
	}

}
