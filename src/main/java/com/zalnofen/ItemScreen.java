/*
 * Displays one deal, taken from the static DealHelper.deal, and drives the actions on it. onCreate
 * fills the views from the Deal, wires the like, save, comments, view and share controls, makes
 * sure a Facebook session object exists and starts ViewCountTask. onResume rereads the member id
 * and the comment count, so changes made on other screens show when the user returns. Sharing goes
 * through share(): Facebook uses the session and the feed dialog built in shareOnFacebook, and
 * Twitter uses a token stored in the default preferences, signed by createConsumer and posted by
 * postToTwitter.
 */
package com.zalnofen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.zalnofen.model.Deal;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * ItemScreen
 * Shows DealHelper.deal, reports the view to the server, and lets the member like, save, comment
 * on, open and share it: Facebook through the feed dialog, Twitter through TwitterAuthDialog (no
 * stored token yet) and TweetTask.
 */
public class ItemScreen extends Activity {

	// the app's Twitter key (placeholders: the stand-in takes any)
	static final String TWITTER_CONSUMER_KEY = "zalnofen-consumer-key";
	static final String TWITTER_CONSUMER_SECRET = "zalnofen-consumer-secret";
	static final String TWITTER_CALLBACK_URL = "zalnofen-twitter://callback";
	/**
	 * Item ids for the context menu; the share dialog lists Facebook then Twitter, so its indexes
	 * match these values and share() can take either.
	 */
	static final int SHARE_FACEBOOK = 0, SHARE_TWITTER = 1;

	/**
	 * Taken from DealHelper.deal once in onCreate, so DealHelper.deal must be set before the
	 * screen starts; a later change to DealHelper.deal does not reach an open screen.
	 */
	Deal deal;
	String userId;
	String shareText;
	LinearLayout likeLayout;
	ImageView saveButton;
	Session.StatusCallback statusCallback = new SessionStatusListener(this);
	WebDialog feedDialog;
	/**
	 * share() looks here for oauth_token to decide whether to tweet at once. These preferences are
	 * separate from the "settings" preferences that hold UserID.
	 */
	SharedPreferences defaultPreferences;
	TextView commentCount;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_screen);
		// TwitterAuthDialog and TwitterTokenCallback fetch Twitter's tokens on the main thread
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);

		deal = DealHelper.deal;
		defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Reuses an active Facebook session across screens and creates one only when none is
		// active, so shareOnFacebook always finds a session object, open or not.
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(this));
		}

		TextView backButton = (TextView) findViewById(R.id.btnBack);
		TextView label = (TextView) findViewById(R.id.txtLabel);
		TextView shareButton = (TextView) findViewById(R.id.btnShare);
		TextView title = (TextView) findViewById(R.id.txtDealTitle);
		TextView description = (TextView) findViewById(R.id.txtDescription);
		TextView retailer = (TextView) findViewById(R.id.txtRetailer);
		TextView expiry = (TextView) findViewById(R.id.txtExpiry);
		TextView posted = (TextView) findViewById(R.id.txtPosted);
		TextView coupon = (TextView) findViewById(R.id.txtCoupon);
		TextView thumbCount = (TextView) findViewById(R.id.thumb_count);
		commentCount = (TextView) findViewById(R.id.comment_count);
		Button viewDeal = (Button) findViewById(R.id.btnViewDeal);
		Button shareDeal = (Button) findViewById(R.id.btnShareDeal);
		ImageView thumb = (ImageView) findViewById(R.id.thumbs_up);
		likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
		saveButton = (ImageView) findViewById(R.id.btnSave);

		for (TextView text : new TextView[] { backButton, label, shareButton, title, description, retailer,
				expiry, posted, coupon, thumbCount, commentCount, viewDeal, shareDeal }) {
			text.setTypeface(ZalnoFen.typeface);
		}

		label.setText(deal.getLabel());
		title.setText(deal.getTitle());
		description.setText(deal.getDescription());
		retailer.setText("Retailer: " + deal.getRetailer());
		expiry.setText("Expires: " + deal.getExpireDate());
		posted.setText("Posted on: " + deal.getPostedOn());
		coupon.setText("Coupon code: " + deal.getCouponCode());
		thumbCount.setText("+" + deal.getLikes());
		thumb.setImageResource(deal.isLiked() ? R.drawable.thumb_like_bl : R.drawable.thumb_like);
		saveButton.setBackgroundResource(deal.isSaved() ? R.drawable.saved : R.drawable.save);
		// AQuery loads the picture into the ImageView asynchronously, so onCreate does not wait on
		// the network.
		new AQuery(this).id(R.id.ivDeal).image(imageUrl());

		backButton.setOnClickListener(new BackButtonListener(this));
		likeLayout.setOnClickListener(new LikeClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
		findViewById(R.id.comntLayout).setOnClickListener(new CommentsClickListener(this));
		viewDeal.setOnClickListener(new ViewUrlListener(this));
		shareDeal.setOnClickListener(new ShareDealClickListener(this));
		// Registered so that a long press opens the menu built in onCreateContextMenu; a plain tap
		// goes to ContextMenuClickListener instead.
		registerForContextMenu(shareButton);
		shareButton.setOnClickListener(new ContextMenuClickListener(this));

		// Runs on every onCreate, including when a rotation re-creates the activity, so each
		// re-creation reports another view.
		new ViewCountTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// read on each return, so a login made from the login dialog counts at once
		userId = getSharedPreferences("settings", MODE_PRIVATE).getString("UserID", null);
		// PostCommentTask sets the new count on the deal while the comments screen is in front
		if (deal.getComments().equals("1"))
			commentCount.setText(deal.getComments() + " comment");
		else
			commentCount.setText(deal.getComments() + " comments");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Share this deal");
		// The item ids are the SHARE_ constants, which onContextItemSelected passes straight to
		// share().
		menu.add(0, SHARE_FACEBOOK, 0, "Facebook");
		menu.add(0, SHARE_TWITTER, 1, "Twitter");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		share(item.getItemId());
		return true;
	}

	/**
	 * Offers the same choice as the context menu, but in a dialog; the chosen index lines up with
	 * SHARE_FACEBOOK and SHARE_TWITTER.
	 */
	void showShareDialog() {
		new AlertDialog.Builder(this).setTitle("Share this deal")
				.setItems(new String[] { "Facebook", "Twitter" }, new ShareDialogClickListener(this)).show();
	}

	/** Facebook, or Twitter: with a stored token tweets at once, else signs in first. */
	void share(int which) {
		// Example: which = 1 with no oauth_token stored opens TwitterAuthDialog with a
		// TwitterTokenCallback; once a token is stored, the same call runs TweetTask directly. The
		// Facebook branch invokes the listener with a null view.
		if (which == SHARE_FACEBOOK)
			new ShareClickListener(this).onClick(null);
		else if (defaultPreferences.getString("oauth_token", null) != null)
			new TweetTask(this).execute("");
		else
			new TwitterAuthDialog(this, new TwitterTokenCallback(this)).show();
	}

	/** Shows the feed dialog once the Facebook session is open. */
	void shareOnFacebook() {
		Session session = Session.getActiveSession();
		// Does nothing until the session is open: no dialog and no message are shown.
		if (session == null || !session.isOpened())
			return;
		// The feed post uses the deal's title, description and destination link, plus the same
		// image address the screen shows.
		Bundle params = new Bundle();
		params.putString("name", deal.getTitle());
		params.putString("description", deal.getDescription());
		params.putString("link", deal.getDestinationUrl());
		params.putString("picture", imageUrl());
		feedDialog = new WebDialog.FeedDialogBuilder(this, session, params)
				.setOnCompleteListener(new WebDialogCompleteListener(this)).build();
		feedDialog.show();
	}

	/** The app's Twitter consumer with the member's stored token. */
	CommonsHttpOAuthConsumer createConsumer(SharedPreferences prefs) {
		// A missing token or secret becomes an empty string here, never null.
		CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(TWITTER_CONSUMER_KEY,
				TWITTER_CONSUMER_SECRET);
		consumer.setTokenWithSecret(prefs.getString("oauth_token", ""), prefs.getString("oauth_token_secret", ""));
		return consumer;
	}

	/** Posts the deal's title and link with its image, signed by consumer; returns the reply. */
	JSONObject postToTwitter(String url, CommonsHttpOAuthConsumer consumer) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		// The whole image is downloaded into memory first, because the upload body needs its
		// bytes; both requests block, so callers must run this where network calls on the current
		// thread are allowed.
		byte[] image = EntityUtils.toByteArray(client.execute(new HttpGet(imageUrl())).getEntity());

		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		// The tweet text is the title, one space, then the destination link, encoded as UTF-8.
		entity.addPart("status", new StringBody(deal.getTitle() + " " + deal.getDestinationUrl(), Charset.forName("UTF-8")));
		// The bytes are always labelled image/jpeg and named after the deal's image file name,
		// whatever format the server actually sent.
		entity.addPart("media[]", new InputStreamBody(new ByteArrayInputStream(image), "image/jpeg", deal.getImage()));
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		// Signing comes after the entity is set. OAuth 1.0 signatures cover query and form-encoded
		// parameters but not multipart parts, so the status text is not part of the signature.
		consumer.sign(post);
		// A reply body that is not a JSON object throws JSONException to the caller.
		return new JSONObject(EntityUtils.toString(client.execute(post).getEntity()));
	}

	/**
	 * Joins the fixed image folder with the deal's image file name; the screen's picture, the
	 * Facebook post and the tweet upload all use this one address.
	 */
	String imageUrl() {
		return "http://www.admin.dealhub.example/app/webroot/img/deal_img/" + deal.getImage();
	}
}
