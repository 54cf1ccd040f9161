package com.zalnofen;

/**
 * Attribute id arrays for obtainStyledAttributes, in the order the views read them by index.
 */
public final class StyleableIds {

	/** CircularImageView: 0 border on/off, 1 border width, 2 border colour, 3 shadow on/off. */
	public static final int[] CircularImageView = { R.attr.border, R.attr.border_width,
			R.attr.border_color, R.attr.shadow };
}
