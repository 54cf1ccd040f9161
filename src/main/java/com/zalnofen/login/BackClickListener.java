/*
 * Click handler that passes the registration screen's back button press to the hosting activity's
 * onBackPressed.
 */
package com.zalnofen.login;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RegisterFragment fragment;
	
	BackClickListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// show previous screen
		fragment.getActivity().onBackPressed();
	}
}
