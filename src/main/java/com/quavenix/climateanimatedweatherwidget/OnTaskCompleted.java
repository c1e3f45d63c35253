/*
 * Callback interface that hands a completed CliMateWeatherSet result to its implementer.
 */
package com.quavenix.climateanimatedweatherwidget;

interface OnTaskCompleted {

	void onTaskCompleted(CliMateWeatherSet result);
}
