/*
 * Click handler for the login screen's back button: it runs the activity's back handling, then
 * replaces the exit transition with the R.anim.bottom animation.
 */
package com.zalnofen.login;

import android.view.View;

import com.zalnofen.R;

class AnimatedBackClickListener implements View.OnClickListener {

	
	AnimatedBackClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		// show previous fragment
		fragment.getActivity().onBackPressed();
		// show animation
		fragment.getActivity().overridePendingTransition(0, R.anim.bottom);
	}
	final LoginFragment fragment;
}
