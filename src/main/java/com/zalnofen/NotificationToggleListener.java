/*
 * Stores the notification switch and registers or unregisters the device with GCM, but only when
 * the network is available.
 */
package com.zalnofen;

import android.widget.CompoundButton;

import com.google.android.gcm.GCMRegistrar;

/**Listener to handle switching on/off notifications
 */
class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

	final UserProfile profile;

	NotificationToggleListener(UserProfile profile) {
		this.profile = profile;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(DealHelper.isNetworkAvailable(profile, true)) {
			// The "notification" flag is committed synchronously, before the GCM request is made.
			profile.editor = profile.settings.edit();
			profile.editor.putBoolean("notification", isChecked);
			profile.editor.commit();
			if(isChecked) {
				GCMRegistrar.register(profile.getApplicationContext(), new String[]{"YOUR_GCM_SENDER_ID"});
			} else {
				GCMRegistrar.unregister(profile.getApplicationContext());
			}
		} else {
			// When offline, the switch is put back to the profile's notificationsEnabled value and
			// nothing is stored.
			profile.notificationSwitch.setChecked(profile.notificationsEnabled);
		}
	}

}
