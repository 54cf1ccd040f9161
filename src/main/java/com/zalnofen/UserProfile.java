/*
 * Profile activity that reads the member and both switch states from the "settings" preferences
 * and shows them. It then attaches listeners to the switches, the back and share buttons and the
 * photo. A picked photo comes back through onActivityResult, which decodes it, writes it into the
 * cache directory and starts UploadPhotoTask. That task reads cacheFile, so the file has to be
 * written before execute. The settings, editor and userId fields are package-visible for the
 * listener classes, which receive this activity.
 */
package com.zalnofen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.zalnofen.customwidget.CircularImageView;
import com.zalnofen.customwidget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The member's profile: name, e-mail and photo (a newly picked photo is uploaded at once), the
 * newsletter and notifications switches, and sharing the app. Reads the member from the
 * "settings" preferences that login stores.
 */
public class UserProfile extends Activity {
	SharedPreferences settings;
	/**
	 * One editor shared by the listeners; its changes reach the preferences only when one of them
	 * commits or applies it.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Null when no member id is stored, that is, when nobody is logged in.
	 */
	String userId;
	// the picked photo, saved as a JPEG for UploadPhotoTask
	File cacheFile;
	boolean newsletterEnabled, notificationsEnabled;
	SwitchButton newsletterSwitch, notificationSwitch;
	SettingsToggleListener newsletterListener;
	CircularImageView profileImage;
	TextView titleView, nameView, emailView, newsletterText, notificationText;
	ImageView backButton, shareButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		editor = settings.edit();
		userId = settings.getString("UserID", null);
		// "newletter" is the key login stores; notifications are on until switched off
		newsletterEnabled = settings.getBoolean("newletter", false);
		notificationsEnabled = settings.getBoolean("notification", true);

		setContentView(R.layout.user_profile);
		backButton = (ImageView) findViewById(R.id.backBtn);
		shareButton = (ImageView) findViewById(R.id.share);
		titleView = (TextView) findViewById(R.id.txtTitle);
		profileImage = (CircularImageView) findViewById(R.id.user_image);
		nameView = (TextView) findViewById(R.id.userName);
		emailView = (TextView) findViewById(R.id.userEmail);
		newsletterText = (TextView) findViewById(R.id.txtNewsletter);
		notificationText = (TextView) findViewById(R.id.txtNotification);
		newsletterSwitch = (SwitchButton) findViewById(R.id.newsletterSwitch);
		notificationSwitch = (SwitchButton) findViewById(R.id.notificationSwitch);

		titleView.setTypeface(ZalnoFen.typeface);
		nameView.setTypeface(ZalnoFen.typeface);
		emailView.setTypeface(ZalnoFen.typeface);
		newsletterText.setTypeface(ZalnoFen.typeface);
		notificationText.setTypeface(ZalnoFen.typeface);

		nameView.setText(settings.getString("username", ""));
		emailView.setText(settings.getString("email", ""));
		// AQuery loads the image named by the stored userImage value from the server's profile
		// image folder, without blocking onCreate.
		new AQuery(this).id(profileImage).image("http://www.admin.appserver.example/app/webroot/img/profile_img/" + settings.getString("userImage", ""));

		// states are set before the listeners, so showing them sends nothing
		newsletterSwitch.setChecked(newsletterEnabled);
		notificationSwitch.setChecked(notificationsEnabled);
		newsletterListener = new SettingsToggleListener(this);
		newsletterSwitch.setOnCheckedChangeListener(newsletterListener);
		notificationSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this));

		backButton.setOnClickListener(new BackClickListener(this));
		shareButton.setOnClickListener(new ProfileActionListener(this));
		profileImage.setOnClickListener(new ChangePhotoClickListener(this));
	}

	/**
	 * The picked photo is shown, saved to cacheFile as a JPEG and uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick also returns here; nothing changes and no upload starts.
		if (resultCode != RESULT_OK)
			return;
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			// The file name is the same every time, so a new pick overwrites the previous JPEG.
			cacheFile = new File(getCacheDir(), "profile.jpg");
			FileOutputStream out = new FileOutputStream(cacheFile);
			// Compressed at quality 85 of 100; the close below flushes the file before the upload
			// reads it.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			// The new photo is shown at once, before the upload finishes.
			profileImage.setImageBitmap(bitmap);
			// UploadPhotoTask casts its parameters to Void[]
			new UploadPhotoTask(this).execute(new Void[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure in decoding or writing leaves the old photo on screen, because
			// setImageBitmap has not run yet.
			Toast.makeText(this, "Internal error", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// R.anim.bottom plays for this screen as it leaves; the screen returned to gets no
		// animation (0).
		overridePendingTransition(0, R.anim.bottom);
	}
}
