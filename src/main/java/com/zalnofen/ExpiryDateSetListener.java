/*
 * Date picker callback that turns the chosen year, month and day into zero-padded text in the tip
 * form.
 */
package com.zalnofen;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Writes the date picked in the expiry date dialog into TipUs's expiresText as yyyy-MM-dd, the
 * e_date SubmitDealTask posts.
 */
class ExpiryDateSetListener implements DatePickerDialog.OnDateSetListener {

	final TipUs tipUs;

	ExpiryDateSetListener(TipUs tipUs) {
		this.tipUs = tipUs;
	}

	/**
	 * Locale.US keeps the digits ASCII whatever the device locale, so the padded fields always
	 * come out as four, two and two digits.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// month counts from 0
		tipUs.expiresText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
	}
}
