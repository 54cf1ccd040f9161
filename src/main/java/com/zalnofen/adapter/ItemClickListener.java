/*
 * Opens the detail screen for a tapped deal. The row map is copied into a Deal and handed over
 * through the static DealHelper.deal field.
 */
package com.zalnofen.adapter;

import android.content.Intent;
import android.view.View;

import com.zalnofen.DealHelper;
import com.zalnofen.ItemScreen;
import com.zalnofen.R;
import com.zalnofen.model.Deal;

import java.util.HashMap;

class ItemClickListener implements View.OnClickListener {

	final DealsAdapter adapter;
	private final String dealId;
	private final HashMap deal;
	
	@SuppressWarnings("rawtypes")
	ItemClickListener(DealsAdapter da, String id, HashMap dealValues){
		adapter = da;
		dealId = id;
	    deal = dealValues;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View arg0) {
		// on item click
		Deal item = new Deal();
		// Fields are copied one by one from the row's string values; liked and saved become
		// booleans by comparing with "1", and the label comes from the adapter's category rather
		// than the row.
		item.setId(dealId);
		item.setPostedOn((String) deal.get("post_on"));
		item.setExpireDate((String) deal.get("expire_date"));
		
		item.setDescription((String) deal.get("description"));
		item.setLabel(adapter.category);
		item.setImage((String) deal.get("item_profile_image"));
		item.setTitle((String) deal.get("title"));
		item.setRetailer((String) deal.get("retailer_name"));
		item.setLikes((String) deal.get("likes"));
		item.setCouponCode((String) deal.get("coupon_code"));
		item.setLiked(((String) deal.get("liked")).equals("1"));
		item.setSaved(((String) deal.get("saved")).equals("1"));
		item.setComments((String) deal.get("comments"));
		item.setDestinationUrl((String) deal.get("destination_url"));
		// ItemScreen is started right after this assignment, so the field must be set first.
		DealHelper.deal = item;  			//Add object to Helper
		
		Intent intent = new Intent(adapter.context, ItemScreen.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an ItemScreen already in the back stack and closes the
		// screens above it, instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		adapter.context.startActivity(intent);
		
		adapter.context.overridePendingTransition(R.anim.above,
				android.R.anim.fade_out);
	}

}
