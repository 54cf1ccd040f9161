package com.zalnofen.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnofen.ZalnoFen;
import com.zalnofen.R;
import com.zalnofen.customwidget.CircularImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Register screen. It collects a username, email and password, plus a profile photo chosen from
 * the gallery or the camera.
 */
public class RegisterFragment extends Fragment {

	ImageView backButton;
	EditText usernameField;
	EditText emailField;
	EditText passwordField;
	LinearLayout submitButton ;
	TextView registerTitle, newAccountText, photoText;
	CircularImageView profileImage;
	File profileImageFile;
	@SuppressWarnings("unused")
	int imageOrientation = 0;

	
	/**
	 * Request codes 1 and 100 are handled the same way. Any result other than OK clears the stored
	 * photo file.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent imageReturnedIntent) {
		// image has successfully returned
		if (resultCode == Activity.RESULT_OK) {
			// try to handle the image
			try {
				// get the image
				final Uri selectedImage = imageReturnedIntent .getData();
				// get the image orientation
				String[] orientationColumn = { MediaStore.Images.Media.ORIENTATION };
				// Orientation in degrees from the media store. It stays 0 when the query returns
				// no cursor or no row, and for the camera's photo, which comes with no URI.
				Cursor cur = selectedImage == null ? null : getActivity().getContentResolver().query(selectedImage, orientationColumn, null,null,null);
				imageOrientation = 0;
				if (cur != null && cur.moveToFirst()) {
					imageOrientation = cur.getInt(0);
				}
				if (cur != null)
					cur.close();
				// get the image path
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
			    Cursor cursor = selectedImage == null ? null : getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null); 
			    // Falls back to the URI's own path when the provider returns no cursor, no row or
			    // no data column.
			    String imagePath = selectedImage == null ? null : selectedImage.getPath();
			    if(cursor != null)
			    {
			    	int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			    	if (columnIndex >= 0 && cursor.moveToFirst())
			    		imagePath = cursor.getString(columnIndex);
			    	cursor.close();
			    }
			    // decode the image; the camera, given no output file, returns it in the "data" extra
				Bitmap bitmap = selectedImage == null ? (Bitmap) imageReturnedIntent.getExtras().get("data") : BitmapFactory.decodeFile(imagePath);
				if (imageOrientation != 0) {
					// rotate the image
					Matrix matrix = new Matrix();
					// Rotates by the stored orientation. For example, 90 degrees turns a 4000x3000
					// bitmap into 3000x4000.
					matrix.postRotate(imageOrientation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
				}
				// show image on the imageview
				profileImage.setImageBitmap(bitmap);
				// store it as a file to upload it later
				profileImageFile = new File(getActivity().getCacheDir(),"profile.jpg");
				profileImageFile.createNewFile();
				// store it to the stream
				FileOutputStream fos = new FileOutputStream(profileImageFile);
				// get the image size
				int size = bitmap.getByteCount()/1024;
				// if image size is less then 512kb
				if(size <= 512)
					// store the file as it is
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// if size is less then 1MB
				else if (size <= 1024) 
					// compress the file
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
				else
					// compress the file more
					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				fos.flush();
				fos.close();
				profileImage.setImageURI(Uri.fromFile(profileImageFile));
			} catch (Exception e) {
				// no file or an error occured!
				Toast.makeText(getActivity(), "Internal error", Toast.LENGTH_LONG).show();
				// Cleared so that a failed pick leaves no file to upload.
				profileImageFile = null;
				e.printStackTrace();
			}
		} else {
			// no image has been returned
			Toast.makeText(getActivity(), "Did not found any image.",
					Toast.LENGTH_SHORT).show();
			profileImageFile = null;
		}

	}
    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
    	// Item id 0 is the gallery and id 1 is the camera. onContextItemSelected switches on these
    	// ids.
    	menu.add(0, 0, 0, "Select from Gallary");
		// The camera entry is offered only below API 19.
		if (Build.VERSION.SDK_INT < 19)
			menu.add(0, 1, 1, "Open Camera");
	}
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
		case 0:
			// show only image gallery
			if (Build.VERSION.SDK_INT >= 19) {
				// From API 19 the gallery is picked directly. Below that, any image provider is
				// offered through a chooser.
				Intent getImageFromGallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(getImageFromGallery, 1);
			} else {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
			}
			break;
		case 1:
			// open camera
			Intent intentImageCapture = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 100 marks the camera. onActivityResult treats it like code 1; with no
			// data URI it takes the photo from the "data" extra.
			startActivityForResult(Intent.createChooser(intentImageCapture, "Capture Image"), 100);
			break;
		default:
			return false;
		}
    	// item selected return true
		return true;
    	
    }
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// get components from layout
		View rootView = inflater.inflate(R.layout.register_screen, null, true);
		backButton = (ImageView) rootView.findViewById(R.id.backBtn);
		usernameField = (EditText) rootView.findViewById(R.id.etUserName);
		emailField = (EditText) rootView.findViewById(R.id.etMail);
		passwordField = (EditText) rootView.findViewById(R.id.etPasswd);
		submitButton = (LinearLayout) rootView.findViewById(R.id.btnSubmit);
		profileImage = (CircularImageView) rootView.findViewById(R.id.user_image);
		registerTitle = (TextView) rootView.findViewById(R.id.txt_register);
		newAccountText = (TextView) rootView.findViewById(R.id.txt_newaccount);
		photoText = (TextView) rootView.findViewById(R.id.txtPhoto);
		// change font of components to the required font
		usernameField.setTypeface(ZalnoFen.typeface);
		emailField.setTypeface(ZalnoFen.typeface);
		passwordField.setTypeface(ZalnoFen.typeface);
		registerTitle.setTypeface(ZalnoFen.typeface);
		newAccountText.setTypeface(ZalnoFen.typeface);
		photoText.setTypeface(ZalnoFen.typeface);
		// register the image for a context menu
		// this will allow us to choose pic from gallary or open camera
		profileImage.setOnCreateContextMenuListener(this);
		// handle clicks on the image
		profileImage.setOnClickListener(new ProfileImageClickListener(RegisterFragment.this));
		backButton.setOnClickListener(new BackClickListener(RegisterFragment.this));
		//  submit button
		submitButton.setOnClickListener(new RegisterSubmitClickListener(RegisterFragment.this));

		return rootView;
	}
	

}
