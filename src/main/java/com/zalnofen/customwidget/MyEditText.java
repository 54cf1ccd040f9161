/*
 * Text field that shows a clear icon at its right end while it holds text. init sizes the icon and
 * sets it according to the current text. It then attaches ClearTouchListener, which empties the
 * field when the icon is tapped, and a ClearTextWatcher.
 */
package com.zalnofen.customwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zalnofen.R;

public class MyEditText extends EditText {

	Drawable clearIcon=getResources().getDrawable(R.drawable.edit_cross);
	
    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
    	// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
    	// intrinsic size first.
    	clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        updateClearIcon();
    	
        // Set the EditText's touch listener to see if they clicked on the clear icon.
        setOnTouchListener(new ClearTouchListener(this));
        
        // Update the clear icon when they enter text.
        addTextChangedListener(new ClearTextWatcher(this));
    }

    /**
     * Keeps the left, top and bottom drawables and sets only the right one, index 2, which
     * ClearTouchListener checks before clearing.
     */
    void updateClearIcon() {
    	if (getText().toString().equals("")){
		   setCompoundDrawables(getCompoundDrawables()[0], 
		        getCompoundDrawables()[1], 
		        null, 
		        getCompoundDrawables()[3]);
    	}
    	else {
    		setCompoundDrawables(getCompoundDrawables()[0], 
	                getCompoundDrawables()[1], 
	                clearIcon, 
	                getCompoundDrawables()[3]);
    	}
    	
    }
}
