/*
 * Downloads an HTML page for AppInfoScreen on a background thread and shows it there. First
 * onPreExecute writes "Loading..." into the screen's contentView. Then doInBackground calls
 * fetchContent to run an HTTP GET. Last, onPostExecute passes the body or null to showContent on
 * the UI thread. showContent turns the HTML into linked text through
 * AppInfoScreen.setHtmlWithLinks, or shows a red error text.
 */
package com.zalnofen.about;

import android.os.AsyncTask;
import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class FetchInfoTask extends AsyncTask {
	final AppInfoScreen screen;

	FetchInfoTask(AppInfoScreen screen) {
		this.screen = screen;
	}

	protected String fetchContent(Void... args) {
		StringBuilder contentBuilder = new StringBuilder();
		HttpParams httpParameters = new BasicHttpParams();
		// Both limits are 20000 ms, so a slow connect, or a 20 s pause between reads, ends the
		// request with an IOException, and the result is null.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient client = new DefaultHttpClient(httpParameters);
		try {
			HttpGet httpGet = new HttpGet("https://www.admin.dealhub.example/mobile/cmspages/gamer_info");
			httpGet.setParams(httpParameters);
			HttpResponse response = client.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only status 200 returns a body. Any other status, such as 404, falls through to
			// return null, which shows as "Server Error!".
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine drops the line breaks, so the lines are joined with nothing between
				// them: "a" and "b" become "ab". HTML that relies on a newline as a space will run
				// words together.
				while ((line = reader.readLine()) != null) {
					contentBuilder.append(line);
				}
				reader.close();
				return contentBuilder.toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after any non-200 status, protocol error or I/O error. Those failures show the
		// same way, because showContent only tests for null.
		return null;
	}

	/**
	 * Runs on the UI thread after the request. The null test tells a failed request apart from one
	 * that returned a body.
	 */
	protected void showContent(String result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				screen.setHtmlWithLinks(screen.contentView, result);
			} catch (Exception e) {
				// If building the linked text throws, the content still gets a message instead of
				// keeping "Loading...".
				screen.contentView
						.setText(Html
								.fromHtml("<font color='#fc3a41'><b>An Error Occured!</b></font>"));
			}

		} else
			screen.contentView
					.setText(Html
							.fromHtml("<font color='#fc3a41'><b>Server Error!</b></font>"));
	}

	@Override
	protected Object doInBackground(Object... params) {
		// This cast works only because AppInfoScreen passes a real Void[] to execute, and that
		// array reaches doInBackground unchanged. Loose arguments would arrive as an Object[] and
		// make the cast fail.
		return fetchContent((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showContent((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		screen.contentView
				.setText(Html
						.fromHtml("<font color='#fc3a41'><b>Loading...</b></font>"));
	}
}
