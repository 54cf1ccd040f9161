/*
 * Click handler that passes the AppInfoScreen activity to DealHelper.openPlayStore as its context;
 * it keeps no state.
 */
package com.zalnofen.about;

import android.view.View;

import com.zalnofen.DealHelper;

class AppInfoRateListener implements View.OnClickListener {

    final AppInfoScreen screen;

    AppInfoRateListener(AppInfoScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		DealHelper.openPlayStore(screen);
	}
}
