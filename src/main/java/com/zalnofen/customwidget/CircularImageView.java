/*
 * Image view that draws its bitmap clipped to a circle inside an optional ring in the border
 * color. The constructor reads the border and shadow settings from the style attributes. onMeasure
 * sizes the view and stores contentWidth, the width minus both borders, which onDraw uses to place
 * both circles. setBorderWidth and setBorderColor only repaint, so a new width reaches
 * contentWidth only at the next measure pass.
 */
package com.zalnofen.customwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalnofen.R;

public class CircularImageView extends ImageView {
	private BitmapShader shader;
	private Paint bitmapPaint = new Paint();
	private Paint borderPaint;
	private Bitmap bitmap;
	private int contentHeight;
	private int contentWidth;
	private int borderWidth;
	
	public CircularImageView(Context context) {
		this(context,null);
	}

	public CircularImageView(Context context,AttributeSet attrs) {
		this(context,attrs,R.attr.circularImageViewStyle);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		bitmapPaint.setAntiAlias(true);
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		// Defaults: the border on, 4 pixels wide and white; the shadow off.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyleAttr, 0);
		if(ta.getBoolean(R.styleable.CircularImageView_border, true) == true) {
			setBorderWidth(ta.getDimensionPixelSize(R.styleable.CircularImageView_border_width, 4));
			setBorderColor(ta.getInt(R.styleable.CircularImageView_border_color, Color.WHITE));
		}
		
		if(ta.getBoolean(R.styleable.CircularImageView_shadow, false)==true) 
			enableShadow();
		ta.recycle();
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			// wrap_content: the view takes the width it is offered
			result = specSize;
		} else {
			// Unspecified: the width from the previous measure pass is kept (0 on the first pass).
			result = contentWidth + (borderWidth * 2);
		}
		return result;
	}

	private int measureHeight(int measureSpec, int viewWidth) {
		
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Without an exact height the view is as tall as it is wide.
			result = viewWidth;
		}
		// Every height gets two extra pixels: a width of 100 with no exact height gives a height
		// of 102.
		result += 2;
		return result;
	}

	@SuppressLint("NewApi")
	public void enableShadow() {
		// Shadow layers on drawn shapes need software rendering, so the layer type is switched
		// before the shadow is set on borderPaint.
		setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
		borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.WHITE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Only bitmap drawables are supported, since the cast fails for other drawable types. With
		// no drawable, the bitmap from an earlier draw is reused.
		BitmapDrawable drawable = (BitmapDrawable) getDrawable();
		if (drawable != null) {
			bitmap = drawable.getBitmap();
		}
		
		if (bitmap != null) {
			// On every draw the bitmap is stretched to the full canvas without filtering, and the
			// shader clamps it at its edges.
			Bitmap b = Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false);
			shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			bitmapPaint.setShader(shader);
			// For width 100 and border 4: contentWidth is 92, the center 46 shifts to 50, the ring
			// radius is 46 and the image radius is 42, so 4 pixels of ring show around the image.
			int circleCenter = contentWidth / 2;
			canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth,
					circleCenter + borderWidth - 4.0f, borderPaint);
			canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, circleCenter - 4.0f,
					bitmapPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec, measuredWidth);
		contentWidth = measuredWidth - (borderWidth * 2);
		contentHeight = measuredHeight - (borderWidth * 2);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public void setBorderColor(int borderColor) {
		if (borderPaint != null)
			borderPaint.setColor(borderColor);

		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}
}
