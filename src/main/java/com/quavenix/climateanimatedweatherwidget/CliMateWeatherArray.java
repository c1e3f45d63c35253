/*
 * Turns a provider's current-weather JSON into a list of CliMateWeather. For OpenWeatherMap, a
 * "list" array yields one entry per object element, and otherwise the whole object becomes one
 * entry. For World Weather Online, only the "data" object is parsed, as one entry. For any other
 * provider, or a World Weather Online reply without "data", the list stays null, so callers check
 * hasWeatherArray first.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CliMateWeatherArray {
	protected static final String JSON_LIST = "list";
	private static final String JSON_DATA = "data";
	/**
	 * Stays null unless a provider branch below fills it.
	 */
	private ArrayList<CliMateWeather> weatherArray = null;
	
	String widgetLocationName;	
	int appWidgetId;
	
	public CliMateWeatherArray(int weatherProvider, JSONObject json, int widgetid, String widgetlocationname) {

		appWidgetId = widgetid;
		widgetLocationName = widgetlocationname;

		//Parse the JSON object according to the weatherProvider
		if (weatherProvider==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
			//A "list" array holds several weather objects, otherwise the json is a single one
			JSONArray jsonWeatherStatus = json.optJSONArray(JSON_LIST);
			
			// The lack of a "list" array is what marks the JSON as a single weather object.
			if(jsonWeatherStatus==null) { //Is a single - return only one
				Log.i("RealAnimatedWeather",
						appWidgetId + widgetLocationName + " CliMateWeatherArray OPEN_WEATHER_MAPsingle weather object");
				
				weatherArray = new ArrayList<CliMateWeather>(1);
				CliMateWeather cm = new CliMateWeather();
				cm.parseCurrentWeather(weatherProvider, json, widgetid, widgetlocationname);
				weatherArray.add(cm);				
			}else{//is multiple - return many
				int weatherobjects = jsonWeatherStatus.length();
				weatherArray = new ArrayList<CliMateWeather>(weatherobjects);			
				Log.i("RealAnimatedWeather",
		        appWidgetId + widgetLocationName + " CliMateWeatherArray OPEN_WEATHER_MAP "+weatherobjects+" Weather objects");
				for (int i = 0; i < jsonWeatherStatus.length(); i++) {
					JSONObject jsonStatus = jsonWeatherStatus.optJSONObject(i);
					// Elements that are not objects are skipped, so the list can be shorter than
					// the JSON array.
					if (jsonStatus != null) {
						CliMateWeather cm = new CliMateWeather();
						cm.parseCurrentWeather(weatherProvider, jsonStatus, widgetid, widgetlocationname);
						weatherArray.add(cm);
					}
				}
			}
		} else if (weatherProvider==CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			Log.i("RealAnimatedWeather",
					appWidgetId + widgetLocationName + " CliMateWeatherArray WORLD_WEATHER_ONLINE single weather object");
			
			JSONObject data = json.optJSONObject(JSON_DATA);
			if (data != null) {
				weatherArray = new ArrayList<CliMateWeather>(1);
				CliMateWeather cm = new CliMateWeather();
				cm.parseCurrentWeather(weatherProvider, data, widgetid, widgetlocationname);
				weatherArray.add(cm);
			}	
		}
	}
	
	/**
	 * True only when at least one weather entry was parsed.
	 */
	public boolean hasWeatherArray() {
		return weatherArray!=null && ! weatherArray.isEmpty();
	}

	/**
	 * Returns the internal list itself, which may be null.
	 */
	public List<CliMateWeather> getWeatherArray() {
		return weatherArray;
			  
	}
	
	
}
