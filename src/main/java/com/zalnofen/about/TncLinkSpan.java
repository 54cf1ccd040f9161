/*
 * Wraps a URLSpan so that tapping linked text on the terms screen opens its URL through that
 * screen's startActivity. The URLSpan is kept only for its URL.
 */
package com.zalnofen.about;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Routes a URLSpan's link through the terms screen as an ACTION_VIEW intent.
 */
class TncLinkSpan extends ClickableSpan {

	private final URLSpan urlSpan;

	final TncScreen screen;

	TncLinkSpan(TncScreen screen, URLSpan span) {
		this.screen = screen;
		urlSpan = span;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlSpan.getURL()));
		screen.startActivity(intent);
	}
}
