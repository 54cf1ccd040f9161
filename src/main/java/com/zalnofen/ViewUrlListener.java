/*
 * Opens the deal's destination URL with an ACTION_VIEW intent. Any exception from building or
 * starting that intent shows a "not valid" dialog instead.
 */
package com.zalnofen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ViewUrlListener implements View.OnClickListener {
	
    final ItemScreen screen;
	ViewUrlListener(ItemScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		try{
			// The URL is printed before parsing, so a failing value appears in the output.
			System.out.println(screen.deal.getDestinationUrl());
			Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.deal.getDestinationUrl()));
			screen.startActivity(j);
		}
		catch(Exception e){
			DealHelper.showMessageDialog(screen, "The provided URL is not valid.");
		}
	}
	
}
