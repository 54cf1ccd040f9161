/*
 * Builds the about page from values stored in the private "settings" preferences, and shows the
 * user's name, status and profile picture only when a user id is stored. Each row and the back
 * button get a small listener class that holds this activity. Those listeners start the info,
 * terms and privacy screens, hand off the rate action, or call back into onBackPressed. All of the
 * setup runs once in onCreate, and after that the activity only reacts to taps.
 */
package com.zalnofen.about;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalnofen.ZalnoFen;
import com.zalnofen.R;
import com.zalnofen.customwidget.CircularImageView;

public class AboutUsScreen extends Activity {
	TextView nameView;
	TextView statusView;
	TextView rateView;
	TextView infoView;
	TextView termsView;
	TextView policyView;

	LinearLayout rateRow;
	LinearLayout gameInfoRow;
	LinearLayout termsRow;
	LinearLayout privacyRow;

	CircularImageView profileImage;
	String userId = null;
	String username;
	String userImage;
	SharedPreferences settings;
	ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "settings" file and its keys "UserID", "userImage" and "username" are read here, so
		// they must match the names used wherever those values are written.
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		this.userId = this.settings.getString("UserID", null);

		userImage = settings.getString("userImage", null);
		// If "username" was never stored, the name view shows "User". A stored empty string would
		// show an empty name.
		username = settings.getString("username", "User");

		setContentView(R.layout.about_us_screen);

		backButton = (ImageView) findViewById(R.id.backBtn);
		nameView = (TextView) findViewById(R.id.userName);
		statusView = (TextView) findViewById(R.id.userStatus);
		profileImage = (CircularImageView) findViewById(R.id.user_image);

		rateView = (TextView) findViewById(R.id.txtRate);
		infoView = (TextView) findViewById(R.id.txtInfo);
		termsView = (TextView) findViewById(R.id.txtTnC);
		policyView = (TextView) findViewById(R.id.txtPolicy);

		rateRow = (LinearLayout) findViewById(R.id.rate_row);
		gameInfoRow = (LinearLayout) findViewById(R.id.gameinfo_row);
		termsRow = (LinearLayout) findViewById(R.id.terms_row);
		privacyRow = (LinearLayout) findViewById(R.id.privacy_row);

		nameView.setTypeface(ZalnoFen.typeface);
		statusView.setTypeface(ZalnoFen.typeface);
		infoView.setTypeface(ZalnoFen.typeface);
		policyView.setTypeface(ZalnoFen.typeface);
		rateView.setTypeface(ZalnoFen.typeface);
		termsView.setTypeface(ZalnoFen.typeface);

		// A null UserID means no signed-in user, so the three profile views are removed from the
		// layout with GONE and take up no space. When a UserID exists they are set back to VISIBLE
		// explicitly.
		if (this.userId == null) {
			nameView.setVisibility(View.GONE);
			statusView.setVisibility(View.GONE);
			profileImage.setVisibility(View.GONE);
		} else {
			nameView.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.VISIBLE);
			profileImage.setVisibility(View.VISIBLE);
		}

		AQuery imageLoader = new AQuery(this);
		// AQuery loads the picture into profileImage from a fixed base address plus the stored
		// file name. This request is made even when the profile views are hidden.
		imageLoader.id(profileImage).image("http://www.admin.dealhub.example/app/webroot/img/profile_img/" + userImage);

		nameView.setText(username);
		// Each listener keeps a reference to this activity, so they can start activities and call
		// onBackPressed from inside it.
		backButton.setOnClickListener(new AboutUsBackListener(this));
		gameInfoRow.setOnClickListener(new AboutUsInfoListener(this));
		rateRow.setOnClickListener(new AboutUsRateListener(this));
		termsRow.setOnClickListener(new AboutUsTermsListener(this));
		privacyRow.setOnClickListener(new AboutUsPrivacyListener(this));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity first, and the override then replaces the
		// default transition: 0 gives the screen underneath no enter animation, and this screen
		// leaves with R.anim.bottom.
		overridePendingTransition(0, R.anim.bottom);
	}
}
