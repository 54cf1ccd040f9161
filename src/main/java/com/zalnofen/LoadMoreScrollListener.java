/*
 * Starts loading the next page when the list comes to rest with its last row fully on screen. The
 * last row's id is the paging key, and it is sent to LoadMoreTask together with the user id and
 * the category.
 */
package com.zalnofen;

import android.widget.AbsListView;

import java.util.HashMap;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final DealsFragment fragment;
	
	LoadMoreScrollListener(DealsFragment df){
		fragment = df;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three tests must hold: scrolling has stopped, the last adapter row is visible, and
		// that row's bottom edge lies within the list height, so a partly cut-off last row does
		// not trigger a load.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
				fragment.listView.getLastVisiblePosition() == 
				fragment.listView.getAdapter().getCount() - 1 &&
				fragment.listView.getChildAt(
						fragment.listView.getChildCount() - 1)
						.getBottom() <= fragment.listView.getHeight()) {
			fragment.lastDealId = (String)((HashMap) fragment.deals.get(
					fragment.deals.size()-1)).get("id");
			
			if(DealHelper.isNetworkAvailable(
					fragment.screen.context, true) && 
					fragment.hasMore && !fragment.loading){
				// load more list items
				new LoadMoreTask(fragment)
					.execute(new String[]{fragment.lastDealId, fragment.screen.userId, 
							fragment.category});
				// Stored so that updateList can return to this row once the new adapter is set.
				fragment.scrollPosition = view.getLastVisiblePosition();
			}
		}
	}
	
}
