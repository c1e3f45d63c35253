/*
 * Callback for a weather fetch task, told of the resulting weather set on finish or on cancel.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;

public interface WeatherTaskListener {		 
	public void onGetWeatherTaskFinished(CliMateWeatherSet theweatherset, Context weatherTaskContext);

	public void onGetWeatherTaskCancelled(CliMateWeatherSet theweatherset);

}
