/*
 * Pager adapter that reads its page count and page contents on demand from the static category
 * list and the category-to-deals cache, so both must be filled before it is attached.
 * FragmentStatePagerAdapter can destroy pages and ask again, and each getItem call builds a fresh
 * DealsFragment from the cache.
 */
package com.zalnofen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One DealsFragment per category of DealsDisplayScreen.deals, showing that category's list in
 * DealHelper.cache.
 */
public class DealsPagerAdapter extends FragmentStatePagerAdapter {

	final DealsDisplayScreen screen;

	DealsPagerAdapter(DealsDisplayScreen screen) {
		super(screen.getSupportFragmentManager());
		this.screen = screen;
	}

	@Override
	public Fragment getItem(int position) {
		String category = DealsDisplayScreen.deals.get(position);
		DealsFragment fragment = new DealsFragment(screen);
		fragment.setCategoryData(category, DealHelper.cache.get(category));
		return fragment;
	}

	@Override
	public int getCount() {
		return DealsDisplayScreen.deals.size();
	}
}
