/*
 * Turns a plain tap on the photo into opening its context menu through the fragment's activity.
 * This works only if the view was registered for a context menu.
 */
package com.zalnofen.login;

import android.view.View;

/**
 * Opens the context menu that RegisterFragment builds for the photo (gallery, or camera below API
 * 19).
 */
class ProfileImageClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		fragment.getActivity().openContextMenu(v);
	}

	ProfileImageClickListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	final RegisterFragment fragment;
}
