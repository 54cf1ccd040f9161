/*
 * Animatable drawable whose draw maps progress onto the segment's left edge. start schedules
 * ProgressTicker through the drawable's callback, and stop unschedules it.
 */
package com.zalnofen.progressbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An indeterminate bar: a segment a third of the bar wide sweeps from left to right, over and over.
 * ProgressTicker moves it while the drawable runs.
 */
public class SmoothProgressDrawable extends Drawable implements Animatable {

	// position in the cycle, 0 to cycleLength; ProgressTicker adds 0.01 x speed per tick
	float progress;
	float speed = 1f;
	float cycleLength = 1f;
	// set by ProgressTicker once the segment has crossed the bar at least once
	boolean wrapped;
	final Runnable ticker = new ProgressTicker(this);

	private final Paint paint = new Paint();
	private boolean running;

	public SmoothProgressDrawable(int color) {
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float segment = bounds.width() / 3f;
		// the segment enters at the left edge and leaves past the right one
		float left = bounds.left - segment + (progress / cycleLength) * (bounds.width() + segment);
		canvas.drawRect(left, bounds.top, left + segment, bounds.bottom, paint);
	}

	@Override
	public void start() {
		// Prevents a second ticker from being scheduled if start is called again while running.
		if (running) {
			return;
		}
		running = true;
		// The first tick comes one 16 ms frame later. Scheduling goes through the Drawable
		// callback, so nothing moves until the drawable is attached to a view.
		scheduleSelf(ticker, SystemClock.uptimeMillis() + 16);
		invalidateSelf();
	}

	@Override
	public void stop() {
		running = false;
		unscheduleSelf(ticker);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because the paint alpha and the empty area around the segment let the
		// background show through.
		return PixelFormat.TRANSLUCENT;
	}
}
