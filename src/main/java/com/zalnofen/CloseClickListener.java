/*
 * Closes the TipUs screen on click, with no enter animation and R.anim.bottom as the exit
 * animation.
 */
package com.zalnofen;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final TipUs tipUs;

	CloseClickListener(TipUs tipUs) {
		this.tipUs = tipUs;
	}

	@Override
	public void onClick(View v) {
		tipUs.finish();
		tipUs.overridePendingTransition(0, R.anim.bottom);
	}
}
