/*
 * Click listener that passes a button tap to the policy screen's onBackPressed, acting like the
 * back key.
 */
package com.zalnofen.about;

import android.view.View;

class PrivacyPolicyBackListener implements View.OnClickListener {
	
	final PrivacyPolicy policy;
	
	PrivacyPolicyBackListener (PrivacyPolicy policy) {
		this.policy = policy;
		
	}
	
	@Override
	public void onClick(View v) {
    	policy. onBackPressed();
	}

}
