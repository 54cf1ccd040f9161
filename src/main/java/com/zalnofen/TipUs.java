/*
 * Form activity for suggesting a deal. onCreate finds the form's views, gives them the shared
 * typeface and wires each control to its listener class. It starts loading the category and
 * retailer choices only when a network is available. The listeners receive the activity itself and
 * work through its package-visible fields, so these fields are the state shared by the form, the
 * date picker, the loader and the submit step. The spinner lists and their maps stay empty until
 * LoadCategoriesTask fills them.
 */
package com.zalnofen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "Tip us": a member submits a deal (title, description, URL, coupon code, expiry date, category
 * and retailer). LoadCategoriesTask fills the two spinners from the server; SubmitTipClickListener
 * checks the form and SubmitDealTask posts it.
 */
public class TipUs extends Activity {
	Activity activity;
	DatePickerDialog.OnDateSetListener dateListener;
	// names shown in the spinners, and name -> id maps at the same positions
	ArrayList<String> categoryNames = new ArrayList<String>();
	ArrayList<String> retailerNames = new ArrayList<String>();
	ArrayList<HashMap<String, String>> categoryItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> retailerItems = new ArrayList<HashMap<String, String>>();
	Spinner categorySpinner, retailerSpinner;
	EditText titleInput, descInput, linkInput, couponInput;
	TextView expiresText, titleView;
	// the deal URL as posted (SubmitTipClickListener adds http:// when missing)
	String dealUrl;
	ImageView closeButton, shareButton;
	Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		dateListener = new ExpiryDateSetListener(this);
		setContentView(R.layout.tip_us);

		titleView = (TextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.closeBtn);
		shareButton = (ImageView) findViewById(R.id.share);
		titleInput = (EditText) findViewById(R.id.etTitle);
		descInput = (EditText) findViewById(R.id.etDescription);
		linkInput = (EditText) findViewById(R.id.etLink);
		couponInput = (EditText) findViewById(R.id.etCoupon);
		expiresText = (TextView) findViewById(R.id.txtExpires);
		categorySpinner = (Spinner) findViewById(R.id.spinnerCategory);
		retailerSpinner = (Spinner) findViewById(R.id.spinnerRetailer);
		submitButton = (Button) findViewById(R.id.btnSubmit);

		// Every text takes ZalnoFen.typeface, which the Application sets before any activity is
		// created.
		titleView.setTypeface(ZalnoFen.typeface);
		titleInput.setTypeface(ZalnoFen.typeface);
		descInput.setTypeface(ZalnoFen.typeface);
		linkInput.setTypeface(ZalnoFen.typeface);
		couponInput.setTypeface(ZalnoFen.typeface);
		expiresText.setTypeface(ZalnoFen.typeface);
		submitButton.setTypeface(ZalnoFen.typeface);

		// Each listener gets this activity and reads or changes the form only through its fields.
		expiresText.setOnClickListener(new DatePickClickListener(this));
		submitButton.setOnClickListener(new SubmitTipClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		shareButton.setOnClickListener(new TipUsActionListener(this));

		// Without a network nothing is loaded, and both spinners keep their empty lists.
		if (DealHelper.isNetworkAvailable(this, true)) {
			new LoadCategoriesTask(this).execute();
		}
	}
}
