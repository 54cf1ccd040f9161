/*
 * Sends the user's newsletter choice to the server and brings the profile screen in line with the
 * reply. onPreExecute shows a blocking loading dialog, and doInBackground posts the member id and
 * a caller-supplied code as a form. onPostExecute toasts the server's message and sets the
 * profile's newsletterEnabled flag from the reply's value field. It then saves that flag to
 * preferences and sets the switch to match.
 */
package com.zalnofen;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.zalnofen.progressbar.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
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
import org.json.JSONException;
import org.json.JSONObject;

class NewsletterTask extends AsyncTask
{
    LoadingDialog progressDialog;
    final UserProfile profile;

    NewsletterTask(UserProfile profile)
    {
        super();
        this.profile = profile;
    }

    /**
     * params[0] is sent as the code field; the member id comes from the profile, not from the
     * arguments.
     */
    protected JSONObject submitNewsletter(String... params)
    {
        JSONObject json = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // The connection attempt and each wait for data are both limited to 20000 ms.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            String target = "http://www.admin.appserver.example/mobile/newsletter";
            HttpPost post = new HttpPost(target);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("member_id", profile.userId));
            nameValuePairs.add(new BasicNameValuePair("code", params[0]));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(post);
            HttpEntity entity = response.getEntity();
            String jsonBody = EntityUtils.toString(entity);
            // Network and parse errors are only logged, which leaves json null for onPostExecute.
            json = new JSONObject(jsonBody);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    protected void handleNewsletterResponse(JSONObject result)
    {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        try
        {
            Log.v("NEWS RESPONSE", result.toString());
            // optString returns an empty string when the reply has no message, so the toast can
            // show blank text.
            Toast.makeText(this.profile.getApplicationContext(), result.optString("message"), Toast.LENGTH_SHORT).show();

            // Any value other than 0, such as 1, counts as enabled; a missing value throws and
            // goes to the catch.
            if (result.getInt("value") == 0) {
                this.profile.newsletterEnabled = false;
                return;
            }
            this.profile.newsletterEnabled = true;
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // newsletterEnabled is not changed on this path, yet the finally block still saves it
            // and sets the switch to it.
            DealHelper.showMessageDialog(this.profile.getBaseContext(), "Server Responded an error!\nPlease try again later.");
        }
        finally
        {
            // Persist the state and update the switch without re-triggering its listener
            this.profile.editor.putBoolean("newletter", this.profile.newsletterEnabled);
            // commit writes the preferences synchronously, here on the main thread.
            this.profile.editor.commit();
            this.profile.newsletterSwitch.setOnCheckedChangeListener(null);
            this.profile.newsletterSwitch.setChecked(this.profile.newsletterEnabled);
            this.profile.newsletterSwitch.setOnCheckedChangeListener(this.profile.newsletterListener);
        }
    }

    protected Object doInBackground(Object[] args)
    {
        return this.submitNewsletter((String[])args);
    }

    protected void onPostExecute(Object result)
    {
        this.handleNewsletterResponse((JSONObject)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.profile, "Submitting changes...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
