/*
 * Click handler that starts TncScreen from AboutUsScreen.
 */
package com.zalnofen.about;

import android.content.Intent;
import android.view.View;

import com.zalnofen.R;

//shows tnc
class AboutUsTermsListener implements View.OnClickListener {

    final AboutUsScreen screen;

    AboutUsTermsListener(AboutUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		Intent nav = new Intent(screen, TncScreen.class);
		screen.startActivity(nav);
		// Placed right after startActivity so the terms screen enters with R.anim.above and
		// AboutUsScreen fades out.
		screen.overridePendingTransition(R.anim.above, android.R.anim.fade_out);
	}
}
