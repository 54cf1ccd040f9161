/*
 * CompoundButton whose clicks do not toggle at once. performClick records the target state and
 * starts the frame loop, and stepAnimation moves thumbPosition toward that state each frame. Only
 * at the end does a posted CheckedUpdater set the checked state. setChecked is the direct path and
 * cancels any running slide. onDraw reads only thumbPosition, so the colour and the thumb follow
 * the slide frame by frame.
 */
package com.zalnofen.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb: green track with the thumb on the
 * right when on, grey track with the thumb on the left when off. A click slides the thumb across,
 * one step per frame, and the new check state (and so the listener) applies when it arrives.
 */
public class SwitchButton extends CompoundButton {

	/** Thumb position steps left per frame (0 = off at the left, 1 = on at the right). */
	private static final float STEP = 0.2f;

	/** True while the thumb slides; DeferredRefreshRunnable keeps stepping until it is false. */
	boolean animating;
	/**
	 * Direction of the running slide, always the opposite of the checked state at the time of the
	 * click.
	 */
	private boolean turningOn;
	private float thumbPosition;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final DeferredRefreshRunnable refresher = new DeferredRefreshRunnable(this);
	private PerformClickRunnable performClick;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the state at once: the thumb jumps to its side and a running slide stops.
	 */
	@Override
	public void setChecked(boolean checked) {
		animating = false;
		thumbPosition = checked ? 1 : 0;
		super.setChecked(checked);
		invalidate();
	}

	/**
	 * Starts the slide to the other state instead of toggling at once.
	 */
	@Override
	public boolean performClick() {
		// super.performClick is not called, so the checked state stays unchanged until the slide
		// ends and no OnClickListener runs.
		turningOn = !isChecked();
		animating = true;
		MainThreadPoster.postDelayed(refresher);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		// Every event is consumed so the ACTION_UP arrives; only that event triggers a click, so a
		// drag that ends on the view also toggles it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (performClick == null)
				performClick = new PerformClickRunnable(this);
			// posted so the touch finishes before the click is handled
			if (!post(performClick))
				performClick();
		}
		return true;
	}

	/**
	 * Moves the thumb one frame; at the end the new state is posted so it applies after this
	 * frame.
	 */
	void stepAnimation() {
		thumbPosition += turningOn ? STEP : -STEP;
		// From 0 turning on, the steps are 0.2, 0.4, 0.6, 0.8 and then about 1.0. The clamp sets
		// the end exactly to 1 or 0, whatever float rounding left.
		if (thumbPosition <= 0 || thumbPosition >= 1) {
			thumbPosition = turningOn ? 1 : 0;
			animating = false;
			post(new CheckedUpdater(this, turningOn));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight(), radius = height / 2;
		track.set(0, 0, getWidth(), height);
		paint.setColor(thumbPosition > 0.5f ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The thumb centre runs from radius to width minus radius: for a 100 by 40 view, x goes
		// from 20 to 80. Using radius - 3 leaves a 3-pixel border inside the track.
		canvas.drawCircle(radius + thumbPosition * (getWidth() - height), radius, radius - 3, paint);
	}
}
