/*
 * Lets the user choose where a home-screen widget gets its weather (the device's current location
 * or a typed search) and which weather data source it uses, storing everything in one shared
 * preferences file under keys suffixed with the widget id. onCreate reads the launch extras to
 * tell setting up a new widget from editing an existing one, fills the preference rows and wires
 * their listeners. A click on the current-location row or a confirmed search starts a weather
 * task, which reports back through onGetWeatherTaskFinished; that method validates the result,
 * saves it, sets the activity result and closes the screen on success. The provider row opens a
 * picker activity whose result comes back in onActivityResult and, for an existing widget, fetches
 * weather again. onPause and onBackPressed settle the final outcome: a new widget without a valid
 * location is cancelled, and an existing widget's provider change that never produced valid
 * weather is rolled back.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quavenix.climateweatherwidget.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Calendar;
import java.util.List;

/**
 * Provides controls for the user to select a location. 
 */

public class LocationSettingsActivity extends PreferenceActivity 
implements SharedPreferences.OnSharedPreferenceChangeListener, WeatherTaskListener {
	List<String> cityIDs;
	List<String> cityNames;
	List<String> countryNames;
	/**
	 * Id of the widget being configured; it suffixes most preference keys, so with id 7 the
	 * location flag is stored as usecurrentlocation7.
	 */
	int AppWidgetId = 0;
	/**
	 * Result intent that carries the widget id, reused for every setResult call so the host gets
	 * the id back with both OK and CANCELED.
	 */
	Intent resultValue;
	SharedPreferences settings;
	boolean weathervalid = false;	
	/**
	 * True when the launch lacked the CallingFromSettings extra, meaning a fresh widget is being
	 * set up rather than an existing one edited.
	 */
	boolean addingnewwidget = false;
	/**
	 * Set only after a returned weather set passes validation and is saved; onPause and
	 * onBackPressed use it to decide between keeping and cancelling.
	 */
	boolean validlocationchosen = false;
	/**
	 * Set in onActivityResult when an existing widget's provider differs from
	 * originalpreferreddata; if no valid location follows, onPause restores the old provider.
	 */
	boolean preferreddatachanged = false;
	/**
	 * True while the provider picker is in front, so the onPause caused by launching it does not
	 * end new-widget setup.
	 */
	boolean choosingnewprovider = false;
	/**
	 * Provider number read in onCreate, kept so onPause can write it back if a changed provider
	 * never produced valid weather.
	 */
	int originalpreferreddata=CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
	WeatherHelper weatherhelper;
	/**
	 * Request code for the provider picker; onActivityResult matches on it.
	 */
	protected final static int ACTIVITY_SELECT_WEATHER_DATA = 12;
	@Override
	protected void onResume() {
		// The guard skips the write if the preferences have not yet been loaded by onCreate.
		if (settings != null) {
			// Save a value indicating that the user is present (look at current screen)
			SharedPreferences.Editor settingsedit = settings.edit();
			settingsedit.putBoolean("userpresent", true);
			settingsedit.commit();
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		weatherhelper = new WeatherHelper(this);

		AppWidgetId = 0;

		// Points the preference framework at this named file, so the XML-declared rows and every
		// settings read and write here share one store.
		getPreferenceManager().setSharedPreferencesName("climateweatherwidgetsettings");
		settings = getPreferenceManager().getSharedPreferences();
		settings.registerOnSharedPreferenceChangeListener(this);

		// With no extras there is no widget id; finish() only schedules the close, so the rest of
		// onCreate still runs with AppWidgetId 0.
		if (extras == null) {
			Log.i("RealAnimatedWeather", "LocationSettings called but not displayed");
			setResult(RESULT_CANCELED);
			finish();
		}
		else {
			// A missing id falls back to INVALID_APPWIDGET_ID.
			AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (extras.getBoolean("CallingFromSettings", false)) {
				// Called from the settings to edit an existing widget
				addingnewwidget = false;
			}
			else {
				addingnewwidget = true;
			}
		}

		// On API 22 and above the stored choice is overwritten with true and committed on every
		// open, so the checkbox starts checked there; below that the stored value, default false,
		// is kept.
		boolean defaultgpsval = settings.getBoolean("usegoogleplayservices", false);

		if (Build.VERSION.SDK_INT >= 22) {
			// With Lollipop use google play services as default
			defaultgpsval = true; 
		}
		SharedPreferences.Editor settingsedit = settings.edit();
		settingsedit.putBoolean("usegoogleplayservices", defaultgpsval);
		settingsedit.commit();
		
		// Rows must be inflated before the findPreference calls below, and the casts require the
		// XML to declare these keys with these preference types.
		addPreferencesFromResource(R.xml.locationsettings);		
		// The result is OK from the start; later paths replace it with CANCELED when no valid
		// weather is chosen.
		resultValue = new Intent(); 
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId); 
		// Set the result to OK with the widget id
		setResult(RESULT_OK, resultValue);

		RadioPreference currentlocation = (RadioPreference) findPreference("currentlocation");
		FindPreference findlocation = (FindPreference) findPreference("findlocation");
		currentlocation.setProgressBarAnimation(weatherhelper.getCurrentLocationDrawable());
		findlocation.setImageBitmap(weatherhelper.getSearchLocationIcon());

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// With enabledOnly true, getBestProvider returns null when no enabled provider meets
		// coarse accuracy; the current-location row is then disabled and shows why.
		String locationprovider = locationManager.getBestProvider(criteria, true);
		if (locationprovider == null) {
			currentlocation.setEnabled(false); 
			currentlocation.setSummary(getResources().getString(R.string.error_message_no_current_location));
		}
		currentlocation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The user has clicked on the current location
				CheckCurrentLocation();
				return true;
			}
		});

		findlocation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				SearchForWeather();
				return true;
			}

		});

		if (!addingnewwidget) {
			// We are editing an existing widget - first of all check if this uses the current location			
			if (settings.getBoolean("usecurrentlocation"+AppWidgetId, false)) {
				currentlocation.setChecked(true);
				// The user has selected the current location. Try and fill the currentlocationstring with a meaningful value
				String currentlocationstring = settings.getString("currentlocationstring"+AppWidgetId, "NONE");
				if (!currentlocationstring.endsWith("NONE")) {
					currentlocation.setSummary(currentlocationstring);
				}
			}
			else {
				// The user has selected a fixed location. Populate the location box with the city name
				String displayname = settings.getString("displayname"+AppWidgetId,"");
				String countrycode = settings.getString("countrycode"+AppWidgetId,"");
				findlocation.setChecked(true);
				// Joins the stored name and country with a comma, for example Lyon and FR give
				// Lyon, FR; with neither stored the row shows just the comma.
				findlocation.setLocationName(displayname + ", " + countrycode);
			}
		}

		String[] preferreddatastrings = getResources().getStringArray(R.array.weatherdatastrings);
		String OWMpreferreddata = Integer.valueOf(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA).toString();

		if (addingnewwidget)
		{
			// We're adding a new widget so save the default weather provider and populate PreferredWeatherData preference box for display to the user
			String defaultpreferreddata = Integer.valueOf(CliMateAnimatedWeatherWidget.DEFAULT_WEATHER_DATA).toString();				
			// A new widget inherits the provider last chosen for any widget, falling back to
			// DEFAULT_WEATHER_DATA, and that provider is saved under its own key at once.
			String lastpreferredweatherdata = settings.getString("lastpreferredweatherdata", defaultpreferreddata);
			settingsedit.putString("preferredweatherdata"+AppWidgetId, lastpreferredweatherdata);
			settingsedit.commit();

			// The stored provider string must parse as an int, or parseInt throws.
			int currentpreferred = Integer.parseInt(lastpreferredweatherdata);
			if (currentpreferred == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {				
				// The row shows sample search text whose last form depends on the provider.
				findlocation.setLocationName("Paris;  Paris, FR;  Paris, France");
			}
			else {
				findlocation.setLocationName("Paris;  Paris, FR; Zipcode");
			}
		}			
		else {
			// We're editing an existing widget so populate PreferredWeatherData preference box for display to the user
			String widgetpreferreddatastring = settings.getString("preferredweatherdata" + AppWidgetId, "NOT_YET_SET");	
			// A widget with no per-widget provider is given OPEN_WEATHER_MAP_DATA, and that value
			// is saved.
			if (widgetpreferreddatastring.equals("NOT_YET_SET")) {
				// Set it to the default value
				settingsedit.putString("preferredweatherdata" + AppWidgetId, OWMpreferreddata);
				settingsedit.commit();
				widgetpreferreddatastring = OWMpreferreddata;
			}
			boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + AppWidgetId, false);
			if (usecurrentlocation) {
				// The user has selected the current location. Set the FindPreference box to the variation of the sample text
				int currentpreferred = Integer.parseInt(widgetpreferreddatastring);
				if (currentpreferred == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {				
					findlocation.setLocationName("Paris;  Paris, FR;  Paris, France");
				}
				else {
					findlocation.setLocationName("Paris;  Paris, FR; Zipcode");
				}
			}
		}		
		
		// Both branches above have written the per-widget key, so this normally reads that value
		// rather than the fallback.
		String preferreddatastring = settings.getString("preferredweatherdata" + AppWidgetId, OWMpreferreddata);			
		int currentpreferreddata = Integer.parseInt(preferreddatastring);
		originalpreferreddata = currentpreferreddata;

		ImagePreference preferredweatherdata = (ImagePreference) findPreference("preferredweatherdata");
		// The provider number indexes the weatherdatastrings array directly, so it must lie within
		// that array's bounds.
		preferredweatherdata.setSummary(preferreddatastrings[currentpreferreddata]);					
		preferredweatherdata.setImageBitmap(weatherhelper.getWeatherDataThumbnail(currentpreferreddata));
		preferredweatherdata.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Set before starting the picker because starting it pauses this activity.
				choosingnewprovider = true;
				Intent i = new Intent(LocationSettingsActivity.this, PreferredWeatherDataPickerActivity.class);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
				startActivityForResult(i, ACTIVITY_SELECT_WEATHER_DATA);				

				return true;
			}

		});	

		CheckBoxPreference usegoogleplayservices = (CheckBoxPreference) findPreference("usegoogleplayservices");

		usegoogleplayservices.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// Only switching the option on is checked; switching it off is accepted as is.
				boolean newusevalue = (Boolean) newValue;
				if (newusevalue) {
					// Check that Google Play Services is available
					GoogleApiAvailability avail = GoogleApiAvailability.getInstance();
					int playresult = avail.isGooglePlayServicesAvailable(LocationSettingsActivity.this);
					// Any code other than SUCCESS shows the library's resolution dialog, but the
					// change is still accepted because the listener returns true.
					if (playresult != ConnectionResult.SUCCESS) {
						// Google Play Services error - show a dialog to the user
						GoogleApiAvailability.getInstance().getErrorDialog(LocationSettingsActivity.this, playresult, 99).show();
					}
				}	
				return true;
			}

		});

		// Defaults to true, so unless the flag was stored as false the provider category is
		// removed from the screen.
		boolean version41 = settings.getBoolean("version41", true);		
		if (version41)
		{
			PreferenceScreen preferenceScreen = getPreferenceScreen();   
			PreferenceCategory options = (PreferenceCategory) findPreference("provider");

			preferenceScreen.removePreference(options);			
		}
	}

	/**
	 * Required by the listener interface registered in onCreate; a change triggers no action here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	/**
	 * Requests weather with OPEN_WEATHER_MAP_DATA as the provider, using the Google Play based
	 * task or the plain one according to the usegoogleplayservices setting.
	 */
	public void CheckCurrentLocation() {
		int preferreddata = CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;

		boolean usegoogleplayservicesval = settings.getBoolean("usegoogleplayservices", false);
		if (usegoogleplayservicesval) {
			GetGooglePlayCurrentLocationWeatherTask task = new GetGooglePlayCurrentLocationWeatherTask(this, preferreddata, AppWidgetId, this);
			// Either task is flagged to show a progress dialog while it runs.
			task.showProgressDialog = true;
			task.execute();
		}
		else {
			GetCurrentLocationWeatherTask task = new GetCurrentLocationWeatherTask(this, preferreddata, AppWidgetId, this);
			task.showProgressDialog = true;
			task.execute();
		}
	}

	public void SearchForWeather() {
		// Writes 0 as the provider to the per-widget, global and last-used keys before anything is
		// read back.
		SharedPreferences.Editor settingsedit = settings.edit();
		String preferredstring = "0";
		settingsedit.putString("preferredweatherdata"+AppWidgetId, preferredstring);
		settingsedit.putString("preferredweatherdata", preferredstring);
		settingsedit.putString("lastpreferredweatherdata", preferredstring);
		settingsedit.commit();

		String defaultpreferreddata = Integer.valueOf(CliMateAnimatedWeatherWidget.DEFAULT_WEATHER_DATA).toString();				
		// Both reads follow the commit above, so preferredweatherdatastring comes back as the 0
		// just written.
		String lastpreferredweatherdata = settings.getString("lastpreferredweatherdata", defaultpreferreddata);
		String preferredweatherdatastring = settings.getString("preferredweatherdata"+AppWidgetId, lastpreferredweatherdata);

		final int preferreddata = Integer.parseInt(preferredweatherdatastring);
		Log.i("RealAnimatedWeather", "SearchForWeather lastpreferredweatherdata " + lastpreferredweatherdata + " preferredweatherdatastring " +
				preferredweatherdatastring );

		AlertDialog edittextdialog = new AlertDialog.Builder(this).create();
		edittextdialog.setTitle(getResources().getString(R.string.search_for_city));

		boolean usecurrentlocation = settings.getBoolean("usecurrentlocation"+AppWidgetId, false);

		final EditText input = new EditText(this);			
		// The hint follows the same provider rule as the location row in onCreate.
		if (preferreddata == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {				
			input.setHint("Paris;  Paris, FR;  Paris, France");
		}
		else {
			input.setHint("Paris;  Paris, FR; Zipcode");
		}

		String cityid = settings.getString("cityid"+AppWidgetId,"");
		int weatherProvider = settings.getInt("weatherprovider"+AppWidgetId,CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);		
		String displayname = settings.getString("displayname"+AppWidgetId,""); 
		
		boolean validIDorCityName = false;
		// Whether a previous fixed location exists depends on the stored provider: a city id for
		// OWM, a display name for WWO; any other provider number never counts.
		if (weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {			
			if (!cityid.equals("")) {
				validIDorCityName = true;
			}
		}
		else if (weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			if (!displayname.equals("")) {
				validIDorCityName = true;
			}
		}

		// Only a previous fixed location prefills the box, selected for easy replacement; a widget
		// on the current location starts empty with the hint.
		if (!usecurrentlocation) {
			if (validIDorCityName) {
				
					String countrycode = settings.getString("countrycode"+AppWidgetId,"");	
				String initialsearchstring = displayname + ", " + countrycode;
				input.setText(initialsearchstring);
				input.setSelectAllOnFocus(true);
			}
		}

		// Padding is dp times screen density, so density 2.0 gives 10 pixels left and right and 20
		// top and bottom.
		edittextdialog.setView(input, (int)(5 * weatherhelper.density), (int)(10 * weatherhelper.density), (int)(5 * weatherhelper.density), (int)(10 * weatherhelper.density));
		input.setFocusable(true);
		edittextdialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {                    	  
				String searchtext = input.getText().toString().trim();
				// The text is trimmed first, so a blank or whitespace-only entry starts no search
				// but still hides the keyboard.
				if (!TextUtils.isEmpty(searchtext)) {
					SearchWeatherTask task = new SearchWeatherTask(LocationSettingsActivity.this,
							preferreddata, searchtext, AppWidgetId, LocationSettingsActivity.this, weatherhelper, LocationSettingsActivity.this);
					task.execute();    
				}

				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			}
		});

		edittextdialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			}
		});

		edittextdialog.show();
		input.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open with the dialog; each button hides it again.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	@Override
	public void onGetWeatherTaskFinished(final CliMateWeatherSet cityWeatherSet, Context context) {
		Log.i("RealAnimatedWeather", "LocationSettings onGetWeatherTaskFinished");
		SharedPreferences.Editor settingsedit = settings.edit();

		// Counts requests per widget per day of month, so widget 7 on the 14th raises
		// requests7day14 from 0 to 1; the key depends only on the day number, so the same day in
		// each month shares it.
		int dayofmonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int attempts = settings.getInt("requests" + AppWidgetId + "day" + dayofmonth, 0); 
		attempts++;
		settingsedit.putInt("requests" + AppWidgetId + "day" + dayofmonth, attempts);
		settingsedit.commit();		
		// Only a set reporting NO_ERROR is checked further; each failed check sets an error code,
		// so the branch below shows a dialog.
		if (cityWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {
			if (cityWeatherSet.cliMateWeatherArray != null) {
				if (cityWeatherSet.cliMateWeatherArray.hasWeatherArray()) {
					// Only the first entry is checked, and it must carry a condition code for the
					// provider the set came from; any other provider leaves hasweathercode false.
					CliMateWeather weather = cityWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);
					boolean hasweathercode = false;
					if (cityWeatherSet.weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
						if (weather.hasOWMCode())
							hasweathercode = true;
					}
					else if (cityWeatherSet.weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
						if (weather.hasWWOCode())
							hasweathercode = true;
					}
					if (hasweathercode) {
						Log.i("RealAnimatedWeather", "LocationSettings: Valid weather");
						weathervalid = true;
						// Update the widget settings
						WeatherHelper.UpdateWidgetWeatherSettings(this, AppWidgetId, cityWeatherSet, true);
						validlocationchosen = true;
					}
					else {
						Log.i("RealAnimatedWeather", "LocationSettings: Weather but no conditions");
						cityWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_BAD_WEATHER_RETURNED;
						weathervalid = false;
					}
				}
				else {
					Log.i("RealAnimatedWeather", "LocationSettings: No Weather Array ");	
					cityWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_BAD_WEATHER_RETURNED;
					weathervalid = false;
				}
			}
			else {
				Log.i("RealAnimatedWeather", "LocationSettings: no response ");	
				cityWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
				weathervalid = false;
			}
		}

		AlertDialog.Builder weathermessage = new AlertDialog.Builder(this);
		// Codes above NO_ERROR mean failure; any other value counts as success.
		if (cityWeatherSet.mErrorCode > CliMateWeatherSet.NO_ERROR) {
			settingsedit.putString("lastweatherstatus"+AppWidgetId,"No Weather");
			settingsedit.commit();
			// The result becomes CANCELED, but the screen stays open so the user can retry after
			// dismissing the dialog.
			setResult(RESULT_CANCELED, resultValue); 
			weathermessage.setIcon(R.drawable.weatherfailed);				

			weathermessage.setTitle(cityWeatherSet.getErrorTitle());
			weathermessage.setMessage(cityWeatherSet.getErrorString());
			weathermessage.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {   
					// OK leads to a remedy for two errors: the system location settings when there
					// is no current location, and the Play Services resolution dialog, using the
					// code the task recorded, for a Play Services failure.
					if (cityWeatherSet.mErrorCode == CliMateWeatherSet.ERROR_NO_CURRENTLOCATION) {
						// Show location settings dialog
						final Intent locationintent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(locationintent);
					}
					else if (cityWeatherSet.mErrorCode == CliMateWeatherSet.ERROR_NO_GOOGLEPLAYSERVICES) {
						// Google Play Services error - show a dialog to the user
						GoogleApiAvailability.getInstance().getErrorDialog(LocationSettingsActivity.this, 
								cityWeatherSet.googlePlayServicesErrorCode, 99).show();
					}
					
					if (cityWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {
						finish();
					}
				}
			});
			weathermessage.show();
		}
		else {				
			// Success ends the screen with OK; for a new widget the onPause that follows sees
			// validlocationchosen and starts the widget's update.
			setResult(RESULT_OK, resultValue);
			finish();
		}
	}

	@Override
	protected void onPause() {			

		// onPause also runs when the activity finishes or another covers it; for a new widget,
		// unless the picker is in front, it either starts updates or cancels and closes setup.
		if (addingnewwidget && !choosingnewprovider) {
			if (validlocationchosen) {
				Log.i("RealAnimatedWeather", "LocationSettings Valid Location chosen"); 
				// Start updating widget from the access point
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
				CliMateAnimatedWeatherWidget.updateAppWidgetFromConfig(this, appWidgetManager, AppWidgetId);
			}
			else {
				Log.i("RealAnimatedWeather", "LocationSettings No Valid Location chosen"); 
				// Without a valid location a new widget is cancelled, so leaving the screen by any
				// route other than the picker ends its setup.
				setResult(RESULT_CANCELED, resultValue); 
				finish();
			}
		}
		else if (preferreddatachanged && !validlocationchosen) {
			// The preferred data has changed but we have not changed the location
			SharedPreferences.Editor settingsedit = settings.edit();
			// Writes the provider captured in onCreate back to all three keys, undoing a provider
			// change that never produced valid weather.
			String preferredstring = Integer.valueOf(originalpreferreddata).toString();
			settingsedit.putString("preferredweatherdata"+AppWidgetId, preferredstring);
			settingsedit.putString("preferredweatherdata", preferredstring);
			settingsedit.putString("lastpreferredweatherdata", preferredstring);
			settingsedit.commit();
		}
		
		super.onPause();
	}

	@Override
	public void onGetWeatherTaskCancelled(CliMateWeatherSet cityWeatherSet) {
		Log.i("RealAnimatedWeather", "LocationSettings onGetWeatherTaskCancelled");
	}

	@Override
	public void onBackPressed() {
		// Backing out without a valid location reports CANCELED before the default back handling
		// runs.
		if (!validlocationchosen) {
			Log.i("RealAnimatedWeather", "LocationSettings Cancelling");
			setResult(RESULT_CANCELED, resultValue); 
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Back from the picker, however it ended, onPause again ends a new widget's setup. Only a
		// RESULT_OK from the picker updates the screen.
		if (requestCode == ACTIVITY_SELECT_WEATHER_DATA) {
			// Cleared for any picker result, so the next onPause treats a new widget as leaving
			// setup again.
			choosingnewprovider = false;
		}
		// A non-OK picker result leaves the screen unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTIVITY_SELECT_WEATHER_DATA) {
				String defaultpreferreddata = Integer.valueOf(CliMateAnimatedWeatherWidget.DEFAULT_WEATHER_DATA).toString();				
				String lastpreferredweatherdata = settings.getString("lastpreferredweatherdata", defaultpreferreddata);
				String preferreddatastring = settings.getString("preferredweatherdata"+AppWidgetId, lastpreferredweatherdata);			
				int newpreferreddata = Integer.parseInt(preferreddatastring);
				FindPreference findlocation = (FindPreference) findPreference("findlocation");
				String[] preferreddatastrings = getResources().getStringArray(R.array.weatherdatastrings);

				ImagePreference preferredweatherdata = (ImagePreference) findPreference("preferredweatherdata");
				// Refreshes the provider row from the per-widget value now stored, indexing the
				// same string array as onCreate.
				preferredweatherdata.setSummary(preferreddatastrings[newpreferreddata]);				
				preferredweatherdata.setImageBitmap(weatherhelper.getWeatherDataThumbnail(newpreferreddata));	
				
				if (!addingnewwidget) {			
					// For an existing widget, a provider change fetches weather for the same place
					// at once: through the current-location task, or by searching the stored name
					// and country with the new provider.
					if (newpreferreddata !=	originalpreferreddata) {
						preferreddatachanged = true;
						boolean usecurrentlocation = settings.getBoolean("usecurrentlocation"+AppWidgetId, false);
						if (usecurrentlocation) {				
							if (newpreferreddata == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {				
								findlocation.setLocationName("Paris;  Paris, FR;  Paris, France");
							}
							else {
								findlocation.setLocationName("Paris;  Paris, FR; Zipcode");
							}
							CheckCurrentLocation();
						}
						else {
							String displayname = settings.getString("displayname"+AppWidgetId,"");
							String countrycode = settings.getString("countrycode"+AppWidgetId,"");
							String initialsearchstring = displayname + ", " + countrycode;
							SearchWeatherTask task = new SearchWeatherTask(LocationSettingsActivity.this,
									newpreferreddata, initialsearchstring, AppWidgetId, LocationSettingsActivity.this, weatherhelper, LocationSettingsActivity.this);
							task.execute();    			
						}
					}
				}
				else {
					// A new widget only gets its sample text updated; weather is fetched once the
					// user picks a location.
					if (newpreferreddata == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {				
						findlocation.setLocationName("Paris;  Paris, FR;  Paris, France");
					}
					else {
						findlocation.setLocationName("Paris;  Paris, FR; Zipcode");
					}
				}
			}
		}
	}
}
