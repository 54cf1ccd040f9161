/*
 * Starts the system image picker from the profile screen for a result, with request code 1. It
 * does this only when DealHelper.isNetworkAvailable reports a connection, so an offline tap does
 * nothing here.
 */
package com.zalnofen;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery to pick a new profile photo; UserProfile.onActivityResult uploads it.
 */
class ChangePhotoClickListener implements View.OnClickListener {

	final UserProfile profile;

	ChangePhotoClickListener(UserProfile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		if (DealHelper.isNetworkAvailable(profile, true))
			profile.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}
}
