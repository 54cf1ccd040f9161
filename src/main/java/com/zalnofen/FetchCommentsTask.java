/*
 * Loads a deal's comments in the background and refreshes the comments screen with them.
 * onPreExecute shows a non-cancelable loading dialog, and doInBackground requests the comment
 * JSON. onPostExecute then runs on the main thread: it parses the reply into UserInfo entries in
 * the screen's shared list, stores the total count, copies that count into the cached deal lists
 * and installs a fresh adapter.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.zalnofen.model.UserInfo;
import com.zalnofen.progressbar.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchCommentsTask extends AsyncTask
{
    LoadingDialog progressDialog;
    final CommentsScreen screen;

    FetchCommentsTask(CommentsScreen screen)
    {
        super();
        this.screen = screen;
    }

    /**
     * The first argument is appended to the comments path, so the caller must pass at least one
     * string.
     */
    protected JSONObject fetchComments(String... params) {
        return DealHelper.fetchJson("http://www.admin.appserver.example/mobile/comments_show/" + params[0]);
    }

    protected void showComments(JSONObject result) {
		int i = 0;
        super.onPostExecute(result);
        try
        {
            // The dialog is dismissed before parsing, so it closes on both success and failure.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            Log.v("Comment Result", result.toString());
            if (result != null)
            {
                // The count is kept as the string the server sent, and that same value is later
                // copied into the cached deals.
                UserInfo.setCommentCount(result.getString("cmnt_counts"));
                JSONArray comments = result.getJSONArray("comments");
                // The list is replaced rather than appended to, so repeated fetches never
                // duplicate entries; an empty array leaves it empty and shows the no-comments
                // view.
                this.screen.comments.clear();
                for (i = 0; i < comments.length(); i++)
                {
                    // Each array entry holds a Comment object and a Member object; a missing key
                    // or field throws and lands in the catch, which shows the error dialog.
                    JSONObject comm = comments.getJSONObject(i).getJSONObject("Comment");
                    JSONObject user = comments.getJSONObject(i).getJSONObject("Member");
                    UserInfo info = new UserInfo();
                    info.setCommentId(comm.getString("id"));
                    info.setComment(comm.getString("comment"));
                    info.setUsername(user.getString("username"));
                    info.setPhotoUrl(user.getString("random_image"));
                    this.screen.comments.add(info);
                }

                // Update the comment count of this deal in the cached deal lists
                for (String key : DealHelper.cache.keySet()) {
                    // Every cached list is scanned, so a deal that appears under several keys gets
                    // the new count in each of them.
                    for (HashMap deal : DealHelper.cache.get(key)) {
                        if (((String)deal.get("id")).equals(CommentsScreen.commentsDealId)) {
                            deal.put("comments", UserInfo.getCommentCount());
                        }
                    }
                }

                if (this.screen.comments.size() > 0){
                    this.screen.noCommentsView.setVisibility(View.GONE);
                }else{
                    this.screen.noCommentsView.setVisibility(View.VISIBLE);
                }
                this.screen.commentsList.setAdapter(new CommentsAdapter(this.screen));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DealHelper.showMessageDialog(this.screen, "An error occured!\nPlease try again later.");
        }

    }

    protected Object doInBackground(Object[] args)
    {
        return this.fetchComments((String[])args);
    }

    protected void onPostExecute(Object result)
    {
        this.showComments((JSONObject)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.screen, "Fetching Comments...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
