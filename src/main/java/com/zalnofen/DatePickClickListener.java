package com.zalnofen;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickClickListener implements View.OnClickListener {

	final TipUs tipUs;

	DatePickClickListener(TipUs tipUs) {
		this.tipUs = tipUs;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		DatePickerDialog dialog = new DatePickerDialog(tipUs.activity, tipUs.dateListener, year, month, day);
		dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
		dialog.show();
	}
}
