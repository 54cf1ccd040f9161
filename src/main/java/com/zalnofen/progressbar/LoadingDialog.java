/*
 * A dialog with no title bar and a transparent window that shows a progress bar with a caption.
 * The caption text is given at construction.
 */
package com.zalnofen.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalnofen.R;

public class LoadingDialog extends Dialog {
	// ==========================================================================
	// Fields
	// ==========================================================================
	Context context;

	// Views
	SmoothProgressBar progressBar;
	TextView loadingText;

	// Layouts
	View decorView = null;

	// ==========================================================================
	// Constructors
	// ==========================================================================
	public LoadingDialog(Context context, String text) {
		super(context);
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must contain a SmoothProgressBar with id progressbar and a TextView with id
		// loading_text; a missing view makes setText below throw NullPointerException.
		setContentView(R.layout.dialog_inflater);

		decorView = getWindow().getDecorView();
		decorView.setBackgroundResource(android.R.color.transparent);
		progressBar = (SmoothProgressBar) decorView
				.findViewById(R.id.progressbar);
		loadingText = (TextView) decorView.findViewById(R.id.loading_text);
		loadingText.setText(text);
	}
}
