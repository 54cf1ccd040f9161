/*
 * Click handler for a link in the policy text. It prints the span's URL, then has the policy
 * screen start a view intent for it, so the system picks an app that handles that URL.
 */
package com.zalnofen.about;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

class PolicyLinkSpan extends ClickableSpan {

	private final URLSpan urlSpan;
	
	final PrivacyPolicy policy;
	
	PolicyLinkSpan(PrivacyPolicy policy, URLSpan span) { 
		this.policy = policy;
        urlSpan = span; 
    }
	
	@Override
    public void onClick(View widget) {
		
		System.out.println(urlSpan.getURL().toString());
		  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlSpan.getURL().toString()));
		  policy.startActivity(intent);
     }

}
