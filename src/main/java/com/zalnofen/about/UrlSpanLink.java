/*
 * Clickable span that AppInfoScreen puts in place of each URLSpan. It keeps the original span so
 * it can read its address when tapped, and starts an ACTION_VIEW intent through that activity.
 */
package com.zalnofen.about;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

class UrlSpanLink extends ClickableSpan {
	final AppInfoScreen screen;
	private final URLSpan urlSpan;

	UrlSpanLink(AppInfoScreen screen, URLSpan urlSpan) {
		this.screen = screen;
		this.urlSpan = urlSpan;
	}

	@Override
	public void onClick(View widget) {

			// The address is read from the kept URLSpan at tap time and printed to standard
			// output. The intent then lets any app that handles ACTION_VIEW for it open the
			// address.
			System.out.println(this.urlSpan.getURL().toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(this.urlSpan.getURL().toString()));
			screen.startActivity(intent);
	}
}
