/*
 * Setup waits for both spinner adapters, which appear only once the categories and retailers have
 * loaded; each test then fills the form and presses submit. The good path finds its own tip in the
 * server's list by a unique title and compares each stored field with what the form held. The
 * refusal path steps through three bad submissions and checks that the tip count has not changed.
 */
package com.zalnofen;

import static com.zalnofen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zalnofen.customwidget.TransparentDialog;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** TipUs: the form's checks, and a tip posted with the chosen category and retailer. */
@RunWith(RobolectricTestRunner.class)
public class TipUsTest {

	/**
	 * Lists every tip the server keeps. The list grows across tests within one server run, which
	 * is why the titles are made unique.
	 */
	static final String TIPS = "http://www.admin.dealhub.example/mobile/tips_show/";

	private TipUs tipUs;

	@Before
	public void openTipUs() {
		tipUs = Robolectric.buildActivity(TipUs.class).setup().get();
		waitFor("categories and retailers", () -> tipUs.categorySpinner.getAdapter() != null
				&& tipUs.retailerSpinner.getAdapter() != null);
	}

	/** The text of the message dialog shown last, once one shows. */
	static String message() {
		waitFor("message dialog", () -> ShadowDialog.getLatestDialog() instanceof TransparentDialog);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString();
	}

	private void fill(String title, String link) {
		tipUs.titleInput.setText(title);
		tipUs.descInput.setText("Two for one on all board games.");
		tipUs.linkInput.setText(link);
		tipUs.couponInput.setText("TWO4ONE");
	}

	/** Picks a date a month ahead in the app's own date dialog. */
	private void pickExpiry() {
		tipUs.expiresText.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar later = Calendar.getInstance();
		// Calendar.add keeps the day in range, so 31 January becomes the last day of February.
		later.add(Calendar.MONTH, 1);
		dialog.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DATE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String none = tipUs.getString(R.string.select_expiry_date);
		// The text starts as the select_expiry_date string, so any other text means the picked
		// date was applied.
		waitFor("the picked date", () -> !tipUs.expiresText.getText().toString().equals(none));
	}

	@Test
	public void goodTipReachesTheServerWithTheChosenCategoryAndRetailer() throws Exception {
		// The accented and Japanese letters check that the title survives the form's encoding
		// intact.
		String title = "Jeux de soci\u00e9t\u00e9, \u30dc\u30fc\u30c9\u30b2\u30fc\u30e0 " + System.nanoTime();
		fill(title, "www.gamesplace.example/deal");
		pickExpiry();
		// Spinner positions follow categoryNames and retailerNames. categoryItems and
		// retailerItems map the name at each position to the id the server should store.
		int category = tipUs.categoryNames.indexOf("Fashion"), retailer = tipUs.retailerNames.indexOf("FlyAway");
		tipUs.categorySpinner.setSelection(category);
		tipUs.retailerSpinner.setSelection(retailer);
		tipUs.findViewById(R.id.btnSubmit).performClick();
		String answer = message();
		assertTrue(answer, answer.contains("successfully"));

		JSONArray tips = TestSupport.api(TIPS).getJSONArray("tips");
		JSONObject tip = null;
		// If no tip matched, tip stays null and the first assert below throws
		// NullPointerException.
		for (int i = 0; i < tips.length(); i++) {
			if (tips.getJSONObject(i).getString("title").equals(title)) {
				tip = tips.getJSONObject(i);
			}
		}
		assertEquals(tipUs.categoryItems.get(category).get("Fashion"), tip.getString("category_id"));
		assertEquals(tipUs.retailerItems.get(retailer).get("FlyAway"), tip.getString("retailer_id"));
		assertEquals("http://www.gamesplace.example/deal", tip.getString("destination_url"));
		assertEquals(tipUs.expiresText.getText().toString(), tip.getString("e_date"));
		assertEquals("TWO4ONE", tip.getString("coupon_code"));
	}

	@Test
	public void missingTitleBadUrlAndMissingExpiryAreRefused() throws Exception {
		int before = TestSupport.api(TIPS).getJSONArray("tips").length();
		fill("", "www.gamesplace.example/deal");
		tipUs.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Title is required", tipUs.titleInput.getError().toString());

		fill("Board games", "gamesplace");
		tipUs.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Invalid URL", tipUs.linkInput.getError().toString());

		fill("Board games", "www.gamesplace.example/deal");
		tipUs.findViewById(R.id.btnSubmit).performClick();
		// With title and link valid, only the unpicked expiry is left, and it is reported in a
		// dialog instead of a field error.
		assertTrue(message().startsWith("Please select an Expiry Date"));
		assertEquals(before, TestSupport.api(TIPS).getJSONArray("tips").length());
	}
}
