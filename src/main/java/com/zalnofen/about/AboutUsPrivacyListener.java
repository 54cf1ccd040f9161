/*
 * Click handler that opens the PrivacyPolicy activity from AboutUsScreen.
 */
package com.zalnofen.about;

import android.content.Intent;
import android.view.View;

import com.zalnofen.R;

//shows privacy policy
class AboutUsPrivacyListener implements View.OnClickListener {

    final AboutUsScreen screen;

    AboutUsPrivacyListener(AboutUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		Intent nav = new Intent(screen, PrivacyPolicy.class);
		screen.startActivity(nav);
		// This must follow startActivity directly so that this launch uses R.anim.above for the
		// incoming PrivacyPolicy screen and a fade-out for the screen left behind.
		screen.overridePendingTransition(R.anim.above, android.R.anim.fade_out);
	}
}
