/*
 * Shares the app from the TipUs screen when the action button is clicked, via DealHelper.shareApp.
 */
package com.zalnofen;

import android.view.View;

//Listener to handle share button
class TipUsActionListener implements View.OnClickListener {
	final TipUs tipUs;
	TipUsActionListener(TipUs tipUs) {
		this.tipUs = tipUs;
	}
	// Click Handler for Action button
	@Override
	public void onClick(View v) {
		DealHelper.shareApp(tipUs);
	}
}
