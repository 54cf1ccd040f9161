/*
 * Forwards a tap to AboutUsScreen.onBackPressed, so the back button closes the screen with the
 * same exit animation as the hardware back key.
 */
package com.zalnofen.about;

import android.view.View;

//goes back
class AboutUsBackListener implements View.OnClickListener {

    final AboutUsScreen screen;

    AboutUsBackListener(AboutUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		screen.onBackPressed();
	}
}
