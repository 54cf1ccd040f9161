/*
 * Checks the TipUs form on click and starts SubmitDealTask when every field passes; the first
 * failing field gets focus and an error message.
 */
package com.zalnofen;

import android.view.View;

class SubmitTipClickListener implements View.OnClickListener {

	final TipUs tipUs;

	SubmitTipClickListener(TipUs tipUs) {
		this.tipUs = tipUs;
	}

	@Override
	public void onClick(View v) {
		tipUs.dealUrl = tipUs.linkInput.getText().toString();
		if(!tipUs.dealUrl.startsWith("http")) {
			tipUs.dealUrl = ("http://"+tipUs.dealUrl);
		}
		if(DealHelper.isNetworkAvailable(tipUs.activity, true)) {
			if(tipUs.titleInput.getText().toString().isEmpty()) {
				tipUs.titleInput.requestFocus();
				tipUs.titleInput.setError("Title is required");
			} else if(tipUs.linkInput.getText().toString().isEmpty()) {
				tipUs.linkInput.requestFocus();
				tipUs.linkInput.setError("Deal URL is required");
			} else if(!tipUs.dealUrl.matches("^(http?|https)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]") || !tipUs.dealUrl.contains(".")) {
				tipUs.linkInput.requestFocus();
				tipUs.linkInput.setError("Invalid URL");
			} else if(tipUs.descInput.getText().toString().isEmpty()) {
				tipUs.descInput.requestFocus();
				tipUs.descInput.setError("Please enter description");
			} else if(tipUs.expiresText.getText().toString().equals(tipUs.getResources().getString(R.string.select_expiry_date))) {
				DealHelper.showMessageDialog(tipUs.activity, "Please select an Expiry Date for the deal.\nTap on the text to choose a date.");
			} else {
				if(DealHelper.isNetworkAvailable(tipUs.activity, true)) {
					new SubmitDealTask(tipUs).execute();
				}
			}
		}
	}
}
