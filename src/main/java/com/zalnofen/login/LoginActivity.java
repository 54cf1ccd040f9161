/*
 * Single activity for the login flow, whose container holds one fragment at a time. LoginFragment
 * is added first, and showFragment swaps other fragments into its place.
 */
package com.zalnofen.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zalnofen.R;

/**
 * Hosts the login screen and, in its place, the register screen. Back from the register screen
 * returns to the login screen; back from the login screen closes the activity.
 */
public class LoginActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// A recreated activity gets its fragments back from the fragment manager.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new LoginFragment()).commit();
	}

	/**
	 * Puts fragment in place of the shown one; the back stack entry lets back bring the previous
	 * one again.
	 */
	void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).addToBackStack(null).commit();
	}
}
