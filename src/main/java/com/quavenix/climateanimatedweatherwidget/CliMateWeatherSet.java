/*
 * Holds one widget location's current weather, forecast, place details and an error code. The
 * error code picks the title and message from string arrays loaded in the constructor.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;

import com.quavenix.climateweatherwidget.R;

//Keeps track of the weather set for a location, plus any error state

public class CliMateWeatherSet {

	protected static final String JSON_DATA = "data";
	/**
	 * Each code is used directly as an index into errorTitles and errorMessages, so those resource
	 * arrays need an entry at every code in use, including 99.
	 */
	static int NO_ERROR = 0;
	static int ERROR_NO_NETWORK = 1;
	static int ERROR_NO_CURRENTLOCATION = 2;
	static int ERROR_WEATHERSERVER_PROBLEM = 3;
	static int ERROR_BAD_WEATHER_RETURNED = 4;
	static int ERROR_NO_RESULTS_FOUND = 5;
	static int ERROR_NO_GOOGLEPLAYSERVICES = 6;
	static int USER_CANCELLED = 99;
	
	public CliMateWeatherArray cliMateWeatherArray = null;
	public CliMateWeatherForecast cliMateWeatherForecast = null;
	public boolean useCurrentLocation = false;
	public String displayName= "";
	public String cityID= "";
	public String countryCode="";
	public String countryName="";
	/**
	 * This placeholder stands until a real zone name is stored.
	 */
	public String timeZone="NO_TIMEZONE";
	public String currentLocationString = "";
	
	int weatherProvider = CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
	int googlePlayServicesErrorCode = 0;
	
	public int AppWidgetId;
	CharSequence[] errorTitles = null;
	CharSequence[] errorMessages = null;
	
	/**
	 * Declared volatile so that a code written by one thread is seen by readers on another.
	 */
	volatile int mErrorCode = NO_ERROR;
	
	public CliMateWeatherSet(Context context) {
		errorTitles = context.getResources().getStringArray(R.array.error_titles);
		errorMessages = context.getResources().getStringArray(R.array.error_messages);
	}
	
	/**
	 * Looks up the message at index mErrorCode and casts the CharSequence to String.
	 */
	public String getErrorString() {
		return (String) errorMessages[mErrorCode];
	}
	
	public String getErrorTitle() {
		return (String) errorTitles[mErrorCode];
	}
	
	
	
}
