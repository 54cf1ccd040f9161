/*
 * Presents the comments held in the screen's shared comments list as rows showing a username, the
 * comment text and a round profile photo. The adapter keeps no copy of the data: count and items
 * are read from that list each time they are asked for. Callers therefore refill the list and then
 * set a new adapter to redraw the rows.
 */
package com.zalnofen;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnofen.customwidget.CircularImageView;
import com.androidquery.AQuery;

class CommentsAdapter extends BaseAdapter
{
    final CommentsScreen screen;

    CommentsAdapter(CommentsScreen screen)
    {
        super();
        this.screen = screen;
    }

    public int getCount()
    {
        return screen.comments.size();
    }

    public Object getItem(int position)
    {
        return screen.comments.get(position);
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row is inflated only when the list view has no recycled row to reuse; a reused row is
        // fully rewritten below, photo included.
        if (convertView == null) {
            convertView = screen.getLayoutInflater().inflate(R.layout.comment_list_item, null);
        }
        TextView username = (TextView)convertView.findViewById(R.id.txtUsername);
        TextView comment = (TextView)convertView.findViewById(R.id.txtComment);
        CircularImageView imageView = (CircularImageView)convertView.findViewById(R.id.userImg);
        AQuery loader = new AQuery(this.screen);
        // A missing photo name falls back to the bundled profile drawable, which also replaces any
        // image left on a recycled row.
        if (screen.comments.get(position).getPhotoUrl() != null){
        loader.id(imageView).image("http://www.admin.appserver.example/app/webroot/img/profile_img/"  + screen.comments.get(position).getPhotoUrl());
        } else
        {
			System.out.println("null" + screen.comments.get(position).getPhotoUrl());
			imageView.setImageResource(R.drawable.profile);
		}
        username.setTypeface(ZalnoFen.typeface);
        comment.setTypeface(ZalnoFen.typeface);
        username.setText(screen.comments.get(position).getUsername());
        comment.setText(screen.comments.get(position).getComment());
        return convertView;
    }
}
