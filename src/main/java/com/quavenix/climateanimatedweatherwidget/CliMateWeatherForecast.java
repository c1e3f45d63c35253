/*
 * Parses daily forecast JSON into a list of CliMateWeather, one entry per forecast day. For
 * OpenWeatherMap, the days come from the top-level "list" array. For World Weather Online, they
 * come from the "weather" array inside "data". The API string is passed through so each entry can
 * parse the layout of that version. If the expected array is absent, the list stays null.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CliMateWeatherForecast {
	protected static final String JSON_LIST = "list";
	protected static final String JSON_FORECAST_WEATHER = "weather";
	protected static final String JSON_DATA = "data";
	int appWidgetId;
	String widgetLocationName;
	/**
	 * Stays null when no forecast array is found or the provider is not recognised.
	 */
	private ArrayList<CliMateWeather> dailyForecastArray = null;


	//Fill this in if we have a forecast
	public CliMateWeatherForecast(int weatherProvider, String apinumber, JSONObject json, int widgetid, String widgetlocationname) {

		//Parse the JSON object according to the weatherProvider
		appWidgetId = widgetid;
		widgetLocationName = widgetlocationname; 

		if (weatherProvider==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {

			//Parse the json for open weather map data	
			JSONArray jsonForecastStatus = json.optJSONArray(JSON_LIST);
			// A reply without a "list" array gives no forecast, rather than a single-day one.
			if (jsonForecastStatus != null) {
				int weatherobjects = jsonForecastStatus.length();
				dailyForecastArray = new ArrayList<CliMateWeather>(weatherobjects);			
				Log.i("RealAnimatedWeather",
				        appWidgetId + widgetLocationName + " CliMateWeatherArray OWM"+weatherobjects+" Weather objects");
				for (int i = 0; i < jsonForecastStatus.length(); i++) {
					JSONObject jsonForecast = jsonForecastStatus.optJSONObject(i);
					// Elements that are not objects are skipped, so the day count can be below the
					// array length.
					if (jsonForecast != null) {
						CliMateWeather cm = new CliMateWeather();
						cm.parseForecastWeather(weatherProvider, apinumber, jsonForecast, widgetid, widgetlocationname);
						dailyForecastArray.add(cm);
					}
				}
			}
		} else if (weatherProvider==CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			//A forecast will be null if not available 
			JSONObject data = json.optJSONObject(JSON_DATA);
			// Both "data" and its "weather" array must be present before any days are parsed.
			if (data != null) {
				JSONArray jsonForecastStatus = data.optJSONArray(JSON_FORECAST_WEATHER);			
				if (jsonForecastStatus != null) {
					int weatherobjects = jsonForecastStatus.length();
					dailyForecastArray = new ArrayList<CliMateWeather>(weatherobjects);			
					Log.i("RealAnimatedWeather",
					        appWidgetId + widgetLocationName + " CliMateWeatherArray WWO "+weatherobjects+" Weather objects");
					for (int i = 0; i < jsonForecastStatus.length(); i++) {
						JSONObject jsonForecast = jsonForecastStatus.optJSONObject(i);
						if (jsonForecast != null) {
							CliMateWeather cm = new CliMateWeather();
							cm.parseForecastWeather(weatherProvider, apinumber, jsonForecast, widgetid, widgetlocationname);
							dailyForecastArray.add(cm);
						}
					}
				}
			}
		}	
	}

	/**
	 * True only when at least one forecast day was parsed.
	 */
	public boolean hasForecastArray() {
		return dailyForecastArray!=null && ! dailyForecastArray.isEmpty();
	}

	/**
	 * Returns the internal list itself, which may be null.
	 */
	public List<CliMateWeather> getForecastArray() {
		return dailyForecastArray;			  
	}

}
