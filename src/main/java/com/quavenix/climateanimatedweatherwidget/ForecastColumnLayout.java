/*
 * Builds one vertical forecast column: a day label, a date label, a square AspectLayout holder,
 * minimum and maximum labels and a condition image, stacked in that order and centered
 * horizontally. Every font, margin and holder size is multiplied by the constructor's sizefactor.
 * Pixel values are also multiplied by screen density, so one factor scales the whole column.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ForecastColumnLayout extends LinearLayout {

	
	/**
	 * Side of the square forecast holder in dp before scaling; sizefactor 1.0 at density 2.0 gives
	 * (int)(1.0*2.0*44) = 88 px.
	 */
	float BASEHEIGHT = 44.0f;
	/**
	 * Text sizes in dp for the day, min and max labels, and for the date label below, each
	 * multiplied by sizefactor; the DIP unit lets the system apply density.
	 */
	float FORECAST_FONT = 16.0f;
	float FORECASTDATE_FONT = 14.0f;
	
	/**
	 * Child views are package-visible and assigned once in the constructor, so code in the same
	 * package can set their text or content after construction.
	 */
	TextView day = null;
	TextView date = null;
	AspectLayout forecastholder = null;
	TextView min = null;
	TextView max = null;
	ImageView condition = null;
	
	public ForecastColumnLayout(Context context, float sizefactor)
	{
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		float density = context.getResources().getDisplayMetrics().density;
		
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams column = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins convert dp to pixels through density and truncate in the int cast: 4 dp at
		// density 1.5 and sizefactor 1.0 gives 6 px, and at density 1.33 it gives 5 px.
		column.leftMargin = (int)(4 * density * sizefactor);
		column.rightMargin = (int)(4 * density * sizefactor);
		this.setLayoutParams(column);
		
		day = new TextView(context);
		day.setGravity(Gravity.CENTER);
		day.setTextColor(Color.WHITE);
		day.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
		day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FORECAST_FONT * sizefactor);
		LinearLayout.LayoutParams dayforecast = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		day.setLayoutParams(dayforecast);
		this.addView(day);
		
		date = new TextView(context);
		date.setTextColor(Color.WHITE);
		date.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
		date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FORECASTDATE_FONT * sizefactor);
		LinearLayout.LayoutParams dateforecast = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateforecast.bottomMargin = (int)(2 * density * sizefactor);
		// A negative top margin pulls the date up toward the day label by 2 dp, scaled.
		dateforecast.topMargin = (int)(-2 * density * sizefactor);
		date.setLayoutParams(dateforecast);
		this.addView(date);
		
		// The holder gets a fixed, equal width and height rather than wrap content, so it stays a
		// square whose size does not depend on its children.
		LinearLayout.LayoutParams dayforecastholder = new LinearLayout.LayoutParams((int)(sizefactor * density * BASEHEIGHT), (int)(sizefactor * density * BASEHEIGHT));
		forecastholder = new AspectLayout(context);
		
		this.addView(forecastholder, dayforecastholder);
		
		min = new TextView(context);
		min.setTextColor(Color.WHITE);
		min.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
		min.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FORECAST_FONT * sizefactor);
		LinearLayout.LayoutParams minforecast = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		minforecast.topMargin = (int)(2 * density * sizefactor);
		min.setLayoutParams(minforecast);
		this.addView(min);
		
		max = new TextView(context);
		max.setTextColor(Color.WHITE);
		max.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
		max.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FORECAST_FONT * sizefactor);
		LinearLayout.LayoutParams maxforecast = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// As with the date, the negative margin moves max 2 dp, scaled, closer to min.
		maxforecast.topMargin = (int)(-2 * density * sizefactor);
		max.setLayoutParams(maxforecast);
		this.addView(max);
		
		condition = new ImageView(context);
		// FIT_START fits the image inside its bounds, keeps its aspect ratio and aligns it to the
		// top-left.
		condition.setScaleType(ScaleType.FIT_START);
		LinearLayout.LayoutParams conditionparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionparams.leftMargin = (int)(4 * density * sizefactor);
		conditionparams.rightMargin = (int)(4 * density * sizefactor);
		condition.setLayoutParams(conditionparams);
		this.addView(condition);
	}
}
