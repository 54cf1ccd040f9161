/*
 * Click handler that passes the ContactUsScreen activity to DealHelper.openPlayStore as its
 * context; it keeps no state.
 */
package com.zalnofen.about;

import android.view.View;

import com.zalnofen.DealHelper;

class ContactRateListener implements View.OnClickListener {

    final ContactUsScreen screen;

    ContactRateListener(ContactUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		DealHelper.openPlayStore(screen);
	}
}
