/*
 * Opens the team's Facebook page in whatever app handles a view intent for that URL, started from
 * the about screen.
 */
package com.zalnofen.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// facebook page
class AppInfoFacebookListener implements View.OnClickListener {

    final AppInfoScreen screen;

    AppInfoFacebookListener(AppInfoScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://www.facebook.com/dealhub_example")));
	}
}
