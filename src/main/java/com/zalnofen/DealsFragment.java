/*
 * Shows one category's deals in a pull-to-refresh list, and holds the state that its helper
 * classes read and write directly. onCreateView builds an adapter over the deals list.
 * LoadMoreScrollListener appends pages through LoadMoreTask, and onRefresh refills the list
 * through RefreshTask; both then call back into updateList or the adapter. The deals list is
 * shared by reference with each DealsAdapter, so tasks that change it change what the list shows
 * once the adapter is notified.
 */
package com.zalnofen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.adapter.DealsAdapter;

import java.util.ArrayList;

public class DealsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Raw list of HashMap rows with string keys such as id, title, liked and saved; the same
	 * instance is handed to every DealsAdapter built here.
	 */
	ArrayList deals;
	DealsAdapter adapter;
	ListView listView;
	TextView emptyView;
	String category;
	DealsDisplayScreen screen;
	SwipeRefreshLayout swipeRefresh;
	String title = "Cheap Gamer", lastDealId;
	DealsFragment self = this;
	/**
	 * Row position that updateList returns to after an adapter swap, so appending a page keeps the
	 * reader at the row they had reached.
	 */
	int scrollPosition = 0;
	/**
	 * hasMore turns false once a page comes back empty, which stops further paging; loading is
	 * cleared on refresh.
	 */
	boolean hasMore = true, loading = false;
	
	public DealsFragment(DealsDisplayScreen mainActivity){
		screen = mainActivity;
	}

	/** The framework re-creates a page through this constructor when its screen is re-created. */
	public DealsFragment(){
	}
	
	/**
	 * Installs the adapter, scrolls back to scrollPosition, and shows the empty text when there is
	 * no adapter or it has no rows.
	 */
	public void updateList(DealsAdapter adapter){
		if(adapter != null){
			listView.setAdapter(adapter);
			listView.setSelection(scrollPosition);
			adapter.notifyDataSetChanged();
			if(adapter.isEmpty()) emptyView.setVisibility(View.VISIBLE);
			else emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setCategoryData(String cat, ArrayList data){
		category = cat;
		deals = data;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main, container, false);
		if (screen == null) {
			// re-created: the new screen, and the category's deals that the cache still holds
			screen = (DealsDisplayScreen) getActivity();
			category = savedInstanceState.getString("category");
			// deals stays null if the cache has no entry for the category, which leads to
			// updateList(null) and the empty text below.
			deals = DealHelper.cache.get(category);
		}
		
		emptyView = (TextView) v.findViewById(R.id.nodata);
		emptyView.setTypeface(ZalnoFen.typeface);
		
		swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		listView = (ListView) v.findViewById(R.id.listview);
		if(deals != null){
			adapter = new DealsAdapter(getActivity(), deals, category);
			updateList(adapter);
		}else{
			updateList(null);
		}
		// The listener reads listView, deals and screen from this fragment, so it is attached only
		// after they are set.
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		
		return v;
	}

	@Override
	public void onRefresh() {
		// refresh contents
		Log.d("REF", "attempting refresh");

		// Clearing loading lets a later scroll start paging again after the refresh.
		loading = false;
		new RefreshTask(this).execute(new String[]{category});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreateView reads this key back to find the category's cached deals after re-creation.
		outState.putString("category", category);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows on return, so values that LikeTask wrote into the shared row maps while
		// this page was hidden show up.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
}
