/*
 * Opens the item screen's context menu for the clicked view. Any exception from opening it is
 * printed and otherwise ignored.
 */
package com.zalnofen;

import android.view.View;

class ContextMenuClickListener implements View.OnClickListener {
	
	final ItemScreen screen;
	
	ContextMenuClickListener(ItemScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		try{
			screen.openContextMenu(v);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
