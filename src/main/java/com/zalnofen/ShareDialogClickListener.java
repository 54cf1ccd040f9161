/*
 * Passes the index of the tapped share-dialog entry straight to ItemScreen.share, which then picks
 * the network from that index.
 */
package com.zalnofen;

import android.content.DialogInterface;

/**
 * The share dialog's entries: Facebook or Twitter (ItemScreen.SHARE_FACEBOOK / SHARE_TWITTER).
 */
class ShareDialogClickListener implements DialogInterface.OnClickListener {

	final ItemScreen screen;

	ShareDialogClickListener(ItemScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.share(which);
	}
}
