/*
 * Dialog with no title bar whose content comes from a layout id and whose window background is
 * transparent, so only the layout's own views show.
 */
package com.zalnofen.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class TransparentDialog extends Dialog {

    View decorView = null;
	Context context;
    
    public TransparentDialog(Context context,int layoutId) {
        super(context);
        this.context=context;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);

	      decorView = getWindow().getDecorView();
	      decorView.setBackgroundResource(android.R.color.transparent);
    }
}
