/*
 * Register button handler on the login screen: when a network is available it casts the host to
 * LoginActivity and shows a new RegisterFragment there.
 */
package com.zalnofen.login;

import android.view.View;

import com.zalnofen.DealHelper;

class OpenRegisterClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// check if network is available
		if (DealHelper.isNetworkAvailable(fragment.getActivity(), true))
			// show register
			((LoginActivity) fragment.getActivity()).showFragment(new RegisterFragment());
	}
	
	OpenRegisterClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	final LoginFragment fragment;
}
