/*
 * Opens the item screen for a tapped saved deal. The Deal taken from the adapter is labelled
 * "Saved" and handed over through the static DealHelper.deal rather than the intent, so that field
 * is set before startActivity.
 */
package com.zalnofen;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalnofen.model.Deal;

class SavedDealItemClickListener implements AdapterView.OnItemClickListener{
	
	final SavedDealsScreen screen;
	
		SavedDealItemClickListener(SavedDealsScreen screen){
			this.screen = screen;
		}
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			//getting current deal
			Deal deal = (Deal)parent.getItemAtPosition(position);
			// The label is set on the same Deal object the saved-deals list holds, so it stays on
			// that entry.
			deal.setLabel("Saved");
			DealHelper.deal = deal;
			
			//debug message
			Log.v("passing Deal", deal.toString());
			
			//start item intent
			Intent intent=new Intent(screen,ItemScreen.class);
			// With CLEAR_TOP, if an ItemScreen is already in the task, the activities above it are
			// closed instead of another copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			screen.startActivity(intent);
			screen.overridePendingTransition(R.anim.above, android.R.anim.fade_out);
	
		}
		
	}
