/*
 * Shows an animated weather thumbnail held to a square box. The constructor stores screen density
 * and an optional moon bitmap, then inflates the given layout into this view. onMeasure fits a 4:4
 * box into the offered space, and onSizeChanged records the size it gets. SetupItems then adjusts
 * the inflated children, so it needs to run after a size is known, because rain and snow are sized
 * from viewHeight, which is 0 before that.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavenix.climateweatherwidget.R;

public class ForecastThumbnail extends RelativeLayout {
	
	// aspect ratio
	private static int mAspectRatioWidth = 4;
	private static int mAspectRatioHeight = 4;
	Float Latitude;
	Rect viewRect;
	int viewWidth = 0;
	/**
	 * Both are set by onSizeChanged and stay 0 until the first size is assigned.
	 */
	int viewHeight = 0;
	boolean current = false;
	
	float density; // screen pixel density
	/**
	 * Null keeps the sun as inflated; non-null swaps the sun for this image.
	 */
	Bitmap moonBitmap = null;
	
	public ForecastThumbnail(
			Context context,
			int resizableLayout,
			Bitmap moonbitmap
	) {
	
		super(context);
		
		// Determine screen density
		density= context.getResources().getDisplayMetrics().density;

		// Set moon bitmap
		moonBitmap = moonbitmap;
		
		// Set layout
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(resizableLayout, this, true);
		

	}
	
    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
    {
            super.onSizeChanged(xNew, yNew, xOld, yOld);
            viewWidth = xNew;
            viewHeight = yNew;
            // Covers the whole view from its top-left corner at the new size.
            viewRect = new Rect(0,0,xNew,yNew);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Integer math: offered 300x200 gives calculatedHeight 300, which exceeds 200, so the
            // box becomes 200x200; offered 200x300 gives 200, which fits, so it is also 200x200.
            int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
            int finalWidth, finalHeight;
            if (calculatedHeight > originalHeight)
            {
                    finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
                    finalHeight = originalHeight;
            }
            else 
            {
                    finalWidth = originalWidth ;
                    finalHeight = calculatedHeight;
            }
            // EXACTLY makes the children lay out in the computed box whatever mode the parent
            // first offered.
            super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), 
                            MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
	
	void SetupItems() {
		
		SetupSunAndMoon();
		SetupClouds();
		SetupRaindrops();
		SetupLightning();
		SetupSnow();

	}
	
	void SetupSunAndMoon() {
		
		if (moonBitmap != null) {
			
			RelativeLayout sunlayout = (RelativeLayout) findViewById(R.id.sunlayout);
			if (sunlayout != null) {
				// INVISIBLE hides the sun but keeps its space in the layout.
				sunlayout.setVisibility(View.INVISIBLE);
			}
			
			ImageView moon = (ImageView) findViewById(R.id.moon);
			if (moon != null) {
		        moon.setImageBitmap(moonBitmap);
		        moon.setVisibility(View.VISIBLE);
			}
		
		
		}
		
	}
	
	void SetupRaindrops() {

		ImageView rainbright = (ImageView) findViewById(R.id.rainbright);
		ImageView rainbrightsmaller = (ImageView) findViewById(R.id.rainbright70);
		
		if (rainbright != null) {
			// New params replace any rules and margins from the layout XML. With viewHeight 200,
			// the image is 200 high with topMargin -100, so it starts 100 pixels above the top
			// edge.
			RelativeLayout.LayoutParams rainlayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
			rainlayout.topMargin = -viewHeight/2;
			rainbright.setLayoutParams(rainlayout);
		}
		if (rainbrightsmaller != null) {
			// This copy is 80% as tall: with viewHeight 200 it is 160 high with topMargin -80.
			RelativeLayout.LayoutParams rainlayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (viewHeight * .8f));
			rainlayout.topMargin = (int) (-(viewHeight * .8f)/2);
			rainbrightsmaller.setLayoutParams(rainlayout);			
		}
		
	}
	
	void SetupClouds() {
		

	}
	
	void SetupSnow() {
		
		ImageView snow = (ImageView) findViewById(R.id.snow);
		
		if (snow != null) {
			// Same sizing as the rain images: full view height, shifted up by half of it.
			RelativeLayout.LayoutParams snowlayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
			snowlayout.topMargin = -viewHeight/2;
			snow.setLayoutParams(snowlayout);
		}
		
		ImageView snowsmaller = (ImageView) findViewById(R.id.snow70);

		if (snowsmaller != null) {
			// 80% copy, e.g. 160 high with topMargin -80 when viewHeight is 200.
			RelativeLayout.LayoutParams snowlayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (viewHeight * .8f));
			snowlayout.topMargin = (int) (-(viewHeight * .8f)/2);
			snowsmaller.setLayoutParams(snowlayout);			
		}
		
	}

	void SetupLightning() {
		
		ImageView lightning = (ImageView) findViewById(R.id.lightning);
		if (lightning != null) {
			
			// The lightning view's background must be an AnimationDrawable; any other drawable
			// fails this cast, and a null background fails on start.
			AnimationDrawable frameAnimation = (AnimationDrawable) lightning.getBackground();
			frameAnimation.start();
			
		}
		
	}
	
}
