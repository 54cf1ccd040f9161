/*
 * List adapter that reads straight from the static SavedDealsScreen.savedDeals on every call, so
 * the list follows that list after any notifyDataSetChanged. getView inflates a fresh row each
 * time, fills it from the Deal and attaches like, comment and save listeners bound to that Deal,
 * so a tap always acts on the deal the row shows.
 */
package com.zalnofen;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnofen.model.Deal;
import com.androidquery.AQuery;

//Adapter for creating listview with deals data
class SavedDealsAdapter extends BaseAdapter {
	AQuery imageLoader; 	// For Displaying Deal Image
	final SavedDealsScreen screen;
	@SuppressWarnings("deprecation")
	public SavedDealsAdapter(final SavedDealsScreen screen) {
		this.screen= screen;
		imageLoader=new AQuery(screen);
	}
	// Get the count of number of deals in the store
	@Override
	public int getCount() {
		return SavedDealsScreen.savedDeals.size();
	}
	// Get the Deal data at index i
	@Override
	public Object getItem(int i) {
		return SavedDealsScreen.savedDeals.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		// Deal ids must be numeric strings; a non-numeric id throws NumberFormatException here.
		return Long.parseLong(SavedDealsScreen.savedDeals.get(i).getId());
	}

	// Render the view to display information for every deal
	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {	
		// The recycled view argument is ignored, so every call inflates a new row with its own
		// listeners and its own image load.
		View inflator = screen.getLayoutInflater().inflate(R.layout.game_inflator, null);
		// Find all views by their IDs
		TextView txtDealDetail = (TextView)inflator.findViewById(R.id.txtDealDetail);
		ImageView ivDeal = (ImageView)inflator.findViewById(R.id.ivDeal);
		ImageView btnSave = (ImageView)inflator.findViewById(R.id.btnSave);
		ImageView thumbs_up_Icon = (ImageView)inflator.findViewById(R.id.thumbs_up);
		TextView thumbCount = (TextView)inflator.findViewById(R.id.thumb_count);
		TextView commentCount = (TextView)inflator.findViewById(R.id.comment_count);
		txtDealDetail.setTypeface(ZalnoFen.typeface);
		commentCount.setTypeface(ZalnoFen.typeface);
		thumbCount.setTypeface(ZalnoFen.typeface);
		LinearLayout likeLayout = (LinearLayout)inflator.findViewById(R.id.likeLayout);
		LinearLayout comntLayout = (LinearLayout)inflator.findViewById(R.id.comntLayout);
		
		
		// Find the Deal Item in Data
		Deal item = SavedDealsScreen.savedDeals.get(i);
		
		// Load the Deal Image in URL
		imageLoader.id(ivDeal).image("http://www.admin.dealhub.example/app/webroot/img/deal_img/"+item.getImage());
		txtDealDetail.setText(item.getTitle());
		thumbCount.setText("+"+item.getLikes());
		// The label always says "comments", so a count of 1 reads "1 comments".
		commentCount.setText(String.valueOf(item.getComments())+" comments");
		
		// Both branches set a drawable, so the row always matches the deal's current saved and
		// liked state.
		if(item.isSaved())
			btnSave.setBackgroundResource(R.drawable.saved);
		else 
			btnSave.setBackgroundResource(R.drawable.save);	
		
		if(item.isLiked()) {
			thumbs_up_Icon.setImageResource(R.drawable.thumb_like_bl);
		}
		else {
			thumbs_up_Icon.setImageResource(R.drawable.thumb_like);
		}
		
			
		
		// Setting the Click Listeners
		likeLayout.setOnClickListener(new SavedDealLikeClickListener(this,item,likeLayout));
		comntLayout.setOnClickListener(new CommentClickListener(this, item));		
		btnSave.setOnClickListener(new SavedDealSaveClickListener(this,item));
		
		return inflator;
	}
	
}
