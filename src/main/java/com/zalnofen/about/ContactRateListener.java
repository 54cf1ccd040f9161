package com.zalnofen.about;

import android.content.Context;
import android.view.View;

import com.zalnofen.ApiUtils;

class ContactRateListener implements View.OnClickListener {

    final ContactUsScreen screen;

    ContactRateListener(ContactUsScreen screen) {
        this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		ApiUtils.openPlayStore((Context) screen);
	}
}
