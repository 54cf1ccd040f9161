/*
 * Click handler that starts an ACTION_VIEW intent for a fixed web address from AppInfoScreen.
 */
package com.zalnofen.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// twitter
class AppInfoTwitterListener implements View.OnClickListener {

    final AppInfoScreen screen;

    AppInfoTwitterListener(AppInfoScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		// No package is named, so Android lets whatever app handles ACTION_VIEW for that address
		// open it.
		screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://twitter.com/dealhub_example")));
	}
}
