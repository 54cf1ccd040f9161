/*
 * Advances a SmoothProgressDrawable's animation by one frame, then schedules the drawable's ticker
 * again about 16 ms later and asks it to redraw.
 */
package com.zalnofen.progressbar;

import android.os.SystemClock;

class ProgressTicker implements Runnable {
	// ==========================================================================
	// Fields
	// ==========================================================================
	final SmoothProgressDrawable drawable;

	// ==========================================================================
	// Constructors
	// ==========================================================================
	ProgressTicker(SmoothProgressDrawable drawable) {
		this.drawable = drawable;
	}

	// ==========================================================================
	// Overrides
	// ==========================================================================
	@Override
	public void run() {
		// With speed 2 this adds 0.02 per tick; with a cycleLength of 1 that is a wrap every 50
		// ticks, about 800 ms.
		drawable.progress += 0.01f * drawable.speed;
		if (drawable.progress >= drawable.cycleLength) {
			drawable.wrapped = true;
			// Subtracting keeps the overshoot, e.g. 1.015 becomes 0.015, so the motion does not
			// jump back to zero.
			drawable.progress -= drawable.cycleLength;
		}
		// This keeps the loop running until the drawable unschedules its ticker.
		drawable.scheduleSelf(drawable.ticker, SystemClock.uptimeMillis() + 16);
		drawable.invalidateSelf();
	}
}
