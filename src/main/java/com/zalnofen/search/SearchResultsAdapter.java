/*
 * Feeds the result list directly from the static SearchScreen.searchResults, so count and items
 * always reflect that list at the moment of the call and notifyDataSetChanged is the only step
 * needed after it changes. Each row shows the deal's image, title, like count and comment count,
 * sets the save and like icons from the deal's flags, and wires its like area, comments area and
 * save button to listeners that carry that row's Deal.
 */
package com.zalnofen.search;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalnofen.ZalnoFen;
import com.zalnofen.R;
import com.zalnofen.model.Deal;

class SearchResultsAdapter extends BaseAdapter
{
    final SearchScreen screen;

    /**
     * One AQuery bound to the activity loads every row image.
     */
    AQuery imageLoader;

    public SearchResultsAdapter(SearchScreen search)
    {
        screen = search;
        imageLoader = new AQuery(search.activity);
    }

    public int getCount()
    {
        return SearchScreen.searchResults.size();
    }

    public Object getItem(int position)
    {
        return SearchScreen.searchResults.get(position);
    }

    public long getItemId(int position)
    {
        // Every item reports id 0, so item ids carry no meaning for click handlers.
        return 0L;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
	public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is not reused, hence the lint
        // suppressions; each call also builds new listeners bound to this row's deal.
        View v = screen.activity.getLayoutInflater().inflate(R.layout.game_inflator, null);
        TextView tvTitle = (TextView)v.findViewById(R.id.txtDealDetail);
        ImageView ivDeal = (ImageView)v.findViewById(R.id.ivDeal);
        ImageView btnSave = (ImageView)v.findViewById(R.id.btnSave);
        ImageView thumbsUp = (ImageView)v.findViewById(R.id.thumbs_up);
        TextView thumbCount = (TextView)v.findViewById(R.id.thumb_count);
        TextView commentCount = (TextView)v.findViewById(R.id.comment_count);
		tvTitle.setTypeface(ZalnoFen.typeface);
        commentCount.setTypeface(ZalnoFen.typeface);
        thumbCount.setTypeface(ZalnoFen.typeface);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.likeLayout);
        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.comntLayout);
        final Deal deal = SearchScreen.searchResults.get(position);
        // The URL is a fixed image folder plus the deal's image name, e.g. image a.jpg loads from
        // that folder's a.jpg.
        imageLoader.id(ivDeal).image("http://www.admin.dealfinder.example/app/webroot/img/deal_img/" + deal.getImage());
        tvTitle.setText(deal.getTitle());
        // Likes are shown with a leading plus, e.g. 5 becomes "+5".
        thumbCount.setText("+" + deal.getLikes());
        commentCount.setText(deal.getComments() + " comments");
        
        if (deal.isSaved())
        	btnSave.setBackgroundResource(R.drawable.saved);
        else
        	btnSave.setBackgroundResource(R.drawable.save);
        
        if (deal.isLiked())
        	thumbsUp.setImageResource(R.drawable.thumb_like_bl);
        else
        	thumbsUp.setImageResource(R.drawable.thumb_like);
        
        layout.setOnClickListener(new LikeClickListener(this, deal, layout));
        layout1.setOnClickListener(new OpenCommentsListener(this, deal));
        btnSave.setOnClickListener(new SaveClickListener(this, deal));
        return v;
    }

}
