package com.zalnofen.about;

import android.view.View;

import com.zalnofen.DealHelper;

class PrivacyPolicyNavListener implements View.OnClickListener {

	final PrivacyPolicy policy;
	
	
	PrivacyPolicyNavListener(PrivacyPolicy policy) {
		this.policy = policy;
	}
	
	@Override
	public void onClick(View v) {
		// Every click passes the policy screen to DealHelper.openPlayStore.
		DealHelper.openPlayStore(policy);
	}

}
