/*
 * Keeps the three caption views of DealsDisplayScreen in step with the pager. Each time a page is
 * selected, it hides the keyboard and shows the text of the previous, current and next deals from
 * the static deals list. The pager and the list are static fields on DealsDisplayScreen, so they
 * must be filled before the first selection.
 */
package com.zalnofen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

/**
 * Only onPageSelected(int pos) does work; the other two callbacks are left empty.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener
{

	final DealsDisplayScreen screen;
	PageChangeListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onPageScrolled(int fpos, float pos, int pixpos) 
	{
		
	}

	@Override
	public void onPageScrollStateChanged(int pos) 
	{

	}
	
	@Override
	public void onPageSelected(int pos)
	{
	    // Hides the soft keyboard every time onPageSelected(int) runs, using the pager's window token.
	    InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(DealsDisplayScreen.pager.getWindowToken(), 0);
		Log.d("POS",""+pos);
		
		// Drops views still running a removal animation so they don't linger over the newly
		// selected page.
		DealsDisplayScreen.pager.clearDisappearingChildren();
		
		// Branches on position; with 5 deals, pos 0 blanks previousView and shows deals 0 and 1,
		// pos 2 shows deals 1, 2 and 3, and pos 4 shows deals 3 and 4 and blanks nextView.
		if(pos == 0){
			
			screen.previousView.setText("");
			screen.currentView.setText(DealsDisplayScreen.deals.get(pos).toString());
			screen.nextView.setText(DealsDisplayScreen.deals.get(pos+1).toString());
			
		} else if(pos > 0 && pos < (DealsDisplayScreen.deals.size() -1)){
			
			screen.previousView.setText(DealsDisplayScreen.deals.get(pos-1).toString());
			screen.currentView.setText(DealsDisplayScreen.deals.get(pos).toString());
			screen.nextView.setText(DealsDisplayScreen.deals.get(pos+1).toString());
			
		} else if(pos == (DealsDisplayScreen.deals.size() - 1)){
			
			screen.previousView.setText(DealsDisplayScreen.deals.get(pos-1).toString());
			screen.currentView.setText(DealsDisplayScreen.deals.get(pos).toString());
			screen.nextView.setText("");
			
		}

	
		
	}
}
