package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * A plain stand-in for Facebook's sharing service: the feed dialog shows the post (name,
 * description, link) with Share (android.R.id.button1) and Cancel (android.R.id.button2). Share
 * hands the listener a new post_id; Cancel or back hands it FacebookOperationCanceledException.
 */
public class WebDialog extends Dialog {

	private static int posts;

	final OnCompleteListener listener;

	WebDialog(Context context, Bundle params, OnCompleteListener listener) {
		super(context);
		this.listener = listener;
		setTitle("Post to Facebook");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView post = new TextView(context);
		post.setText(params.getString("name") + "\n" + params.getString("description") + "\n"
				+ params.getString("link"));
		layout.addView(post);
		layout.addView(button(context, android.R.id.button1, "Share"));
		layout.addView(button(context, android.R.id.button2, "Cancel"));
		setContentView(layout);
		setOnCancelListener(d -> listener.onComplete(null,
				new FacebookOperationCanceledException("User canceled the post")));
	}

	private Button button(Context context, int id, String text) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(this::onButton);
		return button;
	}

	private void onButton(View v) {
		// Share leaves this dialog showing and Cancel gives the listener an exception, whereas the
		// real feed dialog dismisses itself and reports its Cancel button as values without
		// post_id.
		if (v.getId() == android.R.id.button1) {
			Bundle values = new Bundle();
			values.putString("post_id", "standin_" + (++posts));
			listener.onComplete(values, null);
		} else {
			cancel();
		}
	}

	/** Told when the dialog ends: values (with post_id) on success, else the error. */
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	/** Builds the feed dialog for a session and the post's parameters. */
	public static class FeedDialogBuilder {
		final Context context;
		final Bundle params;
		OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, listener);
		}
	}
}
