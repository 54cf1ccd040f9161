/*
 * Click handler that passes the AboutUsScreen activity to DealHelper.openPlayStore as its context;
 * it keeps no state of its own.
 */
package com.zalnofen.about;

import android.view.View;

import com.zalnofen.DealHelper;

class AboutUsRateListener implements View.OnClickListener {

    final AboutUsScreen screen;

    AboutUsRateListener(AboutUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		DealHelper.openPlayStore(screen);
	}
}
