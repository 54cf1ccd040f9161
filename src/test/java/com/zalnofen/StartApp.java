/*
 * Robolectric only records the intents an activity starts, so the test makes each hop itself. It
 * builds the splash, waits for the splash's intent to be recorded, and builds the class that
 * intent names. Once a deals page has list rows, it walks the decor view for visible text and
 * draws the view into a bitmap; native graphics mode is what makes that draw give real pixels.
 */
package com.zalnofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: does the host's part for the app under Robolectric (launches the launcher,
 * starts what it starts), waits for the deals, prints the screen's texts and saves
 * target/start.png. Run with the stand-in server up: mvn -o -B test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		JUnitCore.main(StartApp.class.getName());
	}

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Peek leaves the intent in the queue. The splash records it only once the main looper
		// runs, and getNextStartedActivity below then takes it.
		TestSupport.waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		DealsDisplayScreen screen = (DealsDisplayScreen) Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		TestSupport.waitFor("the deals", () -> {
			for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
				// Every fragment is cast, so a page of another type would throw here. listView
				// stays null until the page's view has been made.
				DealsFragment deals = (DealsFragment) page;
				if (deals.listView != null && deals.listView.getChildCount() > 0) return true;
			}
			return false;
		});

		View root = screen.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	static void print(View view) {
		// getGlobalVisibleRect is false for views that are hidden or lie off screen, so only texts
		// a user could see are printed.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())
				&& ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
