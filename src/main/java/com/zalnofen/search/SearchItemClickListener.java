/*
 * Opens the detail screen for a tapped result: the Deal at that position is labelled and handed
 * over through the static DealHelper.deal, which must be set before ItemScreen starts so that
 * screen can read it.
 */
package com.zalnofen.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalnofen.DealHelper;
import com.zalnofen.ItemScreen;
import com.zalnofen.R;
import com.zalnofen.model.Deal;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchScreen screen;

	SearchItemClickListener(SearchScreen search) {
		screen = search;
	}

	@Override
	public void onItemClick(AdapterView parent, View child, int pos, long id) {
		// get the deal from the adapter, using the given position
		Deal deal = (Deal) parent.getItemAtPosition(pos);

		// label the deal with 'Search Deals'
		deal.setLabel("Search Deals");

		// hand the deal over to ItemScreen through DealHelper
		DealHelper.deal = deal;
		Log.v("passing Deal", deal.toString());

		// start the Activity
		Intent i = new Intent(screen.activity, ItemScreen.class);

		// pull up animation transition
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		screen.startActivity(i);
		screen.overridePendingTransition(R.anim.above, android.R.anim.fade_out);
	}

	
}
