/*
 * Activity hosting the search UI: it reads the user id from the "settings" preferences, binds the
 * search field, cancel text, message text and result list, and installs this package's listeners,
 * which reach back into its package-private fields. Results live in the static searchResults,
 * shared by every instance and by the adapter, tasks and listeners; findDealById scans it
 * linearly.
 */
package com.zalnofen.search;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.ZalnoFen;
import com.zalnofen.DealHelper;
import com.zalnofen.R;
import com.zalnofen.customwidget.MyEditText;
import com.zalnofen.model.Deal;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * SearchScreen
 * Activity where user perform search operations
 */
public class SearchScreen extends Activity {
	/**
	 * Used by the listeners and tasks as their Context.
	 */
	Activity activity = this;
	public static ArrayList<Deal> searchResults = new ArrayList<Deal>();
	SearchResultsAdapter adapter;
	String userId;
	
	ListView resultsList;
	MyEditText searchInput;
	TextView cancelButton, messageText;
	
	/**
	 * Returns the first deal whose id equals the given id, or null when none matches or the list
	 * is empty.
	 */
	public static Deal findDealById(String id)
	{
		for (Iterator<Deal> iterator = searchResults.iterator(); iterator.hasNext();)
		{
			Deal deal = iterator.next();
			if (deal.getId().equals(id))
				return deal;
		}
		return null;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same slide-down exit as the cancel button.
		overridePendingTransition(0, R.anim.bottom);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_screen);
		
		SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
		// null when no UserID is stored; that null is then sent as member_id by the tasks.
		userId = preferences.getString("UserID", null);
		
		resultsList = (ListView)findViewById(R.id.listview);
		searchInput = (MyEditText)findViewById(R.id.search);
		cancelButton = (TextView)findViewById(R.id.cancel);
		messageText = (TextView)findViewById(R.id.txtMiddle);
		
		searchInput.setTypeface(ZalnoFen.typeface);
		cancelButton.setTypeface(ZalnoFen.typeface);
		messageText.setTypeface(ZalnoFen.typeface);
		
		// search input listener
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		//set cancel button listener
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		//search results list view listener
		resultsList.setOnItemClickListener(new SearchItemClickListener(this));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every return to the screen, so the message updates after the user comes back.
		if (!DealHelper.isNetworkAvailable(this, false))
			messageText.setText("No Internet Connection!");
		// Redraws rows on return so they show the current state of the shared Deal objects.
		if (adapter != null && !adapter.isEmpty())
			adapter.notifyDataSetChanged();
	}
	
}
