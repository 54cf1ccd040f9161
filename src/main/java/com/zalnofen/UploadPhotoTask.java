/*
 * Uploads the profile photo and records the image name the server stores. doInBackground sends the
 * cached JPEG file and the member id, both taken from the profile, as a multipart request.
 * onPostExecute treats a message containing successfully as success: it saves the returned image
 * name under userImage and evicts the cached image for that name. Otherwise it shows the server's
 * message.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;

import com.zalnofen.progressbar.LoadingDialog;
import com.androidquery.AQuery;

import org.json.JSONObject;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

class UploadPhotoTask extends AsyncTask
{
    LoadingDialog progressDialog;
    final UserProfile profile;

    UploadPhotoTask(UserProfile profile)
    {
        super();
        this.profile = profile;
    }

    /**
     * The arguments are ignored; profile.cacheFile must already hold the image before execute is
     * called.
     */
    protected JSONObject uploadImage(Void... params)
    {
        JSONObject response = null;
        try
        {
            // Browser-compatible mode writes the parts the way HTML form uploads do, with the
            // image under user_img typed image/jpeg and the member id as plain text.
            MultipartEntity builder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addPart("user_img", new FileBody(profile.cacheFile, "image/jpeg"));
            builder.addPart("member_id", new StringBody(profile.userId));
            String str = DealHelper.postRequest("http://www.admin.appserver.example/mobile/update_member_profile", builder);
            response = new JSONObject(str);
        }
        catch (Exception e)
        {
            // On any failure response stays null, which makes the result handler throw and show
            // its error dialog.
            e.printStackTrace();
        }

        return response;
    }

    protected void handleUploadResult(JSONObject result)
    {
        super.onPostExecute(result);
        progressDialog.dismiss();
        try
        {
            Log.v("IMG RES", result.toString());
            String message = result.optString("message");
            // The check is case-sensitive, so a message containing Successfully with a capital S
            // goes to the else branch and is shown in a dialog.
            if (message.contains("successfully"))
            {
                JSONObject memberData = result.getJSONObject("memberData");
                if (memberData != null)
                {
                    String imageName = memberData.optString("user_img");
                    profile.editor.putString("userImage", imageName);
                    profile.editor.commit();

                    AQuery imageLoader = new AQuery(profile.getApplicationContext());
                    // Invalidating the address drops AQuery's cached copy, so later loads of that
                    // image, such as in the comment rows, fetch the new file.
                    imageLoader.invalidate("http://www.admin.appserver.example/app/webroot/img/profile_img/" + imageName);
                }
            }
            else {
                DealHelper.showMessageDialog(profile, message);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DealHelper.showMessageDialog(profile, "An error occured.\nPlease try again later.");
        }

    }

    protected Object doInBackground(Object[] args)
    {
        return this.uploadImage((Void[])args);
    }

    protected void onPostExecute(Object result)
    {
        this.handleUploadResult((JSONObject)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.profile, "Updating Photo...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
