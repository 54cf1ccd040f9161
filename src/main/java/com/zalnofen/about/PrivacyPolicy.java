/*
 * Shows the privacy text screen, using the tnc_screen layout and the shared ZalnoFen typeface for
 * the title. onCreate first writes a bold heading as placeholder text. It then starts
 * PrivacyPolicyLoadTask when DealHelper reports a network, or shows an offline message.
 * setHtmlWithLinks and replaceUrlSpan turn HTML into text with PolicyLinkSpan clickable links on
 * contentView. The back and rate buttons each get a listener that holds this activity.
 */
package com.zalnofen.about;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnofen.DealHelper;
import com.zalnofen.ZalnoFen;
import com.zalnofen.R;

public class PrivacyPolicy extends Activity {

	TextView titleView, contentView;
	ImageView backButton, rateButton;

	/**
	 * The PolicyLinkSpan takes over the URLSpan's exact start, end and flags. It is attached
	 * before the old span is removed, so the link range is covered the whole time.
	 */
	protected void replaceUrlSpan(SpannableStringBuilder ssb,
			URLSpan urlSpan) {
		final int spanStart = ssb.getSpanStart(urlSpan);
		final int spanEnd = ssb.getSpanEnd(urlSpan);
		final int spanFlags = ssb.getSpanFlags(urlSpan);
		// custom span
		PolicyLinkSpan span = new PolicyLinkSpan(this, urlSpan);
		ssb.setSpan(span, spanStart, spanEnd, spanFlags);
		// remove old urlSpan
		ssb.removeSpan(urlSpan);
	}

	/**
	 * The links are gathered into an array before any are replaced, so changing ssb inside the
	 * loop is fine. Text with no links is set as parsed.
	 */
	protected void setHtmlWithLinks(TextView textView, String html) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder ssb = new SpannableStringBuilder(sequence);
		// get all the links within the sequence
		URLSpan[] urlSpans = ssb.getSpans(0, sequence.length(), URLSpan.class);
		for (URLSpan urlSpan : urlSpans) {
			replaceUrlSpan(ssb, urlSpan);
		}
		textView.setText(ssb);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen uses the same tnc_screen layout as TncScreen, so the txtTitle, txtContent,
		// backBtn and rate ids must exist there for both activities.
		setContentView(R.layout.tnc_screen);

		titleView = (TextView) findViewById(R.id.txtTitle);
		contentView = (TextView) findViewById(R.id.txtContent);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		backButton = (ImageView) findViewById(R.id.backBtn);
		rateButton = (ImageView) findViewById(R.id.rate);

		titleView.setTypeface(ZalnoFen.typeface);
		// This heading is shown only until PrivacyPolicyLoadTask writes its content, or until the
		// offline message below replaces it.
		contentView
				.setText(Html.fromHtml("<b>Deal Hub Privacy Policy</b>"));
		rateButton.setOnClickListener(new PrivacyPolicyNavListener(this));
		backButton.setOnClickListener(new PrivacyPolicyBackListener(this));

		// With no network, the offline notice replaces the heading set just above, and no load
		// task is started.
		if (DealHelper.isNetworkAvailable(this, false))
			new PrivacyPolicyLoadTask(this).execute(new Void[0]);
		else
			contentView
					.setText(Html
							.fromHtml("<font color='#fc3a41'><b>No Internet connection!</b></font>"));
	}

}
