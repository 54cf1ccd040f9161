/*
 * Posts a new comment for a deal and uses the server's reply to rebuild the comments screen and
 * the comment count wherever the app holds it. onPreExecute shows a blocking dialog, and
 * doInBackground sends the form. onPostExecute parses the returned comment list into the screen's
 * shared list on the main thread. It then pushes the new count into the cached deal lists, the
 * saved deal with the same id and the deal held in DealHelper, and finally clears the input and
 * shows the server's message.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.zalnofen.model.Deal;
import com.zalnofen.model.UserInfo;
import com.zalnofen.progressbar.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PostCommentTask extends AsyncTask
{
    LoadingDialog progressDialog;
    final CommentsScreen screen;

    PostCommentTask(CommentsScreen screen)
    {
        super();
        this.screen = screen;
    }

    /**
     * Expects three arguments in this order: deal id, member id, then comment text. With fewer,
     * the lookup throws inside the try and the method returns null.
     */
    protected JSONObject postComment(String... params) {
        JSONObject json = null;
        try{
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            String target = "https://www.admin.appserver.example/mobile/comments/";
            HttpPost post = new HttpPost(target);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("deal_id", params[0]));
            nameValuePairs.add(new BasicNameValuePair("member_id", params[1]));
            nameValuePairs.add(new BasicNameValuePair("comments", params[2]));
            // The form is encoded as UTF-8 so that non-ASCII comment text reaches the server
            // intact.
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpClient.execute(post);
            HttpEntity entity = response.getEntity();
            String jsonBody = EntityUtils.toString(entity);

            Log.v("Comment Response", jsonBody);
            json = new JSONObject(jsonBody);
            return json;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure, from the network to a body that is not JSON, ends here with null, which
        // handlePostResult reports with the error dialog.
        return null;
    }

    protected void handlePostResult(JSONObject result)
    {
        super.onPostExecute(result);
        try {
            int i = 0;
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            if (result != null) {
                // The message is read first, so a reply without it throws before the current list
                // is touched.
                String message = result.getString("message");
                UserInfo.setCommentCount(result.getString("cmnt_counts"));
                JSONArray comments = result.getJSONArray("comments");
                // The reply carries the full comment list, not just the new comment, so the list
                // is rebuilt from scratch.
                this.screen.comments.clear();
                for (i = 0; i < comments.length(); i++) {
                    // Id and text come from the Comment object, while username and photo name come
                    // from the Member object.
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
                    for (HashMap deal : DealHelper.cache.get(key)) {
                        if (((String)deal.get("id")).equals(CommentsScreen.commentsDealId)) {
                            deal.put("comments", UserInfo.getCommentCount());
                        }
                    }
                }
                // Saved deals are updated only once that list exists, and a deal id not found in
                // it is skipped.
                if (SavedDealsScreen.savedDeals != null)
                {
                    Deal deal = SavedDealsScreen.findDealById(CommentsScreen.commentsDealId);
                    if (deal != null) {
                        deal.setComments(UserInfo.getCommentCount());
                    }
                }

                if (this.screen.comments.size() > 0)
                    this.screen.noCommentsView.setVisibility(View.GONE);
                else {
                    this.screen.noCommentsView.setVisibility(View.VISIBLE);
                }
                this.screen.commentsList.setAdapter(new CommentsAdapter(this.screen));
                // The input is cleared only after a parsed reply, so on failure the typed text
                // stays for another try.
                this.screen.commentInput.setText("");
                // When DealHelper.deal is null, only the cached lists and the saved deals receive
                // the new count.
                if (DealHelper.deal != null){
                    DealHelper.deal.setComments(UserInfo.getCommentCount());
                }

                DealHelper.showMessageDialog(this.screen, message);
            } else {
                DealHelper.showMessageDialog(this.screen, "An error occured!\nPlease try again later.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DealHelper.showMessageDialog(this.screen, "An error occured!\nPlease try again later.");
        }
    }

    protected Object doInBackground(Object[] args)
    {
        return this.postComment((String[])args);
    }

    protected void onPostExecute(Object result)
    {
        this.handlePostResult((JSONObject)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.screen, "Posting comment...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
