/*
 * Routes a tap to AppInfoScreen.onBackPressed, so this button leaves with the same R.anim.bottom
 * exit as the back key.
 */
package com.zalnofen.about;

import android.view.View;

class AppInfoBackListener implements View.OnClickListener {

    final AppInfoScreen screen;

    AppInfoBackListener(AppInfoScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		screen.onBackPressed();
	}
}
