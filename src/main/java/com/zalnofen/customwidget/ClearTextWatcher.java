/*
 * Text listener for MyEditText that rechecks the clear icon after every change, including pastes
 * and programmatic setText. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.zalnofen.customwidget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows MyEditText's clear icon while it holds text and hides it when it is empty.
 */
class ClearTextWatcher implements TextWatcher {

	final MyEditText editText;

	ClearTextWatcher(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.updateClearIcon();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
