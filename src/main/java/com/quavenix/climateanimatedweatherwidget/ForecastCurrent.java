/*
 * Builds a trimmed weather view from a resizable widget layout, all at construction: the
 * constructor inflates the given layout into this RelativeLayout, hides the four frame images, and
 * detaches the five forecast rows and the six landscape spacers from their holders. Only the
 * remaining content of the layout is shown, and nothing changes after the constructor returns.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenix.climateweatherwidget.R;

public class ForecastCurrent extends RelativeLayout {
	
	Context mContext;

	/**
	 * resizableLayout must contain every id looked up below, because each result is used directly
	 * with no null check, so a missing frame image or holder throws a NullPointerException here.
	 */
	public ForecastCurrent(
			Context context,
			int resizableLayout,
			int layoutint
	) {
	
		super(context);
		mContext = context;
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes it the root of the inflated tree, which is what lets the
		// findViewById calls below find the children.
		mInflater.inflate(resizableLayout, this, true);
		
		// Hide framing items.
		ImageView framebottom = (ImageView) findViewById(R.id.framebottom);
		// GONE rather than INVISIBLE, so the frames also give up their space in the layout.
		framebottom.setVisibility(View.GONE);
		ImageView frametop = (ImageView) findViewById(R.id.frametop);
		frametop.setVisibility(View.GONE);
		ImageView frameleft = (ImageView) findViewById(R.id.frameleft);
		frameleft.setVisibility(View.GONE);
		ImageView frameright = (ImageView) findViewById(R.id.frameright);
		frameright.setVisibility(View.GONE);
	
	
		// The five rows are removed from this holder, so they must be its direct children;
		// removeView detaches only children of the group it is called on.
		LinearLayout overallholder = (LinearLayout) findViewById(R.id.overallholder);
		
		// Fetch forecast row items
		RelativeLayout forecasts_daydate_minmax_topspacer = (RelativeLayout) findViewById(R.id.forecasts_daydate_minmax_topspacer);
		RelativeLayout forecasts_daydate_row = (RelativeLayout) findViewById(R.id.forecasts_daydate_row);
		RelativeLayout forecasts_minmax_row = (RelativeLayout) findViewById(R.id.forecasts_minmax_row);
		RelativeLayout forecasts_condition_row = (RelativeLayout) findViewById(R.id.forecasts_condition_row);
		RelativeLayout forecasts_condition_bottomspacer = (RelativeLayout) findViewById(R.id.forecasts_condition_bottomspacer);

		// Remove forecast row items
		overallholder.removeView(forecasts_daydate_minmax_topspacer);
		overallholder.removeView(forecasts_daydate_row);
		overallholder.removeView(forecasts_condition_bottomspacer);
		overallholder.removeView(forecasts_minmax_row);
		overallholder.removeView(forecasts_condition_row);
		
		// The spacers are looked up first so they can then be detached from landscapeholder.
		TextView landscapeLeftspacer1 = (TextView) findViewById(R.id.landscapeleftspacer1);
		TextView landscapeLeftspacer2 = (TextView) findViewById(R.id.landscapeleftspacer2);
		TextView landscapeLeftspacer3 = (TextView) findViewById(R.id.landscapeleftspacer3);
		TextView landscapeRightspacer1 = (TextView) findViewById(R.id.landscaperightspacer1);
		TextView landscapeRightspacer2 = (TextView) findViewById(R.id.landscaperightspacer2);
		TextView landscapeRightspacer3 = (TextView) findViewById(R.id.landscaperightspacer3);
		
		// The same rule holds here: the six spacers must sit directly in landscapeholder to be
		// removed.
		LinearLayout landscapeholder = (LinearLayout) findViewById(R.id.landscapeholder);
		landscapeholder.removeView(landscapeLeftspacer1);
		landscapeholder.removeView(landscapeLeftspacer2);
		landscapeholder.removeView(landscapeLeftspacer3);
		landscapeholder.removeView(landscapeRightspacer1);
		landscapeholder.removeView(landscapeRightspacer2);
		landscapeholder.removeView(landscapeRightspacer3);

	}
	
}
