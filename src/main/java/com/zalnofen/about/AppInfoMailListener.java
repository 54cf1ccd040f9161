/*
 * Starts composing a mail to the team's address, with the app name as the subject. The chooser
 * asks for a mail app on every tap instead of using a saved default.
 */
package com.zalnofen.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalnofen.R;

// mail to the team
class AppInfoMailListener implements View.OnClickListener {

    final AppInfoScreen screen;

    AppInfoMailListener(AppInfoScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:team@dealhub.example"));
		mail.putExtra(Intent.EXTRA_SUBJECT, screen.getResources().getString(R.string.app_name));
		screen.startActivity(Intent.createChooser(mail, "Send mail"));
	}
}
