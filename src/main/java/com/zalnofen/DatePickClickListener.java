/*
 * Shows a date picker that opens at today's date and blocks earlier dates, and reports the chosen
 * date to TipUs's dateListener.
 */
package com.zalnofen;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DatePickClickListener implements View.OnClickListener {

	final TipUs tipUs;

	DatePickClickListener(TipUs tipUs) {
		this.tipUs = tipUs;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is the form both DatePickerDialog and
		// GregorianCalendar take, so it is passed on unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		DatePickerDialog dialog = new DatePickerDialog(tipUs.activity, tipUs.dateListener, year, month, day);
		// today at midnight: the picker's own date has no time of day, and must not precede the minimum
		dialog.getDatePicker().setMinDate(new GregorianCalendar(year, month, day).getTimeInMillis());
		dialog.show();
	}
}
