/*
 * Finishes the saved-deals screen with no enter animation for the screen beneath and R.anim.bottom
 * as its exit animation.
 */
package com.zalnofen;

import android.view.View;

class SavedDealsCloseListener implements View.OnClickListener{

	final SavedDealsScreen screen;
	
	SavedDealsCloseListener(SavedDealsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		screen.finish();
		screen.overridePendingTransition(0, R.anim.bottom);
	}

}
