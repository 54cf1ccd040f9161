/*
 * Holds one process-wide typeface. DEFAULT covers any read before onCreate, which then replaces it
 * with the normal sans-serif face.
 */
package com.zalnofen;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The Application: sets the typeface every screen uses for its texts (a platform font, as the
 * app ships no font file).
 */
public class ZalnoFen extends Application {

	public static Typeface typeface = Typeface.DEFAULT;

	@Override
	public void onCreate() {
		super.onCreate();
		typeface = Typeface.create("sans-serif", Typeface.NORMAL);
	}
}
