/*
 * Always indeterminate. The constructor applies the horizontal style, installs the custom drawable
 * with a fixed colour and turns indeterminate mode on, which overrides any XML attributes for
 * these.
 */
package com.zalnofen.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading dialog's bar: an indeterminate ProgressBar drawn by a SmoothProgressDrawable.
 */
public class SmoothProgressBar extends ProgressBar {

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminateDrawable(new SmoothProgressDrawable(0xfffc3a41));
		setIndeterminate(true);
	}
}
