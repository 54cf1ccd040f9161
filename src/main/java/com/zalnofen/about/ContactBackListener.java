/*
 * Forwards a tap to ContactUsScreen.onBackPressed, so the button uses that screen's R.anim.bottom
 * exit.
 */
package com.zalnofen.about;

import android.view.View;

class ContactBackListener implements View.OnClickListener {

    final ContactUsScreen screen;

    ContactBackListener(ContactUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		screen.onBackPressed();
	}
}
