/*
 * Shows a full-screen animated view of the current weather and a five-day forecast strip for one
 * home-screen widget, reading every value from the shared preferences file under keys suffixed
 * with that widget's id. onCreate and onResume choose the id from the launching intent, from an id
 * stored by onNewIntent, or from the first placed widget that has a saved display name. Update
 * then redraws the current-conditions layout before the forecast strip, because the strip reads
 * the unit and colour flags the first pass sets. With two or more such widgets, swipes and the
 * city dialog step through the same ordered id list. The refresh button starts a background
 * weather task whose callback stores newer results and redraws, and onPause pushes fresh state to
 * every placed widget.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenix.climateweatherwidget.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The task callbacks receive the result of the fetch started by the refresh button. onSwipe
 * receives gestures from the SimpleGestureFilter, which dispatchTouchEvent feeds while more than
 * one city is available.
 */
public class MainActivitySlow extends Activity implements WeatherTaskListener, SimpleGestureFilter.SimpleGestureListener{

	/**
	 * Id of the widget being shown; nearly every preference key read or written here is a name
	 * followed by this id, such as "displayname12" for id 12. The swipe and city-dialog paths that
	 * change it also call UpdateIntentWithNewID and then redraw.
	 */
	int AppWidgetId;	
	/**
	 * Condition captions indexed directly by layout id in processCondition, so the array needs an
	 * entry at every layout id getThemedTimedLayoutID can return.
	 */
	String[] conditionstrings;
	String[] apinumbers;
	/**
	 * Display density factor; every dp figure in this class becomes pixels by multiplying by it,
	 * usually together with sizescale.
	 */
	float density;
	/**
	 * Units flag loaded by processTemperatureDetails from "units"+id or from the demo table.
	 * UpdateForecastLayouts reads it afterwards, which is why onCreate and Update lay out the
	 * current conditions before the forecast strip.
	 */
	boolean fahrenheit;
	/**
	 * Full display size in pixels, filled in by setupScalingFactors and used by setupSizes.
	 */
	int totalwidth;
	int totalheight;	
	WeatherHelper weatherhelper;
	/**
	 * Pixel size given to the current-conditions holder; set in setupSizes and also used to cap
	 * the city title width.
	 */
	int currentlayout_width;
	int currentlayout_height;
	int framearea=140;
	int framesize;
	int framepadding=5;
	/**
	 * Sizes copied from the first-day and morning thumbnails once the window gains focus, then
	 * handed to every thumbnail Update creates before its SetupItems call. They stay 0 until focus
	 * has been gained.
	 */
	int thumbnailviewwidth;
	int thumbnailviewheight;
	int daythumbnailviewwidth;
	int daythumbnailviewheight;
	/**
	 * Widget id delivered by onNewIntent and applied on the next onResume. 0 means none was
	 * delivered; it is also the value AppWidgetManager.INVALID_APPWIDGET_ID has when a new intent
	 * carries no id.
	 */
	int NewAppWidgetId=0;
	/**
	 * Preferences file shared with the widget code. Besides the per-widget keys it holds global
	 * switches such as "forcedemo", "forcecondition", "forcethumbnail", "hesperus",
	 * "usegoogleplayservices" and "hidedebug".
	 */
	SharedPreferences settings;	
	AnimationDrawable lightningDrawable=null;
	/**
	 * Wind icon size in dp, before density and sizescale; also the width of the humidity icon in
	 * portrait.
	 */
	private static final float WINDICONSIZE=26f;
	int freeeffects;
	/**
	 * Set by processLightLayouts when a snow or ice layout needs bold text for the extras.
	 */
	boolean usingBold=false;
	/**
	 * Both flags are recomputed from the layout id on every UpdateCurrentLayout. chinaDayColours
	 * turns text, dividers and icons black with white shadows and is passed on to the settings
	 * screen; chinaColours only swaps in the red sun image.
	 */
	boolean chinaColours=false;
	boolean chinaDayColours=false;
	/**
	 * Multiplier for every dp size, derived from the screen in setupScalingFactors; 1.0
	 * corresponds to a short screen edge of 348 dp.
	 */
	float sizescale=1.0f;
	/**
	 * Font size in dp for humidity, wind speed and rise/set times, before density and sizescale;
	 * the wind units use 80% of it.
	 */
	private static final float EXTRAS_FONTSIZE=17f;
	/**
	 * True only for the first UpdateCurrentLayout, while currentview is still null, so the sizing
	 * blocks guarded by it run just once per activity.
	 */
	boolean sizeandscaleitems=false;	
	/**
	 * Humidity icon size in dp, before density and sizescale.
	 */
	private static final float HUMIDITYICONSIZE=20f;
	
	/**
	 * Current-conditions view, replaced by a fresh ForecastCurrent on each UpdateCurrentLayout.
	 */
	ForecastCurrent currentview=null;
	/**
	 * Thumbnail view per forecast slot, replaced whenever that slot is redrawn; Update and
	 * onWindowFocusChanged call SetupItems on whichever of these fields are non-null.
	 */
	ForecastThumbnail forecastthumbnail1=null;
	ForecastThumbnail forecastthumbnail2=null;
	ForecastThumbnail forecastthumbnail3=null;
	ForecastThumbnail forecastthumbnail4=null;
	ForecastThumbnail forecastthumbnail5=null;
	ForecastThumbnail forecastthumbnailmorning=null;
	ForecastThumbnail forecastthumbnailafternoon=null;
	ForecastThumbnail forecastthumbnailevening=null;
	ForecastThumbnail forecastthumbnailnight=null;	
	int forecastlayout_height=0;
	/**
	 * Starts true; setupScalingFactors sets it false only in portrait, and nothing in this class
	 * sets it again after onCreate.
	 */
	boolean landscape=true;
	/**
	 * Layout id chosen by the latest UpdateCurrentLayout.
	 */
	int originallayout;
	/**
	 * Set when the settings screen is opened, so the next onResume redraws unconditionally.
	 */
	boolean justshownsettings=false;	
	/**
	 * True when no widget with a saved display name exists; onCreate then hands over to
	 * DemoAddWidgetActivity, onResume finishes, and onPause skips refreshing the widgets.
	 */
	boolean noWidgetID=false;
	/**
	 * Gesture detector, created only once more than one city is available; dispatchTouchEvent
	 * feeds it only while swipeable is true.
	 */
	private SimpleGestureFilter detector=null;
	/**
	 * Slide modes for UpdateCurrentLayout: NO_SWIPE redraws in place, SWIPE_LEFT and SWIPE_RIGHT
	 * slide the new layout in from the right or the left, and SWIPE_BACK only fades out the
	 * snapshot of the old screen.
	 */
	private static final int NO_SWIPE=0;
	private static final int SWIPE_LEFT=1;
	private static final int SWIPE_RIGHT=2;
	private static final int SWIPE_BACK=3;
	/**
	 * Dialog currently open from the city button, or null; onPause dismisses it.
	 */
	AlertDialog citychooser=null;
	
	/**
	 * Set at the end of onCreate so the first onResume skips the widget-list rebuild onCreate has
	 * just done.
	 */
	boolean justcreated=false;
	/**
	 * Request code handed to the Google Play services error dialog.
	 */
	private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 99;
	
	/**
	 * Placed widget ids that have a non-empty saved display name, packed at the front in the order
	 * AppWidgetManager returned them; only the first validAppWidgetIdsCount entries are
	 * meaningful. Example: placed ids 12, 15 and 20 with no name saved for 15 give {12, 20, 0} and
	 * a count of 2.
	 */
	int[] validAppWidgetIds=null;
	int validAppWidgetIdsCount=0;
	/**
	 * Index in validAppWidgetIds of the shown widget; swipes wrap it around at both ends.
	 */
	int weatherPosition=0;
	/**
	 * True when at least two valid widgets exist; it enables swiping, the city dropdown arrow and
	 * the city button.
	 */
	boolean swipeable=false;
	boolean todayforecast=false;
	
	
	/**
	 * Chooses the widget to show, sizes the current-conditions holder for this screen, draws both
	 * sections and wires up the title-bar buttons. If no widget has saved settings it opens
	 * DemoAddWidgetActivity and finishes without inflating a layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Log.i("RealAnimatedWeather","On Create");		
		
		//Basic initialisation
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();	
		weatherhelper=new WeatherHelper(this);
		
		settings=getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		demo=settings.getBoolean("demo",false);
		todayforecast=settings.getBoolean("todayforecast",false);
				
		// Determine which widgets exist and match with previously stored widgets
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		// Only widgets with a saved display name count, so a widget that was placed but never
		// configured can't be selected or swiped to.
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this, CliMateAnimatedWeatherWidget.class));
		validAppWidgetIdsCount = 0;		
		
		if (appWidgetIds != null) {
		    validAppWidgetIds=new int[appWidgetIds.length];				 
		    for (int i=0; i < appWidgetIds.length; i++) {
		        int appwidgetid = appWidgetIds[i];		            
		        String displayname = settings.getString("displayname" + appwidgetid, "");
		        Log.i("RealAnimatedWeather", appwidgetid + " Display name =" + displayname);
		        if (!TextUtils.equals(displayname,"")) {
		        	validAppWidgetIds[validAppWidgetIdsCount]=appwidgetid;
		        	validAppWidgetIdsCount++;
		        }
		    }
		}	
		
		//extract the widget id if possible
		if (extras==null) {
			Log.i("RealAnimatedWeather","MainActivitySlow called from launcher");
			noWidgetID=true;
			// Launched without extras, so the first valid widget is used when one exists;
			// noWidgetID stays true only when there is none.
			if (validAppWidgetIdsCount>0) {
				noWidgetID=false;
				weatherPosition=0;							
				AppWidgetId=validAppWidgetIds[weatherPosition];
				Log.i("RealAnimatedWeather"," Using ID="+AppWidgetId);
			}
		} else {
			Log.i("RealAnimatedWeather","extras are not null");
			// Extras without the id yield INVALID_APPWIDGET_ID, which is handled like a start from
			// the launcher.
			AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (AppWidgetId==AppWidgetManager.INVALID_APPWIDGET_ID) {
				Log.i("RealAnimatedWeather","MainActivitySlow called from launcher");
				noWidgetID=true;
				if (validAppWidgetIdsCount>0) {
					noWidgetID=false;					
					weatherPosition=0;							
					AppWidgetId=validAppWidgetIds[weatherPosition];
				}	
				Log.i("RealAnimatedWeather"," Using ID="+AppWidgetId);
			} else {
				Log.i("RealAnimatedWeather"," Using extras ID="+AppWidgetId);
				// Finds the requested id in the valid list so swipes continue from it. If it is
				// absent, weatherPosition stays 0 while the requested id is still the one shown.
				for (int i=0; i < validAppWidgetIdsCount; i++) {						
					if (validAppWidgetIds[i]==AppWidgetId) {
						weatherPosition=i;
						break;
					}	
				}	
			}
		}
		// The detector is created here only for several cities; onResume may create it later if
		// more widgets appear.
		if (validAppWidgetIdsCount>1) {
			swipeable=true;
			detector = new SimpleGestureFilter(this,this);	
		}
		// Nothing to show: open the add-widget screen and close. The layout and listeners below
		// are never set up in this case, but justcreated is still set.
		if (noWidgetID) {
			Log.i("RealAnimatedWeather","MainActivitySlow called but not displaying, no Appwidgetid");	
			Intent i = new Intent(this, DemoAddWidgetActivity.class);
			startActivity(i);
			finish();
		} else {
		
			
			conditionstrings=getResources().getStringArray(R.array.conditionstrings);		
					
			
			//Commence Weather Display
			//Figure out the screen sizes
			density  = getResources().getDisplayMetrics().density; 
		
			//setup various scaling and sizing calculations
			setupScalingFactors();		
			// Depends on totalwidth, totalheight and landscape, which setupScalingFactors sets on
			// the previous line.
			setupSizes();				
				
			
			
			//Setup screen
			setContentView(R.layout.mainscreen_currentandforecast);

			//Make sure the layout is the right size
			LinearLayout currentholder=(LinearLayout)findViewById(R.id.current_layout_holder);
			// In portrait the holder is the full width by width*356/576; in landscape it is three
			// quarters of the width by the height left under the title and status bars.
			RelativeLayout.LayoutParams currentlayoutparams =
					new RelativeLayout.LayoutParams(currentlayout_width, currentlayout_height);	
					currentholder.setLayoutParams(currentlayoutparams);					
														
			
			//Update the layout according to the current weather conditions and time					
			UpdateCurrentLayout(landscape,NO_SWIPE);			
			
			UpdateForecastLayouts();
			
			
		
			//Setup click listeners
			ImageButton settingstarget=(ImageButton)findViewById(R.id.settingstarget);
			// Opens settings for the shown widget and sets justshownsettings so onResume redraws
			// with whatever was changed there.
			if (settingstarget!=null) {
				settingstarget.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    	Log.i("RealAnimatedWeather","Clicked settings");
				    	Intent widgetsettings = new Intent().setClass(MainActivitySlow.this, WeatherSettingsActivity.class);
				        widgetsettings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
				        widgetsettings.putExtra("ShowingFromWidgetClick", true);
				        widgetsettings.putExtra("chinaDayColours", chinaDayColours);
				        justshownsettings=true;
				        startActivity(widgetsettings);
				    }
				});
			}
						
			ImageButton refreshtarget=(ImageButton)findViewById(R.id.refreshtarget);
			if (refreshtarget!=null) {
				refreshtarget.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    	Log.i("RealAnimatedWeather","Clicked refresh");
				    	// The spin started here is stopped in onGetWeatherTaskFinished when the
				    	// fetch reports back.
				    	ShowRefreshing(true);				        
				        updateWeather();				        
				    }
				});
			}
						
			// A long press on the settings button toggles the global "hidedebug" flag; since it
			// defaults to true, the first long press makes the developer settings available.
			settingstarget.setOnLongClickListener(new View.OnLongClickListener() {
			    public boolean onLongClick(View v) {    	
			        Boolean hidedebug=settings.getBoolean("hidedebug",true);
			        hidedebug=!hidedebug;
			        if (hidedebug) {
			        	Toast.makeText(MainActivitySlow.this, "Developer settings hidden.", Toast.LENGTH_SHORT).show();
			        } else {
			        	Toast.makeText(MainActivitySlow.this, "Developer settings now available!", Toast.LENGTH_SHORT).show();
			        }
					SharedPreferences.Editor settingsedit=settings.edit();        	
					settingsedit.putBoolean("hidedebug", hidedebug);
					settingsedit.commit();
			        return true;
			    }
			});
			
			
			// Hide city dropdown if not being used
			ImageView citydropdown=(ImageView)findViewById(R.id.citydropdown);
			// With a single city the dropdown arrow is hidden, and the city button below is
			// disabled.
			if (!swipeable) {
				citydropdown.setVisibility(View.INVISIBLE);
			}
						
			ImageButton citytarget=(ImageButton)findViewById(R.id.citytarget);			
			citytarget.setEnabled(swipeable);
			if (citytarget!=null) {
				citytarget.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) { 		   
				    	
				    	boolean fonttester=false;
				    	
				    	if (fonttester) {
				    		 AssetManager assets = getAssets();
				    	     try {
								final String[] fontlist = assets.list("fonts");
								AlertDialog.Builder fontchooserbuilder = new AlertDialog.Builder(MainActivitySlow.this);  
								fontchooserbuilder.setTitle("Choose Font");								
								fontchooserbuilder.setAdapter(new ChooseFontAdapter(MainActivitySlow.this,fontlist),  								         
								    new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int item) {
								        	citychooser=null;
								        	
								        	Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/"+fontlist[item]); 
							    			 TextView Temp=(TextView)findViewById(R.id.Temp);
							    			 Temp.setTypeface(myTypeface);
							    			 TextView condition=(TextView)findViewById(R.id.condition);
							    			 condition.setTypeface(myTypeface);
							    			 TextView Units=(TextView)findViewById(R.id.Units);
							    			 Units.setTypeface(myTypeface);
							    			 TextView TemperatureSpacer=(TextView)findViewById(R.id.TemperatureSpacer);
							    			 TemperatureSpacer.setTypeface(myTypeface);
							    			 TextView High=(TextView)findViewById(R.id.High);
							    			 High.setTypeface(myTypeface);				    			
							    			 TextView Low=(TextView)findViewById(R.id.Low);
							    			 Low.setTypeface(myTypeface);
							    			 TextView worldweatheronline=(TextView)findViewById(R.id.worldweatheronline);
							    			 worldweatheronline.setTypeface(myTypeface);
							    			 TextView location=(TextView)findViewById(R.id.location);
							    			 location.setTypeface(myTypeface);
							    			 TextView Date=(TextView)findViewById(R.id.Date);
							    			 Date.setTypeface(myTypeface);
							    			 
								        }
								    });
								fontchooserbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
								        public void onCancel(DialogInterface dialog) {
								        	citychooser=null;
								        }
								    });
								fontchooserbuilder.setCancelable(true);								
								citychooser=fontchooserbuilder.show();    	       				
							} catch (IOException e) {								
								e.printStackTrace();
							}        			 
				    	} else {
				    	
					    	// Lists every other valid city; choosing one switches AppWidgetId and
					    	// redraws while a snapshot of the old screen fades out.
					    	if (swipeable) {
						    	Log.i("RealAnimatedWeather","Clicked citydropdown");	
						    		
						    	AlertDialog.Builder citychooserbuilder = new AlertDialog.Builder(MainActivitySlow.this);  
						        citychooserbuilder.setTitle(getResources().getString(R.string.select_city));
						        citychooserbuilder.setAdapter(new ChooseCityAdapter(MainActivitySlow.this),  								         
								    new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int item) {
								        	// The adapter lists the valid cities in order but
								        	// without the current one, so the tapped row is mapped
								        	// back by counting only ids that differ from
								        	// AppWidgetId. Example: valid ids {12, 15, 20} with 15
								        	// shown list 12 and 20; tapping row 1 skips index 1
								        	// and matches at index 2, so id 20 becomes current.
								        	int realindex=-1;
								        	for (int i=0; i < validAppWidgetIdsCount; i++) {
								        		int thisid=validAppWidgetIds[i];
								        		if (thisid!=AppWidgetId) {
								        			realindex++;
								        			if (realindex==item) {
								        				weatherPosition=i;
								        				AppWidgetId=validAppWidgetIds[weatherPosition];
								        				UpdateIntentWithNewID(AppWidgetId);								        				
								        				// SWIPE_BACK still makes UpdateCurrentLayout
								        				// snapshot the old screen first, but only that
								        				// snapshot animates; the new layout appears without
								        				// sliding.
								        				Update(MainActivitySlow.SWIPE_BACK);
								        				citychooser=null;
								        				break;
								        			}
								        		}
								        	}							        	
								        }
								    });
								citychooserbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
								        public void onCancel(DialogInterface dialog) {
								        	citychooser=null;
								        }
								    });
								citychooserbuilder.setCancelable(true);								
								citychooser=citychooserbuilder.show();    				    		  
					    	}
				    	}
				    }
				});
			}
	
			// Caps the city title so it leaves 154 dp for the rest of the title bar, plus 24 dp
			// more for the dropdown arrow. Example: a 1080 px layout width at density 2 gives 1080
			// - 308 = 772 px, or 724 px with several cities.
			final TextView titleview=(TextView)findViewById(R.id.citytitle);
			int maxtitlewidth=currentlayout_width-(int)(154*density);
			if (swipeable) {
				maxtitlewidth=maxtitlewidth-(int)(24*density);
			}
			final int finalmaxtitlewidth=maxtitlewidth;
			
			// From API 11 the cap is applied only after a layout pass shows the title is wider
			// than allowed; on older versions the capped width is set up front.
			if (Build.VERSION.SDK_INT >= 11){				
				titleview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					  @Override
					  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)  {
					    int currenttitlewidth=right-left;
					    if (currenttitlewidth>finalmaxtitlewidth) {
					    	// Replacement params keep the title to the right of the flag with an 8
					    	// dp gap, at the capped width and full height.
					    	RelativeLayout.LayoutParams titleiconparams = new RelativeLayout.LayoutParams(finalmaxtitlewidth, RelativeLayout.LayoutParams.FILL_PARENT);
							titleiconparams.leftMargin=(int)(8*density);
							titleiconparams.addRule(RelativeLayout.RIGHT_OF,R.id.cityflag);
					    	titleview.setLayoutParams(titleiconparams);
					    }							    
					  }
					});
			} else {
				RelativeLayout.LayoutParams titleiconparams = new RelativeLayout.LayoutParams(finalmaxtitlewidth, RelativeLayout.LayoutParams.FILL_PARENT);
				titleiconparams.leftMargin=(int)(8*density);
				titleiconparams.addRule(RelativeLayout.RIGHT_OF,R.id.cityflag);
			    titleview.setLayoutParams(titleiconparams);				
			}
		}
		
		//Mark as just created for onResume
		justcreated=true;		

		
		Log.i("RealAnimatedWeather","End of OnCreate");	
		
		   
	}
	
	/**
	 * Spins the refresh icon about its centre once every 2 s, linearly and without end, while a
	 * fetch runs; false stops it by clearing the animation.
	 */
	void ShowRefreshing(boolean refreshing) {
		ImageView RefreshButton=(ImageView)findViewById(R.id.RefreshButton);
		if (refreshing) {
			RotateAnimation refreshanimationspin = new RotateAnimation(
					0, 360, 
					Animation.RELATIVE_TO_SELF, 
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			refreshanimationspin.setDuration(2000);
			refreshanimationspin.setFillAfter( true );
			refreshanimationspin.setInterpolator(new LinearInterpolator());
			refreshanimationspin.setRepeatMode(Animation.RESTART);
			refreshanimationspin.setRepeatCount(Animation.INFINITE);
			RefreshButton.startAnimation( refreshanimationspin );
		} else {
			RefreshButton.clearAnimation();
		}
	}
			
	
	/**
	 * Decides whether the screen must be redrawn on return: an id delivered through onNewIntent, a
	 * widget list that changed while away, a visit to settings, or stored weather newer than the
	 * last drawn. Update runs only when one of these applies.
	 */
	@Override 
	protected void onResume() {
	    super.onResume();	  
	    
	    Log.i("RealAnimatedWeather","justcreated="+justcreated+" onResume: ID "+AppWidgetId +" New ID "+NewAppWidgetId +" justshownsettings "+justshownsettings) ;
	    
	    // Records in the shared preferences that the user has this screen open.
	    if (settings!=null) {
	    	SharedPreferences.Editor settingsedit = settings.edit();        	
	        settingsedit.putBoolean("userpresent", true);
	        settingsedit.commit();
	    }
	   
	    boolean needupdatescreen=false;
	    
	    if (justcreated) {
	    	//just been created, has an explicit ID from the widget click so we can ignore
	    	justcreated=false;	
			// Right after onCreate the list is fresh, so only an id delivered through onNewIntent
			// can change the choice.
			if (NewAppWidgetId!=0) {
				if (AppWidgetId!=NewAppWidgetId) {
					Log.i("RealAnimatedWeather","Checking for AppWidgetId!=NewAppWidgetID");
					if (AppWidgetId!=NewAppWidgetId) {
						AppWidgetId=NewAppWidgetId;
						
						Log.i("RealAnimatedWeather","Changing to NewAppWidgetID, updating Intent");
						UpdateIntentWithNewID(NewAppWidgetId);
						needupdatescreen=true;
					}
				}
			}	 
	    } else {
	    	
	    	// Later resumes rebuild the valid list, because widgets may have been added,
	    	// configured or removed in the meantime.
	    	Intent intent = this.getIntent();
			Bundle extras = intent.getExtras();	 
			
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this, CliMateAnimatedWeatherWidget.class));
			validAppWidgetIdsCount = 0;
			
			if (appWidgetIds != null) {
			    validAppWidgetIds=new int[appWidgetIds.length];
			    Log.i("RealAnimatedWeather",appWidgetIds.length+" widget ids");		  
			    for (int i=0; i < appWidgetIds.length; i++) {
			        int appwidgetid = appWidgetIds[i];		            
			        String displayname = settings.getString("displayname" + appwidgetid, "");
			        Log.i("RealAnimatedWeather", appwidgetid + " Display name =" + displayname);
			        if (!TextUtils.equals(displayname,"")) {
			        	validAppWidgetIds[validAppWidgetIdsCount]=appwidgetid;
			        	validAppWidgetIdsCount++;
			        }
			    }
			}
			
			// Extras mean the intent names a widget, either from the launch or as rewritten by
			// UpdateIntentWithNewID.
			if (extras!=null) {
				//Called with an appwidgetid
				if (NewAppWidgetId!=0) {
					if (AppWidgetId!=NewAppWidgetId) {
						Log.i("RealAnimatedWeather","Checking for AppWidgetId!=NewAppWidgetID");
						if (AppWidgetId!=NewAppWidgetId) {
							AppWidgetId=NewAppWidgetId;
							
							Log.i("RealAnimatedWeather","Changing to NewAppWidgetID, updating Intent");
							UpdateIntentWithNewID(NewAppWidgetId);
							needupdatescreen=true;
						}
					}
				}
				
				// Also refreshes weatherPosition, since the order of the rebuilt list may have
				// shifted.
				boolean stillvalid=false;
				//We might just have deleted this, so check if it still exists
				for (int i=0; i < validAppWidgetIdsCount; i++) {						
					if (validAppWidgetIds[i]==AppWidgetId) {
						stillvalid=true;
						weatherPosition=i;
						break;
					}	
				}	
				
				//Old widget may have been deleted, need to find a replacement or exit
				if (!stillvalid) {
					// The shown widget is gone: switch to the first valid one, or close when none
					// remain.
					Log.i("RealAnimatedWeather","Old widget deleted "+AppWidgetId);
					noWidgetID=true;
					if (validAppWidgetIdsCount>0) {										
						noWidgetID=false;					
						weatherPosition=0;							
						AppWidgetId=validAppWidgetIds[weatherPosition];
						needupdatescreen=true;
						Log.i("RealAnimatedWeather","Instead using using ID="+AppWidgetId);
					} 
				}
			} else {
				Log.i("RealAnimatedWeather","OnResume called from launcher after homescreening");
				noWidgetID=true;
				if (validAppWidgetIdsCount>0) {
					noWidgetID=false;					
					weatherPosition=0;							
					AppWidgetId=validAppWidgetIds[weatherPosition];
					needupdatescreen=true;
					Log.i("RealAnimatedWeather"," Using ID="+AppWidgetId);
				}	
			}
			
			// finish() does not return from this method, so the checks below still run once before
			// the activity closes.
			if (noWidgetID) {
				Log.i("RealAnimatedWeather","MainActivitySlow called but not displaying, no valid Appwidgetid");	
				finish();
			}
			
			// Recomputed from the rebuilt list; an existing detector is kept and simply not fed
			// while swiping is off.
			swipeable=false;
			if (validAppWidgetIdsCount>1) {
				swipeable=true;
				if (detector==null) {
					detector = new SimpleGestureFilter(this,this);	
				}
			}
	    }
	    
	    
	    //Last case, may have just been widget settings and need to update
	    
	    if (justshownsettings) {
	    	// Settings may have changed theme, units or city, so the screen is always redrawn
	    	// after a visit there.
	    	justshownsettings=false;
	    	Log.i("RealAnimatedWeather","onResume from justshownsettings");
	    	needupdatescreen=true;
	    } else {
		    
		    //also check for new weather if shown source time does not match source time
			long shownsourcetime=settings.getLong("shownsourcetime" +AppWidgetId,0);				
			long sourcetime=settings.getLong("sourcetime" +AppWidgetId,0);			
			boolean newweatherexists=false;
			if ((shownsourcetime>0) && (sourcetime>0) && (shownsourcetime!=sourcetime)) {
				Log.i("RealAnimatedWeather","Newer weather exists than is being shown");
				newweatherexists=true;				
			}
		    
			if (newweatherexists) {
		    	Log.i("RealAnimatedWeather","onResume from justshownsettings or newweatherexists, closing and Updating");
		        needupdatescreen=true;
		    }
	    }
	    //only run this if a change to the screen is expected
	    if (needupdatescreen) {
	    	Update();  
	    }
	   	   		
	}
	
	
	/**
	 * Redraws without any slide animation.
	 */
	void Update() {
		Update(MainActivitySlow.NO_SWIPE);
	}
	
	/**
	 * Rebuilds both sections for the current AppWidgetId, then gives each thumbnail the size
	 * captured in onWindowFocusChanged before calling its SetupItems. This has to follow
	 * UpdateForecastLayouts, which creates the thumbnails being sized here.
	 */
	void Update(int slidedirection) {
		
		
    	UpdateCurrentLayout(landscape,slidedirection);						    	
    	UpdateForecastLayouts();    					
    	
		
		if (currentview!=null) {
		}					
		if (forecastthumbnail1!=null) {				
			forecastthumbnail1.viewHeight=thumbnailviewheight;				
			forecastthumbnail1.viewWidth=thumbnailviewwidth;				
			forecastthumbnail1.SetupItems();
		}
		if (forecastthumbnail2!=null) {
			forecastthumbnail2.viewHeight=thumbnailviewheight;				
			forecastthumbnail2.viewWidth=thumbnailviewwidth;
			forecastthumbnail2.SetupItems();
		}
		if (forecastthumbnail3!=null) {
			forecastthumbnail3.viewHeight=thumbnailviewheight;				
			forecastthumbnail3.viewWidth=thumbnailviewwidth;
			forecastthumbnail3.SetupItems();
		}
		if (forecastthumbnail4!=null) {
			forecastthumbnail4.viewHeight=thumbnailviewheight;				
			forecastthumbnail4.viewWidth=thumbnailviewwidth;
			forecastthumbnail4.SetupItems();
		}
		if (forecastthumbnail5!=null) {
			forecastthumbnail5.viewHeight=thumbnailviewheight;				
			forecastthumbnail5.viewWidth=thumbnailviewwidth;
			forecastthumbnail5.SetupItems();
		}
		
		if (forecastthumbnailmorning!=null) {
			forecastthumbnailmorning.viewHeight=daythumbnailviewheight;				
			forecastthumbnailmorning.viewWidth=daythumbnailviewwidth;
			forecastthumbnailmorning.SetupItems();
		}
		if (forecastthumbnailafternoon!=null) {
			forecastthumbnailafternoon.viewHeight=daythumbnailviewheight;				
			forecastthumbnailafternoon.viewWidth=daythumbnailviewwidth;
			forecastthumbnailafternoon.SetupItems();
		}
		if (forecastthumbnailevening!=null) {
			forecastthumbnailevening.viewHeight=daythumbnailviewheight;				
			forecastthumbnailevening.viewWidth=daythumbnailviewwidth;
			forecastthumbnailevening.SetupItems();
		}
		if (forecastthumbnailnight!=null) {
			forecastthumbnailnight.viewHeight=daythumbnailviewheight;				
			forecastthumbnailnight.viewWidth=daythumbnailviewwidth;
			forecastthumbnailnight.SetupItems();
		}
	}
	
	   @Override   protected void onPause() {
		   // Skipped when no widget is shown. In portrait the widgets are refreshed straight away;
		   // otherwise after 750 ms through a Handler on this thread.
		   if (!noWidgetID) {
			   
			   //In portrait update the widgets straight away, otherwise after a short delay
			   if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
				   UpdateAllWidgets();
			   } else {
				   Handler handler = new Handler();
				   handler.postDelayed(new Runnable() {
				       public void run() {
				       	UpdateAllWidgets();				          
				       }
				   }, 750);                     
			   }
		   }
		   // Dismisses the city dialog and forgets it before the activity is paused.
		   if (citychooser!=null) {
			   citychooser.dismiss();
			   citychooser=null;
		   }
		   super.onPause();
	}
	   
	/**
	 * Redraws every placed widget of this provider from its stored settings, including widgets
	 * that have no display name.
	 */
	void UpdateAllWidgets() {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this, CliMateAnimatedWeatherWidget.class));					
		final int  N = appWidgetIds.length;       
	    for (int i=0; i<N; i++) {
		    int appWidgetIdloop = appWidgetIds[i];
		    CliMateAnimatedWeatherWidget.updateAppWidgetFromConfig(this, manager, appWidgetIdloop);		   		        
	    }  
	}
	
	
	/**
	 * Stores the widget id of a re-delivered intent for onResume to apply. getIntent() still
	 * returns the earlier intent, since setIntent is not called here; a missing id yields
	 * INVALID_APPWIDGET_ID, which onResume's non-zero check ignores.
	 */
	@Override
	protected void onNewIntent(Intent intent){		
		super.onNewIntent(intent);	
		Bundle extras = intent.getExtras();	
		if(extras !=null){
			NewAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);	
			Log.i("RealAnimatedWeather","onNewIntent: "+NewAppWidgetId);
		}
	}
	
		
	
	/**
	 * Once the window has focus, each existing thumbnail lays itself out through SetupItems, and
	 * the sizes of the first-day and morning thumbnails are saved for Update to reuse on
	 * thumbnails built later.
	 */
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i("RealAnimatedWeather","onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);				
		if (hasFocus) {
			if (forecastthumbnail1!=null) {
				forecastthumbnail1.SetupItems();
				thumbnailviewheight=forecastthumbnail1.viewHeight;
				thumbnailviewwidth=forecastthumbnail1.viewWidth;
			}
			if (forecastthumbnail2!=null) {
				forecastthumbnail2.SetupItems();
			}
			if (forecastthumbnail3!=null) {
				forecastthumbnail3.SetupItems();
			}
			if (forecastthumbnail4!=null) {
				forecastthumbnail4.SetupItems();
			}
			if (forecastthumbnail5!=null) {
				forecastthumbnail5.SetupItems();
			}
			
			if (forecastthumbnailmorning!=null) {
				forecastthumbnailmorning.SetupItems();
				daythumbnailviewheight=forecastthumbnailmorning.viewHeight;
				daythumbnailviewwidth=forecastthumbnailmorning.viewWidth;
			}
			if (forecastthumbnailafternoon!=null) {
				forecastthumbnailafternoon.SetupItems();
			}
			if (forecastthumbnailevening!=null) {
				forecastthumbnailevening.SetupItems();
			}
			if (forecastthumbnailnight!=null) {
				forecastthumbnailnight.SetupItems();
			}
		}	
		Log.i("RealAnimatedWeather","onWindowFocusChanged End");
	}
	
	/**
	 * Builds the current-conditions view: derives the local time and sunrise and sunset,
	 * classifies the time of day, chooses the themed layout, inflates it and fills in every part
	 * from stored settings. A direction other than NO_SWIPE snapshots the old screen first and
	 * animates the change at the end.
	 */
	void UpdateCurrentLayout(boolean landscape,int swipedirection) {
		
		// The snapshot has to be taken here, before the old view is removed from the holder below.
		if (swipedirection!=NO_SWIPE) {
			setSlideImage();
		}
		
		TimeZone localtimezone=getCurrentTimeZone();
		Calendar localtime=Calendar.getInstance(localtimezone);
		// A non-zero "forcedemo" picks a 1-based demo entry; DEMOTIMES holds five ints per entry,
		// applied as year, month, day of month, hour and minute. Example: "2" reads indices 5 to
		// 9.
		String forcedemostring=settings.getString("forcedemo","0");
		int forcedemo=Integer.parseInt(forcedemostring);		
		if (forcedemo>0) {
			forcedemo--;
			localtime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5],CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5+1],CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5+2],CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5+3],CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5+4]);
		}		
		float Latitude=settings.getFloat("latitude" + AppWidgetId,Float.NaN);
		float Longitude=settings.getFloat("longitude" + AppWidgetId,Float.NaN);
		
		Calendar sunrise;
		Calendar sunset;
		
		// Missing or NaN coordinates give the fixed 06:15 sunrise and 18:30 sunset. Cloning
		// localtime keeps its date, including any forced demo date set above.
		if (Float.isNaN(Latitude) || Float.isNaN(Longitude)) {
			sunrise=(Calendar) localtime.clone();
			sunrise.setTimeZone(localtimezone);
			sunrise.set(Calendar.HOUR_OF_DAY, 6);
			sunrise.set(Calendar.MINUTE, 15);
			sunrise.set(Calendar.SECOND, 0);
			sunset=(Calendar) localtime.clone();
			sunset.setTimeZone(localtimezone);
			sunset.set(Calendar.HOUR_OF_DAY, 18);
			sunset.set(Calendar.MINUTE, 30);
			sunset.set(Calendar.SECOND, 0);
		} else {
			SolarEventCalculator eventcalculator = new SolarEventCalculator(new Location(Latitude, Longitude), localtimezone);
			sunrise=eventcalculator.computeSunriseCalendar(Zenith.OFFICIAL, localtime);
			sunset=eventcalculator.computeSunsetCalendar(Zenith.OFFICIAL, localtime);
		}

		// Signed minutes from sunrise and from sunset to now; positive means after. Example: 06:40
		// with sunrise at 06:15 gives +25.
		Long sunrisedifferenceminutes=(localtime.getTimeInMillis()-sunrise.getTimeInMillis())/60000L;
		Long sunsetdifferenceminutes=(localtime.getTimeInMillis()-sunset.getTimeInMillis())/60000L;
		
		
		// Either may be null when no moon time is stored; the sun is then shown even at night.
		Calendar moonrise=getMoonrise(localtime);
		Calendar moonset=getMoonset(localtime);
				
		//0=middle of day, 1=night 2=dusk/dawn
		int currenttimestyle=0;
		// Within 30 minutes either side of sunrise or sunset is dusk/dawn; more than 30 minutes
		// after sunset or before sunrise is night; anything else is day. Example: sunset 18:30 and
		// now 19:10 give +40, so night; now 05:00 with sunrise 06:15 gives -75, also night.
		if ((Math.abs(sunrisedifferenceminutes)<31) || (Math.abs(sunsetdifferenceminutes)<31)) {
			currenttimestyle=2;
   		} else {
   			if ((sunsetdifferenceminutes>30) || (sunrisedifferenceminutes<-30)) {
   				currenttimestyle=1;
   			}
   		}
		
		// The layout depends on the stored condition, provider and theme and on this time style,
		// unless a force or demo setting overrides it.
		int layoutid=getThemedTimedLayoutID(currenttimestyle);
		originallayout=layoutid;			
		int resizablelayout=WeatherHelper.getLayoutResourceFromID(layoutid);
		Log.i("RealAnimatedWeather","layoutid "+layoutid +" resizablelayout "+resizablelayout);
		
		// A fresh ForecastCurrent is built on every call; the one-off sizing runs only for the
		// first.
		sizeandscaleitems=false;
		if (currentview==null) {
			sizeandscaleitems=true;
		}
		currentview=new ForecastCurrent(this,resizablelayout,layoutid);
		 
		LinearLayout current_layout_holder=(LinearLayout)findViewById(R.id.current_layout_holder);		
		// Removes the previous layout so only one current view sits in the holder.
		if (current_layout_holder.getChildCount()>0) {
			current_layout_holder.removeAllViews();
		}
		
		current_layout_holder.addView(currentview);		
				
		// The colour flags are reset and derived afresh because the new layout may belong to
		// another theme.
		chinaDayColours=false;
		chinaColours=false;
		if (WeatherHelper.isChinaDayLayout(layoutid)) {
			chinaDayColours=true;
		}
		if (WeatherHelper.isChinaLayout(layoutid)) {
			chinaColours=true;
		}
												
		// Runs first because it copies the top strip of the new view's background image into the
		// title bar.
		processBackground(currentview, layoutid);
			
	
		// The remaining steps fill texts, icons and animations on the new view;
		// processTemperatureDetails also sets fahrenheit for the forecast strip, and processSource
		// records which observation time is now shown.
		processSpecials(layoutid,localtime);				
		processPlaneAndBanner(localtime);
		processTemperatureDetails(localtime);
		processSource(localtime,localtimezone);
		processCondition(layoutid);
		processLocation();				
		processDate(localtimezone);
		processCountryFlag();
		processMoons(localtime, Latitude,layoutid);
		processHumidity();
		processWind(layoutid);
		processSunAndMoonRiseAndSet(localtimezone, sunrise, sunset,moonrise, moonset, localtime, Latitude,currenttimestyle);
				
		processLightLayouts(layoutid);
		
		// Animated only after all content is in place, so the slide shows the finished layout.
		if (swipedirection!=NO_SWIPE) {
			performSwipeAnimations(swipedirection);
		}
		
		// The flag, title and dropdown arrow drop in from above on every redraw, swipe or not.
		setCitySlideAnimation();
		
	}
				
	/**
	 * Fills the five forecast slots from the stored per-day forecasts: day name, short date, high
	 * and low, a ForecastThumbnail animation and, in portrait, a vertical condition caption. A
	 * slot without stored data is hidden together with its divider. Text and dividers are black on
	 * China day layouts and white otherwise.
	 */
	void UpdateForecastLayouts() {
		boolean usecurrentlocation=settings.getBoolean("usecurrentlocation" + AppWidgetId, false);		
		int weatherprovider=settings.getInt("weatherprovider" + AppWidgetId,CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);
						
		String forcedemostring=settings.getString("forcedemo","0");
		int forcedemo=Integer.parseInt(forcedemostring);
		
		String[] thumbnailconditionstrings=getResources().getStringArray(R.array.thumbnailnames);				
		String newline = System.getProperty("line.separator");
		
		// Same zone rule as getCurrentTimeZone: a fixed city's stored zone, otherwise the device
		// zone.
		String timezoneid=settings.getString("timezone" + AppWidgetId,"NO_TIMEZONE");
		TimeZone localtimezone=TimeZone.getDefault();
		if ((!usecurrentlocation) && (!timezoneid.equals("NO_TIMEZONE"))) {
			localtimezone=TimeZone.getTimeZone(timezoneid);
		} 
		// locationtime moves forward a day for each slot that has data and gives that slot's label
		// date; initiallocationtime stays at now for the index lookups.
		Calendar locationtime=Calendar.getInstance(localtimezone);
		Calendar initiallocationtime=Calendar.getInstance(localtimezone);
		// Short weekday name in the place's zone, for example "Mon".
		SimpleDateFormat dayformatter = new SimpleDateFormat("E");
		dayformatter.setTimeZone(localtimezone);
		SimpleDateFormat dateformatter = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT);
		// Strips the year and the separators around it from the locale's short date pattern.
		// Example: "M/d/yy" becomes "M/d" and "dd.MM.yy" becomes "dd.MM".
		dateformatter.applyPattern(dateformatter.toPattern().replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", "")); 
		dateformatter.setTimeZone(localtimezone);

		
		// Day, high and low text at 16 dp and the portrait date at 14 dp, each scaled by density
		// and sizescale.
		float forecastfont=16f*density*sizescale;
		float forecastdatefont=14f*density*sizescale;
				
		TextView forecast_day1=(TextView)findViewById(R.id.forecast_day1);
    	TextView forecast_minmaxordate1=(TextView)findViewById(R.id.forecast_minmaxordate1);
    	TextView forecast_min1=(TextView)findViewById(R.id.forecast_min1);
    	TextView forecast_max1=(TextView)findViewById(R.id.forecast_max1);
    	ImageView condition1=(ImageView)findViewById(R.id.condition1);
    	RelativeLayout forecast_thumbnailholder1=(RelativeLayout)findViewById(R.id.forecast_thumbnailholder1);
    	
    	TextView forecast_day2=(TextView)findViewById(R.id.forecast_day2);
    	TextView forecast_minmaxordate2=(TextView)findViewById(R.id.forecast_minmaxordate2);
    	TextView forecast_min2=(TextView)findViewById(R.id.forecast_min2);
    	TextView forecast_max2=(TextView)findViewById(R.id.forecast_max2);
    	ImageView condition2=(ImageView)findViewById(R.id.condition2);
    	RelativeLayout forecast_thumbnailholder2=(RelativeLayout)findViewById(R.id.forecast_thumbnailholder2);
    	
    	TextView forecast_day3=(TextView)findViewById(R.id.forecast_day3);
    	TextView forecast_minmaxordate3=(TextView)findViewById(R.id.forecast_minmaxordate3);
    	TextView forecast_min3=(TextView)findViewById(R.id.forecast_min3);
    	TextView forecast_max3=(TextView)findViewById(R.id.forecast_max3);
    	ImageView condition3=(ImageView)findViewById(R.id.condition3);
    	RelativeLayout forecast_thumbnailholder3=(RelativeLayout)findViewById(R.id.forecast_thumbnailholder3);
    	
    	TextView forecast_day4=(TextView)findViewById(R.id.forecast_day4);
    	TextView forecast_minmaxordate4=(TextView)findViewById(R.id.forecast_minmaxordate4);
    	TextView forecast_min4=(TextView)findViewById(R.id.forecast_min4);
    	TextView forecast_max4=(TextView)findViewById(R.id.forecast_max4);
    	ImageView condition4=(ImageView)findViewById(R.id.condition4);
    	RelativeLayout forecast_thumbnailholder4=(RelativeLayout)findViewById(R.id.forecast_thumbnailholder4);
    	
    	TextView forecast_day5=(TextView)findViewById(R.id.forecast_day5);
    	TextView forecast_minmaxordate5=(TextView)findViewById(R.id.forecast_minmaxordate5);
    	TextView forecast_min5=(TextView)findViewById(R.id.forecast_min5);
    	TextView forecast_max5=(TextView)findViewById(R.id.forecast_max5);
    	ImageView condition5=(ImageView)findViewById(R.id.condition5);
    	RelativeLayout forecast_thumbnailholder5=(RelativeLayout)findViewById(R.id.forecast_thumbnailholder5);
    		
    	
    	// Margins and text sizes are applied only on the first build, in step with the first
    	// current-view build.
    	if (sizeandscaleitems) {
    		scaleForecastHolder();
    		    		
    		//1
	    	LinearLayout forecast_holder1 = (LinearLayout)findViewById(R.id.forecast_holder1);
	    	scaleForecastDayHolder(forecast_holder1);
	    	scaleForecastThumbnailHolder(forecast_thumbnailholder1);	
	    	
	    	forecast_day1.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	         	
	    	
	    	forecast_max1.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
	    	
			if (!landscape) {
				scaleForecastPortraitConditionName(condition1);				
				scaleForecastPortraitDate(forecast_minmaxordate1);
				forecast_minmaxordate1.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastdatefont);	  
				scaleForecastPortraitMin(forecast_min1);	
				forecast_min1.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
			} else {
				scaleForecastLandscapeDay(forecast_day1);
				scaleForecastLandscapeMax(forecast_max1);
			}
													
			//2
			LinearLayout forecast_holder2 = (LinearLayout)findViewById(R.id.forecast_holder2);
			scaleForecastDayHolder(forecast_holder2);
			scaleForecastThumbnailHolder(forecast_thumbnailholder2);
			
			forecast_day2.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	         	
			
			forecast_max2.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
			
			if (!landscape) {				
				scaleForecastPortraitDate(forecast_minmaxordate2);
				scaleForecastPortraitConditionName(condition2);
				scaleForecastPortraitMin(forecast_min2);
				forecast_minmaxordate2.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastdatefont);	  
				forecast_min2.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
			} else {
				scaleForecastLandscapeDay(forecast_day2);
				scaleForecastLandscapeMax(forecast_max2);
			}
			
			//3
			LinearLayout forecast_holder3 = (LinearLayout)findViewById(R.id.forecast_holder3);
			scaleForecastDayHolder(forecast_holder3);
			scaleForecastThumbnailHolder(forecast_thumbnailholder3);
			
			forecast_day3.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	         	
			
			forecast_max3.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
			
			
			if (!landscape) {
				scaleForecastPortraitMin(forecast_min3);	          	
				scaleForecastPortraitDate(forecast_minmaxordate3);
				scaleForecastPortraitConditionName(condition3);
				forecast_minmaxordate3.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastdatefont);	 
				forecast_min3.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  	          	
			} else {
				scaleForecastLandscapeDay(forecast_day3);
				scaleForecastLandscapeMax(forecast_max3);	
			}
			
			//4
			LinearLayout forecast_holder4 = (LinearLayout)findViewById(R.id.forecast_holder4);
			scaleForecastDayHolder(forecast_holder4);
			scaleForecastThumbnailHolder(forecast_thumbnailholder4);
			
			forecast_day4.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	         	

			forecast_max4.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
			
			
			if (!landscape) {
				scaleForecastPortraitDate(forecast_minmaxordate4);
				scaleForecastPortraitConditionName(condition4);
				forecast_minmaxordate4.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastdatefont);	  
				scaleForecastPortraitMin(forecast_min4);	
				forecast_min4.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
			} else {
				scaleForecastLandscapeDay(forecast_day4);
				scaleForecastLandscapeMax(forecast_max4);
			}
			
			//5
			LinearLayout forecast_holder5 = (LinearLayout)findViewById(R.id.forecast_holder5);
			scaleForecastDayHolder(forecast_holder5);
			scaleForecastThumbnailHolder(forecast_thumbnailholder5);
					
			forecast_day5.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
					
			forecast_max5.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
			
			
			if (!landscape) {
				scaleForecastPortraitMin(forecast_min5);	       
				scaleForecastPortraitDate(forecast_minmaxordate5);
				scaleForecastPortraitConditionName(condition5);
				forecast_minmaxordate5.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastdatefont);	  
				forecast_min5.setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastfont);	  
			} else {
				scaleForecastLandscapeMax(forecast_max5);
				scaleForecastLandscapeDay(forecast_day5);
			}	        	         	
    	}
		
    	// Paint for the rotated condition caption drawn in portrait; its text size matches the
    	// forecast text.
    	Paint mPaint=new Paint();
    	mPaint.setARGB(255, 255, 255, 255);
		mPaint.setTextSize(forecastfont);
		mPaint.setStyle(Paint.Style.FILL);		
		mPaint.setAntiAlias(true);    		
    	mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
		
		// China day layouts draw the caption black with a white shadow, the reverse of the
		// default.
		if (chinaDayColours) {			
			mPaint.setARGB(255, 0, 0, 0);
			mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);			
		} 	
		
		
		// The four dividers between the five slots follow the same colour rule as the text.
		ImageView forecast_break1=(ImageView)findViewById(R.id.forecast_break1);
		ImageView forecast_break2=(ImageView)findViewById(R.id.forecast_break2);
		ImageView forecast_break3=(ImageView)findViewById(R.id.forecast_break3);
		ImageView forecast_break4=(ImageView)findViewById(R.id.forecast_break4);
		if (chinaDayColours) {			
			forecast_break1.setBackgroundColor(Color.BLACK);
			forecast_break2.setBackgroundColor(Color.BLACK);
			forecast_break3.setBackgroundColor(Color.BLACK);
			forecast_break4.setBackgroundColor(Color.BLACK);			
		} else {
			forecast_break1.setBackgroundColor(Color.WHITE);
			forecast_break2.setBackgroundColor(Color.WHITE);
			forecast_break3.setBackgroundColor(Color.WHITE);
			forecast_break4.setBackgroundColor(Color.WHITE);
		}
	
		
		// Maps slot d, 0 to 4, to its holder and divider; the last slot has no divider after it.
		int thisforecastholder=R.id.forecast_holder1;
		int thisforecastbreak=-1;
		for (int d=0;d<5;d++) { 		
			// Index of the stored forecast entry for day d+1 as seen from now, or -1 when there is
			// none, which hides the slot.
			int forecastindex=WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, d+1, initiallocationtime);
			if (d==0) {
				thisforecastholder=R.id.forecast_holder1;
				thisforecastbreak=R.id.forecast_break1;
			} else if (d==1) {
				thisforecastholder=R.id.forecast_holder2;
				thisforecastbreak=R.id.forecast_break2;
			} else if (d==2) {
				thisforecastholder=R.id.forecast_holder3;
				thisforecastbreak=R.id.forecast_break3;
			} else if (d==3) {
				thisforecastholder=R.id.forecast_holder4;
				thisforecastbreak=R.id.forecast_break4;
			} else if (d==4) {
				thisforecastholder=R.id.forecast_holder5;
				thisforecastbreak=-1;
			}
			if (forecastindex!=-1) { 		            		   
				// A day hidden for an earlier city is shown again, with its divider.
				LinearLayout shownforecast=(LinearLayout)findViewById(thisforecastholder);
				if (shownforecast!=null) {
					shownforecast.setVisibility(View.VISIBLE);
				}
				if (thisforecastbreak!=-1) {
					findViewById(thisforecastbreak).setVisibility(View.VISIBLE);
				}
				String daydigit=String.valueOf(forecastindex);		            		   					
				// Condition code stored for that day, with updating42 when none is stored.
				int forecastcondition=settings.getInt("forecast" +daydigit+"condition"+AppWidgetId,CliMateAnimatedWeatherWidget.updating42);  		 
				Float high=settings.getFloat("forecast" +daydigit+"high"+AppWidgetId,Float.NaN);
				Float low=settings.getFloat("forecast" +daydigit+"low"+AppWidgetId,Float.NaN);
				
				// A missing high or low shows as "-".
				String highstring="-";
				String lowstring="-";
				if (!high.isNaN()) {
					highstring=WeatherHelper.GetIntegerTemp(high,fahrenheit);
				}	
				if (!low.isNaN()) {
					lowstring=WeatherHelper.GetIntegerTemp(low,fahrenheit);
				}
				
				// Demo mode replaces all five highs and lows with fixed text.
				if (forcedemo>0) {
					if (d==0) {
						highstring="24°";
						lowstring="16°";
					}
					if (d==1) {
						highstring="22°";
						lowstring="13°";
					} else if (d==2) {
						highstring="19°";
						lowstring="12°";
					} else if (d==3) {
						highstring="21°";
						lowstring="16°";
					} else if (d==4) {
						highstring="20°";
						lowstring="16°";
					} 
				}
								
				//Display forecast for this day		
				locationtime.add(Calendar.DATE, 1);
				// The label date advances by one day only for slots that have a forecast.
				dayformatter.setCalendar(locationtime);
				dateformatter.setCalendar(locationtime);
								
				// Thumbnail layout for the day's condition under the provider in use; -1 leaves
				// the slot's thumbnail and text as they were.
				int forecastlayoutid=-1;
				if (weatherprovider==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
					forecastlayoutid=WeatherHelper.getOWMForecastThumbnailLayout(CliMateWeather.WeatherCondition.OWMConditionCode.valueof(forecastcondition));					
				} else if (weatherprovider==CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
					forecastlayoutid=WeatherHelper.getWWOForecastThumbnailLayout(CliMateWeather.WeatherCondition.WWOConditionCode.valueof(forecastcondition));					
	    		}		
				
				// A non-zero "forcethumbnail", 1-based, overrides the first and third slots only.
				int forcethumbnail=Integer.parseInt(settings.getString("forcethumbnail","0"));
				if (forcethumbnail>0) {
					if ((d==0) || (d==2)) {
						forecastlayoutid=forcethumbnail-1;
					}
				}
				
				// Demo mode fixes a different thumbnail for each of the five slots, overriding
				// both the stored condition and forcethumbnail.
				if (forcedemo>0) {
					if (d==0) {
						forecastlayoutid=CliMateAnimatedWeatherWidget.forecastthumbnail_clear;
					} 
					if (d==1) {
						forecastlayoutid=CliMateAnimatedWeatherWidget.forecastthumbnail_mostlycloudy;
					} else if (d==2) {
						forecastlayoutid=CliMateAnimatedWeatherWidget.forecastthumbnail_raining;
					} else if (d==3) {
						forecastlayoutid=CliMateAnimatedWeatherWidget.forecastthumbnail_chanceofstorm;
					} else if (d==4) {
						forecastlayoutid=CliMateAnimatedWeatherWidget.forecastthumbnail_lightrain;
					} 
					
				}
				
				// Views are picked by slot; each new thumbnail is also kept in the matching field
				// for Update and onWindowFocusChanged.
				if (forecastlayoutid!=-1) {
					RelativeLayout forecast_thumbnailholder=null;
					TextView day=null;
					TextView date=null;
					TextView min=null;
					TextView max=null;
					ImageView conditionimage=null;
					// FORECASTTHUMBNAILLAYOUTS is indexed by the thumbnail layout id chosen above.
					ForecastThumbnail forecastview=new ForecastThumbnail(this, CliMateAnimatedWeatherWidget.FORECASTTHUMBNAILLAYOUTS[forecastlayoutid], null);
					
					if (d==0) {
						forecast_thumbnailholder=forecast_thumbnailholder1;
						day=forecast_day1;
						date=forecast_minmaxordate1;
						min=forecast_min1;
						max=forecast_max1;						
						conditionimage=condition1;						
						forecastthumbnail1=forecastview;						
					} else if (d==1) {
						forecast_thumbnailholder=forecast_thumbnailholder2;
						day=forecast_day2;
						date=forecast_minmaxordate2;
						min=forecast_min2;
						max=forecast_max2;						
						conditionimage=condition2;						
						forecastthumbnail2=forecastview;						
					} else if (d==2) {
						forecast_thumbnailholder=forecast_thumbnailholder3;
						day=forecast_day3;
						date=forecast_minmaxordate3;
						min=forecast_min3;
						max=forecast_max3;						
						conditionimage=condition3;						
						forecastthumbnail3=forecastview;						
					} else if (d==3) {
						forecast_thumbnailholder=forecast_thumbnailholder4;
						day=forecast_day4;
						date=forecast_minmaxordate4;
						min=forecast_min4;
						max=forecast_max4;						
						conditionimage=condition4;						
						forecastthumbnail4=forecastview;						
					} else if (d==4) {
						forecast_thumbnailholder=forecast_thumbnailholder5;
						day=forecast_day5;
						date=forecast_minmaxordate5;
						min=forecast_min5;
						max=forecast_max5;						
						conditionimage=condition5;						
						forecastthumbnail5=forecastview;						
					} 
				
				
					// Date and low views are coloured only in portrait, the only orientation in
					// which they are filled.
					if (chinaDayColours) {				
						day.setTextColor(Color.BLACK);
						day.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
						max.setTextColor(Color.BLACK);
						max.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
						if (!landscape) {
							date.setTextColor(Color.BLACK);
							date.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);	
							min.setTextColor(Color.BLACK);
							min.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
						}	
					} else {
						day.setTextColor(Color.WHITE);
						day.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
						max.setTextColor(Color.WHITE);
						max.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
						if (!landscape) {
							date.setTextColor(Color.WHITE);
							date.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);	
							min.setTextColor(Color.WHITE);
							min.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
						}
					}	
										
					// Only the new thumbnail stays in the slot's holder.
					forecast_thumbnailholder.removeAllViews();
					forecast_thumbnailholder.addView(forecastview);					
										
					// Landscape stacks day over date and high over low in two views; portrait
					// gives each value its own view.
					if (landscape) {						
						day.setText(dayformatter.format(locationtime.getTime())+newline+dateformatter.format(locationtime.getTime()));	
						max.setText(highstring+newline+lowstring);					
					} else {
						day.setText(dayformatter.format(locationtime.getTime()));
						max.setText(highstring);	
					}
					if (!landscape) {
						min.setText(lowstring);						
						date.setText(dateformatter.format(locationtime.getTime()));
											
						// The names array is read at forecastlayoutid+1, one position past the
						// layout id.
						String forecastconditionstring=thumbnailconditionstrings[forecastlayoutid+1];		
	
						Rect bounds = new Rect();
						// The bitmap is sized from the text bounds plus 4 px, which leaves 2 px of
						// margin around the text.
						mPaint.getTextBounds(forecastconditionstring, 0, forecastconditionstring.length(), bounds);			           	
						Bitmap forecastbitmap=WeatherHelper.GetTransparentBitmap(bounds.height()+4,bounds.width()+4);
										
										
						Canvas canvas = new Canvas(forecastbitmap);									
						canvas.save();			           	       	
				           	
		            	// Shifts right by the bitmap width and then rotates 90 degrees clockwise,
		            	// so text drawn along x runs downward inside the bitmap.
		            	canvas.translate(forecastbitmap.getWidth(), 0);
		            	canvas.rotate(90);
		            	
		            	// Offsets by the bounds so the glyphs start 2 px in. Example: bounds.top
		            	// of -15 and left of 1 put the baseline at y 17 and the start at x 1.
		            	canvas.drawText(forecastconditionstring, 2-bounds.left, 2-bounds.top, mPaint);
		            	
		            	canvas.restore();
		           		conditionimage.setImageBitmap(forecastbitmap);						
				    }	 
				}		            		   
			} else {		            			   
				//Hide forecast for this day		            				      					
				LinearLayout thisforecast=(LinearLayout)findViewById(thisforecastholder);    					
				// INVISIBLE keeps the slot's space, so the remaining days keep their positions.
				if (thisforecast!=null) {
					thisforecast.setVisibility(View.INVISIBLE);	   
				} 
				
				if (thisforecastbreak!=-1) {
					ImageView breaktohide= (ImageView)findViewById(thisforecastbreak);	
					breaktohide.setVisibility(View.INVISIBLE);
				}			            			                        
			}
		}	
	}
	
	/**
	 * Sets view's bottom margin to the difference between the font-metric bottoms of the two text
	 * sizes, measured with default Paints rather than the views' own typefaces. Example: bottoms
	 * of 8 px and 5 px give a 3 px margin. The view must sit in a RelativeLayout.
	 */
	void AlignBaseline(TextView view, TextView alignwith) {
		
		Paint viewpaint=new Paint();
		viewpaint.setTextSize(view.getTextSize());
		FontMetrics viewmetrics=viewpaint.getFontMetrics();
		
		Paint alignpaint=new Paint();
		alignpaint.setTextSize(alignwith.getTextSize());
		FontMetrics alignmetrics=alignpaint.getFontMetrics();
		
		
    	int offset=(int)(alignmetrics.bottom-viewmetrics.bottom);
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
    	params.bottomMargin=offset;		    
    	view.setLayoutParams(params);
	}
	
	/**
	 * Fills the title bar and forecast backgrounds for the orientation in use.
	 */
	void processBackground(ForecastCurrent current, int layoutint) {
		if (landscape) {
			processBackgroundLandscape(current);
		} else {
			processBackgroundPortrait(current, layoutint);
		}
	}
	
	/**
	 * Copies the top 48 dp of the current view's background bitmap into the title-bar image, and
	 * fills the forecast area with the bitmap WeatherHelper gives for the layout. The background
	 * drawable must be a BitmapDrawable.
	 */
	void processBackgroundPortrait(ForecastCurrent current, int layoutint) {
		
		ImageView currentbackground = (ImageView)current.findViewById(R.id.background);	
		if (currentbackground!=null) {
			Drawable drawable = currentbackground.getDrawable();
			if (drawable!=null) { 
				Bitmap originalbitmap =((BitmapDrawable)drawable).getBitmap();
				int originalwidth=originalbitmap.getWidth();
				// The same 48 dp that setupSizes subtracts for the title bar.
				Bitmap titlebitmap= Bitmap.createBitmap(originalwidth, (int)(48*density), Config.ARGB_8888);				
				Canvas titlecanvas = new Canvas(titlebitmap);
				Paint paintEffects = new Paint();				
				Rect cropsource=new Rect(0,0,originalwidth,titlebitmap.getHeight());
				titlecanvas.drawBitmap(originalbitmap, cropsource, cropsource, paintEffects);
				
				ImageView titlebackground = (ImageView)findViewById(R.id.titlebackground);	
				titlebackground.setImageBitmap(titlebitmap);
			}							
		}
		
		Bitmap forecastbackgroundimage=WeatherHelper.getForecastBackgroundBitmap(this, layoutint);
		ImageView forecastbackground = (ImageView)findViewById(R.id.forecastbackground);				
		forecastbackground.setImageBitmap(forecastbackgroundimage);
		
	}
	
	/**
	 * Landscape copies the same top strip into the title bar and reuses it as the forecast
	 * background, except on China day layouts, which get no image and a light grey block of 245 in
	 * each channel.
	 */
	void processBackgroundLandscape(ForecastCurrent current) {
		ImageView background = (ImageView)current.findViewById(R.id.background);	
		if (background!=null) {
			Drawable drawable = background.getDrawable();
			if (drawable!=null) { 
				Bitmap originalbitmap =((BitmapDrawable)drawable).getBitmap();
				int originalwidth=originalbitmap.getWidth();
				Bitmap titlebitmap= Bitmap.createBitmap(originalwidth, (int)(48*density), Config.ARGB_8888);				
				Canvas titlecanvas = new Canvas(titlebitmap);
				Paint paintEffects = new Paint();				
				Rect cropsource=new Rect(0,0,originalwidth,titlebitmap.getHeight());
				titlecanvas.drawBitmap(originalbitmap, cropsource, cropsource, paintEffects);
				
				ImageView titlebackground = (ImageView)findViewById(R.id.titlebackground);	
				titlebackground.setImageBitmap(titlebitmap);
				
				ImageView forecastbackground = (ImageView)findViewById(R.id.forecastbackground);
				LinearLayout forecastblock = (LinearLayout) findViewById(R.id.forecastblock);
				if (chinaDayColours) {
					forecastbackground.setImageDrawable(null);
					forecastblock.setBackgroundColor(Color.rgb(245, 245, 245));
				} else {
					forecastbackground.setImageBitmap(titlebitmap);										
					forecastblock.setBackgroundColor(Color.BLACK); 
				}	
			}							
		}
		
		
		
	}
	
	/**
	 * Starts a background fetch for the shown widget, by current location or by the stored city;
	 * the result arrives in onGetWeatherTaskFinished.
	 */
	void updateWeather() {
		// Here a missing "usecurrentlocation" entry counts as true, while getCurrentTimeZone and
		// UpdateForecastLayouts treat it as false.
		boolean usecurrentlocation=settings.getBoolean("usecurrentlocation" + AppWidgetId, true);	
		
		// The preferred data set is stored as a string; when absent it falls back to the
		// OpenWeatherMap constant.
		String nopreferreddataset=Integer.valueOf(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA).toString();
		String preferredweatherdatastring=settings.getString("preferredweatherdata" + AppWidgetId,nopreferreddataset);
		int preferreddata=Integer.parseInt(preferredweatherdatastring);	
		Log.i("RealAnimatedWeather", AppWidgetId +" Updating weather, preferredweatherdata "+preferreddata);
		
		if (usecurrentlocation) {
			
			boolean defaultgpsval=false;			
			// The Play services location task is the default from API 22; an explicit
			// "usegoogleplayservices" setting takes precedence.
			if (Build.VERSION.SDK_INT >= 22) {
				defaultgpsval=true;
			}
			
			boolean usegoogleplayservicesval=settings.getBoolean("usegoogleplayservices", defaultgpsval);
			if (usegoogleplayservicesval) {
				GetGooglePlayCurrentLocationWeatherTask task = new GetGooglePlayCurrentLocationWeatherTask(this,preferreddata,AppWidgetId,this);  								
				task.execute();
			} else {
				GetCurrentLocationWeatherTask task = new GetCurrentLocationWeatherTask(this,preferreddata,AppWidgetId,this);  								
				task.execute();
			}
						
		} else {
			// A fixed city is fetched with its stored id, name, country code and zone, each an
			// empty string when missing.
			String cityid=settings.getString("cityid" + AppWidgetId,"");
			String displayname=settings.getString("displayname" + AppWidgetId,"");
			String countrycode=settings.getString("countrycode"+ AppWidgetId,"");
			String timezone=settings.getString("timezone"+ AppWidgetId,"");			
			GetWeatherTask task = new GetWeatherTask(this,preferreddata,cityid,displayname,countrycode,timezone,AppWidgetId,this);  								
			task.execute();			
		}		
				
	}	

	/**
	 * Stops the spinner, counts the request, and on a usable result stores it and redraws when it
	 * is newer or for a different place. Errors present on arrival show a dialog whose OK button
	 * can open location settings or the Play services repair dialog.
	 */
	@Override
	public void onGetWeatherTaskFinished(CliMateWeatherSet cityWeatherSet, Context context) {
		Log.i("RealAnimatedWeather","LocationSettings onGetWeatherTaskFinished");
		ShowRefreshing(false);
		
		//Update number of requests
		SharedPreferences.Editor settingsedit = settings.edit();        	
		// The counter key combines the widget id and the phone's day of month, for example
		// "requests12day5".
		Calendar phonetime=Calendar.getInstance();
		int dayofmonth=phonetime.get(Calendar.DAY_OF_MONTH);
		int attempts=settings.getInt("requests"+cityWeatherSet.AppWidgetId+"day"+dayofmonth, 0);
		attempts++;        	
    	settingsedit.putInt("requests"+cityWeatherSet.AppWidgetId+"day"+dayofmonth,attempts);
    	settingsedit.commit();        
		
		if (cityWeatherSet.mErrorCode==CliMateWeatherSet.NO_ERROR) {
			if (cityWeatherSet.cliMateWeatherArray!=null) {
				if (cityWeatherSet.cliMateWeatherArray.hasWeatherArray()) {
						 
					CliMateWeather weather=cityWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);
					
					// The first weather entry must carry a condition code from one of the two
					// providers to be used.
					if (!weather.hasOWMCode() && !weather.hasWWOCode()) { 
						Log.i("RealAnimatedWeather","LocationSettings: Weather but no conditions");
						cityWeatherSet.mErrorCode=CliMateWeatherSet.ERROR_BAD_WEATHER_RETURNED; 							
					} else {
						
						// dt and the stored sourcetime are in seconds, hence the multiplication by
						// 1000 below.
						long dt=weather.getDateTime();
						long lasttime=settings.getLong("sourcetime" + cityWeatherSet.AppWidgetId, 0);
						
						
						//Format the previous and new weather times in phone time for logging
						SimpleDateFormat weatherdateformat = new SimpleDateFormat("h:mma");				  			     
						// phonetime is reused for log formatting only; the request day was already
						// read from it.
						phonetime.setTimeInMillis( 1000*lasttime);
						weatherdateformat.setCalendar(phonetime);
		            	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
		            	df.setCalendar(phonetime);
		            	String lasttimestring=weatherdateformat.format(phonetime.getTime()) +" "+ df.format(phonetime.getTime()); 
		            	
		            	phonetime.setTimeInMillis(1000*dt);
		            	String thistimestring=weatherdateformat.format(phonetime.getTime()) +" "+ df.format(phonetime.getTime()); 
		            	
		            	String lastobTimeString=settings.getString("obTimeString" + AppWidgetId, "");
						
						Log.i("RealAnimatedWeather","This weather time "+thistimestring+" last weather time"+lasttimestring +" last ob string "+lastobTimeString);
						
						
						String lastdisplayname=settings.getString("displayname" + cityWeatherSet.AppWidgetId, "");
						// Stores when the observation is newer or the place name differs. Example:
						// stored 1600 and received 1600 for the same name only logs; a new name is
						// stored even with an older time.
						if ((dt>lasttime)||(!lastdisplayname.equals(cityWeatherSet.displayName))) {
							
							//Update weather
							Log.i("RealAnimatedWeather","LocationSettings: New weather for "+cityWeatherSet.displayName);
							
							// Stored first because Update reads everything back from the
							// preferences.
							WeatherHelper.UpdateWidgetWeatherSettings(this,cityWeatherSet.AppWidgetId,cityWeatherSet,false);
							
													
							Update();
							 
						} else { 
							if (lastdisplayname.equals(cityWeatherSet.displayName)) { 
								if (dt==lasttime) {
									Log.i("RealAnimatedWeather","LocationSettings: Same weather for "+cityWeatherSet.displayName);
								} else {
									
									Log.i("RealAnimatedWeather","LocationSettings: Older weather for "+cityWeatherSet.displayName);
								}
							}
						}
					}
				
				} else {
					Log.i("RealAnimatedWeather","LocationSettings: No Weather Array ");
					//code to handle no weather array
					cityWeatherSet.mErrorCode=CliMateWeatherSet.ERROR_BAD_WEATHER_RETURNED; 
				}
			} else {
				//Code to handle no response
				Log.i("RealAnimatedWeather","LocationSettings: no response ");
				cityWeatherSet.mErrorCode=CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM; 
			}
		} else {
			// The dialog is built on the context passed in by the task.
			AlertDialog.Builder errormessage = new AlertDialog.Builder(context);	
			// Only codes above NO_ERROR produce a dialog.
			if (cityWeatherSet.mErrorCode>CliMateWeatherSet.NO_ERROR) {				         	
	         	final int errorcode=cityWeatherSet.mErrorCode;
	         	final int googlePlayServicesErrorCode= cityWeatherSet.googlePlayServicesErrorCode;
	         	errormessage.setIcon(R.drawable.weatherfailed);
	         	errormessage.setTitle(cityWeatherSet.getErrorTitle());
	         	errormessage.setMessage(cityWeatherSet.getErrorString());
	         	errormessage.setPositiveButton(getResources().getString(android.R.string.ok), 
	    				new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int which) {
		    				// The action depends on the error code captured when the dialog was
		    				// built.
		    				if (errorcode==CliMateWeatherSet.ERROR_NO_CURRENTLOCATION) {
		    					
		    					Intent locationintent=new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		    					startActivity(locationintent);
		    				
		    				} else if (errorcode==CliMateWeatherSet.ERROR_NO_GOOGLEPLAYSERVICES) {
		    					GoogleApiAvailability.getInstance().getErrorDialog(MainActivitySlow.this, googlePlayServicesErrorCode, REQUEST_CODE_RECOVER_PLAY_SERVICES).show(); 
		    				}
		    				
		    			}
	    			});	        	
	        
            	
	        errormessage.show();
			}
		
		}		
	}

	@Override
	public void onGetWeatherTaskCancelled(CliMateWeatherSet cityWeatherSet) {

		
		
	}
	
	/**
	 * Every touch reaches the gesture filter first while swiping is on, but is still dispatched
	 * normally, so buttons keep working.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
		if (swipeable) {
			this.detector.onTouchEvent(me);
		}
		return super.dispatchTouchEvent(me);  
	}

	/**
	 * Steps through the valid ids with wrap-around; direction 3 moves to the next entry and 4 to
	 * the previous, and any other value does nothing. Example: with three cities at position 2,
	 * direction 3 goes to position 0.
	 */
	@Override
	public void onSwipe(int direction) {
		if (validAppWidgetIdsCount>1) {
	        switch (direction) {
	        case 3 : 
	        	//Move to the next city
	        	if (weatherPosition==validAppWidgetIdsCount-1) {
	        		weatherPosition=0;
	        		AppWidgetId=validAppWidgetIds[weatherPosition];
	        	} else {
	        		weatherPosition++;
	        		AppWidgetId=validAppWidgetIds[weatherPosition];
	        	}
	        	UpdateIntentWithNewID(AppWidgetId);
	        	Update(SWIPE_LEFT);
	    		break;
	        case 4 :  
	        	//Move to the previous city
	        	if (weatherPosition==0) {
	        		weatherPosition=validAppWidgetIdsCount-1;
	        		AppWidgetId=validAppWidgetIds[weatherPosition];
	        	} else {
	        		weatherPosition--;
	        		AppWidgetId=validAppWidgetIds[weatherPosition];
	        	}
	        	UpdateIntentWithNewID(AppWidgetId);	        	
	        	Update(SWIPE_RIGHT);
	            break;
	        default:
	            break;
	        }
		}
	}
	
	
	/**
	 * Writes the id into the activity's own intent; onCreate reads it from there if the activity
	 * is recreated, such as after rotation, and onResume treats the extras as a widget launch.
	 */
	void UpdateIntentWithNewID(int newid) {
		getIntent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, newid);
		Log.i("RealAnimatedWeather","Updating Intent appwidgetid for orientation change");
	}	
	

	/**
	 * Applies per-widget display switches and seasonal extras to the new layout: hides the refresh
	 * target, and birds, contrails and plane when turned off; shows Santa or the witch on matching
	 * dates and layouts; puts the country flag on Forresters day layouts; and swaps in the
	 * Hesperus images when that global option is on.
	 */
	void processSpecials(int layoutid,Calendar localtime) {
		
		RelativeLayout RefreshTarget=(RelativeLayout)findViewById(R.id.RefreshTarget);
		// This RefreshTarget view has a different id from the refreshtarget button wired up in
		// onCreate.
		RefreshTarget.setVisibility(View.GONE);
		
		
		// These switches default to on, so a widget without them stored shows everything.
		boolean showbirds = settings.getBoolean("showbirds" + AppWidgetId,true);
		if (!showbirds) {
			View birds_day_holder=findViewById(R.id.birds_day_holder);
			birds_day_holder.setVisibility(View.GONE);
			View birds_night_holder=findViewById(R.id.birds_night_holder);
			birds_night_holder.setVisibility(View.GONE);
			
			View birds_day_holder_rain=findViewById(R.id.birds_day_holder_rain);
			// The rain variants exist only in some layouts, hence the null checks.
			if (birds_day_holder_rain!=null) {
				birds_day_holder_rain.setVisibility(View.GONE);
			}		
			View birds_night_holder_rain=findViewById(R.id.birds_night_holder_rain);
			if (birds_night_holder_rain!=null) {
				birds_night_holder_rain.setVisibility(View.GONE);
			}		
		
		}
		boolean showjetcontrails = settings.getBoolean("showjetcontrails" + AppWidgetId,true);
		if (!showjetcontrails) {
			View contrail_downright_holder=findViewById(R.id.contrail_downright_holder);
			if (contrail_downright_holder!=null) {
				contrail_downright_holder.setVisibility(View.GONE);
			}			
			View contrail_upright_holder=findViewById(R.id.contrail_upright_holder);
			if (contrail_upright_holder!=null) {
				contrail_upright_holder.setVisibility(View.GONE);
			}
						
		}
		
		View highlight=findViewById(R.id.highlight);						
		if (highlight!=null) {
			highlight.setVisibility(View.INVISIBLE);
		}
		
		
		boolean showplane = settings.getBoolean("showplane" + AppWidgetId,true);
		if (!showplane) {
			View planeandbanner_holder = findViewById(R.id.planeandbanner_holder);
			planeandbanner_holder.setVisibility(View.GONE);
		}
		
		if (WeatherHelper.itsChristmas(localtime) && WeatherHelper.layoutSupportsChristmas(layoutid)) {
			View santaholder=findViewById(R.id.santa);			
			santaholder.setVisibility(View.VISIBLE);			
		} 
		
		if (WeatherHelper.itsHalloween(localtime) && WeatherHelper.layoutSupportsHalloween(layoutid)) { 
			findViewById(R.id.witch).setVisibility(View.VISIBLE);    						
		}
	
		// Only the eight Forresters day layouts get a flag image; a null bitmap leaves the
		// layout's own image.
		if ((layoutid==CliMateAnimatedWeatherWidget.forresters_clear_day) || (layoutid==CliMateAnimatedWeatherWidget.forresters_partlycloudy_day) || (layoutid==CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day) || (layoutid==CliMateAnimatedWeatherWidget.forresters_cloudy_day) || (layoutid==CliMateAnimatedWeatherWidget.forresters_lightrain_day) || (layoutid==CliMateAnimatedWeatherWidget.forresters_rainshowers_day) || (layoutid==CliMateAnimatedWeatherWidget.forresters_chanceofstorm_day) || (layoutid==CliMateAnimatedWeatherWidget.forresters_mist_day)) {
			Bitmap flagbitmap=WeatherHelper.getCountryFlagBitmap(this, settings, AppWidgetId, layoutid);
			if (flagbitmap!=null) {
				ImageView flag=(ImageView)findViewById(R.id.flag);
				flag.setImageBitmap(flagbitmap);
			} 
		}
		
		
		// A global setting, not per widget; the rain image is set only when the helper gives a
		// resource (-1 means none) and the layout has that view.
		boolean hesperus=settings.getBoolean("hesperus", false);
    	ImageView hesperusview=(ImageView)findViewById(R.id.hesperus);	
    	if (hesperus) {
			if (hesperusview!=null) {
				int hesperusid=WeatherHelper.getHesperusResource(layoutid);
				int hesperusid_rain=WeatherHelper.getHesperusRainResource(layoutid);
				
				hesperusview.setImageResource(hesperusid);
				if (hesperusid_rain!=-1) {
					ImageView hesperus_rainview=(ImageView)findViewById(R.id.hesperus_rain);	
					if (hesperus_rainview!=null) {
						hesperus_rainview.setImageResource(hesperusid_rain);
					}
				}
			}
    	}		
			
	}
	
	/**
	 * Banner text is the stored per-widget text, or the full weekday name of localtime, for
	 * example "Monday", so a demo date changes it too.
	 */
	void processPlaneAndBanner(Calendar localtime) {
		String bannertext=settings.getString("bannertext" + AppWidgetId,"");
		
		SimpleDateFormat weekday=new SimpleDateFormat("EEEE");
		weekday.setCalendar(localtime);
		String dayofweekstring=weekday.format(localtime.getTime());
		
		if (bannertext.equals("")) {
			bannertext=dayofweekstring;
		}
		
		TextView banner=(TextView)findViewById(R.id.banner);
		banner.setText(bannertext);
	}

	/**
	 * Sizes and positions the temperature texts, sets the units flag, then shows current, low and
	 * high for today, each "-" when missing (blank for the current value), and in demo mode taken
	 * from the DEMODATA table.
	 */
	void processTemperatureDetails(Calendar localtime) {
		TextView CurrentTemp=(TextView)findViewById(R.id.Temp);
		TextView Units=(TextView)findViewById(R.id.Units);
		TextView Min=(TextView)findViewById(R.id.Low);
		TextView Max=(TextView)findViewById(R.id.High);
		
		// Sizes in dp scaled by density and sizescale. Example: density 2 and sizescale 1 give a
		// 76 px current temperature.
		CurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38*density*sizescale);
		Units.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*density*sizescale);
		Min.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16*density*sizescale);
		Max.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16*density*sizescale);
		
		
		
		RelativeLayout.LayoutParams Unitsparams = (RelativeLayout.LayoutParams)Units.getLayoutParams();
		Unitsparams.leftMargin=(int) (-7f*sizescale*density);
		Unitsparams.rightMargin=(int) (2f*sizescale*density);
		Units.setLayoutParams(Unitsparams);
		
		RelativeLayout.LayoutParams currentparams = (RelativeLayout.LayoutParams)CurrentTemp.getLayoutParams();
		currentparams.leftMargin=(int) (6f*sizescale*density);
		// A -13 dp bottom margin, made 26 dp more negative in landscape. Example: density 2 and
		// sizescale 1 give -26 px, or -78 px in landscape.
		currentparams.bottomMargin=(int) (-13f*density*sizescale);
		if (landscape) {
			currentparams.bottomMargin=currentparams.bottomMargin-(int)(26*density*sizescale);	
		}
		CurrentTemp.setLayoutParams(currentparams);
		
		
		RelativeLayout.LayoutParams maxparams = (RelativeLayout.LayoutParams)Max.getLayoutParams();
		maxparams.topMargin=(int) (8f*sizescale*density);
		Max.setLayoutParams(maxparams);
		
		// Sets the field that UpdateForecastLayouts uses later in the same redraw.
		fahrenheit=settings.getBoolean("units" + AppWidgetId, false);
		String forcedemostring=settings.getString("forcedemo","0");
		int demolayout=0;
		int forcedemo=Integer.parseInt(forcedemostring);
		if (forcedemo>0) {
			demolayout=forcedemo-1;
			fahrenheit=CliMateAnimatedWeatherWidget.DEMOUNITS[demolayout];
		}
		
		if (fahrenheit) {
			Units.setText("F");
		} else {
			Units.setText("C");				
		}
		
		Float currenttemp=settings.getFloat("currenttemp" + AppWidgetId,Float.NaN);					
		if (forcedemo>0) {
			// DEMODATA holds four values per entry: layout id, current, low and high. Adding
			// 273.15, the Celsius-to-Kelvin offset, is applied before the value reaches
			// GetIntegerTemp.
			currenttemp=CliMateAnimatedWeatherWidget.DEMODATA[demolayout*4+1]+273.15f;
		}
		
		String tempstring=WeatherHelper.GetIntegerTemp(currenttemp,fahrenheit);
        if (!currenttemp.isNaN()) {
        	CurrentTemp.setText(tempstring);
        } else {
        	CurrentTemp.setText("");
     	}
        // Today's stored forecast entry (day 0); with none, the low and high stay NaN unless demo
        // mode supplies them.
        int forecastindex=WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, 0,localtime);
    	String daydigit="";
		if (forecastindex!=-1) { 		            		   
			daydigit=String.valueOf(forecastindex);		            		   					
		}
		RelativeLayout.LayoutParams minparams = (RelativeLayout.LayoutParams)Min.getLayoutParams();
		
		Min.setLayoutParams(minparams);
		Float low=Float.NaN;
		if (daydigit!="") {
			low=settings.getFloat("forecast"+daydigit+"low"+AppWidgetId,Float.NaN);
		}
		if (forcedemo>0) {
			low=CliMateAnimatedWeatherWidget.DEMODATA[demolayout*4+2]+273.15f;
		}	
		
		// The low is never shown above the current temperature, nor the high below it. Example:
		// current 20 with a stored low of 22 shows a low of 20.
		if (!currenttemp.isNaN() && !low.isNaN() && (low>currenttemp)) {
			low=currenttemp;
		}
		tempstring=WeatherHelper.GetIntegerTemp(low,fahrenheit);
		String minmaxstring="-";
		if (!low.isNaN()) {
			minmaxstring=tempstring;	
		}
        Min.setText(minmaxstring);
    	
        Float high=Float.NaN;
        if (daydigit!="") {
        	high=settings.getFloat("forecast"+daydigit+"high"+AppWidgetId,Float.NaN);
        }
        if (forcedemo>0) {
			high=CliMateAnimatedWeatherWidget.DEMODATA[demolayout*4+3]+273.15f;
		}	
        if (!currenttemp.isNaN() && !high.isNaN() && (high<currenttemp)) {
			high=currenttemp;
		}
        tempstring=WeatherHelper.GetIntegerTemp(high,fahrenheit);
        minmaxstring="-";
		if (!high.isNaN()) {
			minmaxstring=tempstring;	
		}
        Max.setText(minmaxstring);
        
    	
	}        
	
	/**
	 * Shows the provider name and observation time in the place's zone, 12- or 24-hour per
	 * setting, and records that time as the one on screen.
	 */
	void processSource(Calendar localtime, TimeZone localtimezone) {
		
		
		TextView Source=(TextView)findViewById(R.id.worldweatheronline);
		// 9 dp text placed 6 dp from the corner, 26 dp higher in landscape.
		Source.setTextSize(TypedValue.COMPLEX_UNIT_PX, 9*density*sizescale);
		RelativeLayout.LayoutParams Sourceparams = (RelativeLayout.LayoutParams)Source.getLayoutParams();
		Sourceparams.bottomMargin=(int) (6f*sizescale*density);
		Sourceparams.rightMargin=(int) (6f*sizescale*density);
		if (landscape) {
			Sourceparams.bottomMargin=Sourceparams.bottomMargin+(int)(26*density*sizescale);			
		}
		Source.setLayoutParams(Sourceparams);
		
		long sourcetime=settings.getLong("sourcetime" + AppWidgetId,0);				
		
		// In the place's zone, which the formatter takes from the calendar set on it below.
		Calendar weatherdatetime=Calendar.getInstance(localtimezone);
		weatherdatetime.setTimeInMillis( 1000*sourcetime);
		// Demo mode shows an observation 45 minutes before the displayed local time.
		if (demo) {
			weatherdatetime=(Calendar) localtime.clone();
			weatherdatetime.add(Calendar.MINUTE, -45);		
		}				
		SimpleDateFormat weatherdateformat = new SimpleDateFormat("HH:mm");
		weatherdateformat.setTimeZone(localtimezone);				
		String clockstring=settings.getString("clockstyle" + AppWidgetId,"0");	
		int clockstyle=Integer.parseInt(clockstring);
		// Clock style 0 is the 12-hour format, for example "3:05PM".
		if (clockstyle==0) {
			weatherdateformat = new SimpleDateFormat("h:mma");
		}
		weatherdateformat.setCalendar(weatherdatetime);
		String dtstring=weatherdateformat.format(weatherdatetime.getTime());
		
		// Any other provider value leaves the text as the layout had it.
		int weatherprovider=settings.getInt("weatherprovider" +AppWidgetId,CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);	
	
		if (weatherprovider==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {			
			Source.setText("OpenWeatherMap "+dtstring);				 
		} else if (weatherprovider==CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			Source.setText("World Weather Online "+dtstring);
		}
			    				        	
		// onResume compares this value with "sourcetime" to notice newer stored weather.
		SharedPreferences.Editor settingsedit = settings.edit();        	    	
    	settingsedit.putLong("shownsourcetime" +AppWidgetId,sourcetime);               	
    	settingsedit.commit();
				
	}        
		
	/**
	 * Colours the humidity text and icon for the layout, sizes them once, and shows the stored
	 * humidity rounded to a whole percent, or "-" when missing.
	 */
	void processHumidity() {
		TextView humidity=(TextView)findViewById(R.id.humidity);
		ImageView humidityicon=(ImageView)findViewById(R.id.humidityicon);
		if (chinaDayColours) {
			humidity.setTextColor(Color.BLACK);
			humidity.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
			humidityicon.setImageResource(R.drawable.resize_humidity_invert); 	
		} else {
			humidity.setTextColor(Color.WHITE);
			humidity.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
			humidityicon.setImageResource(R.drawable.resize_humidity);
		}				
		
		if (sizeandscaleitems) {
			LinearLayout humidity_wind_holder=(LinearLayout) findViewById(R.id.humidity_wind_holder);
			LinearLayout.LayoutParams humidity_wind_holder_params = (LinearLayout.LayoutParams)humidity_wind_holder.getLayoutParams();
			humidity_wind_holder_params.leftMargin=(int) (6f*sizescale*density);
					
			
			humidity.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXTRAS_FONTSIZE*density*sizescale);
			
			// The portrait icon is 26 by 20 dp; landscape uses 20 by 20 dp with a 4 dp left gap.
			LinearLayout.LayoutParams humidityiconparams = new LinearLayout.LayoutParams((int)(WINDICONSIZE*density*sizescale),(int)(HUMIDITYICONSIZE*density*sizescale));		
			if (landscape) {					
				humidityiconparams = new LinearLayout.LayoutParams((int)(HUMIDITYICONSIZE*density*sizescale),(int)(HUMIDITYICONSIZE*density*sizescale));
				humidityiconparams.leftMargin=(int) (4f*sizescale*density);		  
			}
			humidityiconparams.rightMargin=(int) (2f*sizescale*density);
			humidityicon.setLayoutParams(humidityiconparams);							
				  
		}
		
		Float humidityval=settings.getFloat("currenthumidity" + AppWidgetId,Float.NaN); 
        // Adding 0.5 before truncating rounds halves up, so 64.5 shows "65%". The result is only
        // used when the value is not NaN.
        Integer hum=(int)(humidityval+0.5f);
		if (!humidityval.isNaN()) {
			humidity.setText(hum.toString()+"%");
		} else {
			humidity.setText("-");
		}
	}        
	
	/**
	 * Colours the wind widgets, shows the speed in the chosen unit, points the direction arrow,
	 * and spins the blades and vanes faster for stronger wind.
	 */
	void processWind(int layoutid) {
		TextView windspeed=(TextView)findViewById(R.id.windspeed);	
		TextView windspeedunits=(TextView)findViewById(R.id.windspeedunits);	
		ImageView winddirection=(ImageView)findViewById(R.id.winddirection);
		RelativeLayout windholder=(RelativeLayout)findViewById(R.id.windbladeandvanes);
		ImageView windblades=(ImageView)findViewById(R.id.windblades);
		
		
		if (chinaDayColours) {
			windspeed.setTextColor(Color.BLACK);
			windspeed.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
			windspeedunits.setTextColor(Color.BLACK);
			windspeedunits.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
			windblades.setImageResource(R.drawable.resize_windblades_invert); 
			winddirection.setImageResource(R.drawable.resize_winddirection_invert);
		} else {
			windspeed.setTextColor(Color.WHITE);
			windspeed.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
			windspeedunits.setTextColor(Color.WHITE);
			windspeedunits.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
			windblades.setImageResource(R.drawable.resize_windblades); 
			winddirection.setImageResource(R.drawable.resize_winddirection); 
		}
		
		if (sizeandscaleitems) {
			windspeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXTRAS_FONTSIZE*density*sizescale);
			windspeedunits.setTextSize(TypedValue.COMPLEX_UNIT_PX, (EXTRAS_FONTSIZE*0.8f)*density*sizescale);
			
			LinearLayout.LayoutParams windholderparams = new LinearLayout.LayoutParams((int)(WINDICONSIZE*density*sizescale),(int)(WINDICONSIZE*density*sizescale));
			windholderparams.rightMargin=(int) (2f*sizescale*density);
			windholder.setLayoutParams(windholderparams);
		
		}	
			
        
		// Units setting: 0 km/h, 1 mph, 2 m/s; any other value leaves the speed text as it was.
		int windunits=Integer.parseInt(settings.getString("windspeedunits" + AppWidgetId,"0"));
		
		Float mps=settings.getFloat("currentwindspeed" + AppWidgetId,Float.NaN);
		
		 if (windunits==0) {					
			 Float windspeedval=WeatherHelper.getWindKPHfromMetersPerSecond(mps);
			 if (!windspeedval.isNaN()) {
				 windspeed.setText(String.format("%.0f", windspeedval));
				 windspeedunits.setText(getResources().getString(R.string.kph));
				 
			 } else {
				 windspeed.setText("-");				 
			 }						 
		 } else if (windunits==1) {
			 Float windspeedval=WeatherHelper.getWindMPHfromMetersPerSecond(mps);
			 if (!windspeedval.isNaN()) {
				 windspeed.setText(String.format("%.0f", windspeedval));
				 windspeedunits.setText(getResources().getString(R.string.mph));				 
			 } else {
				 windspeed.setText("-");				 
			 }						 
		 }  else if (windunits==2) {
			 if (!mps.isNaN()) {
				 // m/s is shown with one decimal, the other units rounded to whole numbers.
				 windspeed.setText(String.format("%.1f", mps));
				 windspeedunits.setText(getResources().getString(R.string.mps));				 
			 } else {
				 windspeed.setText("-");				 
			 }					
		 }   	
		
		// The Beaufort number sets the animation speed below.
		Float windspeedval=WeatherHelper.getWindBeaufort(mps);		
		Float direction=settings.getFloat("currentwinddirection" + AppWidgetId,Float.NaN);
		
		// The arrow is rotated by the stored direction in degrees; with none stored it is hidden.
		if (!direction.isNaN()) {
        	winddirection.setRotation(direction);
        } else {
        	winddirection.setVisibility(View.INVISIBLE);
        }
		
        
		// Calm or unknown wind: the blades stop at a fixed 30 degrees, and the vanes are set to 30
		// degrees too.
		if (windspeedval.isNaN() || (windspeedval==0)) {
			    windblades.clearAnimation();  
			    windblades.setRotation(30);
			    ImageView vanes=(ImageView)findViewById(R.id.vanes);
			    if (vanes!=null) {
			    	// Snow and ice layouts keep the layout animation on the vanes' parent; on the
			    	// others it is cleared.
			    	if ((layoutid==CliMateAnimatedWeatherWidget.snow42) || (layoutid==CliMateAnimatedWeatherWidget.snow_night42)|| (layoutid==CliMateAnimatedWeatherWidget.snow_sunset42) || (layoutid==CliMateAnimatedWeatherWidget.snowshowers42)  || (layoutid==CliMateAnimatedWeatherWidget.snowshowers_night42)|| (layoutid==CliMateAnimatedWeatherWidget.snowshowers_sunset42) || (layoutid==CliMateAnimatedWeatherWidget.ice42)  || (layoutid==CliMateAnimatedWeatherWidget.ice_night42)|| (layoutid==CliMateAnimatedWeatherWidget.ice_sunset42) || (layoutid==CliMateAnimatedWeatherWidget.snowice42)  || (layoutid==CliMateAnimatedWeatherWidget.snowice_night42)|| (layoutid==CliMateAnimatedWeatherWidget.snowice_sunset42)) {
				    	// Leave the vanes alone on snow and ice layouts
				    } else {
				    	RelativeLayout vanesparent=(RelativeLayout)vanes.getParent();
					    vanesparent.setLayoutAnimation(null);                   
				    }		
				    vanes.setRotation(30);					   
			    }
				    
			} else {
                // The rotation period falls linearly with Beaufort number down to 700 ms at 10 and
                // above. Example: Beaufort 4 gives diff 0.6, so 700 + 4980 = 5680 ms, and Beaufort
                // 1 gives 8170 ms; the vanes take twice as long per turn.
                int maxwind=700;                
                float diff=(10-windspeedval)/10;
                if (diff<0) {
                	diff=0;
                }
                long duration=maxwind+((int)(8300*diff));                
                RotateAnimation windspeedanimation = new RotateAnimation(
                    0, 360, 
                    Animation.RELATIVE_TO_SELF, 
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
                windspeedanimation.setDuration(duration);  
                windspeedanimation.setRepeatCount(Animation.INFINITE);
                windspeedanimation.setRepeatMode(Animation.RESTART);
                windspeedanimation.setFillAfter( true );
                windspeedanimation.setInterpolator(new LinearInterpolator());
                windblades.startAnimation(windspeedanimation);                					   
    		    ImageView vanes=(ImageView)findViewById(R.id.vanes);
    		    if (vanes!=null) {
    		    	if ((layoutid==CliMateAnimatedWeatherWidget.snow42) || (layoutid==CliMateAnimatedWeatherWidget.snow_night42)|| (layoutid==CliMateAnimatedWeatherWidget.snow_sunset42) || (layoutid==CliMateAnimatedWeatherWidget.snowshowers42)  || (layoutid==CliMateAnimatedWeatherWidget.snowshowers_night42)|| (layoutid==CliMateAnimatedWeatherWidget.snowshowers_sunset42) || (layoutid==CliMateAnimatedWeatherWidget.ice42)  || (layoutid==CliMateAnimatedWeatherWidget.ice_night42)|| (layoutid==CliMateAnimatedWeatherWidget.ice_sunset42) || (layoutid==CliMateAnimatedWeatherWidget.snowice42)  || (layoutid==CliMateAnimatedWeatherWidget.snowice_night42)|| (layoutid==CliMateAnimatedWeatherWidget.snowice_sunset42)) {    			    		
    		    		// Vanes do not spin on snow and ice layouts
    			    } else {    			    	
    			    	RelativeLayout vanesparent=(RelativeLayout)vanes.getParent();
    				    vanesparent.setLayoutAnimation(null);
	                    RotateAnimation windvanesanimation = new RotateAnimation(
	                        0, 360, 
	                        Animation.RELATIVE_TO_SELF, 
	                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
	                    windvanesanimation.setDuration(duration*2);
	                    windvanesanimation.setRepeatCount(Animation.INFINITE);
	                    windvanesanimation.setRepeatMode(Animation.RESTART);
	                    windvanesanimation.setFillAfter( true );
	                    windvanesanimation.setInterpolator(new LinearInterpolator());
	                    vanes.startAnimation(windvanesanimation);                    
    			    }
    		    }
                
			   				
		}
		
	}

	/**
	 * Colours and sizes the rise/set block, then shows moonrise and moonset with the moon phase at
	 * night when both times are known, and sunrise and sunset otherwise. Times use the place's
	 * zone: 12-hour with a separate AM/PM label for clock style 0, 24-hour without it.
	 */
	void processSunAndMoonRiseAndSet(TimeZone localtimezone, Calendar sunrise, Calendar sunset, Calendar moonrise, Calendar moonset, Calendar localtime, float Latitude,int currenttimestyle) {
		
		RelativeLayout right_extras_holder=(RelativeLayout) findViewById(R.id.right_extras_holder);
		TextView riselabel=(TextView)findViewById(R.id.rise);
		TextView setlabel=(TextView)findViewById(R.id.set);
		TextView rise_ampmlabel=(TextView)findViewById(R.id.rise_ampm);
		TextView set_ampmlabel=(TextView)findViewById(R.id.set_ampm);
		
		RelativeLayout sun_animator=(RelativeLayout)findViewById(R.id.sun_animator);
		RelativeLayout moon_animator=(RelativeLayout)findViewById(R.id.moon_animator);
		
		TextView horizon=(TextView)findViewById(R.id.horizon);
		TextView moononly_horizon=(TextView)findViewById(R.id.moononly_horizon);			
		TextView sunonly_horizon=(TextView)findViewById(R.id.sunonly_horizon);
		
		
		if (chinaDayColours) {
			riselabel.setTextColor(Color.BLACK);
			riselabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
			setlabel.setTextColor(Color.BLACK);
			setlabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
			rise_ampmlabel.setTextColor(Color.BLACK);
			rise_ampmlabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
			set_ampmlabel.setTextColor(Color.BLACK);
			set_ampmlabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
			
			if (horizon!=null) horizon.setBackgroundColor(Color.BLACK);		
			if (moononly_horizon!=null) moononly_horizon.setBackgroundColor(Color.BLACK);		
			if (sunonly_horizon!=null) sunonly_horizon.setBackgroundColor(Color.BLACK);		
		} else {
			riselabel.setTextColor(Color.WHITE);
			riselabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
			setlabel.setTextColor(Color.WHITE);
			setlabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
			rise_ampmlabel.setTextColor(Color.WHITE);
			rise_ampmlabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
			set_ampmlabel.setTextColor(Color.WHITE);
			set_ampmlabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
			
			if (horizon!=null) horizon.setBackgroundColor(Color.WHITE);		
			if (moononly_horizon!=null) moononly_horizon.setBackgroundColor(Color.WHITE);	
			if (sunonly_horizon!=null) sunonly_horizon.setBackgroundColor(Color.WHITE);
			
			ImageView animating_sun=(ImageView)findViewById(R.id.animating_sun);	
			if (animating_sun!=null) {
				animating_sun.setImageResource(R.drawable.resize_shiningsun);
			}
		}
		
			
		
		// Runs after the colour branch, so China layouts always end up with the red sun image.
		if (chinaColours) {
			ImageView animating_sun=(ImageView)findViewById(R.id.animating_sun);	
			if (animating_sun!=null) {
				animating_sun.setImageResource(R.drawable.china_sunrise_redsun);
			}		
		}
		if (sizeandscaleitems) {
			LinearLayout.LayoutParams right_extras_holderparams = (LinearLayout.LayoutParams)right_extras_holder.getLayoutParams();
			right_extras_holderparams.rightMargin=(int) (7f*sizescale*density);
			right_extras_holder.setLayoutParams(right_extras_holderparams);
			
			
			if (landscape) {
				// Landscape gives both animators a 78 by 26 dp box with small margins; portrait
				// makes them full width and 26 dp high.
				LinearLayout.LayoutParams sunholderparams = new LinearLayout.LayoutParams((int)(78*density*sizescale),(int)(26*density*sizescale));
				sunholderparams.bottomMargin=(int) (6f*sizescale*density);
				sunholderparams.leftMargin=(int) (4f*sizescale*density);
				sunholderparams.rightMargin=(int) (4f*sizescale*density);
				sun_animator.setLayoutParams(sunholderparams);						
				moon_animator.setLayoutParams(sunholderparams);	
			} else {
				LinearLayout.LayoutParams sunholderparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(26*density*sizescale));
				moon_animator.setLayoutParams(sunholderparams);
				sun_animator.setLayoutParams(sunholderparams);							
			}
			setlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXTRAS_FONTSIZE*density*sizescale);
			riselabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXTRAS_FONTSIZE*density*sizescale);
		}
		
		// Formats only the AM/PM marker, in the place's zone.
		SimpleDateFormat ampmdateformat = new SimpleDateFormat("a");
		ampmdateformat.setTimeZone(localtimezone);
		
		int clockstyle=Integer.parseInt(settings.getString("clockstyle" + AppWidgetId,"0"));	
		SimpleDateFormat sunrisesunsetdateformat = new SimpleDateFormat("HH:mm");	
		// The 12-hour style leaves the AM/PM marker out of the time; it goes into the separate
		// label below.
		if (clockstyle==0) {				
			sunrisesunsetdateformat = new SimpleDateFormat("h:mm");			
		}
		sunrisesunsetdateformat.setTimeZone(localtimezone);	
		
		Calendar risecalendar;
		Calendar setcalendar;
		
	
		
		//Update icon animator if night time and we have moonrise and moonset times
		if ((currenttimestyle==1 ) && (moonrise!=null) && (moonset!=null)) {
			
					
			// Night with known moon times: the moon replaces the sun, and the labels show moonrise
			// and moonset.
			sun_animator.setVisibility(View.GONE);
			moon_animator.setVisibility(View.VISIBLE);			
			risecalendar=moonrise;
			setcalendar=moonset;
			
			ImageView animating_moon=(ImageView)findViewById(R.id.animating_moon);
			ImageView moonstarcover=(ImageView)findViewById(R.id.moonstarcover);
			
			int imageindex=WeatherHelper.getMoonPhaseImageID(localtime);
			String themestring=settings.getString("themestyle" + AppWidgetId,"0");
			int themepreference=Integer.parseInt(themestring);
			// The China theme uses the China moon images and star cover.
			if (themepreference==CliMateAnimatedWeatherWidget.CHINA_THEME) {
				animating_moon.setImageBitmap(WeatherHelper.GetChinaMoonPhaseImageBitmap(this, imageindex, Latitude));
				moonstarcover.setImageResource(R.drawable.china_moon_star_cover);
			} else {				
				animating_moon.setImageBitmap(WeatherHelper.get16MoonPhaseTransparentBitmap(this, imageindex, Latitude));
				moonstarcover.setImageResource(R.drawable.moon_star_cover_indigo);
			}
		} else {
			sun_animator.setVisibility(View.VISIBLE);
			moon_animator.setVisibility(View.GONE);
			risecalendar=sunrise;
			setcalendar=sunset;
		}		
		
		// setCalendar gives the formatter each calendar's own zone as it formats that time.
		sunrisesunsetdateformat.setCalendar(risecalendar);
		riselabel.setText(sunrisesunsetdateformat.format(risecalendar.getTime()));
		sunrisesunsetdateformat.setCalendar(setcalendar);
		setlabel.setText(sunrisesunsetdateformat.format(setcalendar.getTime()));
		// The AM/PM labels are shown only for the 12-hour style and removed from the layout
		// otherwise.
		if (clockstyle==0) {
			ampmdateformat.setCalendar(risecalendar);
			rise_ampmlabel.setText(ampmdateformat.format(risecalendar.getTime()));
			rise_ampmlabel.setVisibility(View.VISIBLE);
			ampmdateformat.setCalendar(setcalendar);
			set_ampmlabel.setText(ampmdateformat.format(setcalendar.getTime()));
			set_ampmlabel.setVisibility(View.VISIBLE);
		} else {
			rise_ampmlabel.setVisibility(View.GONE);
			set_ampmlabel.setVisibility(View.GONE);
		}
			
	}

	/**
	 * Shows the stored display name, or the demo location for the 1-based "forcedemo" entry, in
	 * both the location label and the title bar.
	 */
	void processLocation() {
		TextView Location=(TextView)findViewById(R.id.location);
		TextView titleview=(TextView)findViewById(R.id.citytitle);
		Location.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20*density*sizescale);
		RelativeLayout.LayoutParams Locationparams = (RelativeLayout.LayoutParams)Location.getLayoutParams();
		Locationparams.rightMargin=(int) (6f*sizescale*density);				
		Location.setLayoutParams(Locationparams);
		
		String location=settings.getString("displayname" + AppWidgetId,"");
		String forcedemostring=settings.getString("forcedemo","0");
		int forcedemo=Integer.parseInt(forcedemostring);
		if (forcedemo>0) {
			forcedemo--;
			location=CliMateAnimatedWeatherWidget.DEMOLOCATIONS[forcedemo];
		}		
		Location.setText(location);
		titleview.setText(location);
	}

	/**
	 * Sets the condition caption from the layout id as 20 dp text, with a 26 dp bottom margin in
	 * landscape.
	 */
	void processCondition(int layoutid) {
		TextView Condition=(TextView)findViewById(R.id.condition);
		
		Condition.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20*density*sizescale);
		RelativeLayout.LayoutParams Conditionparams = (RelativeLayout.LayoutParams)Condition.getLayoutParams();
		Conditionparams.leftMargin=(int) (7f*sizescale*density);	 
		if (landscape) {
			Conditionparams.bottomMargin=(int)(26*density*sizescale);
		}
		Condition.setLayoutParams(Conditionparams);
		Condition.setText(conditionstrings[layoutid]);			
	}
	
	/**
	 * Shows a flag for a two-letter country code ("gb" in demo mode) when the helper has one,
	 * otherwise removes the flag view from the layout.
	 */
	void processCountryFlag() {
		String countrycode=settings.getString("countrycode" + AppWidgetId,"");
		
		if (demo) {
			countrycode="gb";
		}
		ImageView flagView=(ImageView)findViewById(R.id.cityflag);
		boolean validflag=false;
 		if (countrycode.length()==2) {
 			int flagcode=WeatherHelper.getCountryFlagResource(countrycode.toLowerCase());    				
   			if (flagcode!=-1) {
   				flagView.setImageResource(flagcode);
   				flagView.setVisibility(View.VISIBLE);
   				validflag=true;  					
   			}
 		}
 		if (!validflag) {
 			flagView.setVisibility(View.GONE);
 		}    		
	}
	
	/**
	 * Shows the long-format date in the place's zone, or the demo date, and hides it when
	 * "showdate" is off.
	 */
	void processDate(TimeZone localtimezone) {
		TextView Date=(TextView)findViewById(R.id.Date);
		Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14*density*sizescale);
    	RelativeLayout.LayoutParams dateparams=(RelativeLayout.LayoutParams)Date.getLayoutParams();
    	dateparams.bottomMargin=(int) (-4f*sizescale*density);  
		dateparams.rightMargin=(int) (6f*sizescale*density);		
		Date.setLayoutParams(dateparams);
    	
    	Calendar currentdatetime=Calendar.getInstance(localtimezone);
    	String forcedemostring=settings.getString("forcedemo","0");
		int forcedemo=Integer.parseInt(forcedemostring);
		if (forcedemo>0) {
			forcedemo--;
			currentdatetime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5],CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5+1],CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5+2],CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5+3],CliMateAnimatedWeatherWidget.DEMOTIMES[forcedemo*5+4]);
		}
    	DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
    	df.setCalendar(currentdatetime);
    	df.setTimeZone(localtimezone);
    	
    	String datestring=df.format(currentdatetime.getTime());
    	Date.setText(datestring);        	
    	boolean showdate = settings.getBoolean("showdate" + AppWidgetId,true);
    	if (showdate) {
    		Date.setVisibility(View.VISIBLE);
    	} else {
    		Date.setVisibility(View.INVISIBLE);
    	}
	}
	
	/**
	 * Sets the moon and blurred-moon images on the current view for today's phase, using the China
	 * images for that theme. On the pirate clear-night layout the glare is hidden for phase index
	 * 0, half opaque for 12 and 87, and fully opaque otherwise.
	 */
	void processMoons(Calendar localtime,float Latitude,int layoutid) {
		
			
		ImageView moon=(ImageView)currentview.findViewById(R.id.moon);	

		if (moon!=null) {    		    			    				
			int imageindex=WeatherHelper.getMoonPhaseImageID(localtime);    						    	   
			String themestring=settings.getString("themestyle" + AppWidgetId,"0");
			int themepreference=Integer.parseInt(themestring);
			if (themepreference==CliMateAnimatedWeatherWidget.CHINA_THEME) {
				moon.setImageBitmap(WeatherHelper.GetChinaMoonPhaseImageBitmap(this, imageindex, Latitude));
			} else {
				moon.setImageBitmap(WeatherHelper.get16MoonPhaseTransparentBitmap(this, imageindex, Latitude));
				
			}	
			
			if (layoutid==CliMateAnimatedWeatherWidget.pirate_clear_night) {	    				
				ImageView moonglare=(ImageView)currentview.findViewById(R.id.moonglare);	
				if (imageindex==0) {
					moonglare.setVisibility(View.INVISIBLE);
				} else {
					if ((imageindex==12) || (imageindex==87)) {
						//paler glare for these phases
						moonglare.setAlpha((float)0.5);						
						moonglare.setVisibility(View.VISIBLE);							
					} else {
						moonglare.setAlpha((float)1.0);						
						moonglare.setVisibility(View.VISIBLE);
					}	
				}		    			    				
			}
		}										    					
		

		// The blurred moon, where the layout has one, uses the same phase index.
		ImageView moonblur=(ImageView)currentview.findViewById(R.id.moonblur);	
        
		if (moonblur!=null) {    		    			    				
			int imageindex=WeatherHelper.getMoonPhaseImageID(localtime);    						    	   
			
			moonblur.setImageBitmap(WeatherHelper.GetMoonPhaseImageBlurredBitmap(this, imageindex, Latitude));
			
				   		    			    				
		}		
	}
	

	/**
	 * A fixed city uses its stored zone id, otherwise the device zone; an unrecognised id gives
	 * GMT, as TimeZone.getTimeZone does.
	 */
	TimeZone getCurrentTimeZone() {
		boolean usecurrentlocation=settings.getBoolean("usecurrentlocation" + AppWidgetId, false);				
		String timezoneid=settings.getString("timezone" + AppWidgetId,"NO_TIMEZONE");
		TimeZone localtimezone=TimeZone.getDefault();
		if ((!usecurrentlocation) && (!timezoneid.equals("NO_TIMEZONE"))) {
			localtimezone=TimeZone.getTimeZone(timezoneid);
		}	
		return localtimezone;
	}

	/**
	 * Puts a snapshot of the current weather layout into the overlay image, for
	 * performSwipeAnimations to fade out.
	 */
	void setSlideImage() {
		ImageView slideimage=(ImageView)findViewById(R.id.slideimage);
	    RelativeLayout thisweatherlayout=(RelativeLayout)findViewById(R.id.thisweatherlayout);
	    Bitmap lastlayoutbitmap=getLastLayoutBitmap(thisweatherlayout);
	    if (lastlayoutbitmap!=null) {
	    	slideimage.setImageBitmap(lastlayoutbitmap);
	    }
	}
	
	/**
	 * Maps the stored condition code to a layout id for the chosen provider, theme and time style
	 * (0 day, 1 night, 2 dusk/dawn). World Weather Online layouts also take the stored cloud
	 * cover. An unknown provider or theme gives 0. Developer overrides follow: "forcecondition",
	 * 1-based and at most the number of condition names, then "forcedemo", which wins.
	 */
	int getThemedTimedLayoutID(int currenttimestyle) {
		int condition=settings.getInt("currentcondition" + AppWidgetId,CliMateAnimatedWeatherWidget.updating42);
		int weatherprovider=settings.getInt("weatherprovider" +AppWidgetId,CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);	
		String themestring=settings.getString("themestyle" + AppWidgetId,"0");
		int themepreference=Integer.parseInt(themestring);
		
		int layoutid=0;
		
		if (weatherprovider==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
			CliMateWeather.WeatherCondition.OWMConditionCode conditioncode=CliMateWeather.WeatherCondition.OWMConditionCode.valueof(condition);
			if (themepreference==CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
				layoutid=WeatherHelper.getOWMCountrysideLayout(conditioncode, currenttimestyle);
			} else if (themepreference==CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
				layoutid=WeatherHelper.getOWMSkyscapeLayout(conditioncode, currenttimestyle);
			} else if (themepreference==CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
				layoutid=WeatherHelper.getOWMBlackGlassLayout(conditioncode, currenttimestyle);
			} else if (themepreference==CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
				layoutid=WeatherHelper.getOWMStonehengeLayout(conditioncode, currenttimestyle);
			} else if (themepreference==CliMateAnimatedWeatherWidget.CHINA_THEME) {
				layoutid=WeatherHelper.getOWMChinaLayout(conditioncode, currenttimestyle);
			} else if (themepreference==CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
				layoutid=WeatherHelper.getOWMTransparentLayout(conditioncode, currenttimestyle); 
			} else if (themepreference==CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
				layoutid=WeatherHelper.getOWMForrestersLayout(conditioncode, currenttimestyle); 
			} else if (themepreference==CliMateAnimatedWeatherWidget.PIRATE_THEME) {
				layoutid=WeatherHelper.getOWMPirateLayout(conditioncode, currenttimestyle); 
			}
		} else if (weatherprovider==CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			CliMateWeather.WeatherCondition.WWOConditionCode conditioncode=CliMateWeather.WeatherCondition.WWOConditionCode.valueof(condition);
			Float cloudcover=settings.getFloat("cloudcover" + AppWidgetId,Float.NaN);
			if (themepreference==CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
				layoutid=WeatherHelper.getWWOCountrysideLayout(conditioncode, currenttimestyle,cloudcover);
			} else if (themepreference==CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
				layoutid=WeatherHelper.getWWOSkyscapeLayout(conditioncode, currenttimestyle,cloudcover);
			} else if (themepreference==CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
				layoutid=WeatherHelper.getWWOBlackGlassLayout(conditioncode, currenttimestyle,cloudcover);
			} else if (themepreference==CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
				layoutid=WeatherHelper.getWWOStonehengeLayout(conditioncode, currenttimestyle,cloudcover);
			} else if (themepreference==CliMateAnimatedWeatherWidget.CHINA_THEME) {
				layoutid=WeatherHelper.getWWOChinaLayout(conditioncode, currenttimestyle,cloudcover);
			} else if (themepreference==CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
				layoutid=WeatherHelper.getWWOTransparentLayout(conditioncode, currenttimestyle,cloudcover); 
			} else if (themepreference==CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
				layoutid=WeatherHelper.getWWOForrestersLayout(conditioncode, currenttimestyle,cloudcover); 
			} else if (themepreference==CliMateAnimatedWeatherWidget.PIRATE_THEME) {
				layoutid=WeatherHelper.getWWOPirateLayout(conditioncode, currenttimestyle,cloudcover); 
			}
		}   
		
		
		String forceconditionstring=settings.getString("forcecondition","0");
		int forcecondition=Integer.parseInt(forceconditionstring);
		String[] forceconditionnames=getResources().getStringArray(R.array.conditionnames);
		// Example: "3" selects layout 2 when there are at least three condition names.
		if ((forcecondition>0) && (forcecondition<=forceconditionnames.length)) {
			layoutid=forcecondition-1;
		}
		
		String forcedemostring=settings.getString("forcedemo","0");
		int forcedemo=Integer.parseInt(forcedemostring);
		// The demo layout id is the first of the entry's four DEMODATA values.
		if (forcedemo>0) {
			forcedemo--;						
			layoutid=CliMateAnimatedWeatherWidget.DEMODATA[forcedemo*4];			
		}
		
		return layoutid;
	}
	
	/**
	 * The new layout slides in over 500 ms with a mild overshoot while the snapshot shrinks to
	 * half size about the centre and fades out, staying hidden afterwards through fill-after.
	 * NO_SWIPE just hides the snapshot.
	 */
	void performSwipeAnimations(int swipedirection) {
		
		TranslateAnimation slidefromleft = new TranslateAnimation(
			      Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
			      Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slidefromleft.setDuration(500);
		OvershootInterpolator overshoot = new OvershootInterpolator(1.0f);		  
		slidefromleft.setInterpolator(overshoot);
		
		TranslateAnimation slidefromright = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slidefromright.setDuration(500);
		slidefromright.setInterpolator(overshoot);

		
		ScaleAnimation scaledown = new ScaleAnimation((float)1.0, (float)0.5, (float)1.0, (float)0.5, Animation.RELATIVE_TO_PARENT, 0.5f,Animation.RELATIVE_TO_PARENT, 0.5f);
		scaledown.setDuration(500);
		scaledown.setFillAfter(true);
		
		AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(500);
		fade.setFillAfter(true);
		
		// false lets each child keep its own interpolator.
		AnimationSet scaleandfadeprevious=new AnimationSet(false);											
		scaleandfadeprevious.setFillAfter(true);
		scaleandfadeprevious.addAnimation(scaledown);
		scaleandfadeprevious.addAnimation(fade);
		
		
		ImageView slideimage=(ImageView)findViewById(R.id.slideimage);
		RelativeLayout thisweatherlayout=(RelativeLayout)findViewById(R.id.thisweatherlayout);
		if (swipedirection==SWIPE_LEFT) {			
			//slide new layout in from the right, shrink and fade the old one
			thisweatherlayout.startAnimation(slidefromright);
			slideimage.setVisibility(View.VISIBLE);
			slideimage.startAnimation(scaleandfadeprevious);
				
		} else if (swipedirection==SWIPE_RIGHT) {
			//slide new layout in from the left, shrink and fade the old one
			thisweatherlayout.startAnimation(slidefromleft);	
			slideimage.setVisibility(View.VISIBLE);
			slideimage.startAnimation(scaleandfadeprevious);
		} else if (swipedirection==SWIPE_BACK) {
			//Assumes already setup image
			
			slideimage.setVisibility(View.VISIBLE);
			slideimage.startAnimation(scaleandfadeprevious);		
			
		} else {
			//hide image
			slideimage.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Drops the flag, the title and, with several cities, the dropdown arrow in from one parent
	 * height above over 500 ms.
	 */
	void setCitySlideAnimation() {
		OvershootInterpolator overshoot = new OvershootInterpolator(1.0f);		  
			
		
		TranslateAnimation slidefromtop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			slidefromtop.setDuration(500);
			slidefromtop.setInterpolator(overshoot);		
			
		
		ImageView citydropdown=(ImageView)findViewById(R.id.citydropdown);
		if (swipeable) {
			citydropdown.startAnimation(slidefromtop);
		}
		
		ImageView flagView=(ImageView)findViewById(R.id.cityflag);
		flagView.startAnimation(slidefromtop);
		TextView titleview=(TextView)findViewById(R.id.citytitle);
		titleview.startAnimation(slidefromtop);
		
	}
	
	/**
	 * Captures the view's drawn pixels by enabling its drawing cache, building it, making a Bitmap
	 * from it and disabling the cache again.
	 */
	Bitmap getLastLayoutBitmap(View currentview) {
		currentview.setDrawingCacheEnabled(true);
		currentview.buildDrawingCache(true);
		Bitmap lastscreenshot = Bitmap.createBitmap(currentview.getDrawingCache());
		currentview.setDrawingCacheEnabled(false);
		return lastscreenshot;
	}
	
	/**
	 * Landscape: no side margins, 2 dp above and below; portrait: 4 dp on each side.
	 */
	void scaleForecastDayHolder(LinearLayout forecastholder) {
		if (landscape) {
			LinearLayout.LayoutParams forecastholder_params = (LinearLayout.LayoutParams)forecastholder.getLayoutParams();
			forecastholder_params.leftMargin=0;
			forecastholder_params.rightMargin=0;
			forecastholder_params.topMargin=(int) (sizescale*2f*density);  
			forecastholder_params.bottomMargin=(int) (sizescale*2f*density); 
			forecastholder.setLayoutParams(forecastholder_params);
		} else {
			LinearLayout.LayoutParams forecastholder_params = (LinearLayout.LayoutParams)forecastholder.getLayoutParams();
			forecastholder_params.leftMargin=(int) (sizescale*4f*density);
			forecastholder_params.rightMargin=(int) (sizescale*4f*density);
			forecastholder.setLayoutParams(forecastholder_params);
		}
	}
	
	/**
	 * Pulls the date 2 dp up and leaves 2 dp beneath it.
	 */
	void scaleForecastPortraitDate(TextView date) {
		LinearLayout.LayoutParams dateholder_params = (LinearLayout.LayoutParams)date.getLayoutParams();
		dateholder_params.topMargin=(int) (-2f*sizescale*density);     	          	  
		dateholder_params.bottomMargin=(int) (2f*sizescale*density);    	       		
		date.setLayoutParams(dateholder_params);
	}
	
	void scaleForecastPortraitMin(TextView min) {
		LinearLayout.LayoutParams min_params = (LinearLayout.LayoutParams)min.getLayoutParams();
		min_params.topMargin=(int) (-2f*sizescale*density);  	          	
		min.setLayoutParams(min_params);
	}
	
	void scaleForecastLandscapeMax(TextView max) {
		LinearLayout.LayoutParams max_params = (LinearLayout.LayoutParams)max.getLayoutParams();
		max_params.leftMargin=(int) (6f*sizescale*density);     	          	  
		max.setLayoutParams(max_params);
	}
	
	void scaleForecastLandscapeDay(TextView day) {
		LinearLayout.LayoutParams dayholder_params = (LinearLayout.LayoutParams)day.getLayoutParams();
		dayholder_params.rightMargin=(int) (6f*sizescale*density); 
		day.setLayoutParams(dayholder_params);
	}
	
	/**
	 * Landscape: 4 dp above and below, no side margins; portrait: 4 dp on each side.
	 */
	void scaleForecastThumbnailHolder(RelativeLayout thumbnailholder) {
		if (landscape) {
			LinearLayout.LayoutParams thumbnailholder_params = (LinearLayout.LayoutParams)thumbnailholder.getLayoutParams();
			thumbnailholder_params.topMargin=(int) (sizescale*4f*density);  
			thumbnailholder_params.bottomMargin=(int) (sizescale*4f*density);    	 
			thumbnailholder_params.leftMargin=0;
			thumbnailholder_params.rightMargin=0; 
			thumbnailholder.setLayoutParams(thumbnailholder_params);
		} else {
			LinearLayout.LayoutParams thumbnailholder_params = (LinearLayout.LayoutParams)thumbnailholder.getLayoutParams();
			thumbnailholder_params.leftMargin=(int) (sizescale*4f*density);
			thumbnailholder_params.rightMargin=(int) (sizescale*4f*density);
			thumbnailholder.setLayoutParams(thumbnailholder_params);
		}
	}
	
	/**
	 * 6 dp above and 1 dp below the portrait condition caption image.
	 */
	void scaleForecastPortraitConditionName(ImageView condition) {
		LinearLayout.LayoutParams condition_params = (LinearLayout.LayoutParams)condition.getLayoutParams();
		condition_params.topMargin=(int) (6f*sizescale*density);  
		condition_params.bottomMargin=(int) (1f*sizescale*density); 
		condition.setLayoutParams(condition_params);
	}

	/**
	 * Landscape only sets 10 dp side margins on the week row; portrait gives the whole block 6 dp
	 * all round and the row 3 dp at the sides and 6 dp above and below.
	 */
	void scaleForecastHolder() {
		if (landscape) {
			LinearLayout week_holder = (LinearLayout)findViewById(R.id.week_holder);
			RelativeLayout.LayoutParams week_holder_params = (RelativeLayout.LayoutParams)week_holder.getLayoutParams();
			week_holder_params.leftMargin=(int) (sizescale*10f*density); 
			week_holder_params.rightMargin=(int) (sizescale*10f*density);	 
			week_holder.setLayoutParams(week_holder_params);
		} else {
			LinearLayout forecastblock=(LinearLayout) findViewById(R.id.forecastblock);
			RelativeLayout.LayoutParams forecastblock_params = (RelativeLayout.LayoutParams)forecastblock.getLayoutParams();
        	forecastblock_params.leftMargin=(int) (sizescale*6f*density);
			forecastblock_params.rightMargin=(int) (sizescale*6f*density);
			forecastblock_params.topMargin=(int) (sizescale*6f*density);
			forecastblock_params.bottomMargin=(int) (sizescale*6f*density);
        	forecastblock.setLayoutParams(forecastblock_params);

			LinearLayout week_holder = (LinearLayout)findViewById(R.id.week_holder);
			LinearLayout.LayoutParams week_holder_params = (LinearLayout.LayoutParams)week_holder.getLayoutParams();
			week_holder_params.leftMargin=(int) (sizescale*3f*density); 
			week_holder_params.rightMargin=(int) (sizescale*3f*density);
			week_holder_params.topMargin=(int) (sizescale*6f*density); 
			week_holder_params.bottomMargin=(int) (sizescale*6f*density);	 
			week_holder.setLayoutParams(week_holder_params);
		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension; 0 when that resource is not found.
	 */
	public int getStatusBarHeight() { 
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	} 

	/**
	 * sizescale is the screen's short edge in dp divided by 348, using the width in portrait and
	 * the height otherwise; above 1 only half the excess is kept. Example: 1080 px wide at density
	 * 3 is 360 dp, 360/348 = 1.034, halved to 1.017; 320 dp gives 0.92 unchanged.
	 */
	void setupScalingFactors() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);					
		totalwidth=metrics.widthPixels;
		totalheight=metrics.heightPixels;
						
			
		
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			sizescale=((totalwidth/density)/348f);
			landscape=false;
		} else {
			sizescale=((totalheight/density)/348f);
									
		}	
		if (sizescale>1) {
			sizescale=(1f+sizescale)/2f;			
		}
	}
	/**
	 * Landscape: the current view fills three quarters of the width and the height below the title
	 * bar and status bar. Portrait: full width and width*356/576 high. Example: 1080 px wide gives
	 * 667 px.
	 */
	void setupSizes() {
		// Height left after a 48 dp title bar and the status bar.
		int heightwithouttitlebar=(int) ((totalheight-(48f*density))-getStatusBarHeight());
		if (landscape) {					
			currentlayout_height=heightwithouttitlebar;
			currentlayout_width = (int) (totalwidth * 0.75f);					
		} else {	
			currentlayout_height=(int)(totalwidth*356f/576f);						
			currentlayout_width = totalwidth;					
		}
		apinumbers=getResources().getStringArray(R.array.apinumbers);
	}
	
	/**
	 * On the twelve listed snow and ice layouts the wind, humidity and rise/set texts turn bold
	 * and, in portrait, the forecast block gets a black tint of alpha 64; otherwise the text is
	 * normal on a transparent block.
	 */
	void processLightLayouts(int layoutid) {
		usingBold=false; 
		int normalorbold=Typeface.NORMAL;
		
		LinearLayout forecastblock = (LinearLayout) findViewById(R.id.forecastblock);
		if ((layoutid==CliMateAnimatedWeatherWidget.snow42) || (layoutid==CliMateAnimatedWeatherWidget.snowshowers42)|| (layoutid==CliMateAnimatedWeatherWidget.ice42) ||  (layoutid==CliMateAnimatedWeatherWidget.snowice42) || (layoutid==CliMateAnimatedWeatherWidget.skyscape_snow42) || (layoutid==CliMateAnimatedWeatherWidget.skyscape_snowshowers42)|| (layoutid==CliMateAnimatedWeatherWidget.skyscape_ice42) || (layoutid==CliMateAnimatedWeatherWidget.skyscape_snowice42) || (layoutid==CliMateAnimatedWeatherWidget.stonehenge_snow42) || (layoutid==CliMateAnimatedWeatherWidget.stonehenge_snowshowers42)|| (layoutid==CliMateAnimatedWeatherWidget.stonehenge_ice42) || (layoutid==CliMateAnimatedWeatherWidget.stonehenge_snowice42)) {
			normalorbold=Typeface.BOLD;
			usingBold=true;
		} 
		if (!landscape) {
			if (usingBold) {
				forecastblock.setBackgroundColor(Color.argb(64,0,0,0)); 	
			} else {
				forecastblock.setBackgroundColor(Color.argb(0,0,0,0));
			}					
		}				
				
				
				
		TextView windspeed=(TextView)findViewById(R.id.windspeed);	
		TextView windspeedunits=(TextView)findViewById(R.id.windspeedunits);	
		TextView humidity=(TextView)findViewById(R.id.humidity);
						
		TextView riselabel=(TextView)this.findViewById(R.id.rise);
		TextView setlabel=(TextView)this.findViewById(R.id.set);
		TextView rise_ampmlabel=(TextView)findViewById(R.id.rise_ampm);
		TextView set_ampmlabel=(TextView)findViewById(R.id.set_ampm);	
		
		windspeed.setTypeface(null, normalorbold);
		windspeedunits.setTypeface(null, normalorbold);
		humidity.setTypeface(null, normalorbold);
		
		riselabel.setTypeface(null, normalorbold);
		setlabel.setTypeface(null, normalorbold);
		rise_ampmlabel.setTypeface(null, normalorbold);
		set_ampmlabel.setTypeface(null, normalorbold);
	}
	
	/**
	 * Builds today's moonrise from the stored hours and minutes on the current date in the place's
	 * zone, not on the passed time, or returns null when either is missing. Seconds keep their
	 * present value, and with no forecast entry the key simply lacks the day digit.
	 */
	Calendar getMoonrise(Calendar localtime) {
		int forecastindex=WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, 0, localtime);
    	String daydigit="";
    	Calendar moonrisetime=null;
		if (forecastindex!=-1) { 		            		   
			daydigit=String.valueOf(forecastindex);		            		   					
		}
		
		Float hour=Float.valueOf(Float.NaN);
		Float minutes=Float.valueOf(Float.NaN);
		hour=settings.getFloat("forecast"+daydigit+"moonrisehours"+AppWidgetId,Float.NaN);
		minutes=settings.getFloat("forecast"+daydigit+"moonriseminutes"+AppWidgetId,Float.NaN);				    			    		    
		if ((!hour.isNaN()) && (!minutes.isNaN())) {
			TimeZone localtimezone=getCurrentTimeZone();
			moonrisetime=Calendar.getInstance(localtimezone);
			moonrisetime.set(Calendar.HOUR_OF_DAY,(int)hour.floatValue());
    		moonrisetime.set(Calendar.MINUTE,(int)minutes.floatValue());
			
			
		}
		return moonrisetime;
	}
	
	/**
	 * Same as getMoonrise, for the stored moonset time.
	 */
	Calendar getMoonset(Calendar localtime) {
		int forecastindex=WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, 0, localtime);
    	String daydigit="";
    	Calendar moonsettime=null;
		if (forecastindex!=-1) { 		            		   
			daydigit=String.valueOf(forecastindex);		            		   					
		}
		
		Float hour=Float.valueOf(Float.NaN);
		Float minutes=Float.valueOf(Float.NaN);
		hour=settings.getFloat("forecast"+daydigit+"moonsethours"+AppWidgetId,Float.NaN);
		minutes=settings.getFloat("forecast"+daydigit+"moonsetminutes"+AppWidgetId,Float.NaN);				    			    		    
		if ((!hour.isNaN()) && (!minutes.isNaN())) {
			TimeZone localtimezone=getCurrentTimeZone();
			moonsettime=Calendar.getInstance(localtimezone);
			moonsettime.set(Calendar.HOUR_OF_DAY,(int)hour.floatValue());
			moonsettime.set(Calendar.MINUTE,(int)minutes.floatValue());
			
		}
		return moonsettime;
	}
	
	/**
	 * Read from "demo" in onCreate; replaces the observation time and the country code with fixed
	 * demo values.
	 */
	boolean demo=false;
					
	/**
	 * Lists font file names from the "fonts" asset folder, each row drawn in its own font.
	 */
	public class ChooseFontAdapter extends BaseAdapter{
	    private Context context;
	    List<String> fontNames=new ArrayList<String>();
	    List<String> fontPath=new ArrayList<String>();	 
	    
	    
	    public ChooseFontAdapter(Context c,String[] fonts) {		           
            context = c;
            for (int i=0;i<fonts.length;i++) {      
            	fontNames.add(fonts[i]);
            }       
        }
	    public int getCount() {	            	
	        return fontNames.size();
	    }
	    public Object getItem(int position) {
	        return position;
	    }
	    public long getItemId(int position) {
	        return position;
	    }
	    /**
	     * Reuses convertView when given; a Typeface is created from the asset on every call.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {	    	
	    	
	    	String fontname= fontNames.get(position);
	    	
	    	View view=convertView;	  	 	     
	        if (view == null) {	        		    
	        	 LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);					
	        	 view = vi.inflate(android.R.layout.select_dialog_singlechoice, parent, false);	        
	        }	  
	        if (view != null) {	            
	        	CheckedTextView tv = (CheckedTextView) view.findViewById(android.R.id.text1);
	        	    			
	        	Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/"+fontname); 
	            tv.setTypeface(myTypeface);
	            tv.setText(fontname); 	        	
	        }
	            
			return view;	 	       
	    }  
		
	} 
	
	/**
	 * Lists the valid cities except the shown one, in validAppWidgetIds order; the dialog's click
	 * handler relies on that order to map rows back to ids.
	 */
	public class ChooseCityAdapter extends BaseAdapter{
	    private Context context;
	    List<String> cityNames=new ArrayList<String>();
	    List<String> countryCodes=new ArrayList<String>();
	    
	    /**
	     * Built from validAppWidgetIds at construction, so the rows reflect the list as it stood
	     * when the dialog opened.
	     */
	    public ChooseCityAdapter(Context c) {		           
            context = c;
            for (int i=0; i < validAppWidgetIdsCount; i++) {
        		int thisid=validAppWidgetIds[i];
        		if (thisid!=AppWidgetId) {
	            	String cityname = settings.getString("displayname" + thisid, "");
					String countrycode = settings.getString("countrycode" + thisid, "");
					cityNames.add(cityname);
					countryCodes.add(countrycode);
        		}
            }            
        }
	    public int getCount() {	            	
	        return cityNames.size();
	    }
	    public Object getItem(int position) {
	        return position;
	    }
	    public long getItemId(int position) {
	        return position;
	    }
	    /**
	     * Row with flag, city name and country code. A missing flag is GONE when the list has a
	     * single row, otherwise INVISIBLE, keeping its space.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {	    	        	   	
	    	
	    	
	    	View view; 
	    	
	    	if (convertView == null) {
	    		view = getLayoutInflater().inflate(R.layout.settings_cityresult, parent, false);
	    	 } else {
	    		 view = convertView;	   
	    	 }
	    		             
	        ImageView flagView = (ImageView) view.findViewById(R.id.flag);	        
	        TextView cityView = (TextView) view.findViewById(R.id.city);	       
	        TextView countryView = (TextView) view.findViewById(R.id.country);			
	        
	        String cityname=cityNames.get(position);
			String countrycode=countryCodes.get(position);
						
	        cityView.setText(cityname);	        	       
	        countryView.setText(countrycode);		        
	        
	         if (countrycode.length()==2) {
	 			int flagcode=WeatherHelper.getCountryFlagResource(countrycode.toLowerCase());    				
	   			 if (flagcode!=-1) {
	   				flagView.setImageResource(flagcode);
	   				flagView.setVisibility(ImageView.VISIBLE);   				   								
	   			} else {
	   				if (getCount()==1) {
	   					flagView.setVisibility(View.GONE); 
	   	           	 } else {
	   	        		flagView.setVisibility(View.INVISIBLE);
	   	        	 }
	   			}
	 		} else {
	   			if (getCount()==1) {
	           	 flagView.setVisibility(View.GONE); 
	           	 } else {
					flagView.setVisibility(View.INVISIBLE);
	           	 }
	 		}	 					
			return view;
	    }
		
	} 
}
