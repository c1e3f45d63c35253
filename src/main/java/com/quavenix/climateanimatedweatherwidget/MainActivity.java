/*
 * Shows the current weather and a five-day forecast for one home-screen widget's saved location,
 * full screen, and lets the user move between every widget that has a location. onCreate and
 * onResume build the list of configured widget ids from SharedPreferences and choose which one to
 * show. Update then rebuilds the animated current-conditions layout through a fixed chain of
 * process methods and refills the five forecast slots. Display data is read from preference keys
 * ending in the widget id, so the shown city changes by setting AppWidgetId and calling Update. A
 * refresh runs a weather task whose callback stores new data and redraws, and pausing pushes fresh
 * views to the home-screen widgets.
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
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenix.climateweatherwidget.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Receives weather task results through WeatherTaskListener and swipe directions through
 * SimpleGestureListener. Both callbacks end in Update, so all display work goes through one path
 * whichever way a change starts.
 */
public class MainActivity extends Activity implements WeatherTaskListener, SimpleGestureFilter.SimpleGestureListener {

    /**
     * Animation modes passed through Update into UpdateCurrentLayout. NO_SWIPE skips the snapshot
     * and the slide. SWIPE_LEFT and SWIPE_RIGHT slide the new layout in from the right or the
     * left. SWIPE_BACK, used after a pick in the city dialog, only fades out the snapshot of the
     * old layout.
     */
    private static final int NO_SWIPE = 0;
    private static final int SWIPE_LEFT = 1;
    private static final int SWIPE_RIGHT = 2;
    private static final int SWIPE_BACK = 3;

    WeatherHelper weatherhelper;
    /**
     * One preference file, also written by the weather tasks and WeatherHelper. Most keys here are
     * a field name followed by the widget id, for example "displayname" + 12.
     */
    SharedPreferences settings;
    int framearea = 140;
    int framesize;
    int framepadding = 5;
    int totalheight;
    int totalwidth;
    float density;
    String[] conditionstrings;
    int freeeffects;
    String[] apinumbers;
    /**
     * Id of the widget whose data is on screen. Every per-widget key read by the process methods
     * appends it, so it must be set before Update runs. It is also written back into the intent so
     * a recreated activity reads the same id.
     */
    int AppWidgetId;
    /**
     * Id recorded by onNewIntent. Zero means none has arrived. onResume switches to it when it
     * differs from AppWidgetId.
     */
    int NewAppWidgetId = 0;
    /**
     * Sizes in dp. Each use multiplies them by density and sizescale to get pixels, so 17 becomes
     * 34 px at density 2 with scale 1.
     */
    private static final float EXTRAS_FONTSIZE = 17;
    private static final float WINDICONSIZE = 26;
    private static final float HUMIDITYICONSIZE = 20;
    AnimationDrawable lightningDrawable = null;
    /**
     * Set in processTemperatureDetails from the "units" key. UpdateForecastLayouts reads it
     * afterwards, which is why the current layout must be built before the forecast rows in both
     * onCreate and Update.
     */
    boolean fahrenheit;
    /**
     * Pixel size of the current-conditions holder, computed once in setupSizes and used for the
     * holder's layout params and the title width limit.
     */
    int currentlayout_width;
    int currentlayout_height;
    /**
     * Reset and set by processLightLayouts on every rebuild.
     */
    boolean usingBold = false;
    // Scale factor for text and margins, relative to the screen size.
    float sizescale = 1;
    /**
     * Measured size of the first forecast thumbnail, taken in onWindowFocusChanged. Update hands
     * it to all five thumbnails it rebuilds, because the new views have not been measured yet.
     */
    int thumbnailviewheight;
    int thumbnailviewwidth;
    /**
     * True only while the first current layout is being built, when currentview is still null. The
     * view-sizing blocks guarded by it therefore run once per activity instance, not on every
     * Update.
     */
    boolean sizeandscaleitems = false;
    /**
     * The current-conditions view. It is replaced on each UpdateCurrentLayout, and its first
     * assignment is what turns sizeandscaleitems off for later rebuilds.
     */
    ForecastCurrent currentview = null;
    /**
     * One per forecast slot, replaced by UpdateForecastLayouts whenever that slot gets a thumbnail
     * layout. Each stays null until its slot has been filled at least once.
     */
    ForecastThumbnail forecastthumbnail1 = null;
    ForecastThumbnail forecastthumbnail2 = null;
    ForecastThumbnail forecastthumbnail3 = null;
    ForecastThumbnail forecastthumbnail4 = null;
    ForecastThumbnail forecastthumbnail5 = null;

    int forecastlayout_height = 0;
    /**
     * Defaults to true. setupScalingFactors sets it to false in portrait, and it then selects
     * between the two arrangements of the title, forecast and background views.
     */
    boolean landscape = true;
    /**
     * Set when the settings screen is opened from here, so the next onResume redraws with whatever
     * the user changed.
     */
    boolean justshownsettings = false;
    /**
     * True when no widget with a location exists. The activity then finishes instead of drawing
     * anything.
     */
    boolean noWidgetID = false;

    /**
     * Created only when two or more widgets are valid. dispatchTouchEvent uses it only while
     * swipeable is true, and the two are set together.
     */
    private SimpleGestureFilter detector = null;

    /**
     * Reference to the open city dialog, kept so onPause can dismiss it. The dialog's own handlers
     * clear it on a pick or a cancel.
     */
    AlertDialog citychooser = null;

    /**
     * Lets the first onResume after onCreate skip scanning the widgets again, since onCreate has
     * just done it.
     */
    boolean justcreated = false;

    /**
     * Read once in onCreate. When true, the process methods replace stored values with the
     * CliMateAnimatedWeatherWidget demo tables.
     */
    boolean demo = false;

    /**
     * Sized to all widget ids of this provider, but only the first validAppWidgetIdsCount entries
     * hold valid ids, in AppWidgetManager's order.
     */
    int[] validAppWidgetIds = null;
    int validAppWidgetIdsCount = 0;

    /**
     * Index in validAppWidgetIds of the shown widget. Swipes and dialog picks move it, and
     * AppWidgetId is always reloaded from it at those points.
     */
    int weatherPosition = 0;
    /**
     * True when more than one city can be shown. It enables swipes, the dropdown arrow and the
     * city button.
     */
    boolean swipeable = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The widget id and the valid-widget list must be known before any layout is inflated,
        // because every later step reads keys ending in AppWidgetId.
        super.onCreate(savedInstanceState);

        Log.i("RealAnimatedWeatherWidget", "On Create");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        weatherhelper = new WeatherHelper(this);
        // Opened privately under a fixed name. The widget provider and the settings screen are
        // expected to use the same file.
        settings = this.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);

        demo = settings.getBoolean("demo", false);

        // Collect the widgets which have a location set up.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Lists every placed instance of this widget provider, configured or not.
        ComponentName thisWidget = new ComponentName(this, CliMateAnimatedWeatherWidget.class);
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(thisWidget);

        // A widget counts as valid only when its "displayname" key is non-empty. For example, ids
        // 12, 15 and 20 where only 12 and 20 have a name give the array [12, 20, 0] and a count of
        // 2.
        validAppWidgetIdsCount = 0;
        if (appWidgetIds != null) {
            validAppWidgetIds = new int[appWidgetIds.length];
            for (int i = 0; i < appWidgetIds.length; i++) {
                int appwidgetid = appWidgetIds[i];
                String displayname = settings.getString("displayname" + appwidgetid, "");
                Log.i("RealAnimatedWeatherWidget", appwidgetid + " Display name =" + displayname);
                if (!TextUtils.equals(displayname, "")) {
                    validAppWidgetIds[validAppWidgetIdsCount] = appwidgetid;
                    validAppWidgetIdsCount++;
                }
            }
        }

        // When opened from a widget, the id comes from the intent extra. weatherPosition becomes
        // its index in the valid list. If the id is not in the list, weatherPosition keeps its
        // starting value 0.
        if (extras != null) {
            AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            for (int i = 0; i < validAppWidgetIdsCount; i++) {
                if (validAppWidgetIds[i] == AppWidgetId) {
                    weatherPosition = i;
                    break;
                }
            }
        } else { // Called from launcher!
            // With no extras, the first valid widget is shown. If there is none, noWidgetID stays
            // true.
            Log.i("RealAnimatedWeatherWidget", "MainActivity called from launcher");
            noWidgetID = true;
            if (validAppWidgetIdsCount > 0) {
                noWidgetID = false;
                weatherPosition = 0;
                AppWidgetId = validAppWidgetIds[0];
                Log.i("RealAnimatedWeatherWidget", " Using ID=" + AppWidgetId);
            }
        }

        // Swiping only makes sense with at least two cities, so the gesture filter is not created
        // otherwise.
        if (validAppWidgetIdsCount > 1) {
            swipeable = true;
            // Create the Detector
            detector = new SimpleGestureFilter(this, this);
        }

        // With no configured widget, DemoAddWidgetActivity is started and this activity finishes
        // without inflating its layout. All the view setup below is skipped.
        if (noWidgetID) {
            Log.i("RealAnimatedWeatherWidget", "MainActivity called but not displaying, no Appwidgetid");
            Intent demointent = new Intent(this, DemoAddWidgetActivity.class);
            startActivity(demointent);
            finish();
        } else {
            // Indexed by layout id in processCondition, so the array needs an entry for every id
            // getThemedTimedLayoutID can return.
            conditionstrings = getResources().getStringArray(R.array.conditionstrings);
            density = this.getResources().getDisplayMetrics().density;
            // setupScalingFactors must run first. It sets landscape, totalwidth and totalheight,
            // which setupSizes reads to size the current holder.
            setupScalingFactors();
            setupSizes();

            // The current holder is resized to the size computed in setupSizes, 40 percent of the
            // height below the title bar in portrait and three quarters of the width in landscape.
            setContentView(R.layout.currentandforecast);
            LinearLayout current_layout_holder = (LinearLayout) findViewById(R.id.current_layout_holder);
            RelativeLayout.LayoutParams current_layout_params =
                    new RelativeLayout.LayoutParams(
                            currentlayout_width,
                            currentlayout_height
                    );
            current_layout_holder.setLayoutParams(current_layout_params);

            // This is the first build, so currentview is null. sizeandscaleitems turns true and
            // both the current layout and the forecast rows get their one-time sizing.
            UpdateCurrentLayout(landscape, NO_SWIPE);
            UpdateForecastLayouts();

            ImageButton settingstarget = (ImageButton) findViewById(R.id.settingstarget);
            if (settingstarget != null) {
                settingstarget.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Log.i("RealAnimatedWeatherWidget", "Clicked settings");
                        // The id and a flag go to the settings screen. justshownsettings makes
                        // onResume redraw when the user comes back.
                        Intent widgetsettings = new Intent().setClass(MainActivity.this, WeatherSettingsActivity.class);
                        widgetsettings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
                        widgetsettings.putExtra("ShowingFromWidgetClick", true);
                        justshownsettings = true;
                        startActivity(widgetsettings);
                    }
                });
            }

            ImageButton refreshtarget = (ImageButton) findViewById(R.id.refreshtarget);
            if (refreshtarget != null) {
                refreshtarget.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Log.i("RealAnimatedWeatherWidget", "Clicked refresh");

                        // The spinner keeps turning until onGetWeatherTaskFinished calls
                        // ShowRefreshing(false).
                        ShowRefreshing(true);
                        updateWeather();
                    }
                });
            }

            // A long press flips "hidedebug" and saves it at once. It defaults to true, so the
            // first long press sets false and shows "now available".
            settingstarget.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Boolean hidedebug = settings.getBoolean("hidedebug", true);
                    hidedebug = (!hidedebug);
                    if (hidedebug) {
                        Toast.makeText(MainActivity.this, "Developer settings hidden.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.this, "Developer settings now available!", Toast.LENGTH_SHORT).show();
                    }
                    SharedPreferences.Editor settingsedit = settings.edit();
                    settingsedit.putBoolean("hidedebug", hidedebug);
                    settingsedit.commit();
                    return true;
                }
            });

            // The dropdown arrow stays in the layout but is invisible when there is only one city,
            // so the title does not shift.
            ImageView citydropdown = (ImageView) findViewById(R.id.citydropdown);
            if (!swipeable) {
                citydropdown.setVisibility(View.INVISIBLE);
            }

            ImageButton citytarget = (ImageButton) findViewById(R.id.citytarget);
            citytarget.setEnabled(swipeable);

            if (citytarget != null) {

                // The handler checks swipeable itself, so the button does nothing with a single
                // city even when enabled.
                citytarget.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (swipeable) {
                            Log.i("RealAnimatedWeatherWidget", "Clicked citydropdown");
                            // Show a dialog which lists all of the other city names
                            AlertDialog.Builder citychooserbuilder = new AlertDialog.Builder(MainActivity.this);
                            citychooserbuilder.setTitle(getResources().getString(R.string.select_city));

                            // The adapter lists the other valid widgets in the same order as
                            // validAppWidgetIds, skipping the shown one. The click handler below
                            // relies on that order.
                            ChooseCityAdapter cca = new ChooseCityAdapter(MainActivity.this);

                            citychooserbuilder.setAdapter(cca,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int item) {
                                            // The list skips the current widget, so map the item back to its index.
                                            int realindex = -1;
                                            // Trace: valid ids [12, 15, 20], shown 15, and the
                                            // list shows 12 then 20. A tap on item 1 skips 15,
                                            // counts 12 as 0 and 20 as 1, and so selects position
                                            // 2, id 20.
                                            for(int i = 0; i < validAppWidgetIdsCount; i++) {
                                                int thisid = validAppWidgetIds[i];
                                                if (thisid != AppWidgetId) {
                                                    ++realindex;
                                                    if (realindex == item) {
                                                        weatherPosition = i;
                                                        AppWidgetId = validAppWidgetIds[weatherPosition];
                                                        // The new id is written into the intent so a
                                                        // recreated activity shows the chosen city.
                                                        // SWIPE_BACK fades out the old layout without
                                                        // sliding the new one in.
                                                        UpdateIntentWithNewID(AppWidgetId);
                                                        Update(SWIPE_BACK);
                                                        citychooser = null;
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    });
                            // A cancel also clears the reference, so onPause does not dismiss a
                            // dialog that is already gone.
                            citychooserbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    citychooser = null;
                                }
                            });
                            citychooserbuilder.setCancelable(true);

                            citychooser = citychooserbuilder.show();
                        }
                    }
                });
            }

            final TextView titleview = (TextView) findViewById(R.id.citytitle);
            // Limit the title width so it fits beside the buttons in the title bar.
            int maxtitlewidth = currentlayout_width - (int) (154 * density);
            // The title leaves 154 dp for the flag and buttons, plus 24 dp more for the dropdown
            // arrow. At density 2 and 720 px width the limit is 720 − 308 = 412 px, or 364 px when
            // swipeable.
            if (swipeable) {
                maxtitlewidth -= (int) (24 * density);
            }
            // Copied into a final local so the anonymous listener can read it.
            final int finalmaxtitlewidth = maxtitlewidth;
            // View.OnLayoutChangeListener exists from API 11. There the width is capped only after
            // a layout shows the title wider than the limit. Older versions always get the fixed
            // width.
            if (Build.VERSION.SDK_INT >= 11) {
                titleview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if ((right - left) > finalmaxtitlewidth) {
                            RelativeLayout.LayoutParams titleiconparams = new RelativeLayout.LayoutParams(
                                    finalmaxtitlewidth,
                                    RelativeLayout.LayoutParams.MATCH_PARENT
                            );
                            // The replacement params must keep the 8 dp margin and the RIGHT_OF
                            // rule to the flag, since new params drop whatever the layout file
                            // set.
                            titleiconparams.leftMargin = (int) (8 * density);
                            titleiconparams.addRule(RelativeLayout.RIGHT_OF, R.id.cityflag);
                            titleview.setLayoutParams(titleiconparams);
                        }
                    }
                });
            } else {
                RelativeLayout.LayoutParams titleiconparams = new RelativeLayout.LayoutParams(
                        finalmaxtitlewidth,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                titleiconparams.leftMargin = (int) (8 * density);
                titleiconparams.addRule(RelativeLayout.RIGHT_OF, R.id.cityflag);
                titleview.setLayoutParams(titleiconparams);
            }

        }
        // Tells the onResume that follows that the widget list is already fresh.
        justcreated = true;
        Log.i("RealAnimatedWeatherWidget", "End of OnCreate");
    }

    /**
     * Spins the refresh icon about its centre, one linear turn every 2 seconds, repeating with no
     * end. The false branch stops it. Each call with true starts a new animation.
     */
    void ShowRefreshing(boolean refreshing) {
        ImageView RefreshButton = (ImageView) findViewById(R.id.RefreshButton);
        if (refreshing) {
            final RotateAnimation refreshanimationspin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            refreshanimationspin.setDuration(2000);
            refreshanimationspin.setFillAfter(true);
            refreshanimationspin.setInterpolator(new LinearInterpolator());
            refreshanimationspin.setRepeatMode(Animation.RESTART);
            refreshanimationspin.setRepeatCount(Animation.INFINITE);
            RefreshButton.startAnimation(refreshanimationspin);
        } else {
            RefreshButton.clearAnimation();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("RealAnimatedWeatherWidget", "justcreated=" + justcreated + " onResume: ID " + AppWidgetId + " New ID " + NewAppWidgetId + " justshownsettings " + justshownsettings);

        boolean needupdatescreen = false;

        // Right after onCreate the widget list is current, so only an id from onNewIntent is
        // applied. The inner check repeats the outer condition, and the id is copied into the
        // intent.
        if (justcreated) {
            justcreated = false;
            if (NewAppWidgetId != 0 && AppWidgetId != NewAppWidgetId) {
                Log.i("RealAnimatedWeatherWidget", "Checking for AppWidgetId!=NewAppWidgetID");

                if (AppWidgetId != NewAppWidgetId) {
                    AppWidgetId = NewAppWidgetId;
                    // Update the intent, in case of screen rotation.
                    Log.i("RealAnimatedWeatherWidget", "Changing to NewAppWidgetID, updating Intent");
                    UpdateIntentWithNewID(NewAppWidgetId);

                    needupdatescreen = true;
                }
            }
        } else {
            // Coming back from the background, widgets may have been added, removed or renamed, so
            // the valid list is rebuilt the same way as in onCreate.
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();

            // Collect the widgets which have a location set up.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName thisWidget = new ComponentName(this, CliMateAnimatedWeatherWidget.class);
            int appWidgetIds[] = appWidgetManager.getAppWidgetIds(thisWidget);

            validAppWidgetIdsCount = 0;
            if (appWidgetIds != null) {
                validAppWidgetIds = new int[appWidgetIds.length];
                Log.i("RealAnimatedWeatherWidget", appWidgetIds.length + " widget ids");
                for (int i = 0; i < appWidgetIds.length; i++) {
                    int appwidgetid = appWidgetIds[i];
                    String displayname = settings.getString("displayname" + appwidgetid, "");
                    Log.i("RealAnimatedWeatherWidget", appwidgetid + " Display name =" + displayname);
                    if (!TextUtils.equals(displayname, "")) {
                        validAppWidgetIds[validAppWidgetIdsCount] = appwidgetid;
                        validAppWidgetIdsCount++;
                    }
                }
            }

            // With extras, a pending NewAppWidgetId is applied first. Then the current id is
            // checked against the rebuilt list.
            if (extras != null) {
                if (NewAppWidgetId != 0 && AppWidgetId != NewAppWidgetId) {
                    Log.i("RealAnimatedWeatherWidget", "Checking for AppWidgetId!=NewAppWidgetID");

                    if (AppWidgetId != NewAppWidgetId) {
                        AppWidgetId = NewAppWidgetId;
                        // Update the intent, in case of screen rotation.
                        Log.i("RealAnimatedWeatherWidget", "Changing to NewAppWidgetID, updating Intent");
                        UpdateIntentWithNewID(NewAppWidgetId);

                        needupdatescreen = true;
                    }

                }
                // The same loop that confirms the id also refreshes weatherPosition, because the
                // id's index may have moved after widgets were removed.
                boolean stillvalid = false;
                for (int i = 0; i < validAppWidgetIdsCount; i++) {
                    if (validAppWidgetIds[i] == AppWidgetId) {
                        stillvalid = true;
                        weatherPosition = i;
                        break;
                    }
                }
                if (stillvalid) {

                } else {
                    Log.i("RealAnimatedWeatherWidget", "Old widget deleted " + AppWidgetId);

                    // The shown widget no longer qualifies, so the first valid one takes its
                    // place. With none left, noWidgetID stays true and the activity finishes
                    // below.
                    noWidgetID = true;
                    if (validAppWidgetIdsCount > 0) {
                        noWidgetID = false;
                        weatherPosition = 0;
                        AppWidgetId = validAppWidgetIds[0];
                        needupdatescreen = true;
                        Log.i("RealAnimatedWeatherWidget", "Instead using using ID=" + AppWidgetId);
                    }
                }
            } else { // Called from launcher!
                Log.i("RealAnimatedWeatherWidget", "OnResume called from launcher after homescreening");
                noWidgetID = true;
                if (validAppWidgetIdsCount > 0) {
                    noWidgetID = false;
                    weatherPosition = 0;
                    AppWidgetId = validAppWidgetIds[0];
                    needupdatescreen = true;
                    Log.i("RealAnimatedWeatherWidget", " Using ID=" + AppWidgetId);
                }
            }
            if (noWidgetID) {
                Log.i("RealAnimatedWeatherWidget", "MainActivity called but not displaying, no valid Appwidgetid");
                finish();
            }
            // swipeable is recomputed from the new count. An existing detector is kept and only
            // created when missing.
            swipeable = false;
            // Create the Detector
            if (validAppWidgetIdsCount > 1) {
                swipeable = true;
                if (detector == null) {
                    detector = new SimpleGestureFilter(this, this);
                }
            }
        }


        // Returning from settings always redraws, and the weather-age check is skipped.
        if (justshownsettings) {
            justshownsettings = false;
            Log.i("RealAnimatedWeatherWidget", "onResume from justshownsettings");
            needupdatescreen = true;
        } else { // Weather may have been updated since it was last shown
            // processSource saves the source time it displayed under "shownsourcetime". When the
            // stored "sourcetime" differs, newer weather has arrived. Both must be non-zero, so a
            // widget that was never fetched or never shown does not trigger it. For example, shown
            // 1000 and stored 1800 redraws.
            long shownsourcetime = settings.getLong("shownsourcetime" + AppWidgetId, 0);
            long sourcetime = settings.getLong("sourcetime" + AppWidgetId, 0);
            boolean newweatherexists = false;
            if (shownsourcetime > 0 && sourcetime > 0) {
                if (shownsourcetime != sourcetime) {
                    Log.i("RealAnimatedWeatherWidget", "Newer weather exists than is being shown");
                    newweatherexists = true;
                }
            }
            if (newweatherexists) {
                Log.i("RealAnimatedWeatherWidget", "onResume from justshownsettings or newweatherexists, closing and Updating");
                needupdatescreen = true;
            }
        }


        // One redraw with no slide covers every reason found above.
        if (needupdatescreen) {
            Update();
        }
    }

    void Update() {
        Update(NO_SWIPE);
    }

    /**
     * Rebuilds both halves for the current AppWidgetId. Each new thumbnail gets the size measured
     * from the first thumbnail at the last focus gain, because the new views have not been
     * measured yet when SetupItems runs.
     */
    void Update(int slidedirection) {

        UpdateCurrentLayout(landscape, slidedirection);
        UpdateForecastLayouts();

        if (forecastthumbnail1 != null) {
            forecastthumbnail1.viewHeight = thumbnailviewheight;
            forecastthumbnail1.viewWidth = thumbnailviewwidth;
            forecastthumbnail1.SetupItems();
        }
        if (forecastthumbnail2 != null) {
            forecastthumbnail2.viewHeight = thumbnailviewheight;
            forecastthumbnail2.viewWidth = thumbnailviewwidth;
            forecastthumbnail2.SetupItems();
        }
        if (forecastthumbnail3 != null) {
            forecastthumbnail3.viewHeight = thumbnailviewheight;
            forecastthumbnail3.viewWidth = thumbnailviewwidth;
            forecastthumbnail3.SetupItems();
        }
        if (forecastthumbnail4 != null) {
            forecastthumbnail4.viewHeight = thumbnailviewheight;
            forecastthumbnail4.viewWidth = thumbnailviewwidth;
            forecastthumbnail4.SetupItems();
        }
        if (forecastthumbnail5 != null) {
            forecastthumbnail5.viewHeight = thumbnailviewheight;
            forecastthumbnail5.viewWidth = thumbnailviewwidth;
            forecastthumbnail5.SetupItems();
        }

    }

    @Override
    protected void onPause() {

        // Leaving the screen refreshes every home-screen widget from the stored settings, so data
        // fetched here shows up there too. In landscape the refresh is posted 750 ms later instead
        // of running at once.
        if (!noWidgetID) {
            // Refresh the home screen widgets; in landscape this is delayed.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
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
        // Closes the city dialog and drops the reference, so a later click builds a new one.
        if (citychooser != null) {
            citychooser.dismiss();
            citychooser = null;
        }

        super.onPause();
    }

    /**
     * Goes through every id of this provider, including widgets without a location, and lets the
     * provider redraw each from its stored configuration.
     */
    void UpdateAllWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName thisWidget = new ComponentName(this, CliMateAnimatedWeatherWidget.class);
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetIdloop = appWidgetIds[i];
            CliMateAnimatedWeatherWidget.updateAppWidgetFromConfig(this, appWidgetManager, appWidgetIdloop);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        if (extras != null) {
            NewAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.i("RealAnimatedWeatherWidget", "onNewIntent: " + NewAppWidgetId);
        }

    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        Log.i("RealAnimatedWeatherWidget", "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        // Thumbnails are measured only once the window has focus. The first thumbnail's measured
        // size is saved, then each thumbnail lays out its items.
        if (hasFocus) {
            if (forecastthumbnail1 != null) {
                forecastthumbnail1.SetupItems();
                // Keep the size of this one for the other forecast thumbnails.
                thumbnailviewheight = forecastthumbnail1.viewHeight;
                thumbnailviewwidth = forecastthumbnail1.viewWidth;

            }
            if (forecastthumbnail2 != null)
                forecastthumbnail2.SetupItems();
            if (forecastthumbnail3 != null)
                forecastthumbnail3.SetupItems();
            if (forecastthumbnail4 != null)
                forecastthumbnail4.SetupItems();
            if (forecastthumbnail5 != null)
                forecastthumbnail5.SetupItems();
        }

        Log.i("RealAnimatedWeatherWidget", "onWindowFocusChanged End");
    }

    /**
     * Builds a new current-conditions view for AppWidgetId and fills it through the process
     * methods. swipedirection decides whether the old view is captured and animated away.
     */
    void UpdateCurrentLayout(boolean landscape, int swipedirection) {

        // The old layout must be captured before its view is removed below, or the snapshot would
        // show the new layout.
        if (swipedirection != NO_SWIPE) {
            setSlideImage();
        }

        // Every time shown on this layout is in the location's zone, not the phone's, unless the
        // widget follows the current location.
        TimeZone localtimezone = getCurrentTimeZone();
        Calendar localtime = Calendar.getInstance(localtimezone);

        // Calendar.set with five values sets year, month, day, hour and minute, here from
        // DEMOTIMES entries 10 to 14.
        boolean isdemo = settings.getBoolean("demo", false);
        if (isdemo) {
            localtime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[10], CliMateAnimatedWeatherWidget.DEMOTIMES[11],
                    CliMateAnimatedWeatherWidget.DEMOTIMES[12], CliMateAnimatedWeatherWidget.DEMOTIMES[13],
                    CliMateAnimatedWeatherWidget.DEMOTIMES[14]);
        }

        // NaN is the stored marker for a missing coordinate. Either one missing switches to the
        // fixed times below.
        float Latitude = settings.getFloat("latitude" + AppWidgetId, Float.NaN);
        float Longitude = settings.getFloat("longitude" + AppWidgetId, Float.NaN);
        Calendar sunrise;
        Calendar sunset;

        // Without coordinates, sunrise is 06:15 and sunset 18:30 on the local date, so the day,
        // night and dusk logic still works.
        if ((Float.isNaN(Latitude)) || (Float.isNaN(Longitude))) {
            // No location, so use default sunrise and sunset times.
            sunrise = (Calendar) localtime.clone();
            sunrise.setTimeZone(localtimezone);
            sunrise.set(Calendar.HOUR_OF_DAY, 6);
            sunrise.set(Calendar.MINUTE, 15);
            sunrise.set(Calendar.SECOND, 0);
            sunset = (Calendar) localtime.clone();
            sunset.setTimeZone(localtimezone);
            sunset.set(Calendar.HOUR_OF_DAY, 18);
            sunset.set(Calendar.MINUTE, 30);
            sunset.set(Calendar.SECOND, 0);
        } else {
            // Sunrise and sunset come from the coordinates and the official zenith, computed for
            // the date in localtime.
            Location location = new Location(Latitude, Longitude);
            SolarEventCalculator eventcalculator = new SolarEventCalculator(location, localtimezone);

            sunrise = eventcalculator.computeSunriseCalendar(Zenith.OFFICIAL, localtime);
            sunset = eventcalculator.computeSunsetCalendar(Zenith.OFFICIAL, localtime);
        }

        // Minutes from the event to now, positive after it. At 06:40 with sunrise at 06:15 the
        // value is 25. At 05:30 it is −45.
        Long sunrisedifferenceminutes = (localtime.getTimeInMillis() - sunrise.getTimeInMillis()) / 60000;
        Long sunsetdifferenceminutes = (localtime.getTimeInMillis() - sunset.getTimeInMillis()) / 60000;

        // Either value may be null when the forecast has no moon time.
        // processSunriseAndSunsetThumbnail then shows the sun instead.
        Calendar moonrise = getMoonrise(localtime);
        Calendar moonset = getMoonset(localtime);

        // Within 30 minutes of sunrise or sunset the style is 2. More than 30 minutes past sunset,
        // or more than 30 before sunrise, it is 1, and otherwise it stays 0. For example, 06:40
        // with sunrise 06:15 gives 2, 07:00 gives 0, and 19:05 with sunset 18:30 gives 1.
        int currenttimestyle = 0; // = day
        if (Math.abs(sunrisedifferenceminutes) < 31 || Math.abs(sunsetdifferenceminutes) < 31) {
            currenttimestyle = 2; // = sunrise || sunset
        } else if ((sunsetdifferenceminutes > 30) || (sunrisedifferenceminutes < -30)) {
            currenttimestyle = 1; // = night
        }

        // The layout id comes from the stored condition, the chosen theme and the time style. It
        // also indexes conditionstrings and drives the snow and ice checks later.
        int layoutid = getThemedTimedLayoutID(currenttimestyle);

        int resizablelayout = WeatherHelper.getResizableLayout(this, layoutid, AppWidgetId);
        // Must be read before currentview is replaced, since a null currentview is how the first
        // build is detected.
        sizeandscaleitems = (currentview == null);
        currentview = new ForecastCurrent(this, resizablelayout, layoutid);
        LinearLayout current_layout_holder = (LinearLayout) findViewById(R.id.current_layout_holder);
        // The holder keeps exactly one child, the new current view.
        if (current_layout_holder.getChildCount() > 0) {
            current_layout_holder.removeAllViews();
        }
        current_layout_holder.addView(currentview);

        // Later steps depend on this order. processTemperatureDetails sets fahrenheit before
        // UpdateForecastLayouts runs, and processSource records the shown source time.
        // processSunriseAndSunsetThumbnail needs the sunrise, sunset and moon values worked out
        // above.
        processBackground(currentview, layoutid);
        hideItemsIfNecessary();
        processPlaneAndBanner(localtime);
        processTemperatureDetails(localtime);
        processSource(localtime, localtimezone);
        processCondition(layoutid);
        processLocation();
        processDate(localtimezone);
        processCountryFlag();
        processMoons(localtime, Latitude);
        processHumidity();
        processWind(layoutid);
        processSunriseAndSunsetThumbnail(localtimezone, sunrise, sunset, moonrise, moonset, localtime, Latitude, currenttimestyle);
        processLightLayouts(layoutid);

        // The slide runs only after the new view is in place. The snapshot taken earlier animates
        // out over it.
        if (swipedirection != NO_SWIPE) {
            performSwipeAnimations(swipedirection);
        }
        // The flag and title drop in on every rebuild, even without a swipe.
        setCitySlideAnimation();
    }

    void UpdateForecastLayouts() {
        // Forecast dates use the same zone rule as getCurrentTimeZone. The stored zone applies
        // unless the widget follows the current location or has no zone saved.
        boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + AppWidgetId, false);
        int weatherprovider = settings.getInt("weatherprovider" + AppWidgetId, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);
        String[] thumbnailconditionstrings = getResources().getStringArray(R.array.thumbnailnames);

        String newline = System.getProperty("line.separator");
        String timezoneid = settings.getString("timezone" + AppWidgetId, "NO_TIMEZONE");

        TimeZone localtimezone = TimeZone.getDefault();
        if ((!usecurrentlocation) && (!timezoneid.equals("NO_TIMEZONE"))) {
            localtimezone = TimeZone.getTimeZone(timezoneid);
        }
        // locationtime moves forward one day per filled slot and supplies the shown date.
        // initiallocationtime stays fixed as the reference passed to GetCorrectForecastIndex.
        Calendar locationtime = Calendar.getInstance(localtimezone);
        Calendar initiallocationtime = Calendar.getInstance(localtimezone);

        // "E" gives the short weekday name, formatted in the location's zone.
        SimpleDateFormat dayformatter = new SimpleDateFormat("E");
        dayformatter.setTimeZone(localtimezone);

        // Short date without the year
        SimpleDateFormat dateformatter = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
        // Strip out the year!
        dateformatter.applyPattern(dateformatter.toPattern().replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));
        // The trimmed short date uses the location's zone too. For example, the pattern "M/d/yy"
        // becomes "M/d" once the year and its separators are stripped.
        dateformatter.setTimeZone(localtimezone);

        // At density 2 and scale 1, forecast text is 32 px and dates are 28 px.
        float forecastfont = 16 * density * sizescale;
        float forecastdatefont = 14 * density * sizescale;

        // The five slots have the same views under numbered ids. The loop below picks a slot's set
        // by its index d.
        TextView forecast_day1 = (TextView) findViewById(R.id.forecast_day1);
        TextView forecast_minmaxordate1 = (TextView) findViewById(R.id.forecast_minmaxordate1);
        TextView forecast_min1 = (TextView) findViewById(R.id.forecast_min1);
        TextView forecast_max1 = (TextView) findViewById(R.id.forecast_max1);
        ImageView condition1 = (ImageView) findViewById(R.id.condition1);
        RelativeLayout forecast_thumbnailholder1 = (RelativeLayout) findViewById(R.id.forecast_thumbnailholder1);

        TextView forecast_day2 = (TextView) findViewById(R.id.forecast_day2);
        TextView forecast_minmaxordate2 = (TextView) findViewById(R.id.forecast_minmaxordate2);
        TextView forecast_min2 = (TextView) findViewById(R.id.forecast_min2);
        TextView forecast_max2 = (TextView) findViewById(R.id.forecast_max2);
        ImageView condition2 = (ImageView) findViewById(R.id.condition2);
        RelativeLayout forecast_thumbnailholder2 = (RelativeLayout) findViewById(R.id.forecast_thumbnailholder2);

        TextView forecast_day3 = (TextView) findViewById(R.id.forecast_day3);
        TextView forecast_minmaxordate3 = (TextView) findViewById(R.id.forecast_minmaxordate3);
        TextView forecast_min3 = (TextView) findViewById(R.id.forecast_min3);
        TextView forecast_max3 = (TextView) findViewById(R.id.forecast_max3);
        ImageView condition3 = (ImageView) findViewById(R.id.condition3);
        RelativeLayout forecast_thumbnailholder3 = (RelativeLayout) findViewById(R.id.forecast_thumbnailholder3);

        TextView forecast_day4 = (TextView) findViewById(R.id.forecast_day4);
        TextView forecast_minmaxordate4 = (TextView) findViewById(R.id.forecast_minmaxordate4);
        TextView forecast_min4 = (TextView) findViewById(R.id.forecast_min4);
        TextView forecast_max4 = (TextView) findViewById(R.id.forecast_max4);
        ImageView condition4 = (ImageView) findViewById(R.id.condition4);
        RelativeLayout forecast_thumbnailholder4 = (RelativeLayout) findViewById(R.id.forecast_thumbnailholder4);

        TextView forecast_day5 = (TextView) findViewById(R.id.forecast_day5);
        TextView forecast_minmaxordate5 = (TextView) findViewById(R.id.forecast_minmaxordate5);
        TextView forecast_min5 = (TextView) findViewById(R.id.forecast_min5);
        TextView forecast_max5 = (TextView) findViewById(R.id.forecast_max5);
        ImageView condition5 = (ImageView) findViewById(R.id.condition5);
        RelativeLayout forecast_thumbnailholder5 = (RelativeLayout) findViewById(R.id.forecast_thumbnailholder5);

        // Only on the first build. Margins and text sizes change in place, so doing it again would
        // apply them more than once.
        if (sizeandscaleitems) {
            scaleForecastHolder();

            LinearLayout forecast_holder1 = (LinearLayout) findViewById(R.id.forecast_holder1);
            scaleForecastDayHolder(forecast_holder1);
            scaleForecastThumbnailHolder(forecast_thumbnailholder1);
            forecast_day1.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            forecast_max1.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            // Portrait slots have a separate date, low temperature and rotated condition label.
            // Landscape slots fold day and date, and high and low, into two-line texts.
            if (!landscape) {
                scaleForecastPortraitConditionName(condition1);
                scaleForecastPortraitDate(forecast_minmaxordate1);
                forecast_minmaxordate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastdatefont);
                scaleForecastPortraitMin(forecast_min1);
                forecast_min1.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            } else {
                scaleForecastLandscapeDay(forecast_day1);
                scaleForecastLandscapeMax(forecast_max1);
            }

            LinearLayout forecast_holder2 = (LinearLayout) findViewById(R.id.forecast_holder2);
            scaleForecastDayHolder(forecast_holder2);
            scaleForecastThumbnailHolder(forecast_thumbnailholder2);
            forecast_day2.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            forecast_max2.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            if (!landscape) {
                scaleForecastPortraitDate(forecast_minmaxordate2);
                scaleForecastPortraitConditionName(condition2);
                scaleForecastPortraitMin(forecast_min2);
                forecast_minmaxordate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastdatefont);
                forecast_min2.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            } else {
                scaleForecastLandscapeDay(forecast_day2);
                scaleForecastLandscapeMax(forecast_max2);
            }

            LinearLayout forecast_holder3 = (LinearLayout) findViewById(R.id.forecast_holder3);
            scaleForecastDayHolder(forecast_holder3);
            scaleForecastThumbnailHolder(forecast_thumbnailholder3);
            forecast_day3.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            forecast_max3.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            if (!landscape) {
                scaleForecastPortraitMin(forecast_min3);
                scaleForecastPortraitDate(forecast_minmaxordate3);
                scaleForecastPortraitConditionName(condition3);
                forecast_minmaxordate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastdatefont);
                forecast_min3.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            } else {
                scaleForecastLandscapeDay(forecast_day3);
                scaleForecastLandscapeMax(forecast_max3);
            }

            LinearLayout forecast_holder4 = (LinearLayout) findViewById(R.id.forecast_holder4);
            scaleForecastDayHolder(forecast_holder4);
            scaleForecastThumbnailHolder(forecast_thumbnailholder4);
            forecast_day4.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            forecast_max4.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            if (!landscape) {
                scaleForecastPortraitDate(forecast_minmaxordate4);
                scaleForecastPortraitConditionName(condition4);
                forecast_minmaxordate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastdatefont);
                scaleForecastPortraitMin(forecast_min4);
                forecast_min4.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            } else {
                scaleForecastLandscapeDay(forecast_day4);
                scaleForecastLandscapeMax(forecast_max4);
            }

            LinearLayout forecast_holder5 = (LinearLayout) findViewById(R.id.forecast_holder5);
            scaleForecastDayHolder(forecast_holder5);
            scaleForecastThumbnailHolder(forecast_thumbnailholder5);
            forecast_day5.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            forecast_max5.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            if (!landscape) {
                scaleForecastPortraitMin(forecast_min5);
                scaleForecastPortraitDate(forecast_minmaxordate5);
                scaleForecastPortraitConditionName(condition5);
                forecast_minmaxordate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastdatefont);
                forecast_min5.setTextSize(TypedValue.COMPLEX_UNIT_PX, forecastfont);
            } else {
                scaleForecastLandscapeMax(forecast_max5);
                scaleForecastLandscapeDay(forecast_day5);
            }
        }

        // White anti-aliased text with a small black shadow, at the forecast font size. It is used
        // only for the rotated portrait condition labels.
        Paint mPaint = new Paint();
        mPaint.setARGB(255, 255, 255, 255);
        mPaint.setTextSize(forecastfont);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);

        // d runs from 0 to 4 for day offsets 1 to 5, tomorrow onward. An index of −1 means no
        // stored forecast matches that day, and the slot keeps whatever it showed before.
        for(int d = 0; d < 5; d++) {
            int forecastindex = WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, d+1, initiallocationtime);

            if (forecastindex != -1) {
                String daydigit = String.valueOf(forecastindex);

                // Keys take the form "forecast<index>high<id>". A missing high or low stays NaN
                // and is shown as "-".
                int forecastcondition = settings.getInt("forecast" + daydigit + "condition" + AppWidgetId, CliMateAnimatedWeatherWidget.updating42);
                Float high = settings.getFloat("forecast" + daydigit + "high" + AppWidgetId, Float.NaN);
                Float low = settings.getFloat("forecast" + daydigit + "low" + AppWidgetId, Float.NaN);

                String highstring = "-";
                String lowstring = "-";
                if (!high.isNaN()) {
                    highstring = WeatherHelper.GetIntegerTemp(high, fahrenheit);
                }

                if (!low.isNaN()) {
                    lowstring = WeatherHelper.GetIntegerTemp(low, fahrenheit);
                }

                // The date moves on only in slots that found a forecast index, before the
                // formatters are pointed at it.
                locationtime.add(Calendar.DATE, 1);
                dayformatter.setCalendar(locationtime);
                dateformatter.setCalendar(locationtime);

                // The stored condition code is read with the provider's own code table. Any other
                // provider leaves −1, and the slot is skipped.
                int forecastlayoutid = -1;
                if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
                    forecastlayoutid = WeatherHelper.getOWMForecastThumbnailLayout(CliMateWeather.WeatherCondition.OWMConditionCode.valueof(forecastcondition));
                } else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
                    forecastlayoutid = WeatherHelper.getWWOForecastThumbnailLayout(CliMateWeather.WeatherCondition.WWOConditionCode.valueof(forecastcondition));
                }

                // A forced thumbnail is stored one above its layout index, so "0" turns it off. It
                // replaces only the first and third slots. A value of 3, for example, forces
                // layout 2.
                int forcethumbnail = Integer.parseInt(settings.getString("forcethumbnail", "0"));
                if (forcethumbnail > 0) {
                    if ((d == 0) || (d == 2)) {
                        forecastlayoutid = forcethumbnail - 1;
                    }
                }

                // Demo mode uses a fixed set of thumbnails, one per slot.
                if (demo) {
                    if (d == 0) {
                        forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_clear;
                    }

                    if (d == 1) {
                        forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_mostlycloudy;
                    } else if (d == 2) {
                        forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_raining;
                    } else if (d == 3) {
                        forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_chanceofstorm;
                    } else if (d == 4) {
                        forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_lightrain;
                    }
                }

                if (forecastlayoutid != -1) {
                    RelativeLayout forecast_thumbnailholder = null;
                    TextView day = null;
                    TextView date = null;
                    TextView min = null;
                    TextView max = null;
                    ImageView conditionimage = null;
                    // The thumbnail is built from the layout table entry for the chosen id. It is
                    // then stored in the slot's field so Update and onWindowFocusChanged can size
                    // it later.
                    ForecastThumbnail forecastview = new ForecastThumbnail(this, CliMateAnimatedWeatherWidget.FORECASTTHUMBNAILLAYOUTS[forecastlayoutid]);
                    if (d == 0) {
                        forecast_thumbnailholder = forecast_thumbnailholder1;
                        day = forecast_day1;
                        date = forecast_minmaxordate1;
                        min = forecast_min1;
                        max = forecast_max1;
                        conditionimage = condition1;
                        forecastthumbnail1 = forecastview;
                    } else if (d == 1) {
                        forecast_thumbnailholder = forecast_thumbnailholder2;
                        day = forecast_day2;
                        date = forecast_minmaxordate2;
                        min = forecast_min2;
                        max = forecast_max2;
                        conditionimage = condition2;
                        forecastthumbnail2 = forecastview;
                    } else if (d == 2) {
                        forecast_thumbnailholder = forecast_thumbnailholder3;
                        day = forecast_day3;
                        date = forecast_minmaxordate3;
                        min = forecast_min3;
                        max = forecast_max3;
                        conditionimage = condition3;
                        forecastthumbnail3 = forecastview;
                    } else if (d == 3) {
                        forecast_thumbnailholder = forecast_thumbnailholder4;
                        day = forecast_day4;
                        date = forecast_minmaxordate4;
                        min = forecast_min4;
                        max = forecast_max4;
                        conditionimage = condition4;
                        forecastthumbnail4 = forecastview;
                    } else if (d == 4) {
                        forecast_thumbnailholder = forecast_thumbnailholder5;
                        day = forecast_day5;
                        date = forecast_minmaxordate5;
                        min = forecast_min5;
                        max = forecast_max5;
                        conditionimage = condition5;
                        forecastthumbnail5 = forecastview;
                    }

                    // The holder is emptied so only the new thumbnail stays.
                    forecast_thumbnailholder.removeAllViews();
                    forecast_thumbnailholder.addView(forecastview);

                    if (landscape) {
                        // Landscape example: the day text "Mon" + newline + "3/4", and the
                        // high/low text "21" + newline + "12".
                        day.setText(new StringBuilder(dayformatter.format(locationtime.getTime())).append(newline).append(dateformatter.format(locationtime.getTime())).toString());
                        max.setText(new StringBuilder(highstring).append(newline).append(lowstring).toString());
                    } else {
                        day.setText(dayformatter.format(locationtime.getTime()));
                        max.setText(highstring);
                    }


                    // Portrait fills the separate low and date views, then draws the condition
                    // name as a vertical label.
                    if (!landscape) {
                        min.setText(lowstring);
                        date.setText(dateformatter.format(locationtime.getTime()));

                        // The thumbnail name array is read one position after the layout id, so it
                        // must hold one more entry than there are thumbnail layouts.
                        String forecastconditionstring = thumbnailconditionstrings[forecastlayoutid + 1];

                        // The exact pixel box of the text at this paint size sets the bitmap's
                        // size.
                        Rect bounds = new Rect();
                        mPaint.getTextBounds(forecastconditionstring, 0, forecastconditionstring.length(), bounds);

                        // Create bitmap, rotate it by 90 degrees, then set it in the ImageView
                        Bitmap forecastbitmap = WeatherHelper.GetTransparentBitmap(bounds.height() + 4, bounds.width() + 4);
                        // After translate(width, 0) and rotate(90), a point (x, y) lands at (width
                        // − y, x). The text's length therefore runs down the bitmap and its height
                        // across it.
                        Canvas canvas = new Canvas(forecastbitmap);
                        canvas.save();
                        canvas.translate(forecastbitmap.getWidth(), 0);
                        canvas.rotate(90);

                        // draw text
                        canvas.drawText(forecastconditionstring,
                                2 - bounds.left, 2 - bounds.top,
                                mPaint);
                        canvas.restore();

                        conditionimage.setImageBitmap(forecastbitmap);
                    }
                }
            }
        }
    }

    /**
     * Sets a bottom margin on view equal to the difference between the two text sizes'
     * FontMetrics.bottom, both measured with the default typeface rather than the views' own. If
     * alignwith's bottom is 10 and view's is 6, the margin becomes 4.
     */
    void AlignBaseline(TextView view, TextView alignwith) {
        Paint viewpaint = new Paint();
        viewpaint.setTextSize(view.getTextSize());
        Paint.FontMetrics viewmetrics = viewpaint.getFontMetrics();
        Paint alignpaint = new Paint();
        alignpaint.setTextSize(alignwith.getTextSize());
        Paint.FontMetrics alignmetrics = alignpaint.getFontMetrics();

        // Align the bottom of the view's text with the bottom of the other view's text.
        int offset = (int) (alignmetrics.bottom - viewmetrics.bottom);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = offset;
        view.setLayoutParams(params);
    }

    /**
     * Landscape reuses the current layout's background for both bands. Portrait builds the
     * forecast band from the layout id.
     */
    void processBackground(ForecastCurrent current, int layoutint) {
        if (landscape)
            processBackgroundLandscape(current);
        else
            processBackgroundPortrait(current, layoutint);
    }

    /**
     * The title band is the top 48 dp of the current background. The forecast band is a separate
     * bitmap that WeatherHelper picks for the layout id.
     */
    void processBackgroundPortrait(ForecastCurrent current, int layoutint) {

        ImageView currentbackground = (ImageView) current.findViewById(R.id.background);
        if (currentbackground != null) {
            Drawable drawable = currentbackground.getDrawable();

            if (drawable != null) {
                // Title background is cropped from the top of the current layout's background.
                Bitmap originalbitmap = ((BitmapDrawable) drawable).getBitmap();
                int originalwidth = originalbitmap.getWidth();
                // 48 dp is 96 px at density 2. Using the same rectangle for source and target
                // copies the top strip at full scale.
                Bitmap titlebitmap = Bitmap.createBitmap(originalwidth, (int) (48 * density), Bitmap.Config.ARGB_8888);
                Canvas titlecanvas = new Canvas(titlebitmap);
                Paint paintEffects = new Paint();
                Rect cropsource = new Rect(0, 0, originalwidth, titlebitmap.getHeight());
                titlecanvas.drawBitmap(originalbitmap, cropsource, cropsource, paintEffects);
                ImageView titlebackground = (ImageView) findViewById(R.id.titlebackground);
                titlebackground.setImageBitmap(titlebitmap);
            }
        }

        Bitmap forecastbackgroundimage = WeatherHelper.getResizableForecastBackground(this, layoutint);
        ImageView forecastbackground = (ImageView) findViewById(R.id.forecastbackground);
        forecastbackground.setImageBitmap(forecastbackgroundimage);
    }

    /**
     * Unlike portrait, nothing changes when the background image or its drawable is missing, and
     * both bands keep their previous images.
     */
    void processBackgroundLandscape(ForecastCurrent current) {
        // Title and forecast backgrounds are cropped from the top of the current layout's background.

        ImageView background = (ImageView) current.findViewById(R.id.background);
        if (background != null) {
            Drawable drawable = background.getDrawable();

            if (drawable != null) {
                Bitmap originalbitmap = ((BitmapDrawable) drawable).getBitmap();
                int originalwidth = originalbitmap.getWidth();
                Bitmap titlebitmap = Bitmap.createBitmap(originalwidth, (int) (48 * density), Bitmap.Config.ARGB_8888);
                Canvas titlecanvas = new Canvas(titlebitmap);
                Paint paintEffects = new Paint();
                Rect cropsource = new Rect(0, 0, originalwidth, titlebitmap.getHeight());
                titlecanvas.drawBitmap(originalbitmap, cropsource, cropsource, paintEffects);
                ImageView titlebackground = (ImageView) findViewById(R.id.titlebackground);
                titlebackground.setImageBitmap(titlebitmap);
                ImageView forecastbackground = (ImageView) findViewById(R.id.forecastbackground);
                // The same title strip is used again as the forecast band's image.
                forecastbackground.setImageBitmap(titlebitmap);
            }
        }
    }

    /**
     * Starts one background fetch for AppWidgetId. Results come back to onGetWeatherTaskFinished,
     * since this activity is passed as the listener.
     */
    void updateWeather() {
        // Here the current-location flag defaults to true when unset.
        boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + AppWidgetId, true);
        // Get version according to the chosen weather dataset
        String nopreferreddataset = Integer.valueOf(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA).toString();
        // The preferred source is stored as a string. It defaults to the OpenWeatherMap constant
        // as text and is parsed back to an int.
        String preferredweatherdatastring = settings.getString("preferredweatherdata" + AppWidgetId, nopreferreddataset);
        int preferreddata = Integer.parseInt(preferredweatherdatastring);

        Log.i("RealAnimatedWeatherWidget", AppWidgetId + " Updating weather, preferredweatherdata " + preferreddata);

        // Current-location fetches start only for the two known providers. Any other value starts
        // no task.
        if (usecurrentlocation) {
            if (preferreddata == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {

                GetCurrentLocationWeatherTask task = new GetCurrentLocationWeatherTask(this, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, AppWidgetId, this);
                task.execute();
            } else if (preferreddata == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
                GetCurrentLocationWeatherTask task = new GetCurrentLocationWeatherTask(this, CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA, AppWidgetId, this);
                task.execute();

            }
        } else {
            // A fixed location is fetched with its stored id, name, country code and zone. An
            // empty string is passed for any key that is unset.
            String cityid = settings.getString("cityid" + AppWidgetId, "");
            String displayname = settings.getString("displayname" + AppWidgetId, "");
            String countrycode = settings.getString("countrycode" + AppWidgetId, "");
            String timezone = settings.getString("timezone" + AppWidgetId, "");
            GetWeatherTask task = new GetWeatherTask(this, preferreddata, cityid, displayname, countrycode, timezone, AppWidgetId, this);
            task.execute();
        }
    }

    @Override
    public void onGetWeatherTaskFinished(CliMateWeatherSet cityWeatherSet, Context context) {

        Log.i("RealAnimatedWeatherWidget", "LocationSettings onGetWeatherTaskFinished");

        // Runs on every result, good or bad, so the spinner never keeps turning after a reply.
        ShowRefreshing(false);

        SharedPreferences.Editor settingsedit = settings.edit();
        // Count the number of requests for each day
        Calendar phonetime = Calendar.getInstance();
        int dayofmonth = phonetime.get(Calendar.DAY_OF_MONTH);
        int attempts = settings.getInt("requests" + cityWeatherSet.AppWidgetId + "day" + dayofmonth, 0);
        attempts += 1;
        settingsedit.putInt("requests" + cityWeatherSet.AppWidgetId + "day" + dayofmonth, attempts);
        settingsedit.commit();

        if (cityWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {
            if (cityWeatherSet.cliMateWeatherArray != null) {
                if (cityWeatherSet.cliMateWeatherArray.hasWeatherArray()) {
                    // Only the first entry of the weather array is checked and compared.
                    CliMateWeather weather = cityWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);

                    // Weather with neither provider's condition code is treated as a bad reply.
                    if (!weather.hasOWMCode() && !weather.hasWWOCode()) { // No condition
                        Log.i("RealAnimatedWeatherWidget", "LocationSettings: Weather but no conditions");
                        cityWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_BAD_WEATHER_RETURNED;
                    } else {

                        // dt and the stored sourcetime are in seconds, as the multiplications by
                        // 1000 below show.
                        long dt = weather.getDateTime();

                        // Compare against the weather already stored for this widget
                        long lasttime = settings.getLong("sourcetime" + cityWeatherSet.AppWidgetId, 0);

                        // These two formatted times and the last observation string are built only
                        // for the log line.
                        SimpleDateFormat weatherdateformat = new SimpleDateFormat("h:mma");
                        phonetime.setTimeInMillis(lasttime * 1000);
                        weatherdateformat.setCalendar(phonetime);
                        java.text.DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                        df.setCalendar(phonetime);
                        String lasttimestring = weatherdateformat.format(phonetime.getTime()) + " " + df.format(phonetime.getTime());
                        phonetime.setTimeInMillis(dt * 1000);
                        String thistimestring = weatherdateformat.format(phonetime.getTime()) + " " + df.format(phonetime.getTime());

                        String lastobTimeString = settings.getString("obTimeString" + AppWidgetId, "");

                        Log.i("RealAnimatedWeatherWidget", "This weather time " + thistimestring + " last weather time" + lasttimestring + " last ob string " + lastobTimeString);

                        String lastdisplayname = settings.getString("displayname" + cityWeatherSet.AppWidgetId, "");

                        // Newer weather, or weather for a different city than the one shown.
                        if (dt > lasttime || !lastdisplayname.equals(cityWeatherSet.displayName)) {
                            Log.i("RealAnimatedWeatherWidget", "LocationSettings: New weather for " + cityWeatherSet.displayName);

                            // The whole set is stored under this widget's keys first, so Update
                            // reads the new values. Update then redraws without a slide.
                            WeatherHelper.UpdateWidgetWeatherSettings(this, cityWeatherSet.AppWidgetId, cityWeatherSet, false);
                            Update();

                        } else {
                            if (lastdisplayname.equals(cityWeatherSet.displayName)) {
                                if (dt == lasttime) {
                                    Log.i("RealAnimatedWeatherWidget", "LocationSettings: Same weather for " + cityWeatherSet.displayName);
                                } else {
                                    Log.i("RealAnimatedWeatherWidget", "LocationSettings: Older weather for " + cityWeatherSet.displayName);
                                }
                            }
                        }
                    }
                } else {
                    // These branches only write an error code into the set. A dialog is shown only
                    // for sets that arrived with an error already set.
                    Log.i("RealAnimatedWeatherWidget", "LocationSettings: No Weather Array ");
                    cityWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_BAD_WEATHER_RETURNED;
                }
            } else { // Error
                Log.i("RealAnimatedWeatherWidget", "LocationSettings: no response ");
                cityWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
            }
        } else {
            // The dialog is built on the context the task passed back.
            AlertDialog.Builder errormessage = new AlertDialog.Builder(context);
            // Only positive error codes get a dialog. When the current location is missing, OK
            // opens the system location settings screen.
            if (cityWeatherSet.mErrorCode > CliMateWeatherSet.NO_ERROR) {

                final int errorcode = cityWeatherSet.mErrorCode;
                errormessage.setIcon(R.drawable.weatherfailed);
                errormessage.setTitle(cityWeatherSet.getErrorTitle());
                errormessage.setMessage(cityWeatherSet.getErrorString());
                errormessage.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (errorcode == CliMateWeatherSet.ERROR_NO_CURRENTLOCATION) {
                            Intent locationintent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivity(locationintent);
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {

        // Call onTouchEvent of SimpleGestureFilter class for swipes
        if (swipeable)
            this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);

    }

    @Override
    public void onSwipe(int direction) {

        if (validAppWidgetIdsCount > 1) {
            switch (direction) {

                case 3:

                    if (weatherPosition == validAppWidgetIdsCount - 1) {
                        weatherPosition = 0;
                        AppWidgetId = validAppWidgetIds[weatherPosition];
                    } else {
                        ++weatherPosition;
                        AppWidgetId = validAppWidgetIds[weatherPosition];
                    }

                    // The intent gets the new id before the redraw, so a recreation keeps the
                    // swiped-to city.
                    UpdateIntentWithNewID(AppWidgetId);
                    Update(SWIPE_LEFT);
                    break;
                case 4:
                    if (weatherPosition == 0) {
                        weatherPosition = validAppWidgetIdsCount - 1;
                        AppWidgetId = validAppWidgetIds[weatherPosition];
                    } else {
                        --weatherPosition;
                        AppWidgetId = validAppWidgetIds[weatherPosition];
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
     * onCreate reads the id from the intent's extras, so writing it here makes a recreated
     * activity show the same widget.
     */
    void UpdateIntentWithNewID(int newid) {

        getIntent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, newid);
        Log.i("RealAnimatedWeatherWidget", "Updating Intent appwidgetid for orientation change");
    }

    /**
     * Always hides the refresh target and the highlight. It hides birds, contrails and the plane
     * when their per-widget switches are off, and each switch defaults to on.
     */
    void hideItemsIfNecessary() {

        RelativeLayout refreshtarget = (RelativeLayout) findViewById(R.id.RefreshTarget);
        refreshtarget.setVisibility(View.GONE);

        // The day and night bird holders are used without a null check, so every current layout
        // must contain them. The rain variants are optional.
        boolean showbirds = settings.getBoolean("showbirds" + AppWidgetId, true);
        if (!showbirds) {
            View birds;
            birds = findViewById(R.id.birds_day_holder);
            birds.setVisibility(View.GONE);
            birds = findViewById(R.id.birds_night_holder);
            birds.setVisibility(View.GONE);
            birds = findViewById(R.id.birds_day_holder_rain);
            if (birds != null) {
                birds.setVisibility(View.GONE);
            }
            birds = findViewById(R.id.birds_night_holder_rain);
            if (birds != null) {
                birds.setVisibility(View.GONE);
            }
        }

        boolean showjetcontrails = settings.getBoolean("showjetcontrails" + AppWidgetId, true);
        if (!showjetcontrails) {
            View contrails;
            contrails = findViewById(R.id.contrail_downright_holder);
            if (contrails != null) {
                contrails.setVisibility(View.GONE);
            }
            contrails = findViewById(R.id.contrail_upright_holder);
            if (contrails != null) {
                contrails.setVisibility(View.GONE);
            }
        }

        View highlight = findViewById(R.id.highlight);
        if (highlight != null) {
            highlight.setVisibility(View.INVISIBLE);
        }

        // The plane holder is used without a null check, so it must exist in every current layout.
        boolean showplane = settings.getBoolean("showplane" + AppWidgetId, true);
        if (!showplane) {
            View item;
            item = findViewById(R.id.planeandbanner_holder);
            item.setVisibility(View.GONE);
        }
    }

    /**
     * An empty "bannertext" falls back to the full weekday name, formatted in localtime's zone,
     * for example "Tuesday".
     */
    void processPlaneAndBanner(Calendar localtime) {
        String bannertext = settings.getString("bannertext" + AppWidgetId, "");

        SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
        weekday.setCalendar(localtime);
        String dayofweekstring = weekday.format(localtime.getTime());

        // Default banner text is the day of the week
        if (bannertext.equals(""))
            bannertext = dayofweekstring;

        TextView banner = (TextView) findViewById(R.id.banner);
        banner.setText(bannertext);
    }

    /**
     * Sizes and positions the temperature views, then fills the current temperature and today's
     * low and high. Text sizes are reset on every call, unlike the guarded blocks elsewhere.
     */
    void processTemperatureDetails(Calendar localtime) {
        TextView CurrentTemp = (TextView) findViewById(R.id.Temp);
        TextView Units = (TextView) findViewById(R.id.Units);
        TextView Min = (TextView) findViewById(R.id.Low);
        TextView Max = (TextView) findViewById(R.id.High);

        CurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * density * sizescale);
        Units.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * density * sizescale);
        Min.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * density * sizescale);
        Max.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * density * sizescale);

        RelativeLayout.LayoutParams Unitsparams =
                (RelativeLayout.LayoutParams) Units.getLayoutParams();
        // At density 2 and scale 1 the unit gets a −14 px left margin and a 4 px right margin.
        Unitsparams.leftMargin = (int) (-7 * sizescale * density);
        Unitsparams.rightMargin = (int) (2 * sizescale * density);
        Units.setLayoutParams(Unitsparams);

        RelativeLayout.LayoutParams currentparams =
                (RelativeLayout.LayoutParams) CurrentTemp.getLayoutParams();
        currentparams.leftMargin = (int) (6 * sizescale * density);
        // The bottom margin is −26 px at density 2 and scale 1 in portrait. Landscape subtracts
        // another 52 px, giving −78 px.
        currentparams.bottomMargin = (int) (-13 * density * sizescale);
        if (landscape) {
            currentparams.bottomMargin -= (int) (26 * density * sizescale);
        }
        CurrentTemp.setLayoutParams(currentparams);

        RelativeLayout.LayoutParams maxparams =
                (RelativeLayout.LayoutParams) Max.getLayoutParams();
        maxparams.topMargin = (int) (8 * sizescale * density);
        Max.setLayoutParams(maxparams);

        // The "units" key is a boolean, true for Fahrenheit. The field keeps the choice for the
        // forecast rows built next.
        fahrenheit = settings.getBoolean("units" + AppWidgetId, false);


        // This resets the same Calendar object that UpdateCurrentLayout passes on to the later
        // process methods. The inner test repeats the outer one.
        if (demo) {
            fahrenheit = CliMateAnimatedWeatherWidget.DEMOUNITS[2];
            if (demo) {
                localtime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[10], CliMateAnimatedWeatherWidget.DEMOTIMES[11],
                        CliMateAnimatedWeatherWidget.DEMOTIMES[12], CliMateAnimatedWeatherWidget.DEMOTIMES[13],
                        CliMateAnimatedWeatherWidget.DEMOTIMES[14]);
            }
        }

        if (fahrenheit)
            Units.setText("F");
        else
            Units.setText("C");

        // A missing stored temperature leaves the main number blank instead of showing a dash.
        Float currenttemp = settings.getFloat("currenttemp" + AppWidgetId, Float.NaN);

        if (demo) {
            // The demo value is offset by 273.15 before GetIntegerTemp formats it, the same call
            // the stored value goes through.
            currenttemp = CliMateAnimatedWeatherWidget.DEMODATA[9].intValue() + 273.15f;
        }

        String tempstring = WeatherHelper.GetIntegerTemp(currenttemp, fahrenheit);
        if (!currenttemp.isNaN())
            CurrentTemp.setText(tempstring);
        else
            CurrentTemp.setText("");


        // Day offset 0 selects today's forecast. With no match, daydigit stays empty, and low and
        // high stay NaN unless demo mode sets them.
        int forecastindex = WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, 0, localtime);

        String daydigit = "";
        if (forecastindex != -1) {
            daydigit = String.valueOf(forecastindex);
        }

        RelativeLayout.LayoutParams minparams = (RelativeLayout.LayoutParams) Min.getLayoutParams();
        Min.setLayoutParams(minparams);
        Float low = Float.NaN;

        if (daydigit != "") {
            low = settings.getFloat("forecast" + daydigit + "low" + AppWidgetId, Float.NaN);
        }
        if (demo) {
            low = CliMateAnimatedWeatherWidget.DEMODATA[10].intValue() + 273.15f;
        }

        // Today's forecast low and high are widened to include the current temperature.
        if (!currenttemp.isNaN() && !low.isNaN())
            if (low > currenttemp)
                low = currenttemp;

        // GetIntegerTemp still runs on a NaN low, and its text is then replaced by "-".
        tempstring = WeatherHelper.GetIntegerTemp(low, fahrenheit);
        String minmaxstring = tempstring;
        if (low.isNaN())
            minmaxstring = "-";

        Min.setText(minmaxstring);

        Float high = Float.NaN;

        if (daydigit != "") {
            high = settings.getFloat("forecast" + daydigit + "high" + AppWidgetId, Float.NaN);
        }
        if (demo) {
            high = CliMateAnimatedWeatherWidget.DEMODATA[11].intValue() + 273.15f;
        }
        // The high is raised to the current temperature the same way the low is lowered. For
        // example, current 24 with a forecast of 18 to 22 shows a high of 24.
        if (!currenttemp.isNaN() && !high.isNaN())
            if (high < currenttemp)
                high = currenttemp;

        tempstring = WeatherHelper.GetIntegerTemp(high, fahrenheit);
        minmaxstring = tempstring;
        if (high.isNaN())
            minmaxstring = "-";

        Max.setText(minmaxstring);
    }

    /**
     * Shows the provider name and the data time in the corner, and records which source time is on
     * screen.
     */
    void processSource(Calendar localtime, TimeZone localtimezone) {
        TextView Source = (TextView) findViewById(R.id.worldweatheronline);
        Source.setTextSize(TypedValue.COMPLEX_UNIT_PX, 9 * density * sizescale);
        RelativeLayout.LayoutParams Sourceparams =
                (RelativeLayout.LayoutParams) Source.getLayoutParams();
        Sourceparams.bottomMargin = (int) (6 * sizescale * density);
        Sourceparams.rightMargin = (int) (6 * sizescale * density);
        // Landscape lifts the label by another 26 dp, the same amount the temperature and
        // condition are shifted.
        if (landscape)
            Sourceparams.bottomMargin += (int) (26 * density * sizescale);
        Source.setLayoutParams(Sourceparams);
        long sourcetime = settings.getLong("sourcetime" + AppWidgetId, 0);
        // In the place's zone, which the formatter takes from the calendar set on it below.
        Calendar weatherdatetime = Calendar.getInstance(localtimezone);
        // The stored time is in seconds since the epoch, so it is multiplied by 1000.
        weatherdatetime.setTimeInMillis(1000 * sourcetime);

        // In demo mode, show the weather as 45 minutes old
        if (demo) {
            weatherdatetime = (Calendar) localtime.clone();
            weatherdatetime.add(Calendar.MINUTE, -45);
        }

        SimpleDateFormat weatherdateformat = new SimpleDateFormat("HH:mm");
        weatherdateformat.setTimeZone(localtimezone);
        String clockstring = settings.getString("clockstyle" + AppWidgetId, "0");
        // Clock style "0" is 12-hour, for example "3:05PM". Any other number gives 24-hour
        // "15:05".
        int clockstyle = Integer.parseInt(clockstring);
        if (clockstyle == 0) {
            weatherdateformat = new SimpleDateFormat("h:mma");
        }
        weatherdateformat.setCalendar(weatherdatetime);
        String dtstring = weatherdateformat.format(weatherdatetime.getTime());

        // An unknown provider leaves the label's previous text in place.
        int weatherprovider = settings.getInt("weatherprovider" + AppWidgetId, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);
        if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
            Source.setText("OpenWeatherMap " + dtstring);
        } else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
            Source.setText("World Weather Online " + dtstring);
        }


        // Remember which weather is being shown
        SharedPreferences.Editor settingsedit = settings.edit();
        // onResume compares this value with "sourcetime" to spot newer weather that arrived while
        // the screen was hidden.
        settingsedit.putLong("shownsourcetime" + AppWidgetId, sourcetime);
        settingsedit.commit();
    }

    /**
     * Sizes the humidity row once, then shows the stored humidity rounded to a whole percent.
     */
    void processHumidity() {

        TextView humidity = (TextView) findViewById(R.id.humidity);
        ImageView humidityicon = (ImageView) findViewById(R.id.humidityicon);
        if (sizeandscaleitems) {
            LinearLayout humidity_wind_holder = (LinearLayout) findViewById(R.id.humidity_wind_holder);
            LinearLayout.LayoutParams humidity_wind_holder_params = (LinearLayout.LayoutParams) humidity_wind_holder.getLayoutParams();
            humidity_wind_holder_params.leftMargin = (int) (6 * sizescale * density);

            humidity.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXTRAS_FONTSIZE * density * sizescale);
            // Portrait uses a 26 by 20 dp icon. Landscape swaps in a 20 dp square with a 4 dp left
            // margin.
            LinearLayout.LayoutParams humidityiconparams =
                    new LinearLayout.LayoutParams(
                            (int) (WINDICONSIZE * density * sizescale),
                            (int) (HUMIDITYICONSIZE * density * sizescale)
                    );
            if (landscape) {
                humidityiconparams =
                        new LinearLayout.LayoutParams(
                                (int) (HUMIDITYICONSIZE * density * sizescale),
                                (int) (HUMIDITYICONSIZE * density * sizescale)
                        );
                humidityiconparams.leftMargin = (int) (4 * sizescale * density);
            }
            humidityiconparams.rightMargin = (int) (2 * sizescale * density);
            humidityicon.setLayoutParams(humidityiconparams);
        }

        Float humidityval = settings.getFloat("currenthumidity" + AppWidgetId, Float.NaN);
        // Adding 0.5 before truncating rounds halves up, so 67.5 shows "68%" and 67.4 shows "67%".
        // A NaN value shows "-" instead.
        Integer hum = (int) (humidityval + 0.5f);
        if (!humidityval.isNaN()) {
            humidity.setText(hum.toString() + "%");
        } else {
            humidity.setText("-");
        }
    }

    /**
     * Shows the wind speed in the chosen unit, turns the direction arrow, and spins the blades and
     * vanes faster for stronger wind.
     */
    void processWind(int layoutid) {
        TextView windspeed = (TextView) findViewById(R.id.windspeed);
        TextView windspeedunits = (TextView) findViewById(R.id.windspeedunits);
        ImageView winddirection = (ImageView) findViewById(R.id.winddirection);
        RelativeLayout windholder = (RelativeLayout) findViewById(R.id.windbladeandvanes);
        ImageView windblades = (ImageView) findViewById(R.id.windblades);
        if (sizeandscaleitems) {
            windspeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXTRAS_FONTSIZE * density * sizescale);

            LinearLayout.LayoutParams windholderparams =
                    new LinearLayout.LayoutParams(
                            (int) (WINDICONSIZE * density * sizescale),
                            (int) (WINDICONSIZE * density * sizescale)
                    );
            windholderparams.rightMargin = (int) (2 * sizescale * density);
            windholder.setLayoutParams(windholderparams);
        }

        // Unit choice "0" is kph, "1" mph and "2" metres per second. Any other value leaves the
        // speed and unit text unchanged.
        int windunits = Integer.parseInt(settings.getString("windspeedunits" + AppWidgetId, "0"));
        // Stored wind speed is in metres per second
        Float mps = settings.getFloat("currentwindspeed" + AppWidgetId, Float.NaN);

        if (windunits == 0) { // Kilometres per hour
            Float windspeedval = WeatherHelper.getWindKPHfromMetersPerSecond(mps);
            if (!windspeedval.isNaN()) {
                windspeed.setText(String.format("%.0f", windspeedval));
                windspeedunits.setText(getResources().getString(R.string.kph));
            } else { // error
                windspeed.setText("-");
            }
        } else if (windunits == 1) { // Miles per hour
            Float windspeedval = WeatherHelper.getWindMPHfromMetersPerSecond(mps);
            if (!windspeedval.isNaN()) {
                windspeed.setText(String.format("%.0f", windspeedval));
                windspeedunits.setText(getResources().getString(R.string.mph));
            } else { // error
                windspeed.setText("-");
            }
        } else if (windunits == 2) { // Metres per second
            if (!mps.isNaN()) {
                windspeed.setText(String.format("%.1f", mps));
                windspeedunits.setText(getResources().getString(R.string.mps));
            } else { // error
                windspeed.setText("-");
            }
        }

        // The Beaufort force, derived from the same metres-per-second value, sets the spin speed.
        Float windspeedval = WeatherHelper.getWindBeaufort(mps);

        // The stored direction, in degrees, rotates the arrow. A missing direction hides the arrow
        // but keeps its space.
        Float direction = settings.getFloat("currentwinddirection" + AppWidgetId, Float.NaN);
        if (!direction.isNaN()) {
            winddirection.setRotation(direction);
        } else {
            winddirection.setVisibility(View.INVISIBLE);
        }

        if (!(windspeedval.isNaN()) && (windspeedval != 0)) {
            // Spin the blades faster for stronger wind
            RotateAnimation windspeedanimation =
                    new RotateAnimation(
                            0,
                            360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                    );
            // One turn takes 700 ms plus up to 8300 ms, scaled by how far the force is below 10.
            // Force 1 gives 8170 ms, force 5 gives 4850 ms, and force 10 or more gives 700 ms.
            int maxwind = 700;
            float diff = (10 - windspeedval) / 10;
            if (diff < 0)
                diff = 0;
            long duration = maxwind + (int) ((8300) * diff);
            windspeedanimation.setDuration(duration);
            windspeedanimation.setRepeatCount(Animation.INFINITE);
            windspeedanimation.setRepeatMode(Animation.RESTART);
            windspeedanimation.setFillAfter(true);
            windspeedanimation.setInterpolator(new LinearInterpolator());

            windblades.startAnimation(windspeedanimation);

            // Wind Vanes
            ImageView vanes = (ImageView) findViewById(R.id.vanes);
            // Layouts use one of two ids for the vanes, and the normal one is tried first.
            if (vanes == null) {
                vanes = (ImageView) findViewById(R.id.vanes_strongwind);
            }
            if (vanes != null) {
                // Snow and ice layouts keep their vanes' own layout animation. All other layouts
                // clear the parent's layout animation and spin the vanes at half the blades'
                // speed.
                if ((layoutid != CliMateAnimatedWeatherWidget.snow42) && (layoutid != CliMateAnimatedWeatherWidget.snow_night42) && (layoutid != CliMateAnimatedWeatherWidget.snow_sunset42) &&
                        (layoutid != CliMateAnimatedWeatherWidget.snowshowers42) && (layoutid != CliMateAnimatedWeatherWidget.snowshowers_night42) && (layoutid != CliMateAnimatedWeatherWidget.snowshowers_sunset42) &&
                        (layoutid != CliMateAnimatedWeatherWidget.ice42) && (layoutid != CliMateAnimatedWeatherWidget.ice_night42) && (layoutid != CliMateAnimatedWeatherWidget.ice_sunset42) &&
                        (layoutid != CliMateAnimatedWeatherWidget.snowice42) && (layoutid != CliMateAnimatedWeatherWidget.snowice_night42) && (layoutid != CliMateAnimatedWeatherWidget.snowice_sunset42)) {
                    RelativeLayout vanesparent = (RelativeLayout) vanes.getParent();
                    vanesparent.setLayoutAnimation(null);
                    RotateAnimation windvanesanimation =
                            new RotateAnimation(
                                    0,
                                    360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f
                            );
                    windvanesanimation.setDuration(2 * duration);
                    windvanesanimation.setRepeatCount(Animation.INFINITE);
                    windvanesanimation.setRepeatMode(Animation.RESTART);
                    windvanesanimation.setFillAfter(true);
                    windvanesanimation.setInterpolator(new LinearInterpolator());

                    vanes.startAnimation(windvanesanimation);
                }
            }
        } else { // No wind, so stop the blades at a fixed angle.
            // Zero or missing wind stops the blades at a fixed 30 degrees.
            windblades.clearAnimation();
            windblades.setRotation(30);

            // Wind Vanes
            ImageView vanes = (ImageView) findViewById(R.id.vanes);
            if (vanes != null) {
                if ((layoutid != CliMateAnimatedWeatherWidget.snow42) && (layoutid != CliMateAnimatedWeatherWidget.snow_night42) && (layoutid != CliMateAnimatedWeatherWidget.snow_sunset42) &&
                        (layoutid != CliMateAnimatedWeatherWidget.snowshowers42) && (layoutid != CliMateAnimatedWeatherWidget.snowshowers_night42) && (layoutid != CliMateAnimatedWeatherWidget.snowshowers_sunset42) &&
                        (layoutid != CliMateAnimatedWeatherWidget.ice42) && (layoutid != CliMateAnimatedWeatherWidget.ice_night42) && (layoutid != CliMateAnimatedWeatherWidget.ice_sunset42) &&
                        (layoutid != CliMateAnimatedWeatherWidget.snowice42) && (layoutid != CliMateAnimatedWeatherWidget.snowice_night42) && (layoutid != CliMateAnimatedWeatherWidget.snowice_sunset42)) {
                    RelativeLayout vanesparent = (RelativeLayout) vanes.getParent();
                    vanesparent.setLayoutAnimation(null);
                }
                // The vanes are set to 30 degrees on every layout. The layout animation is cleared
                // only on non-snow, non-ice layouts.
                vanes.setRotation(30);
            }
        }
    }

    /**
     * Fills the rise and set labels with sun times, or with moon times at night, and sizes their
     * holders on the first build.
     */
    void processSunriseAndSunsetThumbnail(TimeZone localtimezone, Calendar sunrise, Calendar sunset, Calendar moonrise, Calendar moonset, Calendar localtime, float Latitude, int currenttimestyle) {

        RelativeLayout right_extras_holder = (RelativeLayout) findViewById(R.id.right_extras_holder);
        TextView riselabel = (TextView) findViewById(R.id.rise);
        TextView setlabel = (TextView) findViewById(R.id.set);
        TextView rise_ampmlabel = (TextView) findViewById(R.id.rise_ampm);
        TextView set_ampmlabel = (TextView) findViewById(R.id.set_ampm);

        RelativeLayout sun_animator = (RelativeLayout) findViewById(R.id.sun_animator);
        RelativeLayout moon_animator = (RelativeLayout) findViewById(R.id.moon_animator);

        if (sizeandscaleitems) {
            // The two animators share one params object. Landscape gives them a fixed 78 by 26 dp,
            // and portrait gives full width at 26 dp tall.
            LinearLayout.LayoutParams right_extras_holderparams =
                    (LinearLayout.LayoutParams) right_extras_holder.getLayoutParams();
            right_extras_holderparams.rightMargin = (int) (7 * sizescale * density);
            right_extras_holder.setLayoutParams(right_extras_holderparams);

            if (landscape) {
                LinearLayout.LayoutParams sunholderparams =
                        new LinearLayout.LayoutParams(
                                (int) (78 * density * sizescale),
                                (int) (26 * density * sizescale)
                        );

                sunholderparams.bottomMargin = (int) (6 * sizescale * density);
                sunholderparams.leftMargin = (int) (4 * sizescale * density);
                sunholderparams.rightMargin = (int) (4 * sizescale * density);

                sun_animator.setLayoutParams(sunholderparams);
                moon_animator.setLayoutParams(sunholderparams);
            } else {

                LinearLayout.LayoutParams sunholderparams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) (26 * density * sizescale)
                        );
                moon_animator.setLayoutParams(sunholderparams);
                sun_animator.setLayoutParams(sunholderparams);
            }

            setlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXTRAS_FONTSIZE * density * sizescale);
            riselabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXTRAS_FONTSIZE * density * sizescale);
        }

        SimpleDateFormat ampmdateformat = new SimpleDateFormat("a");
        ampmdateformat.setTimeZone(localtimezone);
        // Same clock setting as processSource. 12-hour shows "h:mm" with a separate am/pm label,
        // and 24-hour shows "HH:mm" and hides those labels.
        String clockstyle = settings.getString("clockstyle" + AppWidgetId, "0");
        int clockintstyle = Integer.parseInt(clockstyle);
        SimpleDateFormat sunrisesunsetdateformat = new SimpleDateFormat("HH:mm");
        if (clockintstyle == 0) {
            sunrisesunsetdateformat = new SimpleDateFormat("h:mm");
        }
        sunrisesunsetdateformat.setTimeZone(localtimezone);

        Calendar risecalendar;
        Calendar setcalendar;

        // Show the moon times at night, if they are known; otherwise the sun times.
        if ((currenttimestyle != 1) || (moonrise == null) || (moonset == null)) {
            // Night with both moon times known shows the moon. Every other case, including a
            // missing moon time, shows the sun.
            sun_animator.setVisibility(View.VISIBLE);
            moon_animator.setVisibility(View.GONE);
            risecalendar = sunrise;
            setcalendar = sunset;
        } else {
            sun_animator.setVisibility(View.GONE);
            moon_animator.setVisibility(View.VISIBLE);
            risecalendar = moonrise;
            setcalendar = moonset;
            ImageView animating_moon = (ImageView) findViewById(R.id.animating_moon);

            // The moon image shows today's phase, chosen from localtime. The latitude is passed
            // along as well.
            int imageindex = WeatherHelper.getMoonPhaseImageID(localtime);
            animating_moon.setImageBitmap(WeatherHelper.GetMoonPhaseImageBitmap(this, imageindex, Latitude));
        }

        // Each calendar is set on the formatter before its time is formatted.
        sunrisesunsetdateformat.setCalendar(risecalendar);
        riselabel.setText(sunrisesunsetdateformat.format(risecalendar.getTime()));
        sunrisesunsetdateformat.setCalendar(setcalendar);
        setlabel.setText(sunrisesunsetdateformat.format(setcalendar.getTime()));
        if (clockintstyle == 0) {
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
     * The stored display name fills both the current layout and the title bar. Demo mode uses a
     * fixed demo location instead.
     */
    void processLocation() {
        TextView Location = (TextView) findViewById(R.id.location);
        TextView titleview = (TextView) findViewById(R.id.citytitle);
        // At density 2 and scale 1 the text is 40 px with a 12 px right margin.
        Location.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * density * sizescale);
        RelativeLayout.LayoutParams Locationparams =
                (RelativeLayout.LayoutParams) Location.getLayoutParams();
        Locationparams.rightMargin = (int) (6 * sizescale * density);
        Location.setLayoutParams(Locationparams);

        String location = settings.getString("displayname" + AppWidgetId, "");

        if (demo) {
            location = CliMateAnimatedWeatherWidget.DEMOLOCATIONS[2];
        }
        Location.setText(location);
        titleview.setText(location);
    }

    // This is the current Condition.
    void processCondition(int layoutid) {
        TextView Condition = (TextView) findViewById(R.id.condition);
        Condition.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * density * sizescale);
        RelativeLayout.LayoutParams Conditionparams =
                (RelativeLayout.LayoutParams) Condition.getLayoutParams();
        Conditionparams.leftMargin = (int) (7 * sizescale * density);
        if (landscape) {
            Conditionparams.bottomMargin = (int) (26 * density * sizescale);
        }
        Condition.setLayoutParams(Conditionparams);
        // The condition text is looked up by layout id, so forced and demo layout ids must also be
        // within the array.
        Condition.setText(conditionstrings[layoutid]);
    }

    /**
     * Demo mode uses "gb". Only two-letter codes are looked up, lowercased, and a result of −1 or
     * any other length hides the flag with GONE.
     */
    void processCountryFlag() {
        String countrycode = settings.getString("countrycode" + AppWidgetId, "");

        if (demo) {
            countrycode = "gb";
        }
        ImageView flagView = (ImageView) findViewById(R.id.cityflag);
        boolean validflag = false;
        if (countrycode.length() == 2) {
            int flagcode = WeatherHelper.getCountryFlag(countrycode.toLowerCase());
            if (flagcode != -1) {
                flagView.setImageResource(flagcode);
                flagView.setVisibility(ImageView.VISIBLE);
                validflag = true;
            }
        }
        if (!validflag) {
            flagView.setVisibility(ImageView.GONE);
        }


    }

    /**
     * Shows today's date in the long style, in the location's zone. "showdate" defaults to true,
     * and false hides the text with INVISIBLE, keeping its space.
     */
    void processDate(TimeZone localtimezone) {
        TextView Date = (TextView) findViewById(R.id.Date);
        Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * density * sizescale);
        RelativeLayout.LayoutParams dateparams =
                (RelativeLayout.LayoutParams) Date.getLayoutParams();
        dateparams.bottomMargin = (int) (-4 * sizescale * density);
        dateparams.rightMargin = (int) (6 * sizescale * density);
        Date.setLayoutParams(dateparams);
        // Use the location's time zone, not the phone's.
        Calendar currentdatetime = Calendar.getInstance(localtimezone);
        if (demo) {
            currentdatetime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[10], CliMateAnimatedWeatherWidget.DEMOTIMES[11],
                    CliMateAnimatedWeatherWidget.DEMOTIMES[12], CliMateAnimatedWeatherWidget.DEMOTIMES[13],
                    CliMateAnimatedWeatherWidget.DEMOTIMES[14]);
        }
        java.text.DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
        df.setCalendar(currentdatetime);
        df.setTimeZone(localtimezone);
        String datestring = df.format(currentdatetime.getTime());
        Date.setText(datestring);

        boolean showdate = settings.getBoolean("showdate" + AppWidgetId, true);
        if (showdate) {
            Date.setVisibility(View.VISIBLE);
        } else {
            Date.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both moon images are optional in the layout. When present they show the same phase index,
     * one plain and one blurred, and both are also given the latitude.
     */
    void processMoons(Calendar localtime, float Latitude) {
        ImageView moon = (ImageView) currentview.findViewById(R.id.moon);
        if (moon != null) {
            int imageindex = WeatherHelper.getMoonPhaseImageID(localtime);
            moon.setImageBitmap(WeatherHelper.GetMoonPhaseImageBitmap(this, imageindex, Latitude));
        }

        ImageView moonblur = (ImageView) currentview.findViewById(R.id.moonblur);
        if (moonblur != null) {
            int imageindex = WeatherHelper.getMoonPhaseImageID(localtime);
            moonblur.setImageBitmap(WeatherHelper.GetMoonPhaseImageBlurredBitmap(this, imageindex, Latitude));

        }
    }

    /**
     * Uses the stored zone unless the widget follows the current location or no zone was saved.
     * For an id string it does not know, TimeZone.getTimeZone returns GMT.
     */
    TimeZone getCurrentTimeZone() {
        boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + AppWidgetId, false);
        String timezoneid = settings.getString("timezone" + AppWidgetId, "NO_TIMEZONE");

        TimeZone localtimezone = TimeZone.getDefault();
        if ((!usecurrentlocation) && (!timezoneid.equals("NO_TIMEZONE"))) {
            localtimezone = TimeZone.getTimeZone(timezoneid);
        }
        return localtimezone;
    }

    // Keep an image of the old layout for the swipe animation
    void setSlideImage() {
        // If no snapshot is made, the slide image keeps its previous bitmap.
        ImageView slideimage = (ImageView) findViewById(R.id.slideimage);
        RelativeLayout thisweatherlayout = (RelativeLayout) findViewById(R.id.thisweatherlayout);

        Bitmap lastlayoutbitmap = getLastLayoutBitmap(thisweatherlayout);

        if (lastlayoutbitmap != null) {
            slideimage.setImageBitmap(lastlayoutbitmap);
        }
    }


    /**
     * Turns the stored condition code into a layout id for the provider, theme and time style.
     * Debug and demo overrides come last and win.
     */
    int getThemedTimedLayoutID(int currenttimestyle) {
        int condition = settings.getInt("currentcondition" + AppWidgetId, CliMateAnimatedWeatherWidget.updating42);

        int weatherprovider = settings.getInt("weatherprovider" + AppWidgetId, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);
        String themestring = settings.getString("themestyle" + AppWidgetId, "0");
        int themepreference = Integer.parseInt(themestring);

        int layoutid = 0;

        // For OpenWeatherMap, any unrecognised theme number falls back to the Stonehenge layouts.
        if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {

            CliMateWeather.WeatherCondition.OWMConditionCode conditioncode = CliMateWeather.WeatherCondition.OWMConditionCode.valueof(condition);

            if (themepreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
                layoutid = WeatherHelper.getOWMCountrysideLayout(conditioncode, currenttimestyle);
            } else if (themepreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
                layoutid = WeatherHelper.getOWMSkyscapeLayout(conditioncode, currenttimestyle);
            } else if (themepreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
                layoutid = WeatherHelper.getOWMBlackGlassLayout(conditioncode, currenttimestyle);
            } else {
                layoutid = WeatherHelper.getOWMStonehengeLayout(conditioncode, currenttimestyle);
            }
        } else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
            // World Weather Online layouts also take the stored cloud cover, which may be NaN. An
            // unrecognised theme number here leaves the id at 0.
            CliMateWeather.WeatherCondition.WWOConditionCode conditioncode = CliMateWeather.WeatherCondition.WWOConditionCode.valueof(condition);
            Float cloudcover = settings.getFloat("cloudcover" + AppWidgetId, Float.NaN);

            if (themepreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
                layoutid = WeatherHelper.getWWOCountrysideLayout(conditioncode, currenttimestyle, cloudcover);
            } else if (themepreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
                layoutid = WeatherHelper.getWWOSkyscapeLayout(conditioncode, currenttimestyle, cloudcover);
            } else if (themepreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
                layoutid = WeatherHelper.getWWOBlackGlassLayout(conditioncode, currenttimestyle, cloudcover);
            } else if (themepreference == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
                layoutid = WeatherHelper.getWWOStonehengeLayout(conditioncode, currenttimestyle, cloudcover);
            }
        }

        // A forced condition is stored one above its layout id, so "0" turns it off. For example,
        // "5" forces layout 4.
        String forceconditionstring = settings.getString("forcecondition", "0");
        int forcecondition = Integer.parseInt(forceconditionstring);
        if (forcecondition > 0) {
            layoutid = forcecondition - 1;

        }


        // Demo mode always shows the mostly cloudy sunset layout, whatever was chosen above.
        if (demo) {
            layoutid = CliMateAnimatedWeatherWidget.mostlycloudy_sunset42;
        }
        return layoutid;
    }

    /**
     * The new layout slides in from one parent width away, overshooting slightly. At the same time
     * the old snapshot shrinks to half size about the parent's centre and fades out. Each
     * animation lasts 500 ms.
     */
    void performSwipeAnimations(int swipedirection) {

        TranslateAnimation slidefromleft =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, -1,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0
                );
        slidefromleft.setDuration(500);
        OvershootInterpolator overshoot = new OvershootInterpolator(1);
        slidefromleft.setInterpolator(overshoot);

        TranslateAnimation slidefromright =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 1,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0
                );
        slidefromright.setDuration(500);
        slidefromright.setInterpolator(overshoot);


        ScaleAnimation scaledown =
                new ScaleAnimation(
                        1.0f,
                        0.5f,
                        1.0f,
                        0.5f,
                        Animation.RELATIVE_TO_PARENT,
                        0.5f,
                        Animation.RELATIVE_TO_PARENT,
                        0.5f
                );
        scaledown.setDuration(500);
        scaledown.setFillAfter(true);

        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(500);
        fade.setFillAfter(true);

        // The snapshot's set uses fillAfter, so it stays invisible and shrunk when it ends, not
        // back at full size over the new layout.
        AnimationSet scaleandfadeprevious = new AnimationSet(false);
        scaleandfadeprevious.setFillAfter(true);

        scaleandfadeprevious.addAnimation(scaledown);
        scaleandfadeprevious.addAnimation(fade);

        ImageView slideimage = (ImageView) findViewById(R.id.slideimage);

        RelativeLayout thisweatherlayout = (RelativeLayout) findViewById(R.id.thisweatherlayout);

        if (swipedirection == SWIPE_LEFT) {
            thisweatherlayout.startAnimation(slidefromright);
            slideimage.setVisibility(View.VISIBLE);
            slideimage.startAnimation(scaleandfadeprevious);

        } else if (swipedirection == SWIPE_RIGHT) {

            thisweatherlayout.startAnimation(slidefromleft);
            slideimage.setVisibility(View.VISIBLE);
            slideimage.startAnimation(scaleandfadeprevious);
        } else if (swipedirection == SWIPE_BACK) {
            // The new layout doesn't slide in, only the old one fades out.
            slideimage.setVisibility(View.VISIBLE);
            slideimage.startAnimation(scaleandfadeprevious);
        } else {
            // NO_SWIPE hides the snapshot so an earlier capture does not show through.
            slideimage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drops the title, flag and, when swipeable, the dropdown arrow from one parent height above
     * into place over 500 ms with a slight overshoot.
     */
    void setCitySlideAnimation() {
        OvershootInterpolator overshoot = new OvershootInterpolator(1);

        TranslateAnimation slidefromtop =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, -1,
                        Animation.RELATIVE_TO_PARENT, 0
                );
        slidefromtop.setDuration(500);

        slidefromtop.setInterpolator(overshoot);

        ImageView citydropdown = (ImageView) findViewById(R.id.citydropdown);
        if (swipeable) {
            citydropdown.startAnimation(slidefromtop);
        }

        ImageView flagView = (ImageView) findViewById(R.id.cityflag);
        flagView.startAnimation(slidefromtop);

        TextView titleview = (TextView) findViewById(R.id.citytitle);

        titleview.startAnimation(slidefromtop);

    }

    /**
     * Builds the view's drawing cache and copies it into its own bitmap before caching is switched
     * off again. Switching the cache off releases the cached image.
     */
    Bitmap getLastLayoutBitmap(View currentview) {

        currentview.setDrawingCacheEnabled(true);
        currentview.buildDrawingCache(true);

        Bitmap lastscreenshot = Bitmap.createBitmap(currentview.getDrawingCache());

        currentview.setDrawingCacheEnabled(false);
        return lastscreenshot;
    }

    /**
     * Landscape slots get 2 dp above and below and no side margin. Portrait slots get 4 dp on each
     * side. All are scaled by sizescale.
     */
    void scaleForecastDayHolder(LinearLayout forecastholder) {
        if (landscape) {
            LinearLayout.LayoutParams forecastholder_params =
                    (LinearLayout.LayoutParams) forecastholder.getLayoutParams();
            forecastholder_params.leftMargin = 0;
            forecastholder_params.rightMargin = 0;
            forecastholder_params.topMargin = (int) (sizescale * 2 * density);
            forecastholder_params.bottomMargin = (int) (sizescale * 2 * density);
            forecastholder.setLayoutParams(forecastholder_params);
        } else {
            LinearLayout.LayoutParams forecastholder_params =
                    (LinearLayout.LayoutParams) forecastholder.getLayoutParams();
            forecastholder_params.leftMargin = (int) (sizescale * 4 * density);
            forecastholder_params.rightMargin = (int) (sizescale * 4 * density);
            forecastholder.setLayoutParams(forecastholder_params);
        }
    }

    /**
     * The date is pulled up 2 dp toward the day text and leaves 2 dp below, scaled.
     */
    void scaleForecastPortraitDate(TextView date) {
        LinearLayout.LayoutParams dateholder_params =
                (LinearLayout.LayoutParams) date.getLayoutParams();
        dateholder_params.topMargin = (int) (-2 * sizescale * density);
        dateholder_params.bottomMargin = (int) (2 * sizescale * density);
        date.setLayoutParams(dateholder_params);
    }

    void scaleForecastPortraitMin(TextView min) {
        LinearLayout.LayoutParams min_params =
                (LinearLayout.LayoutParams) min.getLayoutParams();
        min_params.topMargin = (int) (-2 * sizescale * density);
        min.setLayoutParams(min_params);
    }

    /**
     * In landscape, 6 dp, scaled, separates the day and date column from the temperature column.
     */
    void scaleForecastLandscapeMax(TextView max) {
        LinearLayout.LayoutParams max_params =
                (LinearLayout.LayoutParams) max.getLayoutParams();
        max_params.leftMargin = (int) (6 * sizescale * density);
        max.setLayoutParams(max_params);
    }

    void scaleForecastLandscapeDay(TextView day) {
        LinearLayout.LayoutParams dayholder_params =
                (LinearLayout.LayoutParams) day.getLayoutParams();
        dayholder_params.rightMargin = (int) (6 * sizescale * density);
        day.setLayoutParams(dayholder_params);
    }

    /**
     * Thumbnail holders follow the slot pattern: 4 dp above and below in landscape, 4 dp at each
     * side in portrait, all scaled.
     */
    void scaleForecastThumbnailHolder(RelativeLayout thumbnailholder) {
        if (landscape) {
            LinearLayout.LayoutParams thumbnailholder_params =
                    (LinearLayout.LayoutParams) thumbnailholder.getLayoutParams();
            thumbnailholder_params.topMargin = (int) (sizescale * 4 * density);
            thumbnailholder_params.bottomMargin = (int) (sizescale * 4 * density);
            thumbnailholder_params.leftMargin = 0;
            thumbnailholder_params.rightMargin = 0;
            thumbnailholder.setLayoutParams(thumbnailholder_params);
        } else {
            LinearLayout.LayoutParams thumbnailholder_params =
                    (LinearLayout.LayoutParams) thumbnailholder.getLayoutParams();
            thumbnailholder_params.leftMargin = (int) (sizescale * 4 * density);
            thumbnailholder_params.rightMargin = (int) (sizescale * 4 * density);
            thumbnailholder.setLayoutParams(thumbnailholder_params);
        }
    }

    /**
     * The rotated condition label gets 6 dp above and 1 dp below, scaled.
     */
    void scaleForecastPortraitConditionName(ImageView condition) {
        LinearLayout.LayoutParams condition_params =
                (LinearLayout.LayoutParams) condition.getLayoutParams();
        condition_params.topMargin = (int) (+6 * sizescale * density);
        condition_params.bottomMargin = (int) (+1 * sizescale * density);
        condition.setLayoutParams(condition_params);
    }

    /**
     * Landscape only gives the week row 10 dp side margins. Portrait pads the forecast block by 6
     * dp on every side and the week row by 3 dp at the sides and 6 dp above and below.
     */
    void scaleForecastHolder() {
        if (landscape) {
            LinearLayout week_holder = (LinearLayout) findViewById(R.id.week_holder);
            RelativeLayout.LayoutParams week_holder_params =
                    (RelativeLayout.LayoutParams) week_holder.getLayoutParams();
            week_holder_params.leftMargin = (int) (sizescale * 10 * density);
            week_holder_params.rightMargin = (int) (sizescale * 10 * density);
            week_holder.setLayoutParams(week_holder_params);
        } else {
            LinearLayout forecastblock = (LinearLayout) findViewById(R.id.forecastblock);
            RelativeLayout.LayoutParams forecastblock_params =
                    (RelativeLayout.LayoutParams) forecastblock.getLayoutParams();
            forecastblock_params.leftMargin = (int) (sizescale * 6 * density);
            forecastblock_params.rightMargin = (int) (sizescale * 6 * density);
            forecastblock_params.topMargin = (int) (sizescale * 6 * density);
            forecastblock_params.bottomMargin = (int) (sizescale * 6 * density);
            forecastblock.setLayoutParams(forecastblock_params);

            LinearLayout week_holder = (LinearLayout) findViewById(R.id.week_holder);
            LinearLayout.LayoutParams week_holder_params =
                    (LinearLayout.LayoutParams) week_holder.getLayoutParams();
            week_holder_params.leftMargin = (int) (sizescale * 3 * density);
            week_holder_params.rightMargin = (int) (sizescale * 3 * density);
            week_holder_params.topMargin = (int) (sizescale * 6 * density);
            week_holder_params.bottomMargin = (int) (sizescale * 6 * density);
            week_holder.setLayoutParams(week_holder_params);
        }
    }

    /**
     * Reads the platform's status bar height resource by name. It returns 0 when the resource is
     * not found.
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
     * The scale is the short screen side in dp divided by 348. Values above 1 are halved toward 1.
     * A 320 dp wide portrait screen gives 0.92, and a 600 dp one gives 1.72, reduced to 1.36.
     */
    void setupScalingFactors() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        totalwidth = metrics.widthPixels;
        totalheight = metrics.heightPixels;


        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            sizescale = (totalwidth / density) / 348f;
            landscape = false;
        } else {
            sizescale = (totalheight / density) / 348f;
        }
        if (sizescale > 1)
            sizescale = (1 + sizescale) / 2; // Don't make it SO big.
    }

    /**
     * Subtracts the 48 dp title bar and the status bar from the screen height. At density 2, a
     * 1280 px tall screen with a 48 px status bar leaves 1136 px. Portrait uses 40 percent of
     * that, 454 px, at full width. Landscape uses all of it and three quarters of the width.
     */
    void setupSizes() {
        int heightwithouttitlebar = (int) (totalheight - (48 * density) - getStatusBarHeight());
        if (landscape) {
            currentlayout_height = heightwithouttitlebar;
            currentlayout_width = (int) (totalwidth * 0.75f);
        } else {
            currentlayout_height = (int) (heightwithouttitlebar * 0.4f);
            currentlayout_width = totalwidth;
        }
        apinumbers = getResources().getStringArray(R.array.apinumbers);
    }

    /**
     * The twelve snow and ice layouts across three themes switch the extras text to bold. In
     * portrait they also put a 25 percent black tint behind the forecast block. All other layouts
     * reset to normal text and a clear background.
     */
    void processLightLayouts(int layoutid) {
        usingBold = false;
        int normalorbold = Typeface.NORMAL;

        LinearLayout forecastblock = (LinearLayout) findViewById(R.id.forecastblock);
        if (layoutid == CliMateAnimatedWeatherWidget.snow42 || layoutid == CliMateAnimatedWeatherWidget.snowshowers42 || layoutid == CliMateAnimatedWeatherWidget.ice42 || layoutid == CliMateAnimatedWeatherWidget.snowice42
                || layoutid == CliMateAnimatedWeatherWidget.skyscape_snow42 || layoutid == CliMateAnimatedWeatherWidget.skyscape_snowshowers42 || layoutid == CliMateAnimatedWeatherWidget.skyscape_ice42 || layoutid == CliMateAnimatedWeatherWidget.skyscape_snowice42
                || layoutid == CliMateAnimatedWeatherWidget.stonehenge_snow42 || layoutid == CliMateAnimatedWeatherWidget.stonehenge_snowshowers42 || layoutid == CliMateAnimatedWeatherWidget.stonehenge_ice42 || layoutid == CliMateAnimatedWeatherWidget.stonehenge_snowice42) { // Bold text on snowy background for any snowy/icy layouts.
            normalorbold = Typeface.BOLD;
            usingBold = true;
        }

        if (!landscape) {
            if (usingBold) {
                forecastblock.setBackgroundColor(Color.argb(64, 0, 0, 0));
            } else {
                forecastblock.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
        }

        TextView windspeed = (TextView) findViewById(R.id.windspeed);
        TextView windspeedunits = (TextView) findViewById(R.id.windspeedunits);
        TextView humidity = (TextView) findViewById(R.id.humidity);
        TextView riselabel = (TextView) findViewById(R.id.rise);
        TextView setlabel = (TextView) findViewById(R.id.set);
        TextView rise_ampmlabel = (TextView) findViewById(R.id.rise_ampm);
        TextView set_ampmlabel = (TextView) findViewById(R.id.set_ampm);

        // Passing a null typeface with a style applies that style to the default typeface.
        windspeed.setTypeface(null, normalorbold);
        windspeedunits.setTypeface(null, normalorbold);
        humidity.setTypeface(null, normalorbold);
        riselabel.setTypeface(null, normalorbold);
        setlabel.setTypeface(null, normalorbold);
        rise_ampmlabel.setTypeface(null, normalorbold);
        set_ampmlabel.setTypeface(null, normalorbold);
    }

    /**
     * Builds today's moonrise in the location's zone from the stored hour and minute. Fractions
     * are cut off, so 5.9 becomes 5. It returns null when either value is missing. Seconds keep
     * the current clock value.
     */
    Calendar getMoonrise(Calendar localtime) {
        int forecastindex = WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, 0, localtime);

        String daydigit = "";
        if (forecastindex != -1) {
            daydigit = String.valueOf(forecastindex);
        }

        Float hour = Float.valueOf(Float.NaN);
        Float minutes = Float.valueOf(Float.NaN);

        // With no forecast index the day digit is empty, so the key has no index between
        // "forecast" and "moonrisehours".
        hour = settings.getFloat("forecast" + daydigit + "moonrisehours" + AppWidgetId, Float.NaN);
        minutes = settings.getFloat("forecast" + daydigit + "moonriseminutes" + AppWidgetId, Float.NaN);

        Calendar moonrisetime = null;
        if (!hour.isNaN() && !minutes.isNaN()) {
            TimeZone localtimezone = getCurrentTimeZone();
            moonrisetime = Calendar.getInstance(localtimezone);
            moonrisetime.set(Calendar.HOUR_OF_DAY, (int) hour.floatValue());
            moonrisetime.set(Calendar.MINUTE, (int) minutes.floatValue());
        }

        return moonrisetime;
    }

    /**
     * Same steps as getMoonrise, for the moonset keys.
     */
    Calendar getMoonset(Calendar localtime) {
        int forecastindex = WeatherHelper.GetCorrectForecastIndex(this, AppWidgetId, 0, localtime);

        String daydigit = "";
        if (forecastindex != -1) {
            daydigit = String.valueOf(forecastindex);
        }

        Float hour = Float.valueOf(Float.NaN);
        Float minutes = Float.valueOf(Float.NaN);

        hour = settings.getFloat("forecast" + daydigit + "moonsethours" + AppWidgetId, Float.NaN);
        minutes = settings.getFloat("forecast" + daydigit + "moonsetminutes" + AppWidgetId, Float.NaN);

        Calendar moonsettime = null;
        if (!hour.isNaN() && !minutes.isNaN()) {
            TimeZone localtimezone = getCurrentTimeZone();
            moonsettime = Calendar.getInstance(localtimezone);
            moonsettime.set(Calendar.HOUR_OF_DAY, (int) hour.floatValue());
            moonsettime.set(Calendar.MINUTE, (int) minutes.floatValue());
        }

        return moonsettime;
    }

    /**
     * Lists every valid widget except the shown one, in validAppWidgetIds order. The dialog's
     * click handler converts positions back to indexes using that same order.
     */
    public class ChooseCityAdapter extends BaseAdapter {
        /** The parent context */
        private Context context;
        List<String> cityNames = new ArrayList<String>();
        List<String> countryCodes = new ArrayList<String>();

        public ChooseCityAdapter(Context c) {
            context = c;

            // List every valid widget except the one being shown
            for(int i = 0; i < validAppWidgetIdsCount; i++) {
                int thisid = validAppWidgetIds[i];
                if (thisid != AppWidgetId) {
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

        /* Use the array-Positions as unique IDs */
        public Object getItem(int position) {
            // The position itself is returned as both the item and the id.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View cityresultitem;

            // Rows are recycled through convertView, so every field is set again below, including
            // the flag's visibility.
            if (convertView == null) {
                LayoutInflater citychooseradapterinflater = getLayoutInflater();
                cityresultitem = citychooseradapterinflater.inflate(R.layout.cityresult, parent, false);

            } else {
                cityresultitem = convertView;
            }

            ImageView flagView = (ImageView) cityresultitem.findViewById(R.id.flag);
            TextView cityView = (TextView) cityresultitem.findViewById(R.id.city);
            TextView countryView = (TextView) cityresultitem.findViewById(R.id.country);

            String cityname = cityNames.get(position);
            String countrycode = countryCodes.get(position);
            cityView.setText(cityname);
            countryView.setText(countrycode);

            boolean validflag = false;
            if (countrycode.length() == 2) {
                int flagcode = WeatherHelper.getCountryFlag(countrycode.toLowerCase());
                if (flagcode != -1) {
                    flagView.setImageResource(flagcode);
                    flagView.setVisibility(ImageView.VISIBLE);
                    validflag = true;
                }
            }
            // Without a flag, a single-row list removes the flag's space with GONE. Longer lists
            // keep the space with INVISIBLE, so flagless rows are laid out like the others.
            if (!validflag) {
                if (getCount() == 1) {
                    flagView.setVisibility(ImageView.GONE);
                } else {
                    flagView.setVisibility(View.INVISIBLE);
                }
            }

            return cityresultitem;
        }
    }
}
