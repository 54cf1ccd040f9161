/*
 * Lists the member's saved deals from the static savedDeals list. onCreate reads the member id,
 * binds the views, creates the adapter and starts LoadSavedDealsTask. onResume redraws the list so
 * changes to the shared Deal objects show. findDealById lets tasks map an id back to its Deal in
 * that list.
 */
package com.zalnofen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.model.Deal;

import java.util.ArrayList;

/**
 * The member's saved deals, loaded from the server on opening by LoadSavedDealsTask into the
 * static savedDeals, which the deal, like and save tasks of other screens update too.
 */
public class SavedDealsScreen extends Activity {
	public static ArrayList<Deal> savedDeals = new ArrayList<Deal>();

	String userId;
	SavedDealsAdapter adapter;
	ListView savedDealsList;
	TextView noDealsView, titleView, closeButton;

	/** The saved deal whose id is id, or null. */
	public static Deal findDealById(String id) {
		// A linear scan in list order: the first match wins if an id appears twice, and the result
		// is null when the id is absent or the list is empty.
		for (Deal deal : savedDeals) {
			if (deal.getId().equals(id))
				return deal;
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_deals_screen);
		// Read only here, so a login made while this screen is open is not picked up by the row
		// listeners that send this id.
		userId = getSharedPreferences("settings", MODE_PRIVATE).getString("UserID", null);

		titleView = (TextView) findViewById(R.id.txtTitle);
		closeButton = (TextView) findViewById(R.id.btnClose);
		noDealsView = (TextView) findViewById(R.id.txtNoDeals);
		savedDealsList = (ListView) findViewById(R.id.savedDealsList);

		titleView.setTypeface(ZalnoFen.typeface);
		closeButton.setTypeface(ZalnoFen.typeface);
		noDealsView.setTypeface(ZalnoFen.typeface);

		// The adapter must exist before onResume, which runs right after onCreate and notifies it.
		adapter = new SavedDealsAdapter(this);
		closeButton.setOnClickListener(new SavedDealsCloseListener(this));
		savedDealsList.setOnItemClickListener(new SavedDealItemClickListener(this));

		new LoadSavedDealsTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// likes, saves and comments made on the deal screen change savedDeals
		adapter.notifyDataSetChanged();
	}
}
