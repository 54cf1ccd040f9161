/*
 * Opens SearchScreen from DealsDisplayScreen, entering with R.anim.above while the current screen
 * fades out; the drawer is not touched.
 */
package com.zalnofen;

import android.content.Intent;
import android.view.View;

import com.zalnofen.search.SearchScreen;

class OpenSearchClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	OpenSearchClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(screen.context, SearchScreen.class);
		screen.startActivity(i);
		screen.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
