/*
 * Shared static helpers for the deals screens. fetchJson and postRequest talk to the server
 * through Apache HttpClient, and the parse and toDeal methods turn the returned JSON records into
 * string maps or Deal objects. The network methods report failure by returning null rather than
 * throwing, so callers must null-check, while the parsers throw JSONException when a required key
 * is missing. The remaining methods build the app's TransparentDialog prompts, styled with
 * ZalnoFen.typeface and wired to the small listener classes, or launch share and store intents.
 * isNetworkAvailable can be called before a request to skip it and optionally tell the user.
 */
package com.zalnofen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnofen.customwidget.TransparentDialog;
import com.zalnofen.model.Deal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealHelper {

	/**
	 * Single process-wide Deal slot, reachable from every class; nothing in this class assigns it.
	 */
	public static Deal deal;
	/**
	 * Process-wide map whose values are lists of string maps, the same shape that parseDealMap and
	 * parseDealMapWithRetailer produce; nothing here clears it, so entries live as long as the
	 * process.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> cache = new HashMap<String, ArrayList<HashMap<String, String>>>();
	
	public static String encodeUrl(String url) {
		
		// Only spaces are escaped, so "a b c" becomes "a%20b%20c"; every other character passes
		// through unchanged.
		return url.replaceAll(" ", "%20");
		
	}
	/**
	 * Blocking GET that returns the body parsed as one JSON object. It returns null on any status
	 * other than 200, on protocol or I/O errors, or when the body isn't a JSON object, and it must
	 * run off the main thread.
	 */
	public static JSONObject fetchJson(String url){
		
		StringBuilder builder = new StringBuilder();
		HttpParams httpParameters = new BasicHttpParams();
		// and set timeout as 20sec
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		// The socket timeout limits each wait for incoming data, separately from the 20000 ms
		// connect limit set above.
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);

		HttpGet get;
		try {

			// Encoding must happen before new HttpGet, because its URI parsing rejects raw spaces.
			url = DealHelper.encodeUrl(url);
			
			Log.v("URL", url);
			
			get = new HttpGet(url);

			// set params for http get
			get.setParams(httpParameters);

			HttpResponse response;

			response = client.execute(get);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();

				// Decodes with the platform default charset, whereas postRequest names UTF-8
				// explicitly.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;

				// Lines are joined with no separator; JSON parsing doesn't need the newlines.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();

				return new JSONObject(builder.toString());
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		// Reached only when the status is not 200.
		return null;
	} 
	
	/**
	 * Blocking multipart POST that returns the whole response body as a string. It returns null
	 * when the status isn't 200 or when any exception occurs; the exception is only printed.
	 */
	public static String postRequest(String URL, MultipartEntity entity) {

		InputStream inputStream = null;
		String result = null;
		try {

			Log.v("URL", URL);

			// create HttpClient
			HttpClient httpclient = new DefaultHttpClient();

			// make POST request to the given URL
			HttpPost httpPost = new HttpPost(URL);

			httpPost.setEntity(entity);

			// Execute POST request to the given URL
			HttpResponse httpResponse = httpclient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity2 = httpResponse.getEntity();
				inputStream = entity2.getContent();

				// the server answers in UTF-8
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"), 8);
				StringBuilder sbuilder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line gets a trailing newline, so a non-empty result ends with \n.
					sbuilder.append(line + "\n");
				}

				inputStream.close();

				result = sbuilder.toString();

				Log.v("Response", result);

			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		return result;
	}
	
	/**
	 * Flattens a record that holds nested "Deal" and "Retailer" objects into a raw string map.
	 * Every getString key is required and throws JSONException when absent, while destination_url
	 * falls back to an empty string.
	 */
	public static HashMap parseDealMap(JSONObject object, String uid) throws JSONException{
		
		HashMap m = new HashMap<String, String>();

		m.put("id", object.getJSONObject("Deal").getString("id"));
		m.put("title", object.getJSONObject("Deal").getString("title"));
		m.put("description",
				object.getJSONObject("Deal").getString("description"));
		m.put("expire_date", object.getJSONObject("Deal").getString("e_date"));
		m.put("post_on", object.getJSONObject("Deal").getString("created"));
		m.put("coupon_code",
				object.getJSONObject("Deal").getString("coupon_code"));
		m.put("image", object.getJSONObject("Deal").getString("image_random1"));
		m.put("item_profile_image",
				object.getJSONObject("Deal").getString("image_random2"));
		m.put(
				"destination_url",
				object.getJSONObject("Deal").optString(
						"destination_url"));
		m.put("likes", object.getJSONObject("Deal").getString("likes"));
		m.put("comments", object.getJSONObject("Deal").getString("comments"));
		m.put("retailer_name", object.getJSONObject("Retailer")
				.getString("retailer"));

		// Like and Mydeal are optional top-level arrays; optJSONArray yields null when a key is
		// absent or isn't an array.
		JSONArray likes = object.optJSONArray("Like");
		JSONArray savedDeals = object.optJSONArray("Mydeal");

		// liked is "1" only when uid is non-null and the Like array is non-empty; for example, a
		// null uid with two likes still gives "0".
		if ((uid != null) && (likes != null)) {
			if (likes.length() > 0) {
				m.put("liked", "1");
			} else {
				m.put("liked", "0");
			}
		} else {
			m.put("liked", "0");
		}

		// saved follows the same rule, applied to the Mydeal array.
		if ((uid != null) && (savedDeals != null)) {
			if (savedDeals.length() > 0) {
				m.put("saved", "1");
			} else {
				m.put("saved", "0");
			}
		} else {
			m.put("saved", "0");
		}
		
		return m;
		
	}
	
	/**
	 * Produces the same output keys as parseDealMap, but for a flat record whose deal fields sit
	 * at the top level. Here title and image are optional, and a missing Retailer object gives
	 * retailer_name "NONE".
	 */
	public static HashMap parseDealMapWithRetailer(JSONObject object, String uid) throws JSONException{
		
		HashMap m = new HashMap<String, String>();

		m.put("id", object.getString("id"));
		m.put("title", object.optString("title"));
		m.put("description", object.getString("description"));
		m.put("expire_date", object.getString("e_date"));
		m.put("post_on", object.getString("created"));
		m.put("image", object.optString("image_random1"));
		m.put("item_profile_image", object.getString("image_random2"));
		m.put("coupon_code", object.getString("coupon_code"));
		m.put("likes", object.getString("likes"));
		m.put("comments", object.getString("comments"));
		m.put("destination_url", object.optString("destination_url"));
		
		JSONObject retailer = object.optJSONObject("Retailer");
		if(retailer != null){
			m.put("retailer_name", retailer.getString("retailer"));
		} else{
			m.put("retailer_name", "NONE");
		}
		
		JSONArray likes = object.optJSONArray("Like");
		JSONArray savedDeals = object.optJSONArray("Mydeal");

		// Same flag rule as parseDealMap: "1" needs a non-null uid and a non-empty array.
		if ((uid != null) && (likes != null)) {
			if (likes.length() > 0) {
				m.put("liked", "1");
			} else {
				m.put("liked", "0");
			}
		} else {
			m.put("liked", "0");
		}

		if ((uid != null) && (savedDeals != null)) {
			if (savedDeals.length() > 0) {
				m.put("saved", "1");
			} else {
				m.put("saved", "0");
			}
		} else {
			m.put("saved", "0");
		}
		
		return m;
		
	}
	
	/**
	 * Builds a Deal from the nested "Deal" object alone. Retailer and Like are read inside it, not
	 * beside it as in toDealWithFlags, and the Deal's image comes from image_random2.
	 */
	public static Deal toDeal(JSONObject object, String uid) throws JSONException{

		JSONObject dealJson = object.getJSONObject("Deal");

		Deal deal = new Deal();

		deal.setId(dealJson.getString("id"));
		deal.setTitle(dealJson.getString("title"));
		deal.setDescription(dealJson.getString("description"));
		deal.setExpireDate(dealJson.getString("e_date"));
		deal.setPostedOn(dealJson.getString("created"));
		deal.setImage(dealJson.getString("image_random2"));
		deal.setCouponCode(dealJson.getString("coupon_code"));
		deal.setLikes(dealJson.getString("likes"));
		deal.setComments(dealJson.getString("comments"));
		deal.setDestinationUrl(dealJson.optString("destination_url"));
		deal.setRetailer(dealJson.getJSONObject("Retailer").getString("retailer"));

		
		// Short-circuiting keeps a null uid from reading Like; with a non-null uid, a missing Like
		// array throws JSONException out of this method.
		if((uid != null) && (dealJson.getJSONArray("Like").length() > 0)){
			deal.setLiked(true);
		} else{
			deal.setLiked(false);
		}
		
		// saved is set true for every deal built here, whatever the JSON holds.
		deal.setSaved(true);

		Log.v("deal", deal.toString());

		return deal;
		
	}

	/**
	 * Deal counterpart of parseDealMap: reads Deal and Retailer as siblings and derives liked and
	 * saved from the optional Like and Mydeal arrays. Both flags are false when uid is null.
	 */
	public static Deal toDealWithFlags(JSONObject object, String uid)
			throws JSONException {

		Deal deal = new Deal();

		deal.setId(object.getJSONObject("Deal").getString("id"));
		deal.setTitle(object.getJSONObject("Deal").getString("title"));
		deal.setDescription(object.getJSONObject("Deal").getString("description"));
		deal.setExpireDate(object.getJSONObject("Deal").getString("e_date"));
		deal.setPostedOn(object.getJSONObject("Deal").getString("created"));
		deal.setImage(object.getJSONObject("Deal").getString("image_random2"));
		deal.setDestinationUrl(object.getJSONObject("Deal").optString("destination_url"));
		deal.setCouponCode(object.getJSONObject("Deal").getString("coupon_code"));
		deal.setLikes(object.getJSONObject("Deal").getString("likes"));
		deal.setComments(object.getJSONObject("Deal").getString("comments"));
		deal.setRetailer(object.getJSONObject("Retailer").getString("retailer"));

		JSONArray likes = object.optJSONArray("Like");
		JSONArray savedDeals = object.optJSONArray("Mydeal");

		if ((uid != null) && (likes != null)) {
			if (likes.length() > 0) {
				deal.setLiked(true);
			} else {
				deal.setLiked(false);
			}
		} else {
			deal.setLiked(false);
		}

		if ((uid != null) && (savedDeals != null)) {
			if (savedDeals.length() > 0) {
				deal.setSaved(true);
			} else {
				deal.setSaved(false);
			}
		} else {
			deal.setSaved(false);
		}

		return deal;

	}
	

	/**
	 * Shows a prompt whose cancel button only dismisses it and whose OK button opens
	 * LoginActivity; ZalnoFen.typeface is applied to all four views.
	 */
	@SuppressLint("InflateParams")
	public static void showLoginDialog(final Activity activity) {
		final TransparentDialog loginDialog = new TransparentDialog(activity,
				R.layout.login_dialog);
		TextView title = (TextView) loginDialog.findViewById(R.id.dialogTitle);
		TextView text = (TextView) loginDialog.findViewById(R.id.dialogText);
		Button ok = (Button) loginDialog.findViewById(R.id.btnOk);
		Button cancel = (Button) loginDialog.findViewById(R.id.btnCancel);
		title.setTypeface(ZalnoFen.typeface);
		text.setTypeface(ZalnoFen.typeface);
		ok.setTypeface(ZalnoFen.typeface);
		cancel.setTypeface(ZalnoFen.typeface);
		cancel.setOnClickListener(new DismissClickListener(loginDialog));
		ok.setOnClickListener(new LoginDialogClickListener(activity, loginDialog));
		loginDialog.show();
	}
	
	/**
	 * Modal message dialog. Because setCancelable(false) stops back presses and outside taps from
	 * closing it, OK is the only way out; when finish is true, OK also finishes a through
	 * FinishActivityClickListener.
	 */
	public static void showDealsDialog(final Activity a, String message, boolean finish) {
		final TransparentDialog dealsDialog = new TransparentDialog(a,
				R.layout.deals_dialog);
		dealsDialog.setCancelable(false);
		TextView text = (TextView) dealsDialog.findViewById(R.id.dialogText);
		TextView title = (TextView) dealsDialog.findViewById(R.id.dialogTitle);
		Button ok = (Button) dealsDialog.findViewById(R.id.btnOk);
		text.setTypeface(ZalnoFen.typeface);
		title.setTypeface(ZalnoFen.typeface);
		ok.setTypeface(ZalnoFen.typeface);
		text.setText(message);
		ok.setOnClickListener(new FinishActivityClickListener(dealsDialog, finish, a));
		dealsDialog.show();
	}

	/**
	 * Opens the system chooser for a plain-text share carrying a fixed promotional message, with
	 * the app name as both title and subject.
	 */
	@SuppressLint("InlinedApi")
	public static void shareApp(Context context) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		
		sharingIntent.putExtra(
				Intent.EXTRA_TEXT,
				"Looking for game deals? Download Bargain Hunter on iPhone and Android.\n"
						+ "http://download.bargainhunter.example/");
		sharingIntent.putExtra(Intent.EXTRA_TITLE, context.getResources()
				.getString(R.string.app_name));
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources()
				.getString(R.string.app_name));
		sharingIntent.setType("text/plain");
		context
				.startActivity(Intent.createChooser(sharingIntent,
						"Share via"));
	}

	/**
	 * Tries the store app's market URI first, then the store's web page if no activity handles it;
	 * if neither resolves, a long toast is shown instead.
	 */
	public static void openPlayStore(Context context) {
		Uri uri = Uri.parse("market://details?id="
				+ context.getApplicationContext().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			try {
				context
						.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri
										.parse("http://play.google.com/store/apps/details?id="
												+ context
														.getApplicationContext()
														.getPackageName())));
			} catch (ActivityNotFoundException e1) {
				Toast
						.makeText(
								context,
								"Could not open Google Play, please install the Google Play App.",
								Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Checks Wi-Fi, then mobile, then the active network, and returns true at the first connected
	 * one. Only when all three fail and show is true does it pop up a message dialog, so in that
	 * case context must be able to host a dialog.
	 */
	public static boolean isNetworkAvailable(Context context, boolean show) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((ni != null) && ni.isConnected()) {
            connected = true;
            return connected;
		}
		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((ni != null) && ni.isConnected()) {
            connected = true;
            return connected;
        }
        ni = cm
                .getActiveNetworkInfo();
        if ((ni != null) && ni.isConnected()) {
            connected = true;
            return connected;
        }
        
        if (show) {
            showMessageDialog(context,
                    "No internet connection!");
        }
		
		return connected;
	}

	/**
	 * Cancelable one-button dialog that reuses the deals_dialog layout; unlike showDealsDialog, OK
	 * only dismisses it and never finishes anything.
	 */
	public static void showMessageDialog(Context context, String message) {
		final TransparentDialog messageDialog = new TransparentDialog(context,
				R.layout.deals_dialog);
		TextView text = (TextView) messageDialog.findViewById(R.id.dialogText);
		TextView title = (TextView) messageDialog.findViewById(R.id.dialogTitle);
		Button ok = (Button) messageDialog.findViewById(R.id.btnOk);
		text.setTypeface(ZalnoFen.typeface);
		title.setTypeface(ZalnoFen.typeface);
		ok.setTypeface(ZalnoFen.typeface);
		text.setText(message);
		ok.setOnClickListener(new DismissDialogListener(messageDialog));
		messageDialog.show();
	}

}
