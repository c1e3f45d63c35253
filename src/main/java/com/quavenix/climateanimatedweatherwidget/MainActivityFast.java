/*
 * Shows full screen the weather stored in SharedPreferences for one home-screen instance of this
 * app's widget, and lets the user switch to another instance, open its settings or refresh it.
 * onCreate and onResume choose the widget ID from the launching intent or from the first widget
 * with a saved display name. UpdateWeatherLayoutForNewID then rebuilds the whole screen: it works
 * out local time, sun and moon times and a layout id, inflates that layout, resizes it and fills
 * each part through the process methods, all reading keys suffixed with AppWidgetId. Forecast
 * thumbnails start animating only once the window has focus, and Update repeats the rebuild using
 * the thumbnail size measured then. A refresh runs a background weather task whose result comes
 * back through onGetWeatherTaskFinished, which saves newer weather and redraws.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenix.climateweatherwidget.R;
import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivityFast extends Activity implements WeatherTaskListener {

	WeatherHelper weatherhelper=null;

	/**
	 * Widget ID delivered by onNewIntent and not yet applied. onResume switches to it when it is
	 * non-zero and differs from AppWidgetId, then always resets it to 0, so each delivered ID is
	 * applied at most once.
	 */
	int NewAppWidgetId=0;
	/**
	 * Set just before the settings activity is started from the title bar. The onResume that
	 * follows the return clears it and forces a full rebuild, because every setting is read only
	 * while the screen is being built.
	 */
	boolean justshownsettings=false;
	/**
	 * True when no widget has a saved display name. onCreate then hands over to
	 * DemoAddWidgetActivity, onResume finishes the activity, and onPause skips the widget update.
	 */
	boolean noWidgetID=false;

	/**
	 * Request code handed to the Play services error dialog when the weather task reports those
	 * services as unavailable.
	 */
	private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 99;

	/**
	 * The open city picker, kept so onPause can dismiss it. It is set back to null when a city is
	 * picked, when the dialog is cancelled and when onPause dismisses it.
	 */
	AlertDialog citychooser=null;

	String[] apinumbers;

	/**
	 * Translucent dark strip, created only for light layouts in landscape by addExtrasAndTitleBar.
	 * scaleAllItems reads its layout params, so it must be created before scaleAllItems runs.
	 */
	ImageView darkBackgroundLandscape;


	// variables common to the oncreate and screen rotation.
	int windowWidth,windowHeight,statusBarHeight;
	/**
	 * Screen density from DisplayMetrics. onCreate sets it first because initialiseDisplayMetrics
	 * divides the window size by it, and every dp value here is multiplied by it to get pixels.
	 */
	float density;
	/**
	 * Size measured from the first forecast thumbnail when the window gains focus. Update copies
	 * it into the rebuilt thumbnails. Both values stay 0 until that first measurement.
	 */
	int thumbnail_view_width,thumbnail_view_height;
	/**
	 * Extra scale for fonts, icons and margins, derived from the short side of the screen measured
	 * against 348 dp. See initialiseDisplayMetrics for the formula and a worked value.
	 */
	float sizeScale;
	boolean isLandscape;
	/**
	 * Layout id chosen from theme, condition and time of day by getThemedTimedLayoutID. It indexes
	 * conditionStrings and is passed to the WeatherHelper lookups for layout resource, colours,
	 * moving windmill and festive extras.
	 */
	int layoutID;
	int weatherLayoutResourceID;

	// app id to show, plus any applicable spinner and swipe stuff.
	int AppWidgetId;

	/**
	 * Set at the end of onCreate so that the first onResume skips the widget rescan that onCreate
	 * has just done and applies only a pending onNewIntent ID.
	 */
	boolean justcreated=false;
	boolean demo=false;

	/**
	 * IDs of placed widgets that have a non-empty saved display name. Only the first
	 * validAppWidgetIdsCount entries are filled; the rest of the array keeps 0. The array is
	 * rebuilt in onCreate and on each later onResume.
	 */
	int[] validAppWidgetIds=null;
	int validAppWidgetIdsCount=0;
	/**
	 * Index in validAppWidgetIds of the shown widget, kept in step when the city picker or
	 * onResume changes AppWidgetId.
	 */
	int weatherPosition=0;
	/**
	 * True when two or more widgets are valid. It enables the city target and its drop-down arrow
	 * in the title bar and shortens the room left for the city title.
	 */
	boolean swipeable=false;
	boolean todayforecast=false;
	boolean isLightLayout=false;							// some layouts are shown mostly white
	boolean chinaColours=false;
	boolean chinaDayColours=false;


	// global objects
	SharedPreferences settings;

	/**
	 * Separator used in landscape to stack day and date, or high and low, inside a single
	 * TextView.
	 */
	String newLine=System.getProperty("line.separator");


	// forecasts
	ArrayList<LinearLayout> forecastarray=new ArrayList<LinearLayout>(5);					// subitems of forecast holder
	ArrayList<LinearLayout> minmax_holder_array=new ArrayList<LinearLayout>(5);				// subitems of forecast holder
	ArrayList<LinearLayout> condition_holder_array=new ArrayList<LinearLayout>(5);			// subitems of forecast holder
	ArrayList<ImageView> condition_array=new ArrayList<ImageView>(5);
	ArrayList<TextView> min_array=new ArrayList<TextView>(5);
	ArrayList<TextView> max_array=new ArrayList<TextView>(5);
	ArrayList<TextView> day_array=new ArrayList<TextView>(5);
	ArrayList<TextView> date_array=new ArrayList<TextView>(5);
	ArrayList<RelativeLayout> thumbnail_holder_array=new ArrayList<RelativeLayout>(5);
	ArrayList<ImageView> static_thumbnail_array=new ArrayList<ImageView>(5);
	ArrayList<RelativeLayout> sun_holder_array=new ArrayList<RelativeLayout>(5);
	ArrayList<ImageView> sun_array=new ArrayList<ImageView>(5);
	ArrayList<ImageView> moon_array=new ArrayList<ImageView>(5);
	/**
	 * One animated thumbnail per forecast slot, or null where the slot uses a static image or
	 * shows nothing. onWindowFocusChanged and Update call SetupItems only on the non-null entries.
	 */
	ArrayList<ForecastThumbnail> thumbnail_array=new ArrayList<ForecastThumbnail>(5);
	ForecastThumbnail forecast_thumbnail1=null;
	ForecastThumbnail forecast_thumbnail2=null;
	ForecastThumbnail forecast_thumbnail3=null;
	ForecastThumbnail forecast_thumbnail4=null;
	ForecastThumbnail forecast_thumbnail5=null;
	/**
	 * Gap and break views between forecast slots. setupHolderArrays stores four views and a null
	 * fifth entry in each of these lists, so code that indexes them by slot must check for null.
	 */
	ArrayList<ImageView> day_date_gap_array=new ArrayList<ImageView>(5);
	ArrayList<ImageView> min_max_gap_array=new ArrayList<ImageView>(5);
	ArrayList<ImageView> condition_gap_array=new ArrayList<ImageView>(5);
	ArrayList<ImageView> forecast_break_array=new ArrayList<ImageView>(5);


	/**
	 * Zone of the shown place from getCurrentTimeZone. Every calendar and date formatter in the
	 * process methods uses it, so times show in the place's zone rather than the phone's.
	 */
	TimeZone localTimeZone=null;
	/**
	 * Current time in the place's zone, or the demo time when forcedemo is set. It is replaced at
	 * the start of every rebuild.
	 */
	Calendar localTime=null;
	/**
	 * Moon times for today taken from the stored forecast by getMoonRiseAndSet. They are set only
	 * when both hour and minute are stored; otherwise they keep whatever they held before, null at
	 * first.
	 */
	Calendar moonRise=null;
	Calendar moonSet=null;
	Calendar sunRise=null;
	Calendar sunSet=null;

	/**
	 * 0 for day, 1 for night and 2 for dawn or dusk, set by getAppropriateLayoutIdAndTimeZone.
	 * Night switches the rise and set panel and the forecast icons to moon images.
	 */
	int currentTimeStyle=0;

	/**
	 * Set from the widget's units setting or from demo data in processTemperatureDetails. That
	 * method must run before processForecasts, which formats the forecast temperatures with this
	 * value.
	 */
	boolean isFahrenheit=false;
	/**
	 * Condition names loaded once in initialiseDisplayMetrics and indexed by layoutID in
	 * processCondition.
	 */
	String[] conditionStrings=null;

	/**
	 * Coordinates of the place, read in getSunriseAndSet and NaN when not stored. The latitude is
	 * also handed to every moon image helper.
	 */
	float Latitude=0;
	float Longitude=0;

	/**
	 * Sizes in dp, multiplied by density and sizeScale wherever they are used. EXTRAS_FONT_SIZE
	 * also serves as the layout weight of the extras spacer in portrait.
	 */
	private static final float WIND_ICON_SIZE=26;
	private static final float HUMIDITY_ICON_SIZE=20;
	private static final float EXTRAS_FONT_SIZE=17;
	/**
	 * OnCreate(Bundle savedInstanceState)
	 * Called on first entry into program
	 *
	 * basically tries to determine appWidgetID to show, and if not valid, launches DemoAddWidgetActivity
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// density must be set before initialiseDisplayMetrics, which divides the window size by it
		// to get sizeScale.
		density=getResources().getDisplayMetrics().density;

		initialiseDisplayMetrics();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		weatherhelper=new WeatherHelper(this);

		AppWidgetId=0;

		// Every per-widget value lives in this one preferences file under a key with the widget ID
		// appended, for example displayname42; keys without a suffix, such as demo or forcedemo,
		// are shared by all widgets.
		settings = getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		demo=settings.getBoolean("demo", false);
		todayforecast=settings.getBoolean("todayforecast", false);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// Asks the platform for every placed instance of the widget class. Only instances with a
		// non-empty saved display name count as valid below; the others are left out of the list
		// and the picker.
		int [] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, CliMateAnimatedWeatherWidget.class));


        validAppWidgetIdsCount = 0;

        if (appWidgetIds != null) {

            // The array is sized for all IDs and the count tracks how many slots are filled. For
            // IDs {5, 9, 12} where only 9 and 12 have names, the array becomes {9, 12, 0} with a
            // count of 2.
            validAppWidgetIds = new int[appWidgetIds.length];
            for (int i = 0; i < appWidgetIds.length; i++) {
                int appwidgetid = appWidgetIds[i];

                String displayname = settings.getString("displayname" + appwidgetid, "");
                Log.i("RealAnimatedWeather", appwidgetid + " Display name =" + displayname);

                if (!TextUtils.equals(displayname, "")) {
                    validAppWidgetIds[validAppWidgetIdsCount] = appwidgetid;
                    validAppWidgetIdsCount++;
                }
            }
        }

        // No extras means a start from the launcher, so the first valid widget is shown, or
        // nothing when there is none.
        if (extras==null) {
            Log.i("RealAnimatedWeather", "MainActivitySlow called from launcher");

            noWidgetID=true;
            if (validAppWidgetIdsCount > 0) {
                noWidgetID = false;
                weatherPosition = 0;
                AppWidgetId = validAppWidgetIds[0];
                Log.i("RealAnimatedWeather", " Using ID=" + AppWidgetId);
            }
        }
        else {
            Log.i("RealAnimatedWeather", "extras are not null");
            // An ID from the intent is used even when it is not in the valid list; weatherPosition
            // then stays at its initial 0.
            AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (AppWidgetId!=AppWidgetManager.INVALID_APPWIDGET_ID) {
                Log.i("RealAnimatedWeather", " Using extras ID=" + AppWidgetId);

                for (int i=0;i<validAppWidgetIdsCount;i++) {
                    if (validAppWidgetIds[i]==AppWidgetId) {
                        weatherPosition = i;
                        break;
                    }
                }

            }
            else {

                Log.i("RealAnimatedWeather", "MainActivitySlow called from launcher");

                noWidgetID=true;
                if (validAppWidgetIdsCount > 0) {
                    noWidgetID = false;
                    weatherPosition = 0;
                    AppWidgetId = validAppWidgetIds[0];
                }
                Log.i("RealAnimatedWeather", " Using ID=" + AppWidgetId);
            }
        }


        // Only with two or more valid widgets is there another city to choose, so the picker stays
        // disabled otherwise.
        if (validAppWidgetIdsCount > 1) {
            swipeable = true;
        }

        // With nothing to show, the activity hands over to DemoAddWidgetActivity and finishes. No
        // layout is built, and onPause skips the widget update because noWidgetID stays true.
        if (noWidgetID) {

            Log.i("RealAnimatedWeather", "MainActivitySlow called but not displaying, no Appwidgetid");
            Intent addWidgetIntent = new Intent(MainActivityFast.this,DemoAddWidgetActivity.class);

            startActivity(addWidgetIntent);
            finish();

		}
		else {

            // Builds the full screen for AppWidgetId. Animated thumbnails are started later, in
            // onWindowFocusChanged, when their views have a size.
            UpdateWeatherLayoutForNewID();

			justcreated=true;

			Log.i("RealAnimatedWeather","End of OnCreate");
		}
	}

	/**
	 * Writes the shown widget ID into this activity's own intent, so later reads of getIntent,
	 * such as the extras check in onResume, see the current choice rather than the ID the activity
	 * was launched with.
	 */
	void UpdateIntentWithNewID(int newid) {

		// Update the intent;

		Intent intent = getIntent();
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, newid);
		Log.i("RealAnimatedWeather", "Updating Intent appwidgetid for orientation change");
	}


	/**
	 * Decides which widget to show after a return to the screen and whether the screen must be
	 * rebuilt. Right after onCreate only a pending onNewIntent ID is applied; otherwise the valid
	 * list is rebuilt, a widget that has gone is replaced by the first valid one, and the activity
	 * finishes when none remain. A rebuild also follows a return from settings, or stored weather
	 * whose time differs from the time last drawn.
	 */
	@Override
	protected void onResume() {

		super.onResume();

        Log.i("RealAnimatedWeather", "justcreated=" + justcreated + " onResume: ID " + AppWidgetId + " New ID " + NewAppWidgetId+" justshownsettings "+justshownsettings);
		if (settings!=null) {
			// Stores userpresent=true each time the screen resumes; commit writes it synchronously
			// before the rest of onResume runs.
			SharedPreferences.Editor settingsedit=settings.edit();
			settingsedit.putBoolean("userpresent",true);
			settingsedit.commit();
		}

		boolean needupdatescreen=false;


		if (justcreated) {
			justcreated=false;

			// if app widget ID has changed, then change ID and Intent
            if (NewAppWidgetId != 0) {
                if (AppWidgetId != NewAppWidgetId) {
                    Log.i("RealAnimatedWeather","Checking for AppWidgetId!=NewAppWidgetID");
                    if (AppWidgetId != NewAppWidgetId) {
		    			AppWidgetId=NewAppWidgetId;
						Log.i("RealAnimatedWeather", "Changing to NewAppWidgetID, updating Intent");
		    			UpdateIntentWithNewID(NewAppWidgetId);
						needupdatescreen=true;
	        		}
            	}
            }

		}
		else {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			int [] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, CliMateAnimatedWeatherWidget.class));

			validAppWidgetIdsCount=0;

			if (appWidgetIds != null) {
				validAppWidgetIds = new int[appWidgetIds.length];
				Log.i("RealAnimatedWeather",""+appWidgetIds.length+" widget ids");

				for (int i = 0; i < appWidgetIds.length; i++) {
					int appwidgetid = appWidgetIds[i];

					String displayname = settings.getString("displayname" + appwidgetid, "");
					Log.i("RealAnimatedWeather", appwidgetid + " Display name =" + displayname);

					if (!TextUtils.equals(displayname,"")) {
						validAppWidgetIds[validAppWidgetIdsCount] = appwidgetid;
						validAppWidgetIdsCount++;

					}
				}
			}

			// Extras are present after a widget tap or after UpdateIntentWithNewID, so the shown
			// ID is checked against the freshly rebuilt valid list before it is used again.
			if (extras!=null) {

				// if app widget ID has changed, then change ID and Intent
				if (NewAppWidgetId != 0) {
					if (AppWidgetId != NewAppWidgetId) {
						Log.i("RealAnimatedWeather","Checking for AppWidgetId!=NewAppWidgetID");
						if (AppWidgetId != NewAppWidgetId) {
			    			AppWidgetId=NewAppWidgetId;
							Log.i("RealAnimatedWeather", "Changing to NewAppWidgetID, updating Intent");
			    			UpdateIntentWithNewID(NewAppWidgetId);
			    			needupdatescreen=true;
			    		}
			    	}
				}

				boolean stillvalid=false;

				for (int i=0;i<validAppWidgetIdsCount;i++) {
					if (validAppWidgetIds[i]==AppWidgetId) {
						stillvalid=true;
						weatherPosition=i;
						break;
					}
				}

				if (stillvalid==false) {
					// the shown widget has been deleted, so fall back to the first valid one
					Log.i("RealAnimatedWeather","Old widget deleted "+AppWidgetId);
					noWidgetID=true;
					if (validAppWidgetIdsCount > 0) {
						noWidgetID = false;
						weatherPosition = 0;
						AppWidgetId = validAppWidgetIds[0];
						needupdatescreen=true;
						Log.i("RealAnimatedWeather", "Instead using using ID="+AppWidgetId);
					}
				}

			}
			else {
                // No extras here means the launcher brought the activity back, so the first valid
                // widget is shown and the screen is rebuilt for it.
                Log.i("RealAnimatedWeather", "OnResume called from launcher after homescreening");
                noWidgetID = true;
                if (validAppWidgetIdsCount > 0) {
                    noWidgetID = false;
                    weatherPosition = 0;
                    AppWidgetId = validAppWidgetIds[0];
                    needupdatescreen=true;
                    Log.i("RealAnimatedWeather", " Using ID=" + AppWidgetId);
                }
			}


			// finish does not return from this method, so the code below still runs once before
			// the activity closes.
			if (noWidgetID==true) {
	            Log.i("RealAnimatedWeather", "MainActivitySlow called but not displaying, no valid Appwidgetid");
				finish();

			}

			swipeable=false;
			if (validAppWidgetIdsCount>1) {
				swipeable=true;
			}

		}
		NewAppWidgetId=0;

		// A return from settings always rebuilds, because theme, units, location and display
		// options are read only while the screen is being built.
		if (justshownsettings) {
			justshownsettings=false;
			Log.i("RealAnimatedWeather","onResume from justshownsettings");

			needupdatescreen=true;
		}
		else {
			// shownsourcetime is written by processSource when the screen is drawn, and sourcetime
			// holds the time of the stored weather. When both are set and differ, newer data
			// exists; for example shown 1000 and stored 1600 trigger a rebuild, while either being
			// 0 does not.
			long shownsourcetime=settings.getLong("shownsourcetime"+AppWidgetId, 0);

			long sourcetime=settings.getLong("sourcetime"+AppWidgetId, 0);
			boolean newweatherexists=false;

			if (shownsourcetime>0) {
				if (sourcetime>0) {
					if (shownsourcetime!=sourcetime) {
						Log.i("RealAnimatedWeather","Newer weather exists than is being shown");

						newweatherexists=true;
					}
				}
			}

			if (newweatherexists) {
				Log.i("RealAnimatedWeather","onResume from justshownsettings or newweatherexists, closing and Updating");
				needupdatescreen=true;
			}
		}
		if (needupdatescreen==true) {
			Update();
		}
	}


	/**
	 * Rebuilds the screen from scratch for AppWidgetId, and the order of steps matters. The layout
	 * id needs the time style and local time; setContentView replaces every view, so all later
	 * lookups see the new tree; addExtrasAndTitleBar inflates views that setupHolderArrays and
	 * scaleAllItems then look up; and processTemperatureDetails sets isFahrenheit before
	 * processForecasts formats with it. The forecast background image is painted only in portrait,
	 * where the forecast rows sit below the main weather in one column.
	 */
	void UpdateWeatherLayoutForNewID() {


		layoutID=getAppropriateLayoutIdAndTimeZone();

		isLightLayout=WeatherHelper.isLightLayout(layoutID);
		chinaDayColours=WeatherHelper.isChinaDayLayout(layoutID);
		chinaColours=WeatherHelper.isChinaLayout(layoutID);

		weatherLayoutResourceID=WeatherHelper.getLayoutResourceFromID(layoutID);

		// main weather display for today.
		setContentView(weatherLayoutResourceID);
		hideUnnecessaryItems();
		addExtrasAndTitleBar();
		setupHolderArrays();

		if (isLandscape==false) {
			drawForecastBackgroundImage();
		}
		setupTitleBar();
		scaleAllItems();

		processTemperatureDetails();
		processSource();
		processCondition();
		processLocation();
		processDate();
		processCountryFlag();
		processHumidity();
		processWind();
		processMoonImage();
		processSunAndMoonRiseAndSet();
		processForecasts();
		processSpecials();
		processPlaneAndBanner();

	}

	/**
	 * Hides the frame images and the refresh target, collapses gaps in the forecast rows and gives
	 * the spacer under the condition row a fixed 6 dp height. In landscape the three portrait
	 * forecast rows are removed from overallholder, since addExtrasAndTitleBar inflates a separate
	 * forecast block beside the main weather.
	 */
	void hideUnnecessaryItems() {

		ImageView frameBottom=(ImageView) findViewById(R.id.framebottom);
		frameBottom.setVisibility(View.GONE);

		ImageView frameTop=(ImageView) findViewById(R.id.frametop);
		frameTop.setVisibility(View.GONE);

		ImageView frameLeft=(ImageView) findViewById(R.id.frameleft);
		frameLeft.setVisibility(View.GONE);

		ImageView frameRight=(ImageView) findViewById(R.id.frameright);
		frameRight.setVisibility(View.GONE);

		RelativeLayout RefreshTarget=(RelativeLayout) findViewById(R.id.RefreshTarget);
		RefreshTarget.setVisibility(View.GONE);

		LinearLayout forecasts_day_date_min_max_gap=(LinearLayout)findViewById(R.id.forecasts_daydate_minmax_gap);
		forecasts_day_date_min_max_gap.setVisibility(View.GONE);

		LinearLayout forecasts_min_max_condition_gap=(LinearLayout)findViewById(R.id.forecasts_minmax_condition_gap);
		forecasts_min_max_condition_gap.setVisibility(View.GONE);

		LinearLayout forecasts_day_date_top_gap=(LinearLayout)findViewById(R.id.forecasts_daydate_top_gap);
		forecasts_day_date_top_gap.setVisibility(View.GONE);

		TextView forecasts_6gap_dark=(TextView)findViewById(R.id.forecasts_6gap_dark);
		// INVISIBLE, unlike GONE, keeps the view's space in the layout while hiding it.
		forecasts_6gap_dark.setVisibility(View.INVISIBLE);

		RelativeLayout forecasts_condition_bottom_spacer=(RelativeLayout)findViewById(R.id.forecasts_condition_bottomspacer);

		LinearLayout.LayoutParams forecasts_condition_bottom_spacer_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(6*density));

		forecasts_condition_bottom_spacer.setLayoutParams(forecasts_condition_bottom_spacer_params);
		forecasts_condition_bottom_spacer.setVisibility(View.VISIBLE);

		TextView forecasts_condition_bottom_spacer_dark=(TextView)findViewById(R.id.forecasts_condition_bottomspacer_dark);
		forecasts_condition_bottom_spacer_dark.setVisibility(View.INVISIBLE);



		if (isLandscape) {

			LinearLayout overallHolder=(LinearLayout) findViewById(R.id.overallholder);

			RelativeLayout forecasts_daydate_minmax_topspacer=(RelativeLayout)findViewById(R.id.forecasts_daydate_minmax_topspacer);
			RelativeLayout forecasts_daydate_row=(RelativeLayout)findViewById(R.id.forecasts_daydate_row);
			RelativeLayout forecasts_minmax_row=(RelativeLayout)findViewById(R.id.forecasts_minmax_row);
			RelativeLayout forecasts_condition_row=(RelativeLayout)findViewById(R.id.forecasts_condition_row);
			forecasts_daydate_minmax_topspacer.setVisibility(View.GONE);
			forecasts_condition_bottom_spacer.setVisibility(View.GONE);
			overallHolder.removeView(forecasts_daydate_row);
			overallHolder.removeView(forecasts_minmax_row);
			overallHolder.removeView(forecasts_condition_row);

		}

	}


	/**
	 * Collects the five forecast slots' views into parallel lists, so slot n is index n in every
	 * list. Each list is cleared first because this runs on every rebuild and setContentView has
	 * replaced the old views. thumbnail_array is refilled from the forecast_thumbnail fields,
	 * which nothing in this class assigns, so all five slots start null until processForecasts
	 * sets them.
	 */
	void setupHolderArrays() {



		forecastarray.clear();
		forecastarray.add((LinearLayout)findViewById(R.id.forecast_holder1));
		forecastarray.add((LinearLayout)findViewById(R.id.forecast_holder2));
		forecastarray.add((LinearLayout)findViewById(R.id.forecast_holder3));
		forecastarray.add((LinearLayout)findViewById(R.id.forecast_holder4));
		forecastarray.add((LinearLayout)findViewById(R.id.forecast_holder5));

		minmax_holder_array.clear();
		minmax_holder_array.add((LinearLayout)findViewById(R.id.minmax_holder1));
		minmax_holder_array.add((LinearLayout)findViewById(R.id.minmax_holder2));
		minmax_holder_array.add((LinearLayout)findViewById(R.id.minmax_holder3));
		minmax_holder_array.add((LinearLayout)findViewById(R.id.minmax_holder4));
		minmax_holder_array.add((LinearLayout)findViewById(R.id.minmax_holder5));

		condition_holder_array.clear();
		condition_holder_array.add((LinearLayout)findViewById(R.id.condition_holder1));
		condition_holder_array.add((LinearLayout)findViewById(R.id.condition_holder2));
		condition_holder_array.add((LinearLayout)findViewById(R.id.condition_holder3));
		condition_holder_array.add((LinearLayout)findViewById(R.id.condition_holder4));
		condition_holder_array.add((LinearLayout)findViewById(R.id.condition_holder5));

		condition_array.clear();
		condition_array.add((ImageView)findViewById(R.id.condition1));
		condition_array.add((ImageView)findViewById(R.id.condition2));
		condition_array.add((ImageView)findViewById(R.id.condition3));
		condition_array.add((ImageView)findViewById(R.id.condition4));
		condition_array.add((ImageView)findViewById(R.id.condition5));

		min_array.clear();
		min_array.add((TextView) findViewById(R.id.forecast_min1));
		min_array.add((TextView) findViewById(R.id.forecast_min2));
		min_array.add((TextView) findViewById(R.id.forecast_min3));
		min_array.add((TextView) findViewById(R.id.forecast_min4));
		min_array.add((TextView) findViewById(R.id.forecast_min5));

		max_array.clear();
		max_array.add((TextView)findViewById(R.id.forecast_max1));
		max_array.add((TextView)findViewById(R.id.forecast_max2));
		max_array.add((TextView)findViewById(R.id.forecast_max3));
		max_array.add((TextView)findViewById(R.id.forecast_max4));
		max_array.add((TextView)findViewById(R.id.forecast_max5));

		day_array.clear();
		day_array.add((TextView) findViewById(R.id.forecast_day1));
		day_array.add((TextView) findViewById(R.id.forecast_day2));
		day_array.add((TextView) findViewById(R.id.forecast_day3));
		day_array.add((TextView) findViewById(R.id.forecast_day4));
		day_array.add((TextView) findViewById(R.id.forecast_day5));

		date_array.clear();
		date_array.add((TextView) findViewById(R.id.forecast_minmaxordate1));
		date_array.add((TextView) findViewById(R.id.forecast_minmaxordate2));
		date_array.add((TextView) findViewById(R.id.forecast_minmaxordate3));
		date_array.add((TextView) findViewById(R.id.forecast_minmaxordate4));
		date_array.add((TextView) findViewById(R.id.forecast_minmaxordate5));


		thumbnail_holder_array.clear();
		thumbnail_holder_array.add((RelativeLayout)findViewById(R.id.forecast_thumbnailholder1));
		thumbnail_holder_array.add((RelativeLayout)findViewById(R.id.forecast_thumbnailholder2));
		thumbnail_holder_array.add((RelativeLayout)findViewById(R.id.forecast_thumbnailholder3));
		thumbnail_holder_array.add((RelativeLayout)findViewById(R.id.forecast_thumbnailholder4));
		thumbnail_holder_array.add((RelativeLayout)findViewById(R.id.forecast_thumbnailholder5));

		sun_holder_array.clear();
		sun_holder_array.add((RelativeLayout)findViewById(R.id.forecast_sunholder1));
		sun_holder_array.add((RelativeLayout)findViewById(R.id.forecast_sunholder2));
		sun_holder_array.add((RelativeLayout)findViewById(R.id.forecast_sunholder3));
		sun_holder_array.add((RelativeLayout)findViewById(R.id.forecast_sunholder4));
		sun_holder_array.add((RelativeLayout)findViewById(R.id.forecast_sunholder5));

		sun_array.clear();
		sun_array.add((ImageView)findViewById(R.id.forecast_sun1));
		sun_array.add((ImageView)findViewById(R.id.forecast_sun2));
		sun_array.add((ImageView)findViewById(R.id.forecast_sun3));
		sun_array.add((ImageView)findViewById(R.id.forecast_sun4));
		sun_array.add((ImageView)findViewById(R.id.forecast_sun5));

		moon_array.clear();
		moon_array.add((ImageView)findViewById(R.id.forecast_moon1));
		moon_array.add((ImageView)findViewById(R.id.forecast_moon2));
		moon_array.add((ImageView)findViewById(R.id.forecast_moon3));
		moon_array.add((ImageView)findViewById(R.id.forecast_moon4));
		moon_array.add((ImageView)findViewById(R.id.forecast_moon5));

		static_thumbnail_array.clear();
		static_thumbnail_array.add((ImageView) findViewById(R.id.static_thumbnail1));
		static_thumbnail_array.add((ImageView)findViewById(R.id.static_thumbnail2));
		static_thumbnail_array.add((ImageView)findViewById(R.id.static_thumbnail3));
		static_thumbnail_array.add((ImageView)findViewById(R.id.static_thumbnail4));
		static_thumbnail_array.add((ImageView)findViewById(R.id.static_thumbnail5));

		thumbnail_array.clear();
		thumbnail_array.add(forecast_thumbnail1);
		thumbnail_array.add(forecast_thumbnail2);
		thumbnail_array.add(forecast_thumbnail3);
		thumbnail_array.add(forecast_thumbnail4);
		thumbnail_array.add(forecast_thumbnail5);

		day_date_gap_array.clear();
		day_date_gap_array.add((ImageView)findViewById(R.id.daydate_gap1));
		day_date_gap_array.add((ImageView)findViewById(R.id.daydate_gap2));
		day_date_gap_array.add((ImageView)findViewById(R.id.daydate_gap3));
		day_date_gap_array.add((ImageView)findViewById(R.id.daydate_gap4));
		// The four gap lists and the break list get a null fifth entry, so every slot index from 0
		// to 4 is valid for get; callers check for null before use.
		day_date_gap_array.add(null);

		min_max_gap_array.clear();
		min_max_gap_array.add((ImageView)findViewById(R.id.minmax_gap1));
		min_max_gap_array.add((ImageView)findViewById(R.id.minmax_gap2));
		min_max_gap_array.add((ImageView)findViewById(R.id.minmax_gap3));
		min_max_gap_array.add((ImageView)findViewById(R.id.minmax_gap4));
		min_max_gap_array.add(null);

		condition_gap_array.clear();
		condition_gap_array.add((ImageView)findViewById(R.id.condition_gap1));
		condition_gap_array.add((ImageView)findViewById(R.id.condition_gap2));
		condition_gap_array.add((ImageView)findViewById(R.id.condition_gap3));
		condition_gap_array.add((ImageView)findViewById(R.id.condition_gap4));
		condition_gap_array.add(null);


		forecast_break_array.clear();
		forecast_break_array.add((ImageView)findViewById(R.id.forecast_break1));
		forecast_break_array.add((ImageView)findViewById(R.id.forecast_break2));
		forecast_break_array.add((ImageView)findViewById(R.id.forecast_break3));
		forecast_break_array.add((ImageView)findViewById(R.id.forecast_break4));
		forecast_break_array.add(null);


	}


	/**
	 * Inflates the title bar and the extras holder into the chosen layout. In landscape the width
	 * is split 75 to 25 between the main weather and an inflated forecast block placed by its left
	 * margin; a 2340 px window gives 585 px of forecast starting at 1755 px. In portrait the
	 * extras go into the spacer above the forecast rows.
	 */
	void addExtrasAndTitleBar() {

		LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout overall_holder=(LinearLayout)findViewById(R.id.overallholder);

		// the title bar goes above the main weather or the forecast blocks.
		mInflater.inflate(R.layout.main_title_bar, overall_holder);

		RelativeLayout title_layout=(RelativeLayout)findViewById(R.id.titlelayout);
		overall_holder.removeView(title_layout);
		overall_holder.addView(title_layout,0);

		if (isLandscape) {

			RelativeLayout WeatherLayout=(RelativeLayout)findViewById(R.id.WeatherLayout);

			int forecastwidth=(int) (windowWidth*0.25f);
			RelativeLayout.LayoutParams WeatherLayout_params=new RelativeLayout.LayoutParams((windowWidth-forecastwidth),LayoutParams.MATCH_PARENT);

			WeatherLayout.setLayoutParams(WeatherLayout_params);

			RelativeLayout WeatherHolder=(RelativeLayout)findViewById(R.id.WeatherHolder);

			mInflater.inflate(R.layout.main_forecasts_landscape, WeatherHolder);
			LinearLayout forecastBlock=(LinearLayout)findViewById(R.id.forecastblock);

			RelativeLayout.LayoutParams forecastBlock_params=new RelativeLayout.LayoutParams(forecastwidth,LayoutParams.MATCH_PARENT);
			forecastBlock_params.leftMargin=windowWidth-forecastwidth;
			forecastBlock.setLayoutParams(forecastBlock_params);

			RelativeLayout TextLayout=(RelativeLayout)findViewById(R.id.TextLayout);

			// Light layouts get a black strip at alpha 44 of 255 aligned to the bottom of the text
			// area and added before the extras, so it is drawn behind them; scaleAllItems later
			// aligns its top with extras_holder.
			if (isLightLayout) {
				darkBackgroundLandscape=new ImageView(this);
				darkBackgroundLandscape.setBackgroundColor(Color.argb(44,0,0,0));
				RelativeLayout.LayoutParams darkBackgroundParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

				darkBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				darkBackgroundLandscape.setLayoutParams(darkBackgroundParams);

				TextLayout.addView(darkBackgroundLandscape);
			}

			mInflater.inflate(R.layout.main_extras_holder, TextLayout);

		}
		else {

		RelativeLayout forecasts_daydate_min_max_top_spacer=(RelativeLayout) findViewById(R.id.forecasts_daydate_minmax_topspacer);

		// Height 0 with a weight of 17 lets the spacer take its share of the column by weight
		// alone; the EXTRAS_FONT_SIZE constant supplies that weight.
		LinearLayout.LayoutParams top_spacer_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,EXTRAS_FONT_SIZE);

		forecasts_daydate_min_max_top_spacer.setLayoutParams(top_spacer_params);

		mInflater.inflate(R.layout.main_extras_holder, forecasts_daydate_min_max_top_spacer);

		}



	}


	/**
	 * Paints the layout's forecast background into a bitmap as tall as the content area and sets
	 * it as the background of overallholder, so the image lies only behind the forecast rows. It
	 * starts below the 48 dp title bar plus the main weather, taken as 66 of 158 weight units of
	 * the space left after the bar and a 6 dp spacer. Example: height 1920 px, status bar 72,
	 * density 3 gives 1848 px, weighted area 1704, main weather 66 × 1686 / 158 = 704, so the
	 * image fills rows 848 to 1848.
	 */
	void drawForecastBackgroundImage() {

		Bitmap forecast_background_bitmap=WeatherHelper.getForecastBackgroundBitmap(this,layoutID);

		Paint mPaint= new Paint();
		int bw=forecast_background_bitmap.getWidth();
		int bh=forecast_background_bitmap.getHeight();

		float weight_sum=158;
		int overallHolderHeight=(windowHeight-statusBarHeight);

		int heightOfWeightedArea=overallHolderHeight-(int)(48*density);

		int bottomSpacerPixels=(int)(6*density);

		int mainWeatherPixels=(int) (66*(heightOfWeightedArea-bottomSpacerPixels)/weight_sum);

		Bitmap overallBitmap=Bitmap.createBitmap(bw, overallHolderHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overallBitmap);

		Rect src=new Rect(0,0,bw, bh);

		Rect dest=new Rect(0,((int)(48*density))+mainWeatherPixels, bw, overallHolderHeight);

		canvas.drawBitmap(forecast_background_bitmap, src,dest,mPaint);


		LinearLayout overall_holder=(LinearLayout)findViewById(R.id.overallholder);

		// setBackground exists only from API 16, so older versions use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			overall_holder.setBackgroundDrawable(new BitmapDrawable(getResources(), overallBitmap));
		} else {
			overall_holder.setBackground(new BitmapDrawable(getResources(), overallBitmap));
		}
	}



	/**
	 * Builds the title bar: copies the top 48 dp of the layout's background image into the title
	 * background, wires the settings, refresh and city buttons, and limits the width of the city
	 * title. In landscape the same strip also backs the forecast block, except in chinaDayColours
	 * layouts, which use light grey instead.
	 */
	void setupTitleBar() {

		float density = getResources().getDisplayMetrics().density;

		ImageView currentbackground=(ImageView) findViewById(R.id.background);

		if (currentbackground!=null) {
			Drawable drawable = currentbackground.getDrawable();
			if (drawable!=null) {

				// The cast requires the background drawable to be a BitmapDrawable. The crop uses
				// the same rectangle as source and destination, so the top strip is copied one to
				// one without scaling.
				Bitmap originalbitmap = ((BitmapDrawable) drawable).getBitmap();

				// same width as the background, cropped to the title bar height.

				int originalwidth = originalbitmap.getWidth();

				Bitmap titlebitmap = Bitmap.createBitmap(originalwidth, (int) (48 * density), Bitmap.Config.ARGB_8888);

				Canvas titlecanvas = new Canvas(titlebitmap);

				Paint paintEffects = new Paint();

				Rect cropsource = new Rect(0, 0, originalwidth, titlebitmap.getHeight());

				titlecanvas.drawBitmap(originalbitmap, cropsource, cropsource, paintEffects);

				ImageView titlebackground;

				titlebackground=(ImageView) findViewById(R.id.titlebackground);

				titlebackground.setImageBitmap(titlebitmap);

				if (isLandscape) {
					ImageView forecastbackground;
					LinearLayout forecastblock;

					forecastbackground=(ImageView) findViewById(R.id.forecastbackground);
					forecastblock=(LinearLayout) findViewById(R.id.forecastblock);

					if (chinaDayColours) {
						forecastbackground.setImageDrawable(null);
						forecastblock.setBackgroundColor(Color.rgb(245,245,245));
					}
					else {
						forecastbackground.setImageBitmap(titlebitmap);
						forecastblock.setBackgroundColor(Color.BLACK);
					}
				}

			}
		}

		ImageButton settingstarget=(ImageButton)findViewById(R.id.settingstarget);

		if (settingstarget!=null) {
			settingstarget.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.i("RealAnimatedWeather","Clicked settings");

					// start the new settings activity
					Intent widgetsettings=new Intent().setClass(MainActivityFast.this, WeatherSettingsActivity.class);
					widgetsettings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
					widgetsettings.putExtra("ShowingFromWidgetClick", true);
					widgetsettings.putExtra("chinaDayColours", chinaDayColours);
					// Set before starting settings so the onResume that follows the return
					// rebuilds the screen with the new values.
					justshownsettings=true;
					startActivity(widgetsettings);

				}
			});
		}


		ImageButton refreshtarget=(ImageButton)findViewById(R.id.refreshtarget);

		if (refreshtarget!=null) {
			refreshtarget.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("RealAnimatedWeather", "Clicked refresh");

					// first start the spinning icon
					ShowRefreshing(true);
					// The spinner is stopped by onGetWeatherTaskFinished, or straight away by
					// UpdateWeather when the preferred data set cannot be fetched for a fixed
					// place.
					UpdateWeather();
				}
			});
		}

		// some hidden things
		settingstarget.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// flick on/off the developer options
				Boolean hidedebug=settings.getBoolean("hidedebug",true);

				// toggle the setting of the key
				hidedebug=!hidedebug;

				// hidedebug is read with a default of true, so the first long press makes the
				// developer settings available and each further press flips the value again;
				// commit stores it synchronously.
				if (hidedebug){

					Toast.makeText(MainActivityFast.this, "Developer settings hidden.", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(MainActivityFast.this, "Developer settings now available!", Toast.LENGTH_SHORT).show();
				}

				SharedPreferences.Editor settingsedit=settings.edit();
				settingsedit.putBoolean("hidedebug", hidedebug);
				settingsedit.commit();

				return true;
			}
		});


		ImageView citydropdown=(ImageView) findViewById(R.id.citydropdown);

		// INVISIBLE keeps the arrow's space in the title bar while hiding it when there is only
		// one city.
		if (swipeable==false) {
			citydropdown.setVisibility(View.INVISIBLE);
		}

		ImageButton citytarget=(ImageButton)findViewById(R.id.citytarget);

		citytarget.setEnabled(swipeable);

		if (citytarget!=null) {
			citytarget.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choose the specific city

					if (swipeable) {

						Log.i("RealAnimatedWeather", "Clicked citydropdown");
						AlertDialog.Builder citychooserbuilder=new AlertDialog.Builder(MainActivityFast.this);
						citychooserbuilder.setTitle(getResources().getString(R.string.select_city));
						ChooseCityAdapter adapter = new ChooseCityAdapter(MainActivityFast.this);
						// The list leaves out the shown city, so the tapped row is mapped back by
						// counting valid IDs that differ from AppWidgetId. Example: valid IDs [A,
						// B, C] with B shown list A and C; tapping row 1 counts A as 0 and C as 1,
						// giving weatherPosition 2 and ID C.
						citychooserbuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {

								// figure out the real item number from the list, which leaves out the current city

								int realindex=-1;

								for (int i=0;i<validAppWidgetIdsCount;i++) {

									int thisid=validAppWidgetIds[i];

									// only if it isn't the current location, increment real index;
									if (thisid!=AppWidgetId) {
										realindex++;
										if (realindex==item) {
											weatherPosition = i;
											AppWidgetId=validAppWidgetIds[weatherPosition];
											// The new ID goes into the intent before Update so
											// that a later onResume, which reads the intent's
											// extras, keeps showing this city.
											UpdateIntentWithNewID(AppWidgetId);
											Update();
											citychooser=null;
											break;
										}
									}
								}
							}
						});
						// catch cancel listener
						citychooserbuilder.setOnCancelListener(new OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								citychooser=null;

							}
						});
						citychooserbuilder.setCancelable(true);
						citychooser=citychooserbuilder.show();
					}

				}
			});
		}

		TextView titleview=(TextView) findViewById(R.id.citytitle);

		// The title may use the window width minus 154 dp, and 24 dp less again when the drop-down
		// is shown. At 1080 px and density 3 that is 618 px, or 546 px with several cities.
		int maxtitlewidth=windowWidth-(int)(154*density);

		if (swipeable) {
			maxtitlewidth-=(int)(24*density);
		}

		final int finalmaxtitlewidth=maxtitlewidth;

		if (Build.VERSION.SDK_INT>=11) {

			// From API 11 the width is capped only when a layout pass finds the title wider than
			// the limit, so shorter names keep their own width; older versions always get the
			// fixed width.
			titleview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					int currenttitlewidth = right - left;

					if (currenttitlewidth > finalmaxtitlewidth) {
						RelativeLayout.LayoutParams titleiconparams = new RelativeLayout.LayoutParams(finalmaxtitlewidth, LayoutParams.MATCH_PARENT);
						titleiconparams.leftMargin = (int) (8 * density);
						titleiconparams.addRule(RelativeLayout.RIGHT_OF, R.id.cityflag);
						titleview.setLayoutParams(titleiconparams);
					}
				}
			});
		}
		else {
			RelativeLayout.LayoutParams titleiconparams = new RelativeLayout.LayoutParams(finalmaxtitlewidth, LayoutParams.MATCH_PARENT);
			titleiconparams.leftMargin = (int) (8 * density);
			titleiconparams.addRule(RelativeLayout.RIGHT_OF, R.id.cityflag);
			titleview.setLayoutParams(titleiconparams);

		}

	}

	/**
	 * Spins the refresh icon about its centre at one linear turn every 2 seconds, repeating
	 * without end until called with false, which clears the animation and stops it.
	 */
	void ShowRefreshing(boolean refreshing) {

		ImageView RefreshButton= (ImageView)findViewById(R.id.RefreshButton);

		if (refreshing) {
			RotateAnimation refreshanimationspin=new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			refreshanimationspin.setDuration(2000);
			refreshanimationspin.setFillAfter(true);
			refreshanimationspin.setInterpolator(new LinearInterpolator());

			refreshanimationspin.setRepeatMode(Animation.RESTART);
			refreshanimationspin.setRepeatCount(Animation.INFINITE);

			RefreshButton.startAnimation(refreshanimationspin);
		}
		else {
			RefreshButton.clearAnimation();
		}
	}

	/**
	 * Sets margins and sizes of the main weather texts, the extras and the forecast slots from dp
	 * values times density and sizeScale. Landscape pins the extras to the bottom of the text area
	 * and shifts temperature, source and condition by 26 dp; portrait sets weights of 28 and 14
	 * for the day and date row and the min and max row and margins around each slot. It reads the
	 * slot lists, so setupHolderArrays must run first.
	 */
	void scaleAllItems() {

		TextView CurrentTemp = (TextView) findViewById(R.id.Temp);
		RelativeLayout.LayoutParams currentparams = (RelativeLayout.LayoutParams) CurrentTemp.getLayoutParams();
		currentparams.leftMargin = (int) (6 * sizeScale * density);
		// A negative bottom margin lets the large temperature reach below its anchor. At density 3
		// and scale 1 it is -39 px, and in landscape another 78 px is subtracted, giving -117 px.
		currentparams.bottomMargin = (int) (-13 * density * sizeScale);
		if (isLandscape) {
			currentparams.bottomMargin -= (int) (26 * density * sizeScale);
		}
		CurrentTemp.setLayoutParams(currentparams);

		TextView Units = (TextView) findViewById(R.id.Units);
		RelativeLayout.LayoutParams Unitsparams = (RelativeLayout.LayoutParams) Units.getLayoutParams();
		Unitsparams.leftMargin = (int) (-7 * sizeScale * density);
		Unitsparams.rightMargin = (int) (2 * sizeScale * density);
		Units.setLayoutParams(Unitsparams);


		TextView Min = (TextView) findViewById(R.id.Low);
		RelativeLayout.LayoutParams minparams = (RelativeLayout.LayoutParams) Min.getLayoutParams();
		Min.setLayoutParams(minparams);


		TextView Max = (TextView) findViewById(R.id.High);
		RelativeLayout.LayoutParams maxparams = (RelativeLayout.LayoutParams) Max.getLayoutParams();
		maxparams.topMargin = (int) (8 * sizeScale * density);
		Max.setLayoutParams(maxparams);

		TextView Source = (TextView) findViewById(R.id.worldweatheronline);
		RelativeLayout.LayoutParams SourceParams = (RelativeLayout.LayoutParams) Source.getLayoutParams();
		SourceParams.bottomMargin = (int) (6 * sizeScale * density);
		SourceParams.rightMargin = (int) (6 * sizeScale * density);
		if (isLandscape) {
			SourceParams.bottomMargin += (int) (26 * density * sizeScale);
		}
		Source.setLayoutParams(SourceParams);

		TextView Location = (TextView) findViewById(R.id.location);
		RelativeLayout.LayoutParams Location_params = (RelativeLayout.LayoutParams) Location.getLayoutParams();
		Location_params.rightMargin = (int) (6 * sizeScale * density);
		Location.setLayoutParams(Location_params);

		TextView Condition = (TextView) findViewById(R.id.condition);
		RelativeLayout.LayoutParams Condition_params = (RelativeLayout.LayoutParams) Condition.getLayoutParams();
		Condition_params.leftMargin = (int) (7 * sizeScale * density);
		if (isLandscape) {
			Condition_params.bottomMargin = (int) (26 * density * sizeScale);
		}
		Condition.setLayoutParams(Condition_params);


		TextView Date = (TextView) findViewById(R.id.Date);
		RelativeLayout.LayoutParams date_params = (RelativeLayout.LayoutParams) Date.getLayoutParams();
		date_params.bottomMargin = (int) (-4 * sizeScale * density);
		date_params.rightMargin = (int) (6 * sizeScale * density);
		Date.setLayoutParams(date_params);

		FrameLayout wind_holder = (FrameLayout) findViewById(R.id.windbladeandvanes);
		LinearLayout.LayoutParams windHolderParams = new LinearLayout.LayoutParams((int) (WIND_ICON_SIZE * density * sizeScale), (int) (WIND_ICON_SIZE * density * sizeScale));
		windHolderParams.rightMargin = (int) (2 * sizeScale * density);
		wind_holder.setLayoutParams(windHolderParams);

		if (isLandscape) {

			LinearLayout extras_holder = (LinearLayout) findViewById(R.id.extras_holder);
			RelativeLayout.LayoutParams main_extras_holder_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			main_extras_holder_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (isLightLayout) {

				// The dark strip made in addExtrasAndTitleBar spans from the top of extras_holder
				// to the bottom of the text area, inset 2 dp on every side.
				RelativeLayout.LayoutParams darkBackgroundParams=(RelativeLayout.LayoutParams) darkBackgroundLandscape.getLayoutParams();

				darkBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				darkBackgroundParams.addRule(RelativeLayout.ALIGN_TOP,R.id.extras_holder);

				darkBackgroundParams.leftMargin = (int) (2 * sizeScale * density);
				darkBackgroundParams.topMargin = (int) (2 * sizeScale * density);
				darkBackgroundParams.bottomMargin = (int) (2 * sizeScale * density);
				darkBackgroundParams.rightMargin = (int) (2 * sizeScale * density);

				darkBackgroundLandscape.setLayoutParams(darkBackgroundParams);
			}


			extras_holder.setLayoutParams(main_extras_holder_params);

			RelativeLayout right_extras_holder = (RelativeLayout) findViewById(R.id.right_extras_holder);
			LinearLayout.LayoutParams right_extras_holderparams = (LinearLayout.LayoutParams) right_extras_holder.getLayoutParams();
			right_extras_holderparams.rightMargin = (int) (6 * sizeScale * density);
			right_extras_holder.setLayoutParams(right_extras_holderparams);

			LinearLayout.LayoutParams sunholderparams = new LinearLayout.LayoutParams((int) (78 * density * sizeScale), (int) (26 * density * sizeScale));
			sunholderparams.bottomMargin = (int) (6 * sizeScale * density);
			sunholderparams.leftMargin = (int) (4 * sizeScale * density);
			sunholderparams.rightMargin = (int) (4 * sizeScale * density);

			RelativeLayout sun_animator = (RelativeLayout) findViewById(R.id.sun_animator);
			RelativeLayout moon_animator = (RelativeLayout) findViewById(R.id.moon_animator);
			moon_animator.setLayoutParams(sunholderparams);
			sun_animator.setLayoutParams(sunholderparams);

			ImageView humidityIcon = (ImageView) findViewById(R.id.humidityicon);

			LinearLayout.LayoutParams humidityIconParams = new LinearLayout.LayoutParams((int) (HUMIDITY_ICON_SIZE * density * sizeScale), (int) (HUMIDITY_ICON_SIZE * density * sizeScale));
			humidityIconParams.leftMargin = (int) (4 * sizeScale * density);

			LinearLayout humidity_wind_holder = (LinearLayout) findViewById(R.id.humidity_wind_holder);
			LinearLayout.LayoutParams humidity_wind_holder_params = (LinearLayout.LayoutParams) humidity_wind_holder.getLayoutParams();
			humidity_wind_holder_params.leftMargin = (int) (6 * sizeScale * density);

			humidityIcon.setLayoutParams(humidityIconParams);

			// Landscape slots drop their side margins and get 2 dp above and below, with 4 dp
			// above and below each thumbnail holder.
			for (int slot=0;slot<5;slot++) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) forecastarray.get(slot).getLayoutParams();

				params.leftMargin = 0;
				params.rightMargin = 0;
				params.topMargin = (int) (2 * sizeScale * density);
				params.bottomMargin = (int) (2 * sizeScale * density);
				forecastarray.get(slot).setLayoutParams(params);

				LinearLayout.LayoutParams thumbnailholder_params = (LinearLayout.LayoutParams) thumbnail_holder_array.get(slot).getLayoutParams();
				thumbnailholder_params.topMargin = (int) (4 * sizeScale * density);
				thumbnailholder_params.bottomMargin = (int) (4 * sizeScale * density);
				thumbnailholder_params.leftMargin = 0;
				thumbnailholder_params.rightMargin = 0;
				thumbnail_holder_array.get(slot).setLayoutParams(thumbnailholder_params);

				LinearLayout.LayoutParams day_holder_params = (LinearLayout.LayoutParams) day_array.get(slot).getLayoutParams();

				day_holder_params.rightMargin = (int) (6 * sizeScale * density);
				day_array.get(slot).setLayoutParams(day_holder_params);

				LinearLayout.LayoutParams max_params = (LinearLayout.LayoutParams) max_array.get(slot).getLayoutParams();

				max_params.leftMargin = (int) (6 * sizeScale * density);
				max_array.get(slot).setLayoutParams(max_params);

			}

		} else {

			TextView forecasts_daydate_min_max_topspacer_dark = (TextView) findViewById(R.id.forecasts_daydate_minmax_topspacer_dark);

			RelativeLayout.LayoutParams forecasts_daydate_minmax_topspacer_dark_params = (RelativeLayout.LayoutParams) forecasts_daydate_min_max_topspacer_dark.getLayoutParams();
			forecasts_daydate_minmax_topspacer_dark_params.leftMargin = (int) (6 * sizeScale * density);
			forecasts_daydate_minmax_topspacer_dark_params.rightMargin = (int) (6 * sizeScale * density);
			forecasts_daydate_minmax_topspacer_dark_params.topMargin = (int) (0 * sizeScale * density);
			forecasts_daydate_min_max_topspacer_dark.setLayoutParams(forecasts_daydate_minmax_topspacer_dark_params);

			RelativeLayout forecasts_daydate_row = (RelativeLayout) findViewById(R.id.forecasts_daydate_row);
			// Height 0 with weight 28 here, and 14 for the min and max row below, divides the
			// column height between the forecast rows by weight alone.
			LinearLayout.LayoutParams forecasts_daydate_row_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 28f);
			forecasts_daydate_row.setLayoutParams(forecasts_daydate_row_params);

			LinearLayout extras_holder = (LinearLayout) findViewById(R.id.extras_holder);
			RelativeLayout.LayoutParams main_extras_holder_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			if (isLightLayout) {

				main_extras_holder_params.leftMargin = (int) (8 * sizeScale * density);
				main_extras_holder_params.rightMargin = (int) (8 * sizeScale * density);
				main_extras_holder_params.topMargin = (int) (3 * sizeScale * density);

			} else {

				main_extras_holder_params.leftMargin = (int) (2 * sizeScale * density);
				main_extras_holder_params.rightMargin = (int) (2 * sizeScale * density);
				main_extras_holder_params.topMargin = (int) (2 * sizeScale * density);

			}

			extras_holder.setLayoutParams(main_extras_holder_params);

			RelativeLayout right_extras_holder = (RelativeLayout) findViewById(R.id.right_extras_holder);
			LinearLayout.LayoutParams right_extras_holderparams = (LinearLayout.LayoutParams) right_extras_holder.getLayoutParams();
			if (isLightLayout) {
				right_extras_holderparams.rightMargin = (int) (8 * sizeScale * density);
			} else {
				right_extras_holderparams.rightMargin = (int) (4 * sizeScale * density);
			}
			right_extras_holder.setLayoutParams(right_extras_holderparams);

			LinearLayout.LayoutParams sunholderparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (26 * density * sizeScale));

			RelativeLayout sun_animator = (RelativeLayout) findViewById(R.id.sun_animator);
			RelativeLayout moon_animator = (RelativeLayout) findViewById(R.id.moon_animator);
			moon_animator.setLayoutParams(sunholderparams);
			sun_animator.setLayoutParams(sunholderparams);
			ImageView humidityIcon = (ImageView) findViewById(R.id.humidityicon);
			// In portrait the humidity icon box is as wide as the wind icon, 26 dp, and as tall as
			// the humidity size, 20 dp, both scaled.
			LinearLayout.LayoutParams humidityIconParams = new LinearLayout.LayoutParams((int) (WIND_ICON_SIZE * density * sizeScale), (int) (HUMIDITY_ICON_SIZE * density * sizeScale));
			humidityIconParams.rightMargin = (int) (2 * sizeScale * density);

			humidityIcon.setLayoutParams(humidityIconParams);


			LinearLayout forecasts_day_date = (LinearLayout) findViewById(R.id.forecasts_daydate);
			RelativeLayout.LayoutParams forecasts_day_date_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			forecasts_day_date_params.leftMargin = (int) (6 * sizeScale * density);
			forecasts_day_date_params.rightMargin = (int) (6 * sizeScale * density);
			forecasts_day_date_params.bottomMargin = (int) (0 * sizeScale * density);
			forecasts_day_date.setLayoutParams(forecasts_day_date_params);

			RelativeLayout forecasts_min_max_row = (RelativeLayout) findViewById(R.id.forecasts_minmax_row);
			LinearLayout.LayoutParams forecasts_min_max_row_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 14f);
			forecasts_min_max_row.setLayoutParams(forecasts_min_max_row_params);

			LinearLayout forecasts_min_max = (LinearLayout) findViewById(R.id.forecasts_minmax);
			RelativeLayout.LayoutParams forecasts_min_max_params = (RelativeLayout.LayoutParams) forecasts_min_max.getLayoutParams();
			forecasts_min_max_params.rightMargin = (int) (6 * sizeScale * density);
			forecasts_min_max_params.leftMargin = (int) (6 * sizeScale * density);

			forecasts_min_max.setLayoutParams(forecasts_min_max_params);

			LinearLayout forecasts_conditions = (LinearLayout) findViewById(R.id.forecasts_conditions);
			RelativeLayout.LayoutParams forecasts_conditions_params = (RelativeLayout.LayoutParams) forecasts_conditions.getLayoutParams();
			forecasts_conditions_params.leftMargin = (int) (6 * sizeScale * density);
			forecasts_conditions_params.rightMargin = (int) (6 * sizeScale * density);
			forecasts_conditions_params.bottomMargin = (int) (6 * sizeScale * density);
			forecasts_conditions.setLayoutParams(forecasts_conditions_params);

			LinearLayout forecasts_condition_row_dark = (LinearLayout) findViewById(R.id.forecasts_condition_row_dark);
			RelativeLayout.LayoutParams forecasts_condition_row_dark_params = (RelativeLayout.LayoutParams) forecasts_condition_row_dark.getLayoutParams();
			forecasts_condition_row_dark_params.height = (int) (6 * sizeScale * density);
			forecasts_condition_row_dark_params.leftMargin = (int) (6 * sizeScale * density);
			forecasts_condition_row_dark_params.rightMargin = (int) (6 * sizeScale * density);
			forecasts_condition_row_dark.setLayoutParams(forecasts_condition_row_dark_params);



			for (int slot=0;slot<5;slot++) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) forecastarray.get(slot).getLayoutParams();

				params.leftMargin = (int) (4 * sizeScale * density);
				params.rightMargin = (int) (4 * sizeScale * density);
				forecastarray.get(slot).setLayoutParams(params);

				LinearLayout.LayoutParams min_max_params = (LinearLayout.LayoutParams) minmax_holder_array.get(slot).getLayoutParams();
				min_max_params.leftMargin = (int) (4 * sizeScale * density);
				min_max_params.rightMargin = (int) (4 * sizeScale * density);
				min_max_params.topMargin = (int) (0 * sizeScale * density);
				minmax_holder_array.get(slot).setLayoutParams(min_max_params);

				LinearLayout.LayoutParams condition_holder_params = (LinearLayout.LayoutParams) condition_holder_array.get(slot).getLayoutParams();
				condition_holder_params.leftMargin = (int) (4 * sizeScale * density);
				condition_holder_params.rightMargin = (int) (4 * sizeScale * density);
				condition_holder_params.bottomMargin = (int) (2 * sizeScale * density);
				condition_holder_array.get(slot).setLayoutParams(condition_holder_params);

				LinearLayout.LayoutParams date_holder_params = (LinearLayout.LayoutParams) date_array.get(slot).getLayoutParams();
				date_holder_params.topMargin = (int) (-2 * sizeScale * density);
				date_holder_params.bottomMargin = (int) (0 * sizeScale * density);
				date_array.get(slot).setLayoutParams(date_holder_params);

				LinearLayout.LayoutParams thumbnail_holder_params = (LinearLayout.LayoutParams) thumbnail_holder_array.get(slot).getLayoutParams();
				thumbnail_holder_params.leftMargin = (int) (1 * sizeScale * density);
				thumbnail_holder_params.rightMargin = (int) (1 * sizeScale * density);
				thumbnail_holder_array.get(slot).setLayoutParams(thumbnail_holder_params);

				LinearLayout.LayoutParams min_params = (LinearLayout.LayoutParams) min_array.get(slot).getLayoutParams();
				min_params.topMargin = (int) (-2 * sizeScale * density);
				min_array.get(slot).setLayoutParams(min_params);

			}
		}
	}

	/**
	 * processTemperatureDetails()
	 *
	 * Upadting currenttemp, high and lowtemp
	 */
	void processTemperatureDetails() {

		TextView CurrentTemp=(TextView) findViewById(R.id.Temp);
		TextView Units=(TextView) findViewById(R.id.Units);
		TextView Min=(TextView) findViewById(R.id.Low);
		TextView Max=(TextView) findViewById(R.id.High);

		// Text sizes are given in pixels, so each dp value is multiplied by density and sizeScale;
		// 38 dp at density 3 and scale 1.09 is about 124 px.
		CurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38*density*sizeScale);
		Units.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*density*sizeScale);
		Min.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16*density*sizeScale);
		Max.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16*density*sizeScale);

		String forcedemostring=settings.getString("forcedemo", "0");

		int demolayout=0;

		// forcedemo is a string preference holding a demo number counted from 1, with 0 meaning
		// off. Demo n uses entry n-1 of DEMOUNITS and the four DEMODATA entries starting at
		// 4(n-1): layout id, current, low and high temperature.
		int forcedemo=Integer.parseInt(forcedemostring);

		if (forcedemo>0) {
			demolayout=forcedemo-1;
			isFahrenheit=CliMateAnimatedWeatherWidget.DEMOUNITS[demolayout];
		}
		else {
			isFahrenheit=settings.getBoolean("units"+AppWidgetId, false);
		}

		if (isFahrenheit) {
			Units.setText("F");
		}
		else {
			Units.setText("C");
		}

		Float current_temp=settings.getFloat("currenttemp"+AppWidgetId, Float.NaN);

		if (forcedemo>0) {
			// Demo temperatures have 273.15, the Celsius-to-Kelvin offset, added before
			// GetIntegerTemp formats them.
			current_temp=CliMateAnimatedWeatherWidget.DEMODATA[(demolayout*4)+1]+273.15f;
		}
		String temp_string;
		temp_string=WeatherHelper.GetIntegerTemp(current_temp, isFahrenheit);
		if (current_temp.isNaN()==false) {

			CurrentTemp.setText(temp_string);
		}
		else {
			CurrentTemp.setText("");
		}

		// need to use a calendar cause tomorrow may be day 0 index.

		int forecast_index=WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, 0, localTime);

		// Forecast slot 0 is mapped to the stored forecast index for today in the place's time. A
		// result of -1 leaves the digit empty, and without demo data low and high then stay NaN.
		String day_digit="";
		if (forecast_index!=-1) {
			day_digit=String.valueOf(forecast_index);
		}

		Float low=Float.NaN;
		if (!day_digit.equals("")) {
			low=settings.getFloat("forecast"+day_digit+"low"+AppWidgetId, Float.NaN);
		}

		if (forcedemo>0) {
			low=CliMateAnimatedWeatherWidget.DEMODATA[(demolayout*4)+2]+273.15f;
		}

		// The shown low and high are widened to include the current temperature; a current 21 with
		// a forecast low of 23 shows a low of 21.
		if (current_temp.isNaN()==false) {
			if (low.isNaN()==false) {
				if (low>current_temp) {
					low=current_temp;
				}
			}
		}

		temp_string=WeatherHelper.GetIntegerTemp(low, isFahrenheit);
		String min_max_string;
		// NaN means no value, shown as a dash instead of a number.
		if (low.isNaN()==true) {
			min_max_string="-";
		}
		else {
			min_max_string=temp_string;
		}
		Min.setText(min_max_string);


		Float high=Float.NaN;
		if (!day_digit.equals("")) {
			high=settings.getFloat("forecast"+day_digit+"high"+AppWidgetId, Float.NaN);
		}

		if (forcedemo>0) {
			high=CliMateAnimatedWeatherWidget.DEMODATA[(demolayout*4)+3]+273.15f;
		}


		if (current_temp.isNaN()==false) {

			if (high.isNaN()==false) {
				if (high<current_temp) {
					high=current_temp;
				}
			}
		}

		temp_string=WeatherHelper.GetIntegerTemp(high, isFahrenheit);
		if (high.isNaN()==true) {
			min_max_string="-";
		}
		else {
			min_max_string=temp_string;
		}
		Max.setText(min_max_string);

	}



	/**
	 * processSource()
	 *
	 * updating weather source details and the time of the weather
	 */
	void processSource() {

		TextView Source=(TextView) findViewById(R.id.worldweatheronline);

		Source.setTextSize(TypedValue.COMPLEX_UNIT_PX, 9*density*sizeScale);

		// sourcetime is stored in seconds, hence the multiplication by 1000 for milliseconds; a
		// missing value of 0 formats as the epoch in the place's zone.
		long sourcetime=settings.getLong("sourcetime"+AppWidgetId, 0);

		// In the place's zone, which the formatter takes from the calendar set on it below.
		Calendar weatherdatetime=Calendar.getInstance(localTimeZone);
		weatherdatetime.setTimeInMillis(sourcetime*1000);
		SimpleDateFormat weatherdateformat = new SimpleDateFormat("HH:mm");

		weatherdateformat.setTimeZone(localTimeZone);

		String clockstring=settings.getString("clockstyle"+AppWidgetId, "0");
		int clockstyle=Integer.parseInt(clockstring);

		// Clock style 0 is the 12-hour format with an am/pm marker, such as 3:05PM; any other
		// value keeps the 24-hour HH:mm format.
		if (clockstyle==0) {
			weatherdateformat = new SimpleDateFormat("h:mma");
		}
		weatherdateformat.setCalendar(weatherdatetime);

		String dtstring=weatherdateformat.format(weatherdatetime.getTime());

		int weatherprovider=settings.getInt("weatherprovider"+AppWidgetId, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);

		if (weatherprovider==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
			Source.setText("OpenWeatherMap "+dtstring);
		}
		else
			if (weatherprovider==CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
				Source.setText("World Weather Online "+dtstring);
			}

		// Records which weather time is now on screen; onResume compares it with sourcetime to
		// detect newer data. apply writes the change in the background.
		SharedPreferences.Editor settingsedit=settings.edit();

		settingsedit.putLong("shownsourcetime"+AppWidgetId, sourcetime);
		settingsedit.apply();

	}


	/**
	 * processCondition()
	 *
	 * updating condition from the small list of conditions
	 */
	void processCondition() {

		TextView Condition=(TextView) findViewById(R.id.condition);

		Condition.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20*density*sizeScale);

		// conditionStrings is indexed by layout id, so it needs an entry for every id that
		// getThemedTimedLayoutID can return, including forced and demo ids.
		Condition.setText(conditionStrings[layoutID]);

	}



	/**
	 * processLocation()
	 *
	 * updating placename
	 */

	void processLocation() {

		TextView Location=(TextView) findViewById(R.id.location);
		TextView cityTitle=(TextView) findViewById(R.id.citytitle);

		Location.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20*density*sizeScale);

		String location=settings.getString("displayname"+AppWidgetId, "");

		String forcedemostring=settings.getString("forcedemo", "0");

		int forcedemo=Integer.parseInt(forcedemostring);

		// With a demo forced, the demo's location name replaces the saved one in both the main
		// text and the title bar.
		if (forcedemo>0) {

			forcedemo--;

			location=CliMateAnimatedWeatherWidget.DEMOLOCATIONS[forcedemo];
		}

		Location.setText(location);

		cityTitle.setText(location);
	}


	/**
	 * processDate()
	 *
	 * updating date in the corner
	 */
	void processDate() {

		TextView Date=(TextView) findViewById(R.id.Date);
		Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14*density*sizeScale);

		// currentdatetime is localTime itself, not a copy, so the demo time set below is written
		// into localTime again, matching what getAppropriateLayoutIdAndTimeZone already set.
		Calendar currentdatetime=localTime;

		String forcedemostring=settings.getString("forcedemo", "0");

		int forcedemo=Integer.parseInt(forcedemostring);

		if (forcedemo>0) {

			forcedemo--;

			// The five DEMOTIMES entries per demo are year, month, day, hour and minute, in the
			// order Calendar.set takes them.
			currentdatetime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[(forcedemo*5)+0],
					CliMateAnimatedWeatherWidget.DEMOTIMES[(forcedemo*5)+1],
					CliMateAnimatedWeatherWidget.DEMOTIMES[(forcedemo*5)+2],
					CliMateAnimatedWeatherWidget.DEMOTIMES[(forcedemo*5)+3],
					CliMateAnimatedWeatherWidget.DEMOTIMES[(forcedemo*5)+4]);
		}

		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		df.setCalendar(currentdatetime);
		df.setTimeZone(localTimeZone);

		String datestring=df.format(currentdatetime.getTime());

		Date.setText(datestring);

		// A hidden date uses INVISIBLE, so it keeps its space in the layout.
		boolean showdate=settings.getBoolean("showdate"+AppWidgetId, true);
		if (showdate) {
			Date.setVisibility(View.VISIBLE);
		}
		else {
			Date.setVisibility(View.INVISIBLE);
		}
	}


	void processCountryFlag() {

		String countrycode=settings.getString("countrycode" + AppWidgetId, "");

		ImageView flagView = (ImageView) findViewById(R.id.cityflag);

		boolean validflag = false;

		// A flag is shown only for a two-letter country code that WeatherHelper maps to an image,
		// signalled by any result other than -1; otherwise the flag view is removed with GONE.
		if (countrycode.length() == 2) {
			int flagcode = WeatherHelper.getCountryFlagResource(countrycode.toLowerCase());

			if (flagcode != -1) {
				flagView.setImageResource(flagcode);
				flagView.setVisibility(View.VISIBLE);
				validflag = true;
			}
		}
		if (!validflag) {
			flagView.setVisibility(View.GONE);
		}

	}

	/**
	 * processHumidity()
	 *
	 * updating humidity
	 */

	void processHumidity() {

		TextView humidity = (TextView) findViewById(R.id.humidity);
		ImageView humidityicon = (ImageView) findViewById(R.id.humidityicon);

		// chinaDayColours layouts use black text with a white shadow and inverted icons; all
		// others use white text with a black shadow. The same rule is applied to wind, rise and
		// set, and forecast texts.
		if (chinaDayColours) {
			humidity.setTextColor(Color.BLACK);
			humidity.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
			humidityicon.setImageResource(R.drawable.resize_humidity_invert);

		} else {
			humidity.setTextColor(Color.WHITE);
			humidity.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
			humidityicon.setImageResource(R.drawable.resize_humidity);
		}

		humidity.setTextSize(TypedValue.COMPLEX_UNIT_PX,17* density*sizeScale);

		Float humidityval=settings.getFloat("currenthumidity"+AppWidgetId, Float.NaN);

		// Adding 0.5 before the cast rounds half up, so 64.5 becomes 65. The cast also runs for
		// NaN, but its result is used only when the value is a number.
		Integer hum=(int)(humidityval+0.5f);

		if (humidityval.isNaN()==false) {
			humidity.setText(hum.toString()+"%");
		}
		else {
			humidity.setText("-");
		}
	}



	/**
	 * processWind()
	 *
	 * updating wind direction and wind speed, shown in kph, mph or m/s,
	 * and spinning the wind blades according to the Beaufort value
	 */

	void processWind() {

		TextView windspeed = (TextView) findViewById(R.id.windspeed);
		TextView windspeedunits = (TextView) findViewById(R.id.windspeedunits);
		ImageView winddirection = (ImageView) findViewById(R.id.winddirection);
		ImageView windblades = (ImageView) findViewById(R.id.windblades);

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

		windspeed.setTextSize(TypedValue.COMPLEX_UNIT_PX,17 * density*sizeScale);
		windspeedunits.setTextSize(TypedValue.COMPLEX_UNIT_PX,13.6f * density*sizeScale);

		// windspeedunits is a string preference: 0 for kph, 1 for mph, 2 for metres per second
		// with one decimal. The stored speed is passed to converters from metres per second.
		String windspeed_units_string=settings.getString("windspeedunits" + AppWidgetId, "0");

		int windunits=Integer.parseInt(windspeed_units_string);

		Float mps=settings.getFloat("currentwindspeed" + AppWidgetId, Float.NaN);

		if (windunits==0) {

			Float windspeedval=WeatherHelper.getWindKPHfromMetersPerSecond(mps);

			if (!windspeedval.isNaN()) {
				windspeed.setText(String.format(Locale.getDefault(),"%.0f",windspeedval));
				windspeedunits.setText(getResources().getString(R.string.kph));
			} else {
				windspeed.setText("-");
			}
		} else
		if (windunits==1) {

			Float windspeedval=WeatherHelper.getWindMPHfromMetersPerSecond(mps);

			if (!windspeedval.isNaN()) {
				windspeed.setText(String.format(Locale.getDefault(),"%.0f",windspeedval));
				windspeedunits.setText(getResources().getString(R.string.mph));
			} else {
				windspeed.setText("-");
			}
		} else
		if (windunits==2) {

			if (!mps.isNaN()) {
				windspeed.setText(String.format(Locale.getDefault(), "%.1f", mps));
				windspeedunits.setText(getResources().getString(R.string.mps));
			} else {
				windspeed.setText("-");
			}
		}

		Float windspeedval;

		windspeedval = WeatherHelper.getWindBeaufort(mps);

		Float direction = settings.getFloat("currentwinddirection" + AppWidgetId, Float.NaN);

		if (!direction.isNaN()) {
			// Rotates the direction arrow by the stored angle in degrees; without a stored
			// direction the arrow is hidden.
			winddirection.setRotation(direction);
		} else {
			winddirection.setVisibility(View.INVISIBLE);
		}

		// Stronger wind spins the blades faster: each turn lasts 700 ms plus 8300 ms scaled by (10
		// - Beaufort) / 10, floored at 0. Beaufort 4 gives 700 + 4980 = 5680 ms, 10 or more gives
		// 700 ms. Windmill vanes, in layouts that move them, turn at half that speed.
		if (!windspeedval.isNaN()&&windspeedval!=0) {

			RotateAnimation windspeed_animation=new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			int max_wind=700;
			float diff=(10-windspeedval)/10;
			if (diff<0) {
				diff=0;
			}
			long duration=max_wind+(int)(8300*diff);

			windspeed_animation.setDuration(duration);
			windspeed_animation.setRepeatCount(Animation.INFINITE);
			windspeed_animation.setRepeatMode(Animation.RESTART);
			windspeed_animation.setFillAfter(true);
			windspeed_animation.setInterpolator(new LinearInterpolator());

			windblades.startAnimation(windspeed_animation);

			ImageView vanes = (ImageView) findViewById(R.id.vanes);
			if (vanes != null) {

				if (WeatherHelper.hasMovingWindmill(layoutID)) {
					RelativeLayout vanesparent = (RelativeLayout) vanes.getParent();
					// Any layout animation on the vanes' parent is cleared before the vane
					// rotation starts.
					vanesparent.setLayoutAnimation(null);
					RotateAnimation windvanes_animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					windvanes_animation.setDuration(duration * 2);
					windvanes_animation.setRepeatCount(Animation.INFINITE);
					windvanes_animation.setRepeatMode(Animation.RESTART);
					windvanes_animation.setFillAfter(true);
					windvanes_animation.setInterpolator(new LinearInterpolator());
					vanes.startAnimation(windvanes_animation);
				}
			}

		} else {
			// Calm or unknown wind stops the blades and leaves them, and any vanes, at a fixed 30
			// degree angle.
			windblades.clearAnimation();
			windblades.setRotation(30);
			ImageView vanes = (ImageView) findViewById(R.id.vanes);
			if (vanes != null) {

				if (WeatherHelper.hasMovingWindmill(layoutID)) {
					RelativeLayout vanesparent = (RelativeLayout) vanes.getParent();
					vanesparent.setLayoutAnimation(null);
				}
				vanes.setRotation(30);
			}
		}
	}


	/**
	 * processMoonImage()
	 *
	 * updates the moon and blurred moon images, if the layout has them, to the current moon phase
	 */
	void processMoonImage () {

		ImageView moon = (ImageView) findViewById (R.id.moon);
		// The moon image index comes from localTime. The China theme and the other themes use
		// different moon bitmaps, each helper also given the latitude.
		int image_index=WeatherHelper.getMoonPhaseImageID(localTime);
		if (moon!=null) {

			String theme_string=settings.getString("themestyle"+AppWidgetId, "0");
			int theme_preference=Integer.parseInt(theme_string);
			if (theme_preference==CliMateAnimatedWeatherWidget.CHINA_THEME ) {
				moon.setImageBitmap(WeatherHelper.GetChinaMoonPhaseImageBitmap(this,image_index,Latitude));
			}
			else {
				moon.setImageBitmap(WeatherHelper.get16MoonPhaseTransparentBitmap(this,image_index,Latitude));
			}

			// Only the pirate clear night layout has a separate glare view. It is hidden for index
			// 0, half transparent for 12 or 87, and fully shown for every other index.
			if (layoutID==CliMateAnimatedWeatherWidget.pirate_clear_night) {
				// need to add the moonglare directly to the display;
				ImageView moonGlare=(ImageView) findViewById(R.id.moonglare);

				if (image_index==0) {
					moonGlare.setVisibility(View.INVISIBLE);
				}
				else
					if (image_index == 12 || image_index == 87) {
						moonGlare.setAlpha((float) 0.5);
						moonGlare.setVisibility(View.VISIBLE);
					}
					else {
						moonGlare.setAlpha((float) 1);
						moonGlare.setVisibility(View.VISIBLE);
					}
			}
		}

		ImageView moon_blur = (ImageView) findViewById (R.id.moonblur);
		if (moon_blur!=null) {
			moon_blur.setImageBitmap(WeatherHelper.GetMoonPhaseImageBlurredBitmap(this,image_index,Latitude));
		}
	}




	/**
	 * processSunAndMoonRiseAndSet()
	 *
	 * updating the sun and moon rise and set times
	 * Uses the moonrise and moon set times from the forecasts for day 0
	 */

	void processSunAndMoonRiseAndSet() {

		TextView riseLabel = (TextView) findViewById(R.id.rise);
		TextView setLabel = (TextView) findViewById(R.id.set);

		TextView riseAmPmLabel = (TextView) findViewById(R.id.rise_ampm);
		TextView setAmPmLabel = (TextView) findViewById(R.id.set_ampm);

		RelativeLayout sun_animator = (RelativeLayout) findViewById(R.id.sun_animator);
		RelativeLayout moon_animator = (RelativeLayout) findViewById(R.id.moon_animator);

		TextView horizon = (TextView) findViewById(R.id.horizon);
		TextView moononly_horizon = (TextView) findViewById(R.id.moononly_horizon);
		TextView sunonly_horizon = (TextView) findViewById(R.id.sunonly_horizon);

		if (chinaDayColours) {

			riseLabel.setTextColor(Color.BLACK);
			riseLabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);

			setLabel.setTextColor(Color.BLACK);
			setLabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);

			riseAmPmLabel.setTextColor(Color.BLACK);
			riseAmPmLabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);

			setAmPmLabel.setTextColor(Color.BLACK);
			setAmPmLabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);


			if (horizon != null) {
				horizon.setBackgroundColor(Color.BLACK);
			}
			if (moononly_horizon != null) {
				moononly_horizon.setBackgroundColor(Color.BLACK);
			}
			if (sunonly_horizon != null) {
				sunonly_horizon.setBackgroundColor(Color.BLACK);
			}


		} else {

			riseLabel.setTextColor(Color.WHITE);
			riseLabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);

			setLabel.setTextColor(Color.WHITE);
			setLabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);

			riseAmPmLabel.setTextColor(Color.WHITE);
			riseAmPmLabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);

			setAmPmLabel.setTextColor(Color.WHITE);
			setAmPmLabel.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);

			if (horizon != null) {
				horizon.setBackgroundColor(Color.WHITE);
			}
			if (moononly_horizon != null) {
				moononly_horizon.setBackgroundColor(Color.WHITE);
			}
			if (sunonly_horizon != null) {
				sunonly_horizon.setBackgroundColor(Color.WHITE);
			}

			ImageView animating_sun = (ImageView) findViewById(R.id.animating_sun);

			if (animating_sun != null) {
				animating_sun.setImageResource(R.drawable.resize_shiningsun);
			}
		}

		if (chinaColours) {
			ImageView animating_sun = (ImageView) findViewById(R.id.animating_sun);

			if (animating_sun != null) {

				animating_sun.setImageResource(R.drawable.china_sunrise_redsun);
			}
		}


		// The am/pm markers are separate labels, shown only for clock style 0, where the times
		// themselves use h:mm without a marker.
		SimpleDateFormat ampmdateformat = new SimpleDateFormat("a");
		ampmdateformat.setTimeZone(localTimeZone);

		String clockString = settings.getString("clockstyle" + AppWidgetId, "0");

		int clockStyle = Integer.parseInt(clockString);

		SimpleDateFormat sunrisesunsetdateformat = new SimpleDateFormat("HH:mm");

		if (clockStyle == 0) {
			sunrisesunsetdateformat = new SimpleDateFormat("h:mm");
		}

		sunrisesunsetdateformat.setTimeZone(localTimeZone);

		Calendar riseCalendar;
		Calendar setCalendar;
		Log.i("RealAnimatedWeather", " currentTimeStyle" + currentTimeStyle + " moonRise " + moonRise + " moonset" + moonSet);

		// night time shows the moon rise and set, when both are known
		if (currentTimeStyle == 1 && !(moonRise == null || moonSet == null)) {

			// At night, when both moon times are known, the moon panel replaces the sun panel, and
			// the moon image and star cover follow the China theme or the other themes.
			sun_animator.setVisibility(View.GONE);
			moon_animator.setVisibility(View.VISIBLE);

			riseCalendar = moonRise;
			setCalendar = moonSet;

			ImageView animating_moon = (ImageView) findViewById(R.id.animating_moon);
			ImageView moon_star_cover = (ImageView) findViewById(R.id.moonstarcover);

			int imageIndex=WeatherHelper.getMoonPhaseImageID(localTime);

			int theme_preference=Integer.parseInt(settings.getString("themestyle"+AppWidgetId, "0"));

			if (theme_preference == CliMateAnimatedWeatherWidget.CHINA_THEME) {

				animating_moon.setImageBitmap(WeatherHelper.GetChinaMoonPhaseImageBitmap(this,imageIndex,Latitude));
				moon_star_cover.setImageResource(R.drawable.china_moon_star_cover);

			}
			else {
				animating_moon.setImageBitmap(WeatherHelper.get16MoonPhaseTransparentBitmap(this,imageIndex,Latitude));
				moon_star_cover.setImageResource(R.drawable.moon_star_cover_dark);
			}

		} else {
			// By day, at dawn or dusk, or at night when a moon time is missing, the sun panel
			// shows sunrise and sunset.
			sun_animator.setVisibility(View.VISIBLE);
			moon_animator.setVisibility(View.GONE);

			riseCalendar = sunRise;
			setCalendar = sunSet;
		}

		// setCalendar hands the calendar to the formatter, so each time prints in the zone of the
		// calendar it belongs to.
		sunrisesunsetdateformat.setCalendar(riseCalendar);

		riseLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * density * sizeScale);
		riseLabel.setText(sunrisesunsetdateformat.format(riseCalendar.getTime()));

		sunrisesunsetdateformat.setCalendar(setCalendar);

		setLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * density * sizeScale);
		setLabel.setText(sunrisesunsetdateformat.format(setCalendar.getTime()));

		if (clockStyle == 0) {

			ampmdateformat.setCalendar(riseCalendar);
			riseAmPmLabel.setText(ampmdateformat.format(riseCalendar.getTime()));
			riseAmPmLabel.setVisibility(View.VISIBLE);

			ampmdateformat.setCalendar(setCalendar);
			setAmPmLabel.setText(ampmdateformat.format(setCalendar.getTime()));
			setAmPmLabel.setVisibility(View.VISIBLE);

		} else {
			riseAmPmLabel.setVisibility(View.GONE);
			setAmPmLabel.setVisibility(View.GONE);
		}
	}



	/**
	 * processForecasts()
	 *
	 * Update forecasts, each consisting of an icon, a maximum, a minimum and a day name
	 */
	void processForecasts() {

		int weatherProvider=settings.getInt("weatherprovider"+AppWidgetId, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);

		String[] thumbnailConditionStrings;
		// Names of forecast conditions, indexed by forecast layout id plus one.
		thumbnailConditionStrings = getResources().getStringArray(R.array.thumbnailnames);


		SimpleDateFormat dayFormatter = new SimpleDateFormat("E");
		dayFormatter.setTimeZone(localTimeZone);

		SimpleDateFormat dateFormatter=(SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
		// strip the year from the short date pattern
		dateFormatter.applyPattern(dateFormatter.toPattern().replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));
		// For example, a short date pattern of M/d/yy becomes M/d, and dd.MM.yy becomes dd.MM.
		dateFormatter.setTimeZone(localTimeZone);

		Calendar forecastDayTime;
		// Starts at the current moment in the place's zone and moves forward one day for each slot
		// that has a forecast, so the first shown slot is labelled with tomorrow's day and date.
		forecastDayTime = Calendar.getInstance(localTimeZone);

		float forecastFont;
		forecastFont = 16 * density * sizeScale;

		float forecastDateFont = (14 * density * sizeScale);


		// Paint for the sideways condition names: white with a black shadow, switched to black
		// with a white shadow for chinaDayColours.
		Paint mPaint = new Paint();
		mPaint.setARGB(255, 255, 255, 255);
		mPaint.setTextSize(forecastFont);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);

		if (chinaDayColours) {

			mPaint.setARGB(255,0,0,0);
			mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);

			if (isLandscape) {
				forecast_break_array.get(0).setBackgroundColor(Color.BLACK);
				forecast_break_array.get(1).setBackgroundColor(Color.BLACK);
				forecast_break_array.get(2).setBackgroundColor(Color.BLACK);
				forecast_break_array.get(3).setBackgroundColor(Color.BLACK);
			}
		}

		String themeString=settings.getString("themestyle"+AppWidgetId, "0");

		int themePreference=Integer.parseInt(themeString);
		int day;

		for (day = 0; day < 5; day++) {

			// Slot n asks for the forecast n+1 days ahead of the place's current day. -1 means no
			// forecast, and the slot is hidden below.
			int forecastindex=WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, day+1, localTime);

			if (forecastindex!=-1) {
				forecastarray.get(day).setVisibility(View.VISIBLE);

				if (isLandscape==false) {
					minmax_holder_array.get(day).setVisibility(View.VISIBLE);
					condition_holder_array.get(day).setVisibility(View.VISIBLE);
				}
				String dayDigit = String.valueOf(forecastindex);
				forecastDayTime.add(Calendar.DAY_OF_MONTH, 1);
				dayFormatter.setCalendar(forecastDayTime);
				dateFormatter.setCalendar(forecastDayTime);
				day_array.get(day).setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastFont);

				if (chinaDayColours) {

					day_array.get(day).setTextColor(Color.BLACK);
					day_array.get(day).setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);

				}
				// In landscape the day name and the date share one text, split by newLine;
				// portrait uses separate day and date views.
				if (isLandscape) {
					day_array.get(day).setText(dayFormatter.format(forecastDayTime.getTime()) + newLine + dateFormatter.format(forecastDayTime.getTime()));
				}
				else {
					day_array.get(day).setText(dayFormatter.format(forecastDayTime.getTime()));


					if (chinaDayColours) {

						date_array.get(day).setTextColor(Color.BLACK);
						date_array.get(day).setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);

					}
					date_array.get(day).setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastDateFont);
					date_array.get(day).setText(dateFormatter.format(forecastDayTime.getTime()));
				}

				Float high=settings.getFloat("forecast" + dayDigit + "high"+AppWidgetId, Float.NaN);

				Float low=settings.getFloat("forecast" + dayDigit + "low"+AppWidgetId, Float.NaN);

				String highString="-";
				String lowString="-";

				if (!high.isNaN()) {
					highString=WeatherHelper.GetIntegerTemp(high, isFahrenheit);
				}
				if (!low.isNaN()) {
					lowString=WeatherHelper.GetIntegerTemp(low, isFahrenheit);
				}

				max_array.get(day).setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastFont);

				if (chinaDayColours) {
					max_array.get(day).setTextColor(Color.BLACK);
					max_array.get(day).setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
				}
				if (isLandscape) {
					max_array.get(day).setText(highString + newLine + lowString);
				}
				else {
					max_array.get(day).setText(highString);

					if (chinaDayColours) {
						min_array.get(day).setTextColor(Color.BLACK);
						min_array.get(day).setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
					}

					min_array.get(day).setTextSize(TypedValue.COMPLEX_UNIT_PX,forecastFont);
					min_array.get(day).setText(lowString);
				}

				// A missing stored condition defaults to the updating42 code before being mapped
				// to a forecast layout id for the provider.
				int forecastCondition = settings.getInt("forecast"+dayDigit+"condition"+AppWidgetId, CliMateAnimatedWeatherWidget.updating42);

				int forecastLayoutId=WeatherHelper.getForecastLayoutID(weatherProvider, forecastCondition);

				String force_thumbnail_string;

				force_thumbnail_string = settings.getString("forcethumbnail", "0");

				int force_thumbnail=Integer.parseInt(force_thumbnail_string);

				// forcethumbnail overrides the layout of slots 0 and 2 only, using the same
				// count-from-1 numbering as the other force settings.
				if (force_thumbnail>0 && (day==0||day==2)) {

					forecastLayoutId=force_thumbnail-1;
				}

				Bitmap moonbitmap=null;
				// moon for clear and partly cloudy so that there can be one conditions loop.
				if (currentTimeStyle==1) {

					// At night each forecast slot gets a moon image for its own date, in the
					// China, pirate or default style.
					int forecastmoonindex=WeatherHelper.getMoonPhaseImageID(forecastDayTime);

					if (chinaColours) {
						moonbitmap=WeatherHelper.GetChinaMoonPhaseImageBitmap(this,forecastmoonindex,Latitude);
					}
					else {
						if (themePreference==CliMateAnimatedWeatherWidget.PIRATE_THEME) {
							moonbitmap=WeatherHelper.get16MoonPhaseForecastImageBitmap(this, forecastmoonindex, Latitude);
						}
						else {
							moonbitmap=WeatherHelper.get16MoonPhaseTransparentBitmap(this, forecastmoonindex, Latitude);
						}
					}
				}

				if (chinaColours) {
					sun_array.get(day).setImageResource(R.drawable.china_big_redsun);
				}

				// Landscape always uses an animated ForecastThumbnail. Portrait uses static images
				// for clear, partly cloudy, mostly cloudy, cloudy and mist, and an animated
				// thumbnail for every other condition.
				if (isLandscape) {

					ForecastThumbnail thumbnail;
					if (chinaColours) {
						thumbnail = new ForecastThumbnail(this, CliMateAnimatedWeatherWidget.CHINA_FORECASTTHUMBNAILLAYOUTS[forecastLayoutId],moonbitmap);
					}
					else {
						thumbnail = new ForecastThumbnail(this, CliMateAnimatedWeatherWidget.FORECASTTHUMBNAILLAYOUTS[forecastLayoutId],moonbitmap);
					}

					thumbnail_array.set(day, thumbnail);
					thumbnail_holder_array.get(day).addView(thumbnail);
				} else {

					// Clear keeps the layout's sun by day; at night the day's moon replaces it and
					// the sun holder is removed.
					if (forecastLayoutId == CliMateAnimatedWeatherWidget.forecastthumbnail_clear) {

						if (currentTimeStyle == 1) {
							moon_array.get(day).setVisibility(View.VISIBLE);
							moon_array.get(day).setImageBitmap(moonbitmap);
							sun_holder_array.get(day).setVisibility(View.GONE);
						}

					} else
					if (forecastLayoutId == CliMateAnimatedWeatherWidget.forecastthumbnail_partlycloudy) {

						// use static image
						if (currentTimeStyle == 1) {
							moon_array.get(day).setImageBitmap(moonbitmap);
							moon_array.get(day).setVisibility(View.VISIBLE);
							sun_holder_array.get(day).setVisibility(View.GONE);
						}

						if (chinaColours) {
							static_thumbnail_array.get(day).setImageResource(R.drawable.china_forecast_thumbnail_partlycloudy);
						}
						else {
							static_thumbnail_array.get(day).setImageResource(R.drawable.resize_forecast_thumbnail_partlycloudy);
						}
					}
					else
						if (forecastLayoutId == CliMateAnimatedWeatherWidget.forecastthumbnail_mostlycloudy) {
						if (currentTimeStyle == 1) {
							moon_array.get(day).setImageBitmap(moonbitmap);
							moon_array.get(day).setVisibility(View.VISIBLE);
							sun_holder_array.get(day).setVisibility(View.GONE);
						}

						if (chinaColours) {
							static_thumbnail_array.get(day).setImageResource(R.drawable.china_forecast_thumbnail_mostlycloudy);
						}
						else {
							static_thumbnail_array.get(day).setImageResource(R.drawable.resize_forecast_thumbnail_mostlycloudy);
						}
						} else
						if (forecastLayoutId == CliMateAnimatedWeatherWidget.forecastthumbnail_cloudy) {
							sun_holder_array.get(day).setVisibility(View.GONE);
							if (chinaColours) {
								static_thumbnail_array.get(day).setImageResource(R.drawable.china_forecast_thumbnail_cloudy);
							}
							else {
								static_thumbnail_array.get(day).setImageResource(R.drawable.resize_forecast_thumbnail_cloudy);
							}
						} else
						if (forecastLayoutId == CliMateAnimatedWeatherWidget.forecastthumbnail_mist) {
							sun_holder_array.get(day).setVisibility(View.GONE);

							if (chinaColours) {
								static_thumbnail_array.get(day).setImageResource(R.drawable.china_forecast_thumbnail_mist);
							}
							else {
								static_thumbnail_array.get(day).setImageResource(R.drawable.resize_forecast_thumbnail_mist);
							}
						}
						else {

							// Other conditions hide the static sun and image and add an animated
							// thumbnail. It is stored in thumbnail_array so SetupItems runs on it
							// once sizes are known.
							sun_array.get(day).setVisibility(View.INVISIBLE);

							static_thumbnail_array.get(day).setVisibility(View.INVISIBLE);
							ForecastThumbnail thumbnail;

							if (chinaColours) {
								thumbnail = new ForecastThumbnail(this, CliMateAnimatedWeatherWidget.CHINA_FORECASTTHUMBNAILLAYOUTS[forecastLayoutId],moonbitmap);
							}
							else {
								thumbnail = new ForecastThumbnail(this, CliMateAnimatedWeatherWidget.FORECASTTHUMBNAILLAYOUTS[forecastLayoutId],moonbitmap);
							}
							thumbnail_array.set(day, thumbnail);
							thumbnail_holder_array.get(day).addView(thumbnail);
						}

					// condition name drawn rotated by 90 degrees
					String forecastConditionString = thumbnailConditionStrings[forecastLayoutId + 1];

					Rect bounds = new Rect();
					mPaint.getTextBounds(forecastConditionString, 0, forecastConditionString.length(), bounds);

					// The bitmap is sized from the text bounds plus 4 px, 2 px of padding each
					// side. Translating by its width and then rotating 90 degrees makes the text
					// run downward inside it, and the 2 - left and 2 - top offsets put the glyphs
					// 2 px in from the edge.
					Bitmap forecast_bitmap = WeatherHelper.GetTransparentBitmap(bounds.height() + 4, bounds.width() + 4);

					Canvas canvas = new Canvas(forecast_bitmap);
					canvas.save();

					canvas.translate(forecast_bitmap.getWidth(), 0);
					canvas.rotate(90);

					canvas.drawText(forecastConditionString, 2 - bounds.left, 2 - bounds.top, mPaint);
					canvas.restore();

					condition_array.get(day).setImageBitmap(forecast_bitmap);

				}
			}
			else {
				// A slot without a forecast keeps its space but is hidden along with its gaps; the
				// null fifth gap and break entries are skipped.
				forecastarray.get(day).setVisibility(View.INVISIBLE);

				if (isLandscape) {
					if (forecast_break_array.get(day)!=null) {
						forecast_break_array.get(day).setVisibility(View.INVISIBLE);
					}
				}
				else {
					minmax_holder_array.get(day).setVisibility(View.INVISIBLE);
					condition_holder_array.get(day).setVisibility(View.INVISIBLE);

					if (day_date_gap_array.get(day)!=null) {
						day_date_gap_array.get(day).setVisibility(View.INVISIBLE);
					}
					if (min_max_gap_array.get(day)!=null) {
						min_max_gap_array.get(day).setVisibility(View.INVISIBLE);
					}
					if (condition_gap_array.get(day)!=null) {
						condition_gap_array.get(day).setVisibility(View.INVISIBLE);
					}
				}
			}
		}

	}

	/**
	 * processSpecials()
	 *
	 * doing the special things like birds, contrails and the plane,
	 * special cases like Christmas and Halloween, flags and hesperus images
	 */
	void processSpecials() {

		// Each show preference defaults to true; turning one off hides the matching views. Every
		// layout must provide the day and night bird holders, which are used without a null check,
		// while the rain holders, contrails and plane are optional.
		boolean show_birds=settings.getBoolean("showbirds"+AppWidgetId, true);

		if (show_birds==false) {
			View birds_day_holder=findViewById(R.id.birds_day_holder);
			birds_day_holder.setVisibility(View.GONE);

			View birds_night_holder=findViewById(R.id.birds_night_holder);
			birds_night_holder.setVisibility(View.GONE);

			View birds_day_holder_rain=findViewById(R.id.birds_day_holder_rain);
			if (birds_day_holder_rain!=null) {
				birds_day_holder_rain.setVisibility(View.GONE);
			}

			View birds_night_holder_rain=findViewById(R.id.birds_night_holder_rain);
			if (birds_night_holder_rain!=null) {
				birds_night_holder_rain.setVisibility(View.GONE);
			}
		}

		boolean show_jet_contrails=settings.getBoolean("showjetcontrails"+AppWidgetId, true);

		if (show_jet_contrails==false) {
			View contrail_downright_holder=findViewById(R.id.contrail_downright_holder);

			if (contrail_downright_holder!=null) {
				contrail_downright_holder.setVisibility(View.GONE);
			}

			View contrail_upright_holder=findViewById(R.id.contrail_upright_holder);
			if (contrail_upright_holder!=null) {
				contrail_upright_holder.setVisibility(View.GONE);
			}
		}

		// The highlight view, where a layout has one, is always hidden on this screen.
		View highlight=findViewById(R.id.highlight);
		if (highlight!=null) {
			highlight.setVisibility(View.INVISIBLE);
		}

		boolean show_plane=settings.getBoolean("showplane"+AppWidgetId, true);

		if (show_plane==false) {

			View plan_and_banner_holder=findViewById(R.id.planeandbanner_holder);
			if (plan_and_banner_holder!=null) {
				plan_and_banner_holder.setVisibility(View.GONE);
			}
		}

		// Christmas and Halloween extras appear only when the date in the place's time matches and
		// the layout supports them.
		if (WeatherHelper.itsChristmas(localTime)) {

			if (WeatherHelper.layoutSupportsChristmas(layoutID)) {
				View santa_holder=findViewById(R.id.santa);
				santa_holder.setVisibility(View.VISIBLE);
			}
		}

		if (WeatherHelper.itsHalloween(localTime)) {
			if (WeatherHelper.layoutSupportsHalloween(layoutID)) {
				findViewById(R.id.witch).setVisibility(View.VISIBLE);
			}
		}

		// Only the Forresters day layouts show a country flag, and only when a flag bitmap is
		// returned for this widget.
		if (layoutID==CliMateAnimatedWeatherWidget.forresters_clear_day
				||layoutID==CliMateAnimatedWeatherWidget.forresters_partlycloudy_day
				||layoutID==CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day
				||layoutID==CliMateAnimatedWeatherWidget.forresters_cloudy_day
				||layoutID==CliMateAnimatedWeatherWidget.forresters_lightrain_day
				||layoutID==CliMateAnimatedWeatherWidget.forresters_rainshowers_day
				||layoutID==CliMateAnimatedWeatherWidget.forresters_chanceofstorm_day
				||layoutID==CliMateAnimatedWeatherWidget.forresters_mist_day) {

			Bitmap flag_bitmap=WeatherHelper.getCountryFlagBitmap(this,settings,AppWidgetId,layoutID);

			if (flag_bitmap!=null) {

				ImageView flag=(ImageView) findViewById(R.id.flag);

				flag.setImageBitmap(flag_bitmap);

			}
		}

		// hesperus is a single preference shared by all widgets. The rain image is set only when
		// its resource id is not -1 and the layout has a rain view.
		boolean hesperus=settings.getBoolean("hesperus", false);

		ImageView hesperus_view=(ImageView) findViewById(R.id.hesperus);

		if (hesperus&&hesperus_view!=null) {
			int hesperus_id=WeatherHelper.getHesperusResource(layoutID);
			int hesperus_id_rain=WeatherHelper.getHesperusRainResource(layoutID);
			hesperus_view.setImageResource(hesperus_id);

			if (hesperus_id_rain!=-1) {
				ImageView hesperus_rain_view=(ImageView) findViewById(R.id.hesperus_rain);
				if (hesperus_rain_view!=null) {
					hesperus_rain_view.setImageResource(hesperus_id_rain);
				}
			}
		}

	}



	/**
	 * processPlaneAndBanner()
	 * doing the message on the banner from the plane, the day of the week if none is set
	 */
	void processPlaneAndBanner() {
		// The banner shows the widget's saved text, or the full weekday name in the place's time,
		// such as Tuesday, when none is saved.
		String bannertext=settings.getString("bannertext"+AppWidgetId, "");

		SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
		weekday.setCalendar(localTime);

		String dayofweekstring=weekday.format(localTime.getTime());

		if (bannertext.equals("")) {
			bannertext=dayofweekstring;
		}
		TextView banner=(TextView) findViewById(R.id.banner);
		banner.setText(bannertext);
	}

	/**
	 * getAppropriateLayoutIdAndTimeZone()
	 *
	 * works out the local time, the sun and moon times and the time style (day, night or dawn/dusk),
	 * then picks the main weather layout id
	 *
	 * @return final layout id
	 */

	int getAppropriateLayoutIdAndTimeZone() {

		// Sets localTimeZone and localTime, which every later step of the rebuild reads, so this
		// must run first.
		localTimeZone=getCurrentTimeZone();

		localTime=Calendar.getInstance(localTimeZone);

		String forceDemoString=settings.getString("forcedemo", "0");

		int forceDemo=Integer.parseInt(forceDemoString);

		if (forceDemo>0) {

			forceDemo--;

			localTime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[(forceDemo*5)+0],
					CliMateAnimatedWeatherWidget.DEMOTIMES[(forceDemo*5)+1],
					CliMateAnimatedWeatherWidget.DEMOTIMES[(forceDemo*5)+2],
					CliMateAnimatedWeatherWidget.DEMOTIMES[(forceDemo*5)+3],
					CliMateAnimatedWeatherWidget.DEMOTIMES[(forceDemo*5)+4]);
		}

		// Moon times must be read before the sun times; getMoonRiseAndSet and getSunriseAndSet
		// both need localTime and localTimeZone, set just above.
		getMoonRiseAndSet();

		getSunriseAndSet();

		// Both differences are whole minutes from the event to now, positive after it and negative
		// before it.
		Long sunriseDifferenceMinutes=(localTime.getTimeInMillis()-sunRise.getTimeInMillis())/(60*1000);

		Long sunsetDifferenceMinutes=(localTime.getTimeInMillis()-sunSet.getTimeInMillis())/(60*1000);

		currentTimeStyle=0;

		// within half an hour of sunrise or sunset is dawn/dusk, after sunset or before sunrise is night.

		if (Math.abs(sunriseDifferenceMinutes)<31
				||Math.abs(sunsetDifferenceMinutes)<31) {
			// With sunrise 06:20 and sunset 18:30: 06:00 is 20 minutes before sunrise, so style 2;
			// 05:00 is 80 minutes before, so night; 19:30 is 60 minutes after sunset, so night;
			// 12:00 is neither, so day.
			currentTimeStyle=2;
		}
		else
		if ((sunsetDifferenceMinutes>30)||(sunriseDifferenceMinutes<-30)) {

			currentTimeStyle=1;
		}
		else {
			currentTimeStyle=0;
		}

		return getThemedTimedLayoutID();
	}


	/**
	 * getThemedTimedLayoutID()
	 *
	 * gets the theme preference, the current weather condition and the time of day from the user preferences
	 * then does a case analysis to find the beset matching conditionationid for those parameters
	 *
	 * @return final layout id
	 */

	int getThemedTimedLayoutID() {

		int condition = settings.getInt("currentcondition" + AppWidgetId, CliMateAnimatedWeatherWidget.updating42);
		int weatherprovider=settings.getInt("weatherprovider"+AppWidgetId, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);

		String themeString=settings.getString("themestyle"+AppWidgetId, "0");

		int themePreference=Integer.parseInt(themeString);

		int layoutid=0;

		// The stored condition code is read as an OpenWeatherMap or World Weather Online code
		// depending on the provider, and each theme has its own mapping that also takes the time
		// style; the World Weather Online mappings also take the stored cloud cover. An unknown
		// theme or provider leaves layout id 0.
		if (weatherprovider==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {

			CliMateWeather.WeatherCondition.OWMConditionCode conditioncode=CliMateWeather.WeatherCondition.OWMConditionCode.valueof(condition);

			if (themePreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {

				layoutid = WeatherHelper.getOWMCountrysideLayout(conditioncode,currentTimeStyle);
			} else if (themePreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
				layoutid = WeatherHelper.getOWMSkyscapeLayout(conditioncode,currentTimeStyle);
			} else if (themePreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
				layoutid = WeatherHelper.getOWMBlackGlassLayout(conditioncode,currentTimeStyle);
			} else if (themePreference == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
				layoutid = WeatherHelper.getOWMStonehengeLayout(conditioncode,currentTimeStyle);
			} else if (themePreference == CliMateAnimatedWeatherWidget.CHINA_THEME) {
				layoutid = WeatherHelper.getOWMChinaLayout(conditioncode,currentTimeStyle);
			} else if (themePreference == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
				layoutid = WeatherHelper.getOWMTransparentLayout(conditioncode, currentTimeStyle);
			} else if (themePreference == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
				layoutid = WeatherHelper.getOWMForrestersLayout(conditioncode, currentTimeStyle);
			} else if (themePreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
				layoutid = WeatherHelper.getOWMPirateLayout(conditioncode, currentTimeStyle);
			}
		} else
			if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {

				CliMateWeather.WeatherCondition.WWOConditionCode conditionCode = CliMateWeather.WeatherCondition.WWOConditionCode.valueof(condition);

				Float cloudcover=settings.getFloat("cloudcover"+AppWidgetId, Float.NaN);

				if (themePreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {

					layoutid = WeatherHelper.getWWOCountrysideLayout(conditionCode,currentTimeStyle,cloudcover);
				} else if (themePreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
					layoutid = WeatherHelper.getWWOSkyscapeLayout(conditionCode,currentTimeStyle, cloudcover);
				} else if (themePreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
					layoutid = WeatherHelper.getWWOBlackGlassLayout(conditionCode,currentTimeStyle, cloudcover);
				} else if (themePreference == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
					layoutid = WeatherHelper.getWWOStonehengeLayout(conditionCode,currentTimeStyle, cloudcover);
				} else if (themePreference == CliMateAnimatedWeatherWidget.CHINA_THEME) {
					layoutid = WeatherHelper.getWWOChinaLayout(conditionCode,currentTimeStyle, cloudcover);
				} else if (themePreference == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
					layoutid = WeatherHelper.getWWOTransparentLayout(conditionCode, currentTimeStyle, cloudcover);
				} else if (themePreference == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
					layoutid = WeatherHelper.getWWOForrestersLayout(conditionCode, currentTimeStyle,cloudcover);
				} else if (themePreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
					layoutid = WeatherHelper.getWWOPirateLayout(conditionCode, currentTimeStyle,cloudcover);
				}
			}

		String forceConditionString = settings.getString("forcecondition", "0");

		int forceCondition=Integer.parseInt(forceConditionString);

		String[] forceConditionNames;
		forceConditionNames = getResources().getStringArray(R.array.conditionnames);

		// A forced condition from 1 up to the number of condition names replaces the result with
		// that number minus one; larger values are ignored. A forced demo then overrides both with
		// its DEMODATA layout id.
		if (forceCondition>0) {
			if (forceCondition<=forceConditionNames.length) {
				layoutid = forceCondition - 1;
			}
		}

		String forceDemoString=settings.getString("forcedemo", "0");

		int forceDemo=Integer.parseInt(forceDemoString);

		if (forceDemo>0) {

			forceDemo--;

			layoutid=CliMateAnimatedWeatherWidget.DEMODATA[(forceDemo*4)+0];
		}
		return layoutid;
	}

	void getSunriseAndSet() {

		// get local sunrise and sunset, falling back to fixed times without a position.

		Latitude=settings.getFloat("latitude"+AppWidgetId, Float.NaN);
		// Missing or NaN coordinates select the fixed times below.
		Longitude=settings.getFloat("longitude"+AppWidgetId, Float.NaN);

		if (Float.isNaN(Latitude)==false&&Float.isNaN(Longitude)==false) {

			// With both coordinates known, the solar calculator works out sunrise and sunset for
			// localTime's date using the official zenith, giving calendars in the place's zone.
			SolarEventCalculator event_calculator=new SolarEventCalculator(new Location(Latitude,Longitude),localTimeZone);

			sunRise=event_calculator.computeSunriseCalendar(Zenith.OFFICIAL,localTime);
			sunSet=event_calculator.computeSunsetCalendar(Zenith.OFFICIAL,localTime);

		}
		else {
			// Clones localTime so the fixed times of 06:15 and 18:30 fall on the same local date;
			// seconds are zeroed, milliseconds are kept.
			sunRise=(Calendar)localTime.clone();
			sunRise.setTimeZone(localTimeZone);
			sunRise.set(Calendar.HOUR_OF_DAY, 6);
			sunRise.set(Calendar.MINUTE, 15);
			sunRise.set(Calendar.SECOND, 0);

			sunSet=(Calendar)localTime.clone();
			sunSet.setTimeZone(localTimeZone);
			sunSet.set(Calendar.HOUR_OF_DAY, 18);
			sunSet.set(Calendar.MINUTE, 30);
			sunSet.set(Calendar.SECOND, 0);
		}

	}

	void getMoonRiseAndSet() {


		// need to use a calendar cause tomorrow may be day 0 index.

		int forecastIndex=WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, 0, localTime);

		String daydigit="";
		if (forecastIndex!=-1) {
			daydigit=String.valueOf(forecastIndex);
		}

		Float hour = settings.getFloat("forecast"+daydigit+"moonrisehours" + AppWidgetId, Float.NaN);
		Float minutes = settings.getFloat("forecast"+daydigit+"moonriseminutes" + AppWidgetId, Float.NaN);

		Log.i("RealAnimatedWeather", " moonrisehours "+hour+" moonriseminutes "+minutes);

		// Both hour and minute must be stored. The calendar takes today's date and the current
		// seconds in the place's zone, with the stored hour and minute truncated to whole numbers.
		if (hour.isNaN()==false&&minutes.isNaN()==false) {

			moonRise=Calendar.getInstance(localTimeZone);

			moonRise.set(Calendar.HOUR_OF_DAY,(int)(float)hour);
			moonRise.set(Calendar.MINUTE,(int)(float)minutes);


		}
		hour = settings.getFloat("forecast"+daydigit+"moonsethours" + AppWidgetId, Float.NaN);
		minutes = settings.getFloat("forecast"+daydigit+"moonsetminutes" + AppWidgetId, Float.NaN);
		if (hour.isNaN()==false&&minutes.isNaN()==false) {

			moonSet=Calendar.getInstance(localTimeZone);

			moonSet.set(Calendar.HOUR_OF_DAY,(int)(float)hour);
			moonSet.set(Calendar.MINUTE,(int)(float)minutes);

		}

	}


	TimeZone getCurrentTimeZone() {

		TimeZone local_time_zone;
		// With current location on, the device zone is used; otherwise the stored zone ID, or the
		// device zone when none was saved. An ID TimeZone.getTimeZone does not recognise gives
		// GMT.
		boolean useCurrentLocation=settings.getBoolean("usecurrentlocation"+AppWidgetId,
				false);

		String timezone_id = settings.getString("timezone" + AppWidgetId, "NO_TIMEZONE");

		local_time_zone = TimeZone.getDefault();

		if (!useCurrentLocation) {

			if (!timezone_id.equals("NO_TIMEZONE")) {
				local_time_zone = TimeZone.getTimeZone(timezone_id);
			}
		}

		return local_time_zone;
	}



	/*
		Compute window size, scaling and condition strings that are used throughout
	 */

	void initialiseDisplayMetrics() {

		DisplayMetrics metrics=new DisplayMetrics();

		// Display size in pixels as the window manager reports it. The status bar height is kept
		// separately for drawForecastBackgroundImage to subtract.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowWidth=metrics.widthPixels;
		windowHeight=metrics.heightPixels;

		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			// The short side in dp is compared with 348 dp, and scales above 1 are halved toward
			// 1. A 1440 px wide portrait screen at density 3.5 is 411 dp, giving 1.18 and then
			// 1.09; 720 px at density 2.5 gives 0.83, kept as is.
			sizeScale = windowWidth / density / 348;

			isLandscape=false;
		} else {
			sizeScale = windowHeight / density / 348;

			isLandscape=true;
		}

		if (sizeScale>1.0) {
			sizeScale=(1+sizeScale)/2;
		}

		// Looks up the platform's status_bar_height dimension by name; when it is not found
		// statusBarHeight stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		conditionStrings=getResources().getStringArray(R.array.conditionstrings);

	}


	/**
	 * onWindowFocusChanged(boolean hasFocus)
	 * Called when the view has completely rendered and has a screen size
	 *
	 * used to initialise the right thumbnails, as view size is known
	 * @param hasFocus
	 */

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

            // Every gain of focus, not only the first, calls SetupItems on each non-null
            // thumbnail, and the first thumbnail's measured size is kept for Update.
            if (hasFocus) {

			// only initialise the animations after getting focus.

					if (thumbnail_array.get(0) != null) {
						thumbnail_array.get(0).SetupItems();
						thumbnail_view_width=thumbnail_array.get(0).viewWidth;
						thumbnail_view_height=thumbnail_array.get(0).viewHeight;
					}

					if (thumbnail_array.get(1) != null) {
						thumbnail_array.get(1).SetupItems();
					}
					if (thumbnail_array.get(2) != null) {
						thumbnail_array.get(2).SetupItems();
					}
					if (thumbnail_array.get(3) != null) {
						thumbnail_array.get(3).SetupItems();
					}
					if (thumbnail_array.get(4) != null) {
						thumbnail_array.get(4).SetupItems();
					}
		}

	}



	/**
	 * Rebuilds the screen and starts the new thumbnails at once with the size measured in
	 * onWindowFocusChanged, instead of waiting for a focus change.
	 */
	void Update() {

		UpdateWeatherLayoutForNewID();

		if (thumbnail_array.get(0) != null) {
			thumbnail_array.get(0).viewHeight=thumbnail_view_height;
			thumbnail_array.get(0).viewWidth = thumbnail_view_width;
			thumbnail_array.get(0).SetupItems();
		}

		if (thumbnail_array.get(1) != null) {
			thumbnail_array.get(1).viewHeight=thumbnail_view_height;
			thumbnail_array.get(1).viewWidth = thumbnail_view_width;
			thumbnail_array.get(1).SetupItems();
		}
		if (thumbnail_array.get(2) != null) {
			thumbnail_array.get(2).viewHeight=thumbnail_view_height;
			thumbnail_array.get(2).viewWidth = thumbnail_view_width;
			thumbnail_array.get(2).SetupItems();
		}
		if (thumbnail_array.get(3) != null) {
			thumbnail_array.get(3).viewHeight=thumbnail_view_height;
			thumbnail_array.get(3).viewWidth = thumbnail_view_width;
			thumbnail_array.get(3).SetupItems();
		}
		if (thumbnail_array.get(4) != null) {
			thumbnail_array.get(4).viewHeight=thumbnail_view_height;
			thumbnail_array.get(4).viewWidth = thumbnail_view_width;
			thumbnail_array.get(4).SetupItems();
		}

	}


	/**
	 * onNewIntent
	 * dealing with intents after the activity has been created
	 * stores the widget id they carry, which onResume then switches to
	 */
	@Override
	protected void onNewIntent(Intent intent){

		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();

		// Stores the id and makes the intent this activity's own, so that the onResume that
		// follows, which reads getIntent's extras, applies the switch.
		if(extras!=null) {
			setIntent(intent);
			NewAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			Log.i("RealAnimatedWeather","onNewIntent: "+NewAppWidgetId);
		}
	}


	@Override
	protected void onPause() {
		// update the widget when leaving, delayed in landscape

		if (noWidgetID==false) {
		// Leaving the screen refreshes the shown widget: at once in portrait, or 750 ms later in
		// landscape through a Handler on the calling thread's looper. The city picker is then
		// dismissed and forgotten.
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			UpdateAllWidgets();
		}
		else {

			final Handler handler=new Handler();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					UpdateAllWidgets();
				}
			}, 750);
		}

		}
		if (citychooser!=null) {
			citychooser.dismiss();
			citychooser=null;
		}

		super.onPause();

	}

	void UpdateAllWidgets() {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

		// Only AppWidgetId is passed, so only the shown widget is refreshed from its stored
		// settings.
		CliMateAnimatedWeatherWidget.updateAppWidgetFromConfig(this, appWidgetManager, AppWidgetId);
	}


	void UpdateWeather() {

		// Chooses which weather task to run. A missing usecurrentlocation key counts as true here.
		// While the version41 flag, default true, is set, current-location requests always use
		// OpenWeatherMap, and a fixed place is fetched only when its preferred data is
		// OpenWeatherMap; otherwise the spinner stops and the no-WWO error dialog is shown.
		boolean usecurrentlocation=settings.getBoolean("usecurrentlocation" + AppWidgetId, true);

		String nopreferreddataset=Integer.valueOf(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA).toString();

		String preferredweatherdatastring=settings.getString("preferredweatherdata"+AppWidgetId,nopreferreddataset);

		int preferreddata=Integer.parseInt(preferredweatherdatastring);

		Log.i("RealAnimatedWeather",AppWidgetId+" Updating weather, preferredweatherdata "+preferreddata);

		if (usecurrentlocation) {

			if (settings.getBoolean("version41",true)) {
				preferreddata=CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
			}

			boolean defaultgpsval=false;
			if (Build.VERSION.SDK_INT>=22) {
				// Google Play Services location is the default from API 22
				defaultgpsval=true;
			}

			boolean usegoogleplayservicesval=settings.getBoolean("usegoogleplayservices",defaultgpsval);

			// Each task receives this activity as its listener, so the result returns to
			// onGetWeatherTaskFinished.
			if (usegoogleplayservicesval) {

				GetGooglePlayCurrentLocationWeatherTask task = new GetGooglePlayCurrentLocationWeatherTask(this, preferreddata, AppWidgetId, this);
				task.execute();
			}
			else {
				GetCurrentLocationWeatherTask task = new GetCurrentLocationWeatherTask(this, preferreddata, AppWidgetId, this);
				task.execute();
			}
		}
		else {

			if (settings.getBoolean("version41",true)) {
				// only openweathermap is updated for a specific location
				if (preferreddata==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {

					String cityid = settings.getString("cityid" + AppWidgetId, "");
					String displayname = settings.getString("displayname" + AppWidgetId, "");
					String countrycode = settings.getString("countrycode" + AppWidgetId, "");

					String timezone = settings.getString("timezone" + AppWidgetId, "");

					// A fixed place is requested with its saved city id, name, country code and
					// zone.
					GetWeatherTask task = new GetWeatherTask(this, preferreddata, cityid, displayname, countrycode, timezone, AppWidgetId, this);

					task.execute();
				}
				else {

					ShowRefreshing(false);
					AlertDialog.Builder errormessage = new AlertDialog.Builder(this);
					errormessage.setIcon(R.drawable.weatherfailed);
					errormessage.setTitle(getResources().getString(R.string.error_title_no_wwo));
					errormessage.setMessage(getResources().getString(R.string.error_message_no_wwo));
					errormessage.setPositiveButton(getResources().getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {



								}
							});
					errormessage.show();

				}
			}
			else {
				String cityid = settings.getString("cityid" + AppWidgetId, "");
				String displayname = settings.getString("displayname" + AppWidgetId, "");
				String countrycode = settings.getString("countrycode" + AppWidgetId, "");

				String timezone = settings.getString("timezone" + AppWidgetId, "");

				GetWeatherTask task = new GetWeatherTask(this, preferreddata, cityid, displayname, countrycode, timezone, AppWidgetId, this);

				task.execute();
			}
		}
	}


	@Override
	public void onGetWeatherTaskFinished(CliMateWeatherSet cityWeatherSet, Context context) {

		Log.i("RealAnimatedWeather", "LocationSettings onGetWeatherTaskFinished");
		// Stops the spinner first, then counts this request under a key per widget and phone day
		// of month, such as requests42day7, committed synchronously.
		ShowRefreshing(false);
		SharedPreferences.Editor settingsedit=settings.edit();

		Calendar phonetime=Calendar.getInstance();
		int dayofmonth=phonetime.get(Calendar.DAY_OF_MONTH);

		int attempts=settings.getInt("requests"+cityWeatherSet.AppWidgetId+"day"+dayofmonth, 0);
		attempts++;
		settingsedit.putInt("requests"+cityWeatherSet.AppWidgetId+"day"+dayofmonth, attempts);
		settingsedit.commit();


		if (cityWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {
			if (cityWeatherSet.cliMateWeatherArray != null) {
				if (cityWeatherSet.cliMateWeatherArray.hasWeatherArray()) {
					// only the current weather is checked
					CliMateWeather weather = cityWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);
					// Only the first entry, the current weather, is checked for a provider
					// condition code.
					if (weather.hasOWMCode()||weather.hasWWOCode()) {

						long dt = weather.getDateTime();

						long lasttime = settings.getLong("sourcetime"+cityWeatherSet.AppWidgetId, 0);

						// Both formatted times use the phone's zone and only feed the log line
						// below.
						SimpleDateFormat weatherdateformat =
								new SimpleDateFormat("h:mma");
						phonetime.setTimeInMillis(lasttime*1000);
						weatherdateformat.setCalendar(phonetime);
						DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
						df.setCalendar(phonetime);
						String lasttimestring = weatherdateformat.format(phonetime.getTime())+" "+df.format(phonetime.getTime());

						phonetime.setTimeInMillis(dt*1000);
						String thistimestring = weatherdateformat.format(phonetime.getTime())+" "+df.format(phonetime.getTime());

						String lastobTimeString=settings.getString("obTimeString"+AppWidgetId,"");

						Log.i("RealAnimatedWeather", "This weather time "+thistimestring+" last weather time"+lasttimestring+" last ob string "+lastobTimeString);

						// the display name is used as another check.
						String lastdisplayname=settings.getString("displayname"+cityWeatherSet.AppWidgetId,"");

						// The result is saved and drawn only when it is newer than the stored
						// sourcetime or belongs to a differently named place; the same or older
						// weather for the same name is only logged. The save goes under
						// cityWeatherSet.AppWidgetId, while Update redraws AppWidgetId.
						if ((dt <= lasttime)
								&& lastdisplayname.equals(cityWeatherSet.displayName) )
						{

							if (lastdisplayname.equals(cityWeatherSet.displayName)) {
								if (dt==lasttime) {
									Log.i("RealAnimatedWeather", "LocationSettings: Same weather for " + cityWeatherSet.displayName);
								}
								else {
									Log.i("RealAnimatedWeather", "LocationSettings: Older weather for " + cityWeatherSet.displayName);
								}
							}
						}
						else {

							Log.i("RealAnimatedWeather", "LocationSettings: New weather for " + cityWeatherSet.displayName);

							WeatherHelper.UpdateWidgetWeatherSettings(this,cityWeatherSet.AppWidgetId,cityWeatherSet,false);

							Update();

						}

					}
					else {
						Log.i("RealAnimatedWeather", "LocationSettings: Weather but no conditions");
						cityWeatherSet.mErrorCode =CliMateWeatherSet.ERROR_BAD_WEATHER_RETURNED;
					}
				}
				else {
					Log.i("RealAnimatedWeather", "LocationSettings: No Weather Array ");
					cityWeatherSet.mErrorCode =CliMateWeatherSet.ERROR_BAD_WEATHER_RETURNED;
				}
			}
			else {
				Log.i("RealAnimatedWeather", "LocationSettings: no response ");
				cityWeatherSet.mErrorCode=CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
			}
		}
		else {

			AlertDialog.Builder errormessage = new AlertDialog.Builder(context);

			// Error codes above NO_ERROR get a dialog. Its OK button opens location settings for a
			// missing current location, or the Play services recovery dialog when those services
			// are unavailable; any other code just closes it. Codes below NO_ERROR show nothing.
			if (cityWeatherSet.mErrorCode>CliMateWeatherSet.NO_ERROR) {

				// need final values here for the dialog button
				final int errorcode=cityWeatherSet.mErrorCode;
				final int googlePlayServicesErrorCode=cityWeatherSet.googlePlayServicesErrorCode;

				errormessage.setIcon(R.drawable.weatherfailed);
				errormessage.setTitle(cityWeatherSet.getErrorTitle());
				errormessage.setMessage(cityWeatherSet.getErrorString());
				errormessage.setPositiveButton(getResources().getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {



								if (errorcode==CliMateWeatherSet.ERROR_NO_CURRENTLOCATION) {

									// open the location settings
									Intent locationintent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(locationintent);
								}
								else if(errorcode==CliMateWeatherSet.ERROR_NO_GOOGLEPLAYSERVICES) {
									// fire up the google play services popup;
									GoogleApiAvailability.getInstance().getErrorDialog(MainActivityFast.this, googlePlayServicesErrorCode, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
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
	 * List adapter for the city picker: one row per valid widget other than the shown one, in
	 * validAppWidgetIds order, which the picker's click handler relies on to map a row back to an
	 * ID. Names and country codes are copied from preferences when the adapter is made.
	 */
	public class ChooseCityAdapter extends BaseAdapter {

		private Context context;

		List<String> cityNames=new ArrayList<String>();
		List<String> countryCodes=new ArrayList<String>();

		public ChooseCityAdapter(Context c) {
			context = c;

			// every valid widget except the one shown
			for (int i=0;i<validAppWidgetIdsCount;i++) {

				int thisid=validAppWidgetIds[i];

				if (thisid!=AppWidgetId) {

					String cityname=settings.getString("displayname"+thisid, "");
					String countrycode=settings.getString("countrycode"+thisid, "");

					cityNames.add(cityname);
					countryCodes.add(countrycode);
				}
			}
		}

		@Override
		public int getCount() {
			return cityNames.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions stand in for items. The row data lives in cityNames and countryCodes.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given. The flag shows for a known two-letter code;
		 * otherwise it is hidden with GONE when there is a single row, and with INVISIBLE, which
		 * keeps its space, when there are several.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View cityresultitem;

			if (convertView == null) {
				// Layout Inflator
				cityresultitem = getLayoutInflater().inflate(R.layout.settings_cityresult, parent, false);
			}
			else {
				cityresultitem=convertView;
			}

			ImageView flagView = (ImageView) cityresultitem.findViewById(R.id.flag);
			TextView cityView=(TextView) cityresultitem.findViewById(R.id.city);
			TextView countryView=(TextView) cityresultitem.findViewById(R.id.country);

			String cityname=cityNames.get(position);
			String countrycode=countryCodes.get(position);

			cityView.setText(cityname);
			countryView.setText(countrycode);

			if (countrycode.length()==2) {
				int flagcode = WeatherHelper.getCountryFlagResource(countrycode.toLowerCase());

				if (flagcode != -1) {
					flagView.setImageResource(flagcode);
					flagView.setVisibility(View.VISIBLE);
				} else {
					if (getCount() == 1) {
						flagView.setVisibility(View.GONE);
					}
					else {
						flagView.setVisibility(View.INVISIBLE);
					}
				}
			}
			else
				if (getCount()==1) {
					flagView.setVisibility(View.GONE);
				}
				else {
					flagView.setVisibility(View.INVISIBLE);
				}

			return(cityresultitem);

		}

	}

}
