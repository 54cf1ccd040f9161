package com.zalnofen.customwidget;

import android.view.MotionEvent;
import android.view.View;

class ClearTouchListener implements View.OnTouchListener {

	final MyEditText editText;
	
	ClearTouchListener(MyEditText editText) {
		this.editText=editText;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
       MyEditText et = editText;
       
       // Is there an X showing?
       if (et.getCompoundDrawables()[2] == null) return false;
       // Only do this for up touches.
       if (event.getAction() != MotionEvent.ACTION_UP) return false;
       // Is touch on our clear button?
       if (event.getX() > et.getWidth() - et.getPaddingRight() - editText.clearIcon.getIntrinsicWidth()) {
           et.setText("");
           editText.updateClearIcon();
       }
		// Always false, so the EditText still handles the touch for focus and cursor.
		return false;
	}

}
