/*
 * Lets the user choose the size of the widget clock and which cell of a 3x3 grid it sits in, for
 * one widget id. onCreate reads that widget's theme, width, time zone, clock style, size and grid
 * cell from shared preferences. It scales a sample background to the widget width and puts the
 * same clock bitmap into nine cell views, of which only the chosen cell is visible. The seek bar
 * saves a new size and redraws the clock. A touch on the holder runs a drag: down builds the grid
 * rects, move previews the cell under the finger, and up animates the snap and saves the cell.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quavenix.climateweatherwidget.R;

import java.util.Calendar;
import java.util.TimeZone;

public class ClockSizePositionActivity extends Activity {

	WeatherHelper weatherhelper;
	/**
	 * Suffix on every preference key, so each widget has its own settings; it stays
	 * INVALID_APPWIDGET_ID when no extras arrive.
	 */
	int AppWidgetId;
	SharedPreferences settings;
	
	/**
	 * One view per grid cell in row-major order: 0 is top-left, 4 the centre and 8 bottom-right,
	 * matching rects.
	 */
	ImageView images[] = new ImageView[9];
	/**
	 * Pixel size of the current clock bitmap, set by updateClockImages and used to size and clamp
	 * the dragged copy.
	 */
	int imagew, imageh;
	/**
	 * Hit areas of the nine cells in holder coordinates; they stay null until setupGridPositions
	 * runs at the first drag start.
	 */
	Rect rects[] = new Rect[9];
	boolean dragging = false;
	/**
	 * Distance from the touch point to the clock centre at touch-down, so the clock keeps its
	 * place under the finger instead of jumping to centre on it.
	 */
	int xoffset, yoffset;
	int clockstyle;
	boolean chinaDayColours;
	/**
	 * Index 0-8 of the selected cell; 4 is the centre cell.
	 */
	int location = 4;
	/**
	 * Current time in the widget's time zone, passed to the clock renderers.
	 */
	Calendar localTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
	    AppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	    settings = getSharedPreferences("climateweatherwidgetsettings", MODE_PRIVATE);
	    
        // The result is OK before any other step, so finishing early for missing extras still
        // reports OK.
        setResult(RESULT_OK);
		
	    if (extras == null) {
	        // finish() does not return from onCreate, so the steps below still run, with the
	        // invalid id as the key suffix.
	        finish();
	    } 
	    else {
	        AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
	        		AppWidgetManager.INVALID_APPWIDGET_ID);
	        // Passed on to both clock renderers.
	        chinaDayColours = extras.getBoolean("chinaDayColours",false);
	    }
	    
	    // The theme is stored as a string; a non-numeric value makes parseInt throw.
	    String themestring = settings.getString("themestyle" + AppWidgetId, "0");
	    int themepreference = Integer.parseInt(themestring);

		weatherhelper = new WeatherHelper(this);
	    
        
		setContentView(R.layout.settings_clocksize);
		
		// Get the images
		images[0] = (ImageView) findViewById(R.id.image1);
		images[1] = (ImageView) findViewById(R.id.image2);
		images[2] = (ImageView) findViewById(R.id.image3);
		images[3] = (ImageView) findViewById(R.id.image4);
		images[4] = (ImageView) findViewById(R.id.image5);
		images[5] = (ImageView) findViewById(R.id.image6);
		images[6] = (ImageView) findViewById(R.id.image7);
		images[7] = (ImageView) findViewById(R.id.image8);
		images[8] = (ImageView) findViewById(R.id.image9);
		
		// Hide every cell, then show only the saved one.
		for(int c=0;c<9;c++) {
			images[c].setAlpha((float) 0);
		}
		
        location = settings.getInt("clocklocation" + AppWidgetId, 4);
		images[location].setAlpha((float) 1);
		
			// Show Sample
	        Bitmap currentlayoutbitmap = null;
	        
	        // The stored theme constant selects which sample drawable is decoded as the preview
	        // background.
	        if (themepreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
	        	currentlayoutbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.countryside_sample);
	        }
	        
	        if (themepreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
	        	currentlayoutbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.skyscape_sample);
	        }
	        else if (themepreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
	        	currentlayoutbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.blackglass_sample);
	        }
	        else if (themepreference == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
	        	currentlayoutbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.stonehenge_sample);
	        }
	        else if (themepreference == CliMateAnimatedWeatherWidget.CHINA_THEME) {
	        	currentlayoutbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.china_sample);
	        }
	        else if (themepreference == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
	        	currentlayoutbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.transparent_sample);
	        }
	        else if (themepreference == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
	        	currentlayoutbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.forresters_sample);
	        }
	        else if (themepreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
	        	currentlayoutbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pirate_sample);
	        }
	        
			float density = this.getResources().getDisplayMetrics().density;

			// Widget width in dp, stored per widget; -1 means no width was stored.
			float widgetwidth = settings.getFloat("widgetportraitwidth" + AppWidgetId, -1);
			Log.i("RealAnimatedWeather","Clock widgetportraitwidth"+widgetwidth);
		    
	        ImageView backgroundimage = (ImageView) findViewById(R.id.backgroundimage);
	        
	    	DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
	    	// No stored widget width: fall back to the screen width in dp
	    	if (widgetwidth == -1)
	    		widgetwidth = metrics.widthPixels / density;
	    	
	        // Keeps the sample's aspect ratio: width 320 dp at density 2 gives 640 px, and a
	        // 400x200 bitmap then gives 640*200/400 = 320 px high.
	        float backgroundimagewidth = widgetwidth * density;
	        float backgroundimageheight = ((backgroundimagewidth * currentlayoutbitmap.getHeight()) / (currentlayoutbitmap.getWidth()));
	        
	        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)backgroundimagewidth,(int)backgroundimageheight);
	        lp.topMargin = (int)(20 * density);
	        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        backgroundimage.setLayoutParams(lp);  
	        
	        Log.i("RealAnimatedWeather","Clock background Width"+backgroundimagewidth+" Height "+backgroundimageheight);
	            
	        backgroundimage.setImageBitmap(currentlayoutbitmap);
	        
	        // Show Clock
		boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + AppWidgetId, false);
		String timezoneid = settings.getString("timezone" + AppWidgetId, "NO_TIMEZONE");

		TimeZone localtimezone = TimeZone.getDefault();
		// The device zone is used unless current location is off and a zone id was saved.
		if (!usecurrentlocation && !timezoneid.equals("NO_TIMEZONE")) {
			localtimezone = TimeZone.getTimeZone(timezoneid);
		}
		
		localTime = Calendar.getInstance(localtimezone);
		
	    // Style 2 selects the analogue clock, both when drawing and for the hit-test insets.
	    clockstyle = Integer.parseInt(settings.getString("clockstyle" + AppWidgetId, "0"));
	    // Percentage that sets the clock's drawn size and the seek bar position; the hit test
	    // divides it by 100.
	    int clocksize = settings.getInt("clocksize" + AppWidgetId, 10);
		
		updateClockImages();
		updateHighlight(true);
		
		// Flash the Highlight
		Animation flash = new AlphaAnimation(1.0f, 0.4f);
		flash.setDuration(800);
		flash.setRepeatMode(Animation.REVERSE);
		flash.setRepeatCount(Animation.INFINITE);
		
		ImageView highlightimage = (ImageView) this.findViewById(R.id.highlightimage);
		highlightimage.startAnimation(flash);
		
		SeekBar clocksizebar = (SeekBar) findViewById(R.id.clocksizebar);
		clocksizebar.setProgress(clocksize);
		clocksizebar.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only user moves are saved; commit writes at once, then the bitmap is
						// rebuilt because its size depends on clocksize.
						if (fromUser) {
							SharedPreferences.Editor settingsedit = settings.edit();
							settingsedit.putInt("clocksize" + AppWidgetId, progress);
							settingsedit.commit();
							
							updateClockImages();
							updateHighlight(true);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					
				}
				);
		
		dragging = false;
		RelativeLayout timeblockholder = (RelativeLayout) findViewById(R.id.timeblockholder);
		timeblockholder.setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							
							// Only start dragging when the touch falls inside the inset hit area of the clock
							Rect testr = new Rect();
							images[location].getHitRect(testr);
							
							int clocksize = settings.getInt("clocksize" + AppWidgetId, 10);
							// The hit area shrinks by a share of its size on each side. For a
							// 300x200 rect at size 30 (scale 0.3), a digital clock loses 300*0.3/5
							// = 18 px left and right and 200*0.3/6 = 10 px top and bottom; style 2
							// swaps the divisors, giving 15 and 12.
							int xtarget = 5;
							int ytarget = 6;
							
							if(clockstyle == 2) {
								xtarget = 6;
								ytarget = 5;
							}
							
							int hitw = testr.width();
							int hith = testr.height();
							float scale = clocksize/100.0f;
							
							testr.left += (int)(hitw*scale/xtarget);
							testr.right -= (int)(hitw*scale/xtarget);
							testr.top += (int)(hith*scale/ytarget);
							testr.bottom -= (int)(hith*scale/ytarget);
							
							if(testr.contains((int)event.getX(),(int)event.getY())) {
								dragging = true;
					        	// The centre comes from the bitmap size, not the view's measured
					        	// size.
					        	int imagemidpointx = images[location].getLeft() + imagew / 2;
					        	int imagemidpointy = images[location].getTop() + imageh / 2;
					        	
								xoffset = (int)(event.getX() - imagemidpointx);
								yoffset = (int)(event.getY() - imagemidpointy);
								// The grid is built here because the holder size is only known
								// once it has been laid out.
								setupGridPositions();
								// The real cell dims and the highlight hides while the floating
								// copy follows the finger.
								images[location].setAlpha((float) 0.4);
						        dragClock((int)event.getX(),(int)event.getY());
						        ImageView highlightimage = (ImageView) findViewById(R.id.highlightimage);
						        highlightimage.setAlpha((float)0);
							}
						}
						else {
							if(event.getAction() == MotionEvent.ACTION_MOVE) {
								if(dragging) {
									// Find a new rect
									previewNewClockPosition((int)event.getX(),(int)event.getY());
									dragClock((int)event.getX(),(int)event.getY());
								}
							}
							else {
								if(event.getAction() == MotionEvent.ACTION_UP) {
									if(dragging) {
										// Snap to a new position
										dropClock();
										dragging = false;
									}
								}
							}
						}
						return false;
					}
					
				}
		);
}
	
	/**
	 * Splits the holder into 3x3 cells. For w=300 and h=200, x3=100 and y3=66, so the rows span
	 * 0-66, 66-132 and 132-200: the last column and row run to w and h and take any rounding
	 * remainder.
	 */
	void setupGridPositions() {
		RelativeLayout timeblockholder = (RelativeLayout) findViewById(R.id.timeblockholder);
		
		int w = timeblockholder.getWidth();
		int h = timeblockholder.getHeight();
		int x3 = (int)(w/3.0f);
		int y3 = (int)(h/3.0f);
		
		for(int c=0;c<9;c++) {
			rects[c] = new Rect();
		}
		
		// Row 1
		rects[0].top = 0; rects[0].left = 0; rects[0].right = x3; rects[0].bottom = y3;
		rects[1].top = 0; rects[1].left = x3; rects[1].right = x3*2; rects[1].bottom = y3;
		rects[2].top = 0; rects[2].left = x3*2; rects[2].right = w; rects[2].bottom = y3;
		// Row 2
		rects[3].top = y3; rects[3].left = 0; rects[3].right = x3; rects[3].bottom = y3*2;
		rects[4].top = y3; rects[4].left = x3; rects[4].right = x3*2; rects[4].bottom = y3*2;
		rects[5].top = y3; rects[5].left = x3*2; rects[5].right = w; rects[5].bottom = y3*2;
		// Row 3
		rects[6].top = y3*2; rects[6].left = 0; rects[6].right = x3; rects[6].bottom = h;
		rects[7].top = y3*2; rects[7].left = x3; rects[7].right = x3*2; rects[7].bottom = h;
		rects[8].top = y3*2; rects[8].left = x3*2; rects[8].right = w; rects[8].bottom = h;
	}

	/**
	 * Finds the cell under the point. A point outside every cell leaves item at -1 and changes
	 * nothing.
	 */
	void previewNewClockPosition(int x, int y) {
		int item = -1;
		
		for(int c=0;c<9;c++) {
			if(rects[c].contains(x,y)) {
				item = c;
			}
		}
		
		if(item>=0) {
			for(int c=0;c<9;c++) {
				if(c == item) {
					images[c].setAlpha((float) 0.4);
				}
				else {
					images[c].setAlpha((float)0);
				}
			}
			
			// The clock is redrawn only when the cell changes, since the digital renderer takes
			// location. The highlight stays hidden during the drag.
			if(location != item) {
				location = item;
				updateClockImages();
				updateHighlight(false);
			}
			else
				location = item;
		}
	}

	/**
	 * Places the floating copy so the touch keeps the offset it had from the clock centre at
	 * touch-down.
	 */
	void dragClock(int x, int y) {
		RelativeLayout.LayoutParams lp;

		ImageView draggedimage = (ImageView) findViewById(R.id.draggedimage);
	
		RelativeLayout timeblockholder = (RelativeLayout) findViewById(R.id.timeblockholder);
		int pw = timeblockholder.getWidth();
		int ph = timeblockholder.getHeight();
				
		lp = new RelativeLayout.LayoutParams(imagew,imageh);
		lp.leftMargin = (x - (int)(draggedimage.getWidth() / 2.0f)) - xoffset;
		lp.topMargin = (y - (int)(draggedimage.getHeight() / 2.0f)) - yoffset;
		
		// Keep the dragged clock inside the holder
		if(lp.leftMargin <= 0)
			lp.leftMargin = 0;
		if(lp.topMargin <= 0)
			lp.topMargin = 0;
		
		if(lp.leftMargin + imagew > pw)
			lp.leftMargin = pw - imagew;
		if(lp.topMargin + imageh > ph)
			lp.topMargin = ph - imageh;
		
		draggedimage.setLayoutParams(lp);
		draggedimage.setAlpha((float)  1);
		draggedimage.setVisibility(View.VISIBLE);
	}

	/**
	 * Snaps to the chosen cell. The floating copy is laid onto the cell, and the cell image
	 * animates from the drop point back to its own place while shrinking from 1.1 to 1.0 about its
	 * centre.
	 */
	void dropClock() {
		ImageView draggedimage = (ImageView) findViewById(R.id.draggedimage);
		
		int px = images[location].getLeft();
		int py = images[location].getTop();
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imagew,imageh);
		lp.leftMargin = px;
		lp.topMargin = py;
		
		AnimationSet dropanimation = new AnimationSet(true);
		dropanimation.setFillAfter(true);
		
		ScaleAnimation scale = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		dropanimation.addAnimation(scale);
		
		int cx = draggedimage.getLeft();
		int cy = draggedimage.getTop();
		
		// The slide starts at the floating copy's offset from the cell: a copy at (180,40) over a
		// cell at (100,0) starts 80 px right and 40 px down, then moves to zero in 300 ms.
		TranslateAnimation slideintoposition = new TranslateAnimation(TranslateAnimation.ABSOLUTE, (cx - px),TranslateAnimation.ABSOLUTE, 0,TranslateAnimation.ABSOLUTE, (cy - py),TranslateAnimation.ABSOLUTE, 0);
		slideintoposition.setDuration(300);
		dropanimation.addAnimation(slideintoposition);
		
		dropanimation.setAnimationListener(
				new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// After the snap the copy is hidden and reset to opaque at scale 1.1, and
						// the highlight reappears on the new cell.
						draggedimage.setVisibility(View.INVISIBLE);
						draggedimage.setAlpha(1.0f);
						draggedimage.setScaleX(1.1f);
				        draggedimage.setScaleY(1.1f);
				        ClockSizePositionActivity.this.updateHighlight(true);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationStart(Animation animation) {
						
					}
				});

		// Scale 1 during the animation keeps the dimmed copy the same size as the cell beneath it.
		draggedimage.setScaleX(1.0f);
		draggedimage.setScaleY(1.0f);
		draggedimage.setLayoutParams(lp);
		draggedimage.setAlpha((float) 0.4);
		images[location].setAlpha((float) 1);
		images[location].startAnimation(dropanimation);
	
		// Saves the cell for this widget at once.
		SharedPreferences.Editor settingsedit = settings.edit();
		settingsedit.putInt("clocklocation" + AppWidgetId, location);
		settingsedit.commit();
    }
	
	/**
	 * Renders one bitmap at the saved size and shares it across all nine cells and the floating
	 * copy, then records its size.
	 */
	void updateClockImages() {
	    int clocksize = settings.getInt("clocksize" + AppWidgetId, 10);
		Bitmap thisclockimage;
		
		if(this.clockstyle == 2)
			thisclockimage = WeatherHelper.getAnalogueClockImage(chinaDayColours, this, localTime, clocksize);
		else
			thisclockimage = WeatherHelper.getDigitalClockImage(chinaDayColours, this, localTime, clockstyle, clocksize,location);
		
		for(int c=0; c<9; c++)
			images[c].setImageBitmap(thisclockimage);

		ImageView draggedimage = (ImageView) findViewById(R.id.draggedimage);
		
		draggedimage.setImageBitmap(thisclockimage);
		
		imageh = thisclockimage.getHeight();
		imagew = thisclockimage.getWidth();
	}
	
	@Override
	protected void onResume() {
    	if(settings != null) {
			// Marks the user as present each time the activity resumes, once onCreate has set
			// settings.
			SharedPreferences.Editor settingsedit = settings.edit();
			settingsedit.putBoolean("userpresent", true);
			settingsedit.commit();
    	}

		super.onResume();
	}
	
	void updateHighlight(boolean show) {
        ImageView highlightimage = (ImageView) findViewById(R.id.highlightimage);
    	
        // The highlight reuses the current cell's layout params so it sits exactly over that cell.
        highlightimage.setLayoutParams(images[location].getLayoutParams());
        
        if(show)
        	highlightimage.setAlpha((float) 1);
        else
        	highlightimage.setAlpha((float)0);
	}
}
