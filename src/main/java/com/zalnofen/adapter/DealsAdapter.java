/*
 * Turns the shared list of deal row maps into list rows, binding the title, counts, image and
 * like/save state. Each row gets click listeners that carry that row's id and flags and reach back
 * into this adapter for its activity, items, category and userId. userId is read once from
 * settings when the adapter is built; while it is null, the like and save listeners send no
 * requests.
 */
package com.zalnofen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalnofen.ZalnoFen;
import com.zalnofen.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DealsAdapter extends BaseAdapter {

	/**
	 * Kept as an Activity because the listeners start screens and call overridePendingTransition
	 * on it.
	 */
	Activity context;
	/**
	 * Held by reference, so rows that the fragment's tasks append or clear appear after
	 * notifyDataSetChanged.
	 */
	ArrayList items;
	String category;
	String userId;
	AQuery imageLoader;

	public DealsAdapter(Activity act, ArrayList items, String category) {
		context = act;
		this.items = items;
		this.category = category;

		imageLoader = new AQuery(act);

		// Read only here, so a login after this adapter is built is seen only by a new adapter.
		userId = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("UserID",
				null);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null; rows are read from items directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or cleared.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		HashMap hm = (HashMap) items.get(position);

		String dealId = (String) hm.get("id");
		String dealTitle = (String) hm.get("title");
		String liked = (String) hm.get("liked");
		String saved = (String) hm.get("saved");

		// A non-null convertView is a recycled row, so every view and listener below is set again
		// for this position.
		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.game_inflator, null);
		}

		LinearLayout likeLayout = (LinearLayout) vi
				.findViewById(R.id.likeLayout);

		LinearLayout commentsLayout = (LinearLayout) vi
				.findViewById(R.id.comntLayout);
		TextView thumb_count = (TextView) vi.findViewById(R.id.thumb_count);
		TextView comment_count = (TextView) vi.findViewById(R.id.comment_count);
		TextView txtDealDetail = (TextView) vi
				.findViewById(R.id.txtDealDetail);

		ImageView deal = (ImageView) vi.findViewById(R.id.ivDeal);
		ImageView thumb = (ImageView) vi.findViewById(R.id.thumbs_up);
		ImageView save = (ImageView) vi.findViewById(R.id.btnSave);

		comment_count.setTypeface(ZalnoFen.typeface);
		thumb_count.setTypeface(ZalnoFen.typeface);

		txtDealDetail.setTypeface(ZalnoFen.typeface);
		txtDealDetail.setText((String) hm.get("title"));
		thumb_count.setText("+"
				+ hm.get("likes"));
		
		String comments = (String) hm.get("comments");
		
		// Only the exact string "1" takes the singular word; every other value, including "0", is
		// plural.
		if(comments.equals("1"))
			comment_count.setText(comments+" comment");
		else
			comment_count.setText(comments+" comments");

		// AQuery loads the image into the view by appending the row's image field to a fixed base
		// path.
		imageLoader.id(deal).image(
				"http://www.dealsite.example/app/webroot/img/deal_img/"
						+ hm.get("image"));

		// --Set Like icon--
		if (liked.equals("1")) {
			// check the like icon to be marked or not
			thumb.setImageResource(R.drawable.thumb_like_bl);
		} else {
			thumb.setImageResource(R.drawable.thumb_like);
		}

		// The liked and saved flags are compared as the strings "1" and "0", not as numbers or
		// booleans.
		if (saved.equals("1")) {
			// check the save icon to be marked or not
			save.setBackgroundResource(R.drawable.saved);
		} else {
			save.setBackgroundResource(R.drawable.save);
		}

		// --Like Click Listener--
		likeLayout.setOnClickListener(new LikeClickListener(this, liked, likeLayout, dealId));

		// --Save Button Click Listener--
		save.setOnClickListener(new SaveClickListener(this, position, saved));
		// --Comment Button Click Listener--
		commentsLayout.setOnClickListener(new CommentsClickListener(this, dealId, dealTitle));

		// create on click listener to redirect to actual deal
		vi.setOnClickListener(new ItemClickListener(this, dealId, hm));

		return vi;
	}
}
