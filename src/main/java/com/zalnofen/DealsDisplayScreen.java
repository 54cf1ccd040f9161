/*
 * Holds a ViewPager of deal categories and a navigation drawer. onCreate binds the views, applies
 * the shared typeface and attaches the arrow, menu, search and drawer listeners. Which drawer
 * entries act depends on whether a UserID is stored in the settings preferences. LoadDealsTask
 * fills the static category list and DealHelper.cache before it calls showDeals, which builds the
 * adapter. pager and pagerAdapter are static, so other classes reach the live screen's pager
 * through them, and each onCreate replaces both.
 */
package com.zalnofen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The deals screen: one page (DealsFragment) per category, with the previous/current/next
 * category labels and buttons, a search button and a drawer (profile or login, saved deals, tip
 * us, about, contact, logout). LoadDealsTask loads the categories and their deals.
 */
public class DealsDisplayScreen extends FragmentActivity {

	// the category names, one page each
	public static ArrayList<String> deals = new ArrayList<String>();
	public static ViewPager pager;
	/**
	 * Null until showDeals runs; onCreate resets it so that an adapter from an earlier instance of
	 * the screen does not stay reachable through the static field.
	 */
	public static DealsPagerAdapter pagerAdapter;

	Context context = this;
	String userId;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	DrawerLayout drawerLayout;
	TextView previousView, currentView, nextView;
	PageChangeListener pageChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deals_display_screen);

		preferences = getSharedPreferences("settings", MODE_PRIVATE);
		editor = preferences.edit();
		// Read once here, so the drawer's Login/Profile choice reflects the login at creation
		// time; LoadDealsTask also sends this id with its requests.
		userId = preferences.getString("UserID", null);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = null;
		previousView = (TextView) findViewById(R.id.txtPrevious);
		currentView = (TextView) findViewById(R.id.txtCurrent);
		nextView = (TextView) findViewById(R.id.txtNext);
		TextView accountItem = (TextView) findViewById(R.id.drawerAccount);
		TextView savedItem = (TextView) findViewById(R.id.drawerSaved);
		TextView tipUsItem = (TextView) findViewById(R.id.drawerTipUs);
		TextView aboutItem = (TextView) findViewById(R.id.drawerAbout);
		TextView contactItem = (TextView) findViewById(R.id.drawerContact);
		TextView logoutItem = (TextView) findViewById(R.id.drawerLogout);

		for (TextView text : new TextView[] { previousView, currentView, nextView, accountItem,
				savedItem, tipUsItem, aboutItem, contactItem, logoutItem }) {
			text.setTypeface(ZalnoFen.typeface);
		}

		// One listener instance is kept in a field because showDeals calls it directly, as well as
		// the pager calling it on each swipe.
		pageChangeListener = new PageChangeListener(this);
		pager.addOnPageChangeListener(pageChangeListener);
		findViewById(R.id.btnPrevious).setOnClickListener(new PreviousPageClickListener(this));
		findViewById(R.id.btnNext).setOnClickListener(new NextPageClickListener(this));
		findViewById(R.id.btnMenu).setOnClickListener(new DrawerToggleListener(this));
		findViewById(R.id.btnSearch).setOnClickListener(new OpenSearchClickListener(this));

		// a member sees the profile and logout, a guest the login
		if (userId == null) {
			accountItem.setText("Login");
			accountItem.setOnClickListener(new OpenLoginClickListener(this));
			logoutItem.setVisibility(View.GONE);
		} else {
			accountItem.setText("Profile");
			accountItem.setOnClickListener(new OpenProfileClickListener(this));
			logoutItem.setOnClickListener(new LogoutClickListener(this));
		}
		savedItem.setOnClickListener(new OpenSavedDealsClickListener(this));
		tipUsItem.setOnClickListener(new OpenTipUsClickListener(this));
		aboutItem.setOnClickListener(new OpenAboutUsClickListener(this));
		contactItem.setOnClickListener(new OpenContactUsClickListener(this));

		// re-created (turned, say): the pages come back with the deals still held in memory
		if (savedInstanceState != null && !deals.isEmpty())
			showDeals();
		else
			new LoadDealsTask(this).execute();
	}

	/** Shows one page per loaded category, at the pager's page (the first, unless re-created). */
	void showDeals() {
		// A new adapter is made each time, because getCount reads the static deals list that
		// LoadDealsTask has just rebuilt.
		pagerAdapter = new DealsPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		// Setting an adapter fires no page change, so the listener is called by hand with the
		// current index to fill the previous, current and next labels for the page actually shown.
		pageChangeListener.onPageSelected(pager.getCurrentItem());
	}
}
