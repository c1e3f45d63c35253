/*
 * Custom image view that changes only where its baseline is reported, so baseline-aligned layouts
 * line it up with neighbouring views at that height.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose baseline sits 27.5% of its height above the bottom edge.
 */
public class WindImageView extends ImageView {

	public WindImageView(Context context) {
		super(context);
	}

	/**
	 * Example: a height of 200 gives 200 minus 55, a baseline 145 pixels from the top.
	 */
	public int getBaseline() {
		return getHeight() - (int)(getHeight() * .275f);
	}

	public WindImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WindImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
