/*
 * Builds one horizontal forecast table row: a day label, a square AspectLayout holder and a
 * combined min/max label, all vertically centered. Fonts and margins scale with the constructor's
 * sizefactor, and the holder side also scales with screen density.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

public class ForecastRowLayout extends TableRow {

	/**
	 * Holder side in dp before scaling; sizefactor 1.0 at density 3.0 gives (int)(117.0) = 117 px.
	 */
	float BASEHEIGHT = 39.0f;
	float BASEFONT = 13.0f;
	
	/**
	 * The child views are package-visible, so code in the same package can fill in their text and
	 * content after construction.
	 */
	TextView day = null;
	TextView minmax = null;
	AspectLayout forecastholder = null;
	
	public ForecastRowLayout(Context context, float sizefactor)
	{
		super(context);
		
		float density = context.getResources().getDisplayMetrics().density;
		
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		TableRow.LayoutParams row = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(row);
		
		day = new TextView(context);
		day.setGravity(Gravity.CENTER);
		day.setTextColor(Color.WHITE);
		day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BASEFONT * sizefactor);
		TableRow.LayoutParams dayforecast = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		// These margins are multiplied only by sizefactor, not density, so they are raw pixels:
		// sizefactor 1.5 gives (int)7.5 = 7 px on the right and 3 px on the left.
		dayforecast.rightMargin = (int)(5 * sizefactor);
		dayforecast.leftMargin = (int)(2 * sizefactor);
		day.setLayoutParams(dayforecast);
		this.addView(day);
		
		TableRow.LayoutParams dayforecastholder = new TableRow.LayoutParams((int)(sizefactor * density * BASEHEIGHT), (int)(sizefactor * density * BASEHEIGHT));
		forecastholder = new AspectLayout(context);
		this.addView(forecastholder, dayforecastholder);
		
		minmax = new TextView(context);
		minmax.setTextColor(Color.WHITE);
		minmax.setGravity(Gravity.CENTER);
		minmax.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BASEFONT * sizefactor);
		TableRow.LayoutParams minmaxforecast = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		minmaxforecast.leftMargin = (int)(5 * sizefactor);
		minmaxforecast.rightMargin = (int)(2 * sizefactor);
		minmax.setLayoutParams(minmaxforecast);
		this.addView(minmax);
	}
}
