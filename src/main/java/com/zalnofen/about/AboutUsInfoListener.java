package com.zalnofen.about;

import android.content.Intent;
import android.view.View;

import com.zalnofen.R;

//shows game info
class AboutUsInfoListener implements View.OnClickListener {

    final AboutUsScreen screen;

    AboutUsInfoListener(AboutUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		Intent nav = new Intent(screen, AppInfoScreen.class);
		screen.startActivity(nav);
		// This must come right after startActivity so that the launch of AppInfoScreen slides in
		// with R.anim.above while AboutUsScreen fades out.
		screen.overridePendingTransition(R.anim.above, android.R.anim.fade_out);
	}
}
