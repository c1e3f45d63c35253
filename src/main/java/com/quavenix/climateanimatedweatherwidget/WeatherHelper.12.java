package com.quavenix.climateanimatedweatherwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.RemoteViews;

import com.quavenix.climateweatherwidget.R;

import com.quavenix.climateanimatedweatherwidget.CliMateWeather.WeatherCondition.OWMConditionCode;
import com.quavenix.climateanimatedweatherwidget.CliMateWeather.WeatherCondition.WWOConditionCode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Builds the RemoteViews for a resizable widget from its stored settings, weather data, local time
 * and size.
 */
public class WeatherHelper {

	// business logic for resize

	static RemoteViews UpdateResizableWidget(Context context, int thisWidgetId) {

		// All settings live in one private preferences file. Per-widget keys end in the widget id,
		// while forcedemo, forcecondition and forcethumbnail are shared by all widgets.
		SharedPreferences settings = context.getSharedPreferences(
				"climateweatherwidgetsettings", 0);

		/*** First handle any demo-mode ***/

		boolean demo = false;
		int demolayout = 0;
		String forcedemostring = settings.getString("forcedemo", "0");
		// forcedemo is 1-based: "0" turns demo mode off and "n" selects demo set n - 1. parseInt
		// throws if the stored string is not a decimal integer, and the same applies to the other
		// string settings parsed below.
		int forcedemo = Integer.parseInt(forcedemostring);
		if (forcedemo > 0) {
			demo = true;
			demolayout = forcedemo - 1;
		}

		/*** Get the theme-preference ***/

		String themestring = settings
				.getString("themestyle" + thisWidgetId, "0");
		int themepreference = Integer.parseInt(themestring);

		/*** Get weather data and provider preference ***/

		// assume OpenWeatherMap if not set
		int weatherprovider = settings.getInt("weatherprovider" + thisWidgetId,
				CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);
		// A missing condition means the widget is still waiting for data, so it starts on the
		// updating layout.
		int condition = settings.getInt("currentcondition" + thisWidgetId,
				CliMateAnimatedWeatherWidget.updating42);
		int layout = CliMateAnimatedWeatherWidget.updating42;
		if (condition == CliMateAnimatedWeatherWidget.no_weather42) {
			layout = CliMateAnimatedWeatherWidget.no_weather42;
		}

		/*** Get locations ***/

		boolean usecurrentlocation = settings
				.getBoolean("usecurrentlocation" + thisWidgetId, false);
		String displayname = settings.getString("displayname" + thisWidgetId,
				"");
		String timezoneid = settings.getString("timezone" + thisWidgetId,
				"NO_TIMEZONE");
		TimeZone localtimezone = TimeZone.getDefault();
		// The stored zone is used only for a fixed location. With the current location, or no zone
		// saved, the device default applies. TimeZone.getTimeZone returns GMT for an unknown id.
		if (!usecurrentlocation && !timezoneid.equals("NO_TIMEZONE")) {
			localtimezone = TimeZone.getTimeZone(timezoneid);
		}
		final Calendar localtime = Calendar.getInstance(localtimezone);

		if (demo) {
			// Each demo set holds five DEMOTIMES values in the order Calendar.set takes them:
			// year, month, day of month, hour of day and minute. Set n starts at index n * 5.
			localtime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5],
					CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5 + 1],
					CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5 + 2],
					CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5 + 3],
					CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5 + 4]);
		}

		float Latitude = settings.getFloat("latitude" + thisWidgetId, 0.0f);
		float Longitude = settings.getFloat("longitude" + thisWidgetId, 0.0f);
		Calendar sunrise;
		Calendar sunset;
		// The coordinates default to 0.0, not NaN, so the fixed 06:15 and 18:30 fallback only runs
		// when NaN was stored.
		if (!Float.isNaN(Latitude) && !Float.isNaN(Longitude)) {
			Location newlocation = new Location(Latitude, Longitude);
			SolarEventCalculator eventcalculator = new SolarEventCalculator(
					newlocation, localtimezone);
			sunrise = eventcalculator.computeSunriseCalendar(Zenith.OFFICIAL,
					localtime);
			sunset = eventcalculator
					.computeSunsetCalendar(Zenith.OFFICIAL, localtime);
		} else {
			// The fallback clones localtime so sunrise and sunset fall on the same calendar day as
			// "now" in the location's zone.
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
		}
		Long sunrisedifferenceminutes = (localtime.getTimeInMillis() - sunrise
				.getTimeInMillis()) / 60000;
		Long sunsetdifferenceminutes = (localtime.getTimeInMillis() - sunset
				.getTimeInMillis()) / 60000;

		int currenttimestyle = 0; // 0 = day, 1 = night, 2 = sunrise/ sunset

		// While the condition is still the updating placeholder, no provider mapping runs, so the
		// time style stays day and the layout stays updating42. A theme value matching none of the
		// branches also leaves the layout as set above.
		if (condition != CliMateAnimatedWeatherWidget.updating42) {

			// The sunrise/sunset style wins whenever now is within 30 whole minutes of either
			// event. At 18:10 with sunset at 18:30 the difference is -20, giving style 2.
			if (Math.abs(sunrisedifferenceminutes) < 31
					|| Math.abs(sunsetdifferenceminutes) < 31) {
				currenttimestyle = 2;
			} else if (sunsetdifferenceminutes > 30
					|| sunrisedifferenceminutes < -30) {
				currenttimestyle = 1; // show moon
			}
			if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
				OWMConditionCode conditioncode = OWMConditionCode
						.valueof(condition);
				if (themepreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
					layout = getOWMCountrysideLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
					layout = getOWMSkyscapeLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
					layout = getOWMBlackGlassLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
					layout = getOWMStonehengeLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.CHINA_THEME) {
					layout = getOWMChinaLayout(conditioncode, currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
					layout = getOWMTransparentLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
					layout = getOWMForrestersLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
					layout = getOWMPirateLayout(conditioncode,
							currenttimestyle);
				}
			} else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
				// Cloud cover is read only for WorldWeatherOnline and is NaN when none was stored.
				Float cloudcover = settings.getFloat("cloudcover"
						+ thisWidgetId, Float.NaN);
				WWOConditionCode conditioncode = WWOConditionCode
						.valueof(condition);
				if (themepreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
					layout = getWWOCountrysideLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
					layout = getWWOSkyscapeLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
					layout = getWWOBlackGlassLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
					layout = getWWOStonehengeLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.CHINA_THEME) {
					layout = getWWOChinaLayout(conditioncode, currenttimestyle,
							cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
					layout = getWWOTransparentLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
					layout = getWWOForrestersLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
					layout = getWWOPirateLayout(conditioncode,
							currenttimestyle, cloudcover);
				}
			}
		}

		/*** Handle forced conditions ***/

		String forceconditionstring = settings.getString("forcecondition", "0");
		int forcecondition = Integer.parseInt(forceconditionstring);
		String[] forceconditionnames = context.getResources()
				.getStringArray(
						R.array.conditionnames);
		// The forced condition is 1-based and bounded by the number of condition names, so "3"
		// selects layout 2 and "0" or an out-of-range value is ignored.
		if ((forcecondition > 0) && (forcecondition <= forceconditionnames.length)) {
			layout = forcecondition - 1;
		}

		// Overrides are applied in order: theme mapping, then a forced condition, then demo data,
		// so demo mode wins over a forced condition.
		if (demo) {
			// Each demo set holds four DEMODATA values: the layout, then the current, low and high
			// temperatures at offsets 1 to 3.
			layout = CliMateAnimatedWeatherWidget.DEMODATA[demolayout * 4];
			displayname = CliMateAnimatedWeatherWidget.DEMOLOCATIONS[demolayout];
		}

		boolean weatheronly = settings.getBoolean("weatheronly" + thisWidgetId,
				false);
		// inflate relevant layout
		final RemoteViews views = getResizableRemoteViews(context, layout,
				thisWidgetId, weatheronly);

		boolean chinaDayColours = false;
		if (isChinaDayLayout(layout)) {
			chinaDayColours = true;
		}

		boolean chinaColours = false;
		if (isChinaLayout(layout)) {
			chinaColours = true;
		}

		boolean transparentTheme = false;
		// This test relies on the transparent layout ids being contiguous from
		// transparent_clear_day to transparent_mist_night.
		if ((layout >= CliMateAnimatedWeatherWidget.transparent_clear_day)
				&& (layout <= CliMateAnimatedWeatherWidget.transparent_mist_night)) {
			transparentTheme = true;
		}

		// Intent to start the app when the widget is clicked
		Intent fastmain = new Intent().setClass(context, MainActivityFast.class);
		fastmain.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				thisWidgetId);
		fastmain.putExtra("ShowingFromWidgetClick", true);
		// The widget id is used as the request code so each widget keeps its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		PendingIntent pendingIntentSettings = PendingIntent.getActivity(
				context, thisWidgetId, fastmain,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.MainLayout, pendingIntentSettings);

		// Intent to force a refresh when the refresh icon is clicked.
		Intent widgetrefresh = new Intent().setClass(context,
				CliMateAnimatedWeatherWidget.class);
		widgetrefresh.setAction(CliMateAnimatedWeatherWidget.REFRESH_ACTION);
		widgetrefresh.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				thisWidgetId);
		// Refresh and toggle share the receiver class and the request code but differ in action,
		// so the system keeps them as separate PendingIntents.
		PendingIntent pendingIntentrefresh = PendingIntent.getBroadcast(
				context, thisWidgetId, widgetrefresh, 0);
		views.setOnClickPendingIntent(R.id.RefreshTarget,
				pendingIntentrefresh);

		// Intent to toggle units
		Intent widgettoggleunit = new Intent().setClass(context,
				CliMateAnimatedWeatherWidget.class);
		// In demo mode the units target advances to the next demo set instead of toggling units.
		if (demo) {
			widgettoggleunit.setAction(CliMateAnimatedWeatherWidget.NEXTDEMO_ACTION);
		} else {
			widgettoggleunit.setAction("toggle_units");
		}
		widgettoggleunit.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				thisWidgetId);
		PendingIntent pendingIntenttoggleunit = PendingIntent.getBroadcast(
				context, thisWidgetId, widgettoggleunit, 0);
		views.setOnClickPendingIntent(R.id.ToggleUnits,
				pendingIntenttoggleunit);

		// In weather-only mode, text becomes INVISIBLE so it keeps its space, while location and
		// date become GONE and give their space up.
		int textvisibility = View.VISIBLE;
		if (weatheronly) {
			textvisibility = View.INVISIBLE;
		}

		int location_date_textvisibility = View.VISIBLE;
		if (weatheronly) {
			location_date_textvisibility = View.GONE;
		}

		// Handle the refresh icon view based on being in weatherstation mode or
		// not
		views.setViewVisibility(R.id.RefreshTarget, textvisibility);

		// Compute temperature string and handle units label based on being in
		// weatherstation mode or not
		boolean fahrenheit = settings.getBoolean("units" + thisWidgetId, false);
		if (demo) {
			fahrenheit = CliMateAnimatedWeatherWidget.DEMOUNITS[demolayout];
		}
		if (fahrenheit) {
			views.setTextViewText(R.id.Units, "F");
		} else {
			views.setTextViewText(R.id.Units, "C");
		}
		views.setViewVisibility(R.id.Units, textvisibility);
		// Set temperature
		Float currenttemp = settings.getFloat("currenttemp" + thisWidgetId,
				Float.NaN);
		if (demo) {
			// Demo temperatures are Celsius shifted by 273.15 into Kelvin so they pass through
			// GetIntegerTemp the same way as the stored readings.
			currenttemp = CliMateAnimatedWeatherWidget.DEMODATA[demolayout * 4 + 1] + 273.15f;
		}

		String tempstring = GetIntegerTemp(currenttemp, fahrenheit);
		if (!currenttemp.isNaN()) {
			views.setTextViewText(R.id.Temp, tempstring);
		} else {
			views.setTextViewText(R.id.Temp, "");
		}
		views.setViewVisibility(R.id.Temp, textvisibility);
		// pad short temperature strings with the spacer
		if (tempstring.length() == 2) {
			views.setTextViewText(R.id.TemperatureSpacer, "..");
		}
		if (tempstring.length() == 3) {
			views.setTextViewText(R.id.TemperatureSpacer, ".");
		}
		if (tempstring.length() >= 4) {
			views.setTextViewText(R.id.TemperatureSpacer, "");
		}

		// set low
		int forecastindex = GetCorrectForecastIndex(context, thisWidgetId, 0,
				localtime);
		String daydigit = "";
		if (forecastindex != -1) {
			daydigit = String.valueOf(forecastindex);
		}
		Float low = Float.NaN;
		if (daydigit != "") {
			low = settings.getFloat("forecast" + daydigit + "low" + thisWidgetId,
					Float.NaN);
		}
		if (demo) {
			low = CliMateAnimatedWeatherWidget.DEMODATA[demolayout * 4 + 2] + 273.15f;
		}

		// Low and high are clamped to the current reading so the display always keeps low <=
		// current <= high. For example, a low of 283.15 with a current of 281.15 shows 281.15 as
		// the low.
		if (!currenttemp.isNaN() && !low.isNaN() && (low > currenttemp)) {
			low = currenttemp;
		}
		if (!low.isNaN()) {
			views.setTextViewText(R.id.Low, GetIntegerTemp(low, fahrenheit));
		} else {
			views.setTextViewText(R.id.Low, "");
		}
		views.setViewVisibility(R.id.Low, textvisibility);

		// set high

		Float high = Float.NaN;
		if (daydigit != "") {
			high = settings.getFloat("forecast" + daydigit + "high" + thisWidgetId,
					Float.NaN);
		}
		if (demo) {
			high = CliMateAnimatedWeatherWidget.DEMODATA[demolayout * 4 + 3] + 273.15f;
		}

		if (!currenttemp.isNaN() && !high.isNaN() && (high < currenttemp)) {
			high = currenttemp;
		}
		if (!high.isNaN()) {
			views.setTextViewText(R.id.High, GetIntegerTemp(high, fahrenheit));
		} else {
			views.setTextViewText(R.id.High, "");
		}
		views.setViewVisibility(R.id.High, textvisibility);

		views.setTextViewText(R.id.location, displayname);
		views.setViewVisibility(R.id.location, location_date_textvisibility);

		// set condition
		String[] conditionstrings = context.getResources()
				.getStringArray(R.array.conditionstrings);
		String[] thumbnailconditionstrings = context.getResources()
				.getStringArray(R.array.thumbnailnames);
		// The layout indexes this array directly, so it needs an entry for every layout id,
		// including forced and demo ones.
		views.setTextViewText(R.id.condition, conditionstrings[layout]);
		views.setViewVisibility(R.id.condition, textvisibility);

		// set date
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		// Setting the calendar makes the formatter print the date in the location's zone, not the
		// device's.
		df.setCalendar(localtime);
		String datestring = df.format(localtime.getTime());
		views.setTextViewText(R.id.Date, datestring);
		boolean showdate = settings.getBoolean("showdate" + thisWidgetId, true);
		if (!showdate) {
			views.setViewVisibility(R.id.Date, View.GONE);
		} else {
			views.setViewVisibility(R.id.Date, location_date_textvisibility);
		}

		// get day-of-week string
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
		weekday.setCalendar(localtime);
		String dayofweekstring = weekday.format(localtime.getTime());

		// *** handle clocks, birds and planes ***

		// Determine clockstyle, size and location
		int clockstyle = Integer.parseInt(settings.getString("clockstyle"
				+ thisWidgetId, "0"));
		int clocksize = settings.getInt("clocksize" + thisWidgetId, 10);
		int clocklocation = settings.getInt("clocklocation" + thisWidgetId, 4);
		int[] clockimageviews = new int[] { R.id.clockimage1, R.id.clockimage2,
				R.id.clockimage3, R.id.clockimage4, R.id.clockimage5,
				R.id.clockimage6, R.id.clockimage7, R.id.clockimage8,
				R.id.clockimage9, };
		// clocklocation must be 0 to 8 to index the nine slots. The loop below blanks every other
		// slot so an old clock does not linger.
		int clockid = clockimageviews[clocklocation];

		// Reset all clockviews to cater for a clock moving location
		for (int c = 0; c < 9; c++) {
			if (c != clocklocation) {
				views.setImageViewResource(clockimageviews[c], R.drawable.empty_clock);
			}
		}

		// show the chosen clock
		if (clockstyle == 3) {
			views.setImageViewResource(clockid, R.drawable.empty_clock);
		} else if ((clockstyle == 0) || (clockstyle == 1)) {
			views.setImageViewBitmap(
					clockid,
					getDigitalClockImage(chinaDayColours, context, localtime,
							clockstyle, clocksize, clocklocation));
		} else if (clockstyle == 2) {
			views.setImageViewBitmap(
					clockid,
					getAnalogueClockImage(chinaDayColours, context, localtime,
							clocksize));
		}

		// *** set the worldweatheronline text ***

		long sourcetime = settings.getLong("sourcetime" + thisWidgetId, 0);
		// get a calendar set for the location and set it with the sourcetime.
		Calendar weatherdatetime = Calendar.getInstance(localtimezone);
		// sourcetime is stored in seconds and Calendar takes milliseconds. The default of 0 shows
		// the epoch moment in the location's zone.
		weatherdatetime.setTimeInMillis(sourcetime * 1000);
		// handle demo mode
		if (demo) {
			weatherdatetime = localtime;
			weatherdatetime.add(Calendar.MINUTE, -45);
		}
		// default to a 24 hour format
		SimpleDateFormat weatherdateformat = new SimpleDateFormat("HH:mm");
		// set the time-zone for this location
		weatherdateformat.setTimeZone(localtimezone);
		// If we are using the 12 hour clock for the digital clocks, show the
		// update time in 12 hour clock
		if (clockstyle == 0) {
			// Style 0 is the 12-hour digital clock, so the data time follows it, for example
			// "6:05PM" instead of "18:05".
			weatherdateformat = new SimpleDateFormat("h:mma");
		}
		// set the format against the location calendar
		weatherdateformat.setCalendar(weatherdatetime);
		// generate the update time string
		String dtstring = weatherdateformat.format(weatherdatetime.getTime());

		if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
			views.setTextViewText(R.id.worldweatheronline, "OpenWeatherMap "
					+ dtstring);

		} else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			views.setTextViewText(R.id.worldweatheronline, "WorldWeatherOnline "
					+ dtstring);
		}

		views.setViewVisibility(R.id.worldweatheronline, textvisibility);

		// show moon
		int imageindex = getMoonPhaseImageID(localtime); // localtime is the
															// location
															// adjusted "now"
		if (themepreference == 4) {
			views.setImageViewBitmap(R.id.moon, GetChinaMoonPhaseImageBitmap(
					context, imageindex, Latitude));
		} else {
			views.setImageViewBitmap(R.id.moon, get16MoonPhaseTransparentBitmap(
					context, imageindex, Latitude));
		}
		views.setImageViewBitmap(R.id.moonblur, GetMoonPhaseImageBlurredBitmap(
				context, imageindex, Latitude));

		if ((layout == CliMateAnimatedWeatherWidget.pirate_clear_night)
				|| (layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_night)) {
			// This glare adjustment applies only to the two pirate night layouts. Phase image 0
			// hides the glare, 12 and 87 set half alpha (128 of 255), and any other image sets
			// full alpha.
			if (imageindex == 0) {
				views.setViewVisibility(R.id.moonglare, View.INVISIBLE);
			} else if ((imageindex == 12) || (imageindex == 87)) {
				views.setInt(R.id.moonglare, "setAlpha", 128);
			} else {
				views.setInt(R.id.moonglare, "setAlpha", 255);
			}
		}

		// Handle birds setting
		if (!settings.getBoolean("showbirds" + thisWidgetId, true)) {
			views.setViewVisibility(R.id.birds_day_holder, View.GONE);
			views.setViewVisibility(R.id.birds_night_holder, View.GONE);
		}

		// Handle planes setting
		if (!settings.getBoolean("showplane" + thisWidgetId, true)) {
			views.setViewVisibility(R.id.planeandbanner_holder,
					View.GONE);

		}

		String bannertext = settings.getString("bannertext" + thisWidgetId, "");
		if (bannertext.equals("")) {
			bannertext = dayofweekstring;
		}
		views.setTextViewText(R.id.banner, bannertext);

		// Handle borders setting
		if (!settings.getBoolean("showborder" + thisWidgetId, true)
				|| transparentTheme) {
			views.setViewVisibility(R.id.framebottom, View.GONE);
			views.setViewVisibility(R.id.frametop, View.GONE);
			views.setViewVisibility(R.id.frameleft, View.GONE);
			views.setViewVisibility(R.id.frameright, View.GONE);
		}

		Float landscapeaspectratio = settings.getFloat("widgetlandscapeaspectratio"
				+ thisWidgetId, 3.7f);

		// Wider widgets show more side spacers: up to 1.8 none, below 2.4 one each side, below 3.5
		// two, and three from 3.5. A stored 1.8f is just under the double 1.8, so it takes the
		// first branch.
		if (landscapeaspectratio.floatValue() <= 1.8) {
			views.setViewVisibility(R.id.landscapeleftspacer1, View.GONE);
			views.setViewVisibility(R.id.landscapeleftspacer2, View.GONE);
			views.setViewVisibility(R.id.landscapeleftspacer3, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer1, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer2, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer3, View.GONE);
		} else if ((landscapeaspectratio.floatValue() >= 1.8)
				&& (landscapeaspectratio.floatValue() < 2.4)) {
			views.setViewVisibility(R.id.landscapeleftspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer2, View.GONE);
			views.setViewVisibility(R.id.landscapeleftspacer3, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer2, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer3, View.GONE);
		} else if ((landscapeaspectratio.floatValue() >= 2.4)
				&& (landscapeaspectratio.floatValue() < 3.5)) {
			views.setViewVisibility(R.id.landscapeleftspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer2, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer3, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer2, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer3, View.GONE);
		} else if (landscapeaspectratio.floatValue() >= 3.5) {
			views.setViewVisibility(R.id.landscapeleftspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer2, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer3, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer2, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer3, View.VISIBLE);
		}

		Bitmap forecastbackground = getForecastBackgroundBitmap(context, layout);

		Float aspectratio = settings.getFloat("widgetaspectratio" + thisWidgetId,
				1.6f);

		final float minimumportraitwidth = 348.0f;
		final float forecastfontsize = 16.0f;
		final float smallforecastfontsize = 14.0f;
		final float areascalefactor = 2.0f;
		float widgetportraitwidth = settings.getFloat("widgetportraitwidth"
				+ thisWidgetId, minimumportraitwidth);
		// Extra width counts for half, so fonts grow more slowly than the widget. A width of 448
		// gives a scale width of 398, a forecast font of about 18.3 and a small font of about
		// 16.0. Widths under 348 shrink the fonts.
		float scaleportraitwidth = minimumportraitwidth
				+ ((widgetportraitwidth - minimumportraitwidth) / areascalefactor);
		float forecastfont = forecastfontsize * scaleportraitwidth
				/ minimumportraitwidth;
		float smallforecastfont = smallforecastfontsize * scaleportraitwidth
				/ minimumportraitwidth;

		final float minimumforecastconditionsize = 16.0f;

		final float scaledensity = context.getResources().getDisplayMetrics().density;
		// The condition size is multiplied by density because Paint.setTextSize takes pixels,
		// while the setTextSize calls below go to TextView and take scaled sp.
		float forecastconditionsize = (minimumforecastconditionsize
				* scaledensity * scaleportraitwidth) / minimumportraitwidth;

		views.setFloat(R.id.forecast_day1, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate1, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min1, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max1, "setTextSize", forecastfont);

		views.setFloat(R.id.forecast_day2, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate2, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min2, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max2, "setTextSize", forecastfont);

		views.setFloat(R.id.forecast_day3, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate3, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min3, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max3, "setTextSize", forecastfont);

		views.setFloat(R.id.forecast_day4, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate4, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min4, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max4, "setTextSize", forecastfont);

		views.setFloat(R.id.forecast_day5, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate5, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min5, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max5, "setTextSize", forecastfont);

		// show forecasts ?
		boolean showforecasts = true;
		boolean smallforecast = false;
		boolean forecastconditions = false;

		// handle forecast areas
		if (aspectratio.floatValue() >= 1.3) {
			// *** >= 1.3 - DO NOT show forecast ***
			showforecasts = false;

			views.setViewVisibility(R.id.forecasts_daydate_top_gap, View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_row, View.GONE);

			views.setViewVisibility(R.id.forecasts_daydate_minmax_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_minmax_row, View.GONE);

			views.setViewVisibility(R.id.forecasts_minmax_condition_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_minmax_topspacer,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_condition_bottomspacer,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_condition_row, View.GONE);
		} else if ((aspectratio >= 1.0f) && (aspectratio.floatValue() < 1.3)) {
			smallforecast = true;
			views.setViewVisibility(R.id.forecasts_daydate_top_gap, View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_daydate_minmax_gap,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_minmax_row, View.GONE);

			views.setViewVisibility(R.id.forecasts_minmax_condition_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_minmax_topspacer,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_condition_bottomspacer,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_condition_row, View.GONE);
			// use the top third of the background for the row
			Paint mPaint = new Paint();
			int bw = forecastbackground.getWidth();
			// Bitmap.createBitmap rejects a zero height, so the background must be at least 3
			// pixels tall here. The canvas clips the full draw to this top third.
			int toph = forecastbackground.getHeight() / 3;
			Bitmap top = Bitmap.createBitmap(bw, toph, Config.ARGB_8888);
			Canvas topcanvas = new Canvas(top);
			topcanvas.drawBitmap(forecastbackground, 0, 0, mPaint);
			views.setImageViewBitmap(R.id.forecasts_daydate_row_background,
					top);
		} else if ((aspectratio.floatValue() >= 0.75)
				&& (aspectratio < 1.0f)) {

			views.setViewVisibility(R.id.forecasts_daydate_top_gap,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_daydate_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_daydate_minmax_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_minmax_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_minmax_condition_gap,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_daydate_minmax_topspacer,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_condition_bottomspacer,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_condition_row, View.GONE);
			// slice the top two thirds of the background into top spacer,
			// daydate, minmax and bottom spacer
			Paint mPaint = new Paint();
			int bw = forecastbackground.getWidth();
			float bh = forecastbackground.getHeight();
			float weightsum = 66.0f;
			float overallheight = 2.0f * bh / 3.0f;
			// The four slices are weighted 6 + 33 + 17 + 10 = 66 over the top two thirds of the
			// background. With a 300-pixel background, overallheight is 200 and the slices are 18,
			// 100, 51 and 30 pixels. Truncation leaves 1 pixel unused.
			int topspacerh = (int) (overallheight * 6.0f / weightsum);
			int datestart = topspacerh;
			int dateh = (int) (overallheight * 33.0f / weightsum);
			int minmaxstart = topspacerh + dateh;
			int minmaxh = (int) (overallheight * 17.0f / weightsum);
			int bottomspacerstart = topspacerh + dateh + minmaxh;
			int bottomspacerh = (int) (overallheight * 10.0f / weightsum);
			//
			Bitmap topspacer = Bitmap.createBitmap(bw, topspacerh,
					Config.ARGB_8888);
			Bitmap date = Bitmap.createBitmap(bw, dateh, Config.ARGB_8888);
			Bitmap minmax = Bitmap.createBitmap(bw, minmaxh, Config.ARGB_8888);
			Bitmap bottomspacer = Bitmap.createBitmap(bw, bottomspacerh,
					Config.ARGB_8888);
			//
			Canvas topcanvas = new Canvas(topspacer);
			// The destination bitmap is only topspacerh tall, so drawing the whole background at
			// 0,0 copies just its top rows. The later slices need explicit source rects because
			// they start further down.
			topcanvas.drawBitmap(forecastbackground, 0, 0, mPaint);
			views.setImageViewBitmap(
					R.id.forecasts_daydate_minmax_topspacer_backgroundimage,
					topspacer);
			//
			Canvas datecanvas = new Canvas(date);
			datecanvas.drawBitmap(forecastbackground, new Rect(0, datestart,
					bw, datestart + dateh), new Rect(0, 0, bw, dateh), mPaint);
			views.setImageViewBitmap(R.id.forecasts_daydate_row_background,
					date);
			//
			Canvas minmaxcanvas = new Canvas(minmax);
			minmaxcanvas.drawBitmap(forecastbackground, new Rect(0, minmaxstart,
					bw, minmaxstart + minmaxh), new Rect(0, 0, bw, minmaxh),
					mPaint);
			views.setImageViewBitmap(R.id.forecasts_minmax_row_background,
					minmax);
			//
			Canvas bottomspacercanvas = new Canvas(bottomspacer);
			bottomspacercanvas.drawBitmap(forecastbackground, new Rect(0,
					bottomspacerstart, bw, bottomspacerstart + bottomspacerh),
					new Rect(0, 0, bw, bottomspacerh), mPaint);
			views.setImageViewBitmap(
					R.id.forecasts_condition_bottomspacer_backgroundimage,
					bottomspacer);
		} else if (aspectratio.floatValue() < 0.75) {
			forecastconditions = true;
			views.setViewVisibility(R.id.forecasts_daydate_top_gap,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_daydate_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_daydate_minmax_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_minmax_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_minmax_condition_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_minmax_topspacer,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_condition_bottomspacer,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_condition_row, View.VISIBLE);

			// slice background into top spacer, daydate, minmax, conditions
			// and bottom spacer
			Paint mPaint = new Paint();
			int bw = forecastbackground.getWidth();
			int bh = forecastbackground.getHeight();
			float weightsum = 100.0f;
			int topspacerstart = 0;
			// The five slices are weighted 6 + 33 + 17 + 33 + 10 = 99 of 100, so the bottom 1% is
			// never copied. With a 300-pixel background the slices are 18, 99, 51, 99 and 30
			// pixels.
			int topspacerh = (int) (bh * 6.0f / weightsum);
			int datestart = topspacerstart + topspacerh;
			int dateh = (int) (bh * 33.0f / weightsum);
			int minmaxstart = datestart + dateh;
			int minmaxh = (int) (bh * 17.0f / weightsum);
			int conditionstart = minmaxstart + minmaxh;
			int conditionh = (int) (bh * 33.0f / weightsum);
			int bottomspacer1start = conditionstart + conditionh;
			int bottomspacer1h = (int) (bh * 10.0f / weightsum);
			//
			Bitmap topspacer = Bitmap.createBitmap(bw, topspacerh,
					Config.ARGB_8888);
			Bitmap date = Bitmap.createBitmap(bw, dateh, Config.ARGB_8888);
			Bitmap minmax = Bitmap.createBitmap(bw, minmaxh, Config.ARGB_8888);
			Bitmap bottomspacer1 = Bitmap.createBitmap(bw, bottomspacer1h,
					Config.ARGB_8888);
			Bitmap conditionbmp = Bitmap.createBitmap(bw, conditionh,
					Config.ARGB_8888);
			//
			Canvas topcanvas = new Canvas(topspacer);
			topcanvas.drawBitmap(forecastbackground, 0, 0, mPaint);
			views.setImageViewBitmap(
					R.id.forecasts_daydate_minmax_topspacer_backgroundimage,
					topspacer);
			//
			Canvas datecanvas = new Canvas(date);
			datecanvas.drawBitmap(forecastbackground, new Rect(0, datestart,
					bw, datestart + dateh), new Rect(0, 0, bw, dateh), mPaint);
			views.setImageViewBitmap(R.id.forecasts_daydate_row_background,
					date);
			//
			Canvas minmaxcanvas = new Canvas(minmax);
			minmaxcanvas.drawBitmap(forecastbackground, new Rect(0, minmaxstart,
					bw, minmaxstart + minmaxh), new Rect(0, 0, bw, minmaxh),
					mPaint);
			views.setImageViewBitmap(R.id.forecasts_minmax_row_background,
					minmax);
			//
			Canvas bottomspacer1canvas = new Canvas(bottomspacer1);
			bottomspacer1canvas
					.drawBitmap(forecastbackground, new Rect(0,
							bottomspacer1start, bw, bottomspacer1start
									+ bottomspacer1h), new Rect(0, 0, bw,
							bottomspacer1h), mPaint);
			views.setImageViewBitmap(
					R.id.forecasts_condition_bottomspacer_backgroundimage,
					bottomspacer1);
			//
			Canvas conditioncanvas = new Canvas(conditionbmp);
			conditioncanvas.drawBitmap(forecastbackground, new Rect(0,
					conditionstart, bw, conditionstart + conditionh), new Rect(
					0, 0, bw, conditionh), mPaint);
			views.setImageViewBitmap(R.id.forecasts_condition_row_background,
					conditionbmp);
		}

		// show forecasts...
		if (showforecasts) {

			Calendar locationtime = Calendar.getInstance(localtimezone);
			Calendar initiallocationtime = Calendar.getInstance(localtimezone);
			SimpleDateFormat dayformatter = new SimpleDateFormat("E");
			dayformatter.setTimeZone(localtimezone);
			SimpleDateFormat dateformatter = (SimpleDateFormat) DateFormat
					.getDateInstance(DateFormat.SHORT);
			// The year and the separators next to it are stripped from the locale's short date
			// pattern, so "M/d/yy" becomes "M/d" and "dd.MM.yy" becomes "dd.MM".
			dateformatter.applyPattern(dateformatter.toPattern().replaceAll(
					"[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));
			dateformatter.setTimeZone(localtimezone);

			int sunholder;
			int staticthumbnail;
			int conditionimage;
			int thisforecastholder;
			int thisforecastminmaxholder;
			int thisforecastconditionholder;
			int thissunimage;
			int thismoonimage;
			// A value of -1 marks a slot with no gap view; only the fifth slot uses it, and the
			// else branch below checks for it before hiding.
			int thisdaydategap = -1;
			int thisminmaxgap = -1;
			int thisconditiongap = -1;

			// These assignments repeat the d == 0 case so the variables are definitely assigned
			// for the compiler, which cannot prove the if-chain inside the loop covers every d.
			sunholder = R.id.forecast_sunholder1;
			staticthumbnail = R.id.static_thumbnail1;
			conditionimage = R.id.condition1;
			thisforecastholder = R.id.forecast_holder1;
			thisforecastminmaxholder = R.id.minmax_holder1;
			thisforecastconditionholder = R.id.condition_holder1;
			thissunimage = R.id.forecast_sun1;
			thismoonimage = R.id.forecast_moon1;

			int rainholder = R.id.forecast1_RainHolderBoth;
			int thumbnailrain1 = R.id.forecast1_thumbnailrain1;
			int thumbnailrain2 = R.id.forecast1_thumbnailrain2;
			int snowholder = R.id.forecast1_SnowHolderBoth;
			int thumbnailsnow1 = R.id.forecast1_thumbnailsnow1;
			int thumbnailsnow2 = R.id.forecast1_thumbnailsnow2;
			int flashholder = R.id.forecast_flashholder1;
			int flash = R.id.forecast_flash1;

			for (int d = 0; d < 5; d++) {
				// Index 0 is today's data, used for the main low and high, so forecast slots ask
				// for offsets 1 to 5. A result of -1 means no stored day matches, and the slot is
				// hidden.
				int forecastindex1 = GetCorrectForecastIndex(context,
						thisWidgetId, d + 1, initiallocationtime);
				if (d == 0) {
					sunholder = R.id.forecast_sunholder1;
					staticthumbnail = R.id.static_thumbnail1;
					conditionimage = R.id.condition1;
					thisforecastholder = R.id.forecast_holder1;
					thisforecastminmaxholder = R.id.minmax_holder1;
					thisforecastconditionholder = R.id.condition_holder1;
					thissunimage = R.id.forecast_sun1;
					thismoonimage = R.id.forecast_moon1;
					thisdaydategap = R.id.daydate_gap1;
					thisminmaxgap = R.id.minmax_gap1;
					thisconditiongap = R.id.condition_gap1;

					rainholder = R.id.forecast1_RainHolderBoth;
					thumbnailrain1 = R.id.forecast1_thumbnailrain1;
					thumbnailrain2 = R.id.forecast1_thumbnailrain2;
					flashholder = R.id.forecast_flashholder1;
					flash = R.id.forecast_flash1;

					snowholder = R.id.forecast1_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast1_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast1_thumbnailsnow2;

				} else if (d == 1) {
					sunholder = R.id.forecast_sunholder2;
					staticthumbnail = R.id.static_thumbnail2;
					conditionimage = R.id.condition2;
					thisforecastholder = R.id.forecast_holder2;
					thisforecastminmaxholder = R.id.minmax_holder2;
					thisforecastconditionholder = R.id.condition_holder2;
					thissunimage = R.id.forecast_sun2;
					thismoonimage = R.id.forecast_moon2;
					thisdaydategap = R.id.daydate_gap2;
					thisminmaxgap = R.id.minmax_gap2;
					thisconditiongap = R.id.condition_gap2;

					rainholder = R.id.forecast2_RainHolderBoth;
					thumbnailrain1 = R.id.forecast2_thumbnailrain1;
					thumbnailrain2 = R.id.forecast2_thumbnailrain2;
					flashholder = R.id.forecast_flashholder2;
					flash = R.id.forecast_flash2;

					snowholder = R.id.forecast2_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast2_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast2_thumbnailsnow2;

				} else if (d == 2) {
					sunholder = R.id.forecast_sunholder3;
					staticthumbnail = R.id.static_thumbnail3;
					conditionimage = R.id.condition3;
					thisforecastholder = R.id.forecast_holder3;
					thisforecastminmaxholder = R.id.minmax_holder3;
					thisforecastconditionholder = R.id.condition_holder3;
					thissunimage = R.id.forecast_sun3;
					thismoonimage = R.id.forecast_moon3;
					thisdaydategap = R.id.daydate_gap3;
					thisminmaxgap = R.id.minmax_gap3;
					thisconditiongap = R.id.condition_gap3;

					rainholder = R.id.forecast3_RainHolderBoth;
					thumbnailrain1 = R.id.forecast3_thumbnailrain1;
					thumbnailrain2 = R.id.forecast3_thumbnailrain2;
					flashholder = R.id.forecast_flashholder3;
					flash = R.id.forecast_flash3;

					snowholder = R.id.forecast3_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast3_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast3_thumbnailsnow2;

				} else if (d == 3) {
					sunholder = R.id.forecast_sunholder4;
					staticthumbnail = R.id.static_thumbnail4;
					conditionimage = R.id.condition4;
					thisforecastholder = R.id.forecast_holder4;
					thisforecastminmaxholder = R.id.minmax_holder4;
					thisforecastconditionholder = R.id.condition_holder4;
					thissunimage = R.id.forecast_sun4;
					thismoonimage = R.id.forecast_moon4;
					thisdaydategap = R.id.daydate_gap4;
					thisminmaxgap = R.id.minmax_gap4;
					thisconditiongap = R.id.condition_gap4;

					rainholder = R.id.forecast4_RainHolderBoth;
					thumbnailrain1 = R.id.forecast4_thumbnailrain1;
					thumbnailrain2 = R.id.forecast4_thumbnailrain2;
					flashholder = R.id.forecast_flashholder4;
					flash = R.id.forecast_flash4;

					snowholder = R.id.forecast4_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast4_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast4_thumbnailsnow2;
				} else if (d == 4) {
					sunholder = R.id.forecast_sunholder5;
					staticthumbnail = R.id.static_thumbnail5;
					conditionimage = R.id.condition5;
					thisforecastholder = R.id.forecast_holder5;
					thisforecastminmaxholder = R.id.minmax_holder5;
					thisforecastconditionholder = R.id.condition_holder5;
					thissunimage = R.id.forecast_sun5;
					thismoonimage = R.id.forecast_moon5;
					// the last forecast has no gaps
					thisdaydategap = -1;
					thisminmaxgap = -1;
					thisconditiongap = -1;

					rainholder = R.id.forecast5_RainHolderBoth;
					thumbnailrain1 = R.id.forecast5_thumbnailrain1;
					thumbnailrain2 = R.id.forecast5_thumbnailrain2;
					flashholder = R.id.forecast_flashholder5;
					flash = R.id.forecast_flash5;

					snowholder = R.id.forecast5_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast5_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast5_thumbnailsnow2;
				}

				// Weather-only mode hides every forecast slot even when data exists.
				if ((forecastindex1 != -1) && !weatheronly) {
					String daydigit1 = String.valueOf(forecastindex1);
					Float high1 = settings.getFloat("forecast" + daydigit1 + "high"
							+ thisWidgetId, Float.NaN);
					Float low1 = settings.getFloat("forecast" + daydigit1 + "low"
							+ thisWidgetId, Float.NaN);
					// A "-" stands in for a missing forecast value.
					String highstring = "-";
					String lowstring = "-";
					if (!high1.isNaN()) {
						highstring = GetIntegerTemp(high1, fahrenheit);
					}
					if (!low1.isNaN()) {
						lowstring = GetIntegerTemp(low1, fahrenheit);
					}

					// Handle demo mode...
					if (demo) {
						if (d == 0) {
							highstring = "24°";
							lowstring = "16°";
						}

						if (d == 1) {
							highstring = "22°";
							lowstring = "13°";
						} else if (d == 2) {
							highstring = "19°";
							lowstring = "12°";
						} else if (d == 3) {
							highstring = "21°";
							lowstring = "16°";
						} else if (d == 4) {
							highstring = "20°";
							lowstring = "16°";
						}
					}

					// locationtime starts at "now" and advances one day only for each slot that is
					// shown. Day and date labels therefore count shown slots, while the data index
					// uses initiallocationtime and d + 1.
					locationtime.add(Calendar.DAY_OF_MONTH, 1);
					dayformatter.setCalendar(locationtime);
					// The formatters take the zone from locationtime's calendar, so labels follow
					// the location's day.
					dateformatter.setCalendar(locationtime);

					if (d == 0) {
						views.setTextViewText(R.id.forecast_day1,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate1,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate1,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min1, lowstring);
						views.setTextViewText(R.id.forecast_max1, highstring);
					} else if (d == 1) {
						views.setTextViewText(R.id.forecast_day2,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate2,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate2,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min2, lowstring);
						views.setTextViewText(R.id.forecast_max2, highstring);
					} else if (d == 2) {
						views.setTextViewText(R.id.forecast_day3,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate3,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate3,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min3, lowstring);
						views.setTextViewText(R.id.forecast_max3, highstring);
					} else if (d == 3) {
						views.setTextViewText(R.id.forecast_day4,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate4,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate4,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min4, lowstring);
						views.setTextViewText(R.id.forecast_max4, highstring);
					} else if (d == 4) {
						views.setTextViewText(R.id.forecast_day5,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate5,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate5,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min5, lowstring);
						views.setTextViewText(R.id.forecast_max5, highstring);
					}

					views.setViewVisibility(thisforecastholder, View.VISIBLE);
					views.setViewVisibility(thisforecastminmaxholder,
							View.VISIBLE);
					views.setViewVisibility(thisforecastconditionholder,
							View.VISIBLE);

					int forecastcondition = settings.getInt("forecast" + daydigit1
							+ "condition" + thisWidgetId,
							CliMateAnimatedWeatherWidget.updating42);
					int forecastlayoutid = 0;
					if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
						forecastlayoutid = getOWMForecastThumbnailLayout(OWMConditionCode
								.valueof(forecastcondition));
					} else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
						forecastlayoutid = getWWOForecastThumbnailLayout(WWOConditionCode
								.valueof(forecastcondition));
					}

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

					// use the forcethumbnail override
					String forcethumbnailstring = settings
							.getString("forcethumbnail", "0");
					int force_thumbnail = Integer
							.parseInt(forcethumbnailstring);
					// The forced thumbnail applies only to the first and third slots. The setting
					// is 1-based with "0" meaning off, so "5" forces thumbnail id 4.
					if ((force_thumbnail > 0)
							&& ((d == 0) || (d == 2))) {
						forecastlayoutid = force_thumbnail - 1;
					}

					Bitmap moonbitmap = null;
					// Moons are only built when the current view is night. Each forecast day gets
					// the phase for its own date, and the image set follows the colour scheme:
					// China, pirate or the default transparent set.
					if (currenttimestyle == 1) {
						int forecastmoonindex = getMoonPhaseImageID(locationtime);
						if (chinaColours) {
							moonbitmap = GetChinaMoonPhaseImageBitmap(context,
									forecastmoonindex, Latitude);
						} else if (themepreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
							moonbitmap = get16MoonPhaseForecastImageBitmap(
									context, forecastmoonindex, Latitude);
						} else {
							moonbitmap = get16MoonPhaseTransparentBitmap(
									context, forecastmoonindex, Latitude);
						}

					}

					// Only thumbnails that can show sky (clear, partly and mostly cloudy, rain
					// showers, snow showers) switch between sun and moon. The others hide both,
					// and an id matching no branch leaves the slot's views as inflated.
					if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_clear) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.GONE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder, View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							// China colours swap in the red sun. Otherwise the sun keeps the
							// drawable it was inflated with.
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_partlycloudy) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder,
									View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_partlycloudy);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_partlycloudy);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_mostlycloudy) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder,
									View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_mostlycloudy);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_mostlycloudy);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_cloudy) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_cloudy);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_cloudy);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_raining) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_newrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_newrain);
						} else {
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newrain);
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newraincloud);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_lightrain) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_newlightrain);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newlightrain);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_rainshowers) {
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder,
									View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newrainshowerscloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_newrainshowersrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_newrainshowersrain);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newrainshowerscloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newrainshowersrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newrainshowersrain);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_chanceofstorm) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(flashholder, View.VISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(flash,
									R.drawable.china_forecast_thumbnail_newchanceofstorm);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newthundercloud);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_thunderstorm) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.VISIBLE);
						if (chinaColours) {
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_newlightrain);
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(flash,
									R.drawable.china_forecast_thumbnail_newchanceofstorm);
						} else {
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newthundercloud);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_snow) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.china_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.china_thumbnail_newsnow);
						} else {
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.resize_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.resize_thumbnail_newsnow);
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newraincloud);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_snowshowers) {
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder,
									View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newrainshowerscloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.china_thumbnail_newsnowshowerssnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.china_thumbnail_newsnowshowerssnow);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newrainshowerscloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.resize_thumbnail_newsnowshowerssnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.resize_thumbnail_newsnowshowerssnow);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_sleet) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(snowholder, View.VISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_sleetrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_sleetrain);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.china_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.china_thumbnail_newsnow);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.resize_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.resize_thumbnail_newsnow);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_ice) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_ice);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_ice);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_snowice) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_snowicecloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.china_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.china_thumbnail_newsnow);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_snowicecloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.resize_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.resize_thumbnail_newsnow);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_mist) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_mist);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_mist);
						}
					}
					if (forecastconditions) {
						// This array is read one entry past the thumbnail id, so it needs one more
						// entry than the largest thumbnail id that can reach here, including
						// forced ones.
						String forecastconditionstring = thumbnailconditionstrings[forecastlayoutid + 1];
						Paint mPaint = new Paint();
						mPaint.setTextSize(forecastconditionsize);
						mPaint.setStyle(Paint.Style.FILL);
						mPaint.setARGB(255, 255, 255, 255);
						mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
						// Day China layouts use black text with a white shadow; all others use
						// white text with a black shadow.
						if (chinaDayColours) {
							mPaint.setARGB(255, 0, 0, 0);
							mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
						}
						mPaint.setAntiAlias(true);
						Rect bounds = new Rect();
						mPaint.getTextBounds(forecastconditionstring, 0,
								forecastconditionstring.length(), bounds);
						// The text is drawn after a quarter turn, so for the 2-pixel margin to
						// hold on every side the bitmap's width must be the text height plus 4 and
						// its height the text width plus 4. Bounds of 40 x 12 give a 16-wide,
						// 44-tall bitmap.
						Bitmap forecastbitmap = GetTransparentBitmap(
								(bounds.height() + 4), (bounds.width() + 4));
						Canvas canvas = new Canvas(forecastbitmap);
						canvas.save();
						// Translating by the bitmap width and then rotating 90 degrees maps a text
						// point (x, y) to (width - y, x). The text therefore runs downward, with
						// its top edge 2 pixels in from the right.
						canvas.translate(forecastbitmap.getWidth(), 0);
						canvas.rotate(90.0f);
						// Subtracting bounds.left and bounds.top moves the glyph box so its corner
						// lands at (2, 2), because getTextBounds is measured from the baseline
						// origin.
						canvas.drawText(forecastconditionstring,
								(2 - bounds.left), (2 - bounds.top), mPaint);
						canvas.restore();
						views.setImageViewBitmap(conditionimage,
								forecastbitmap);
					}
				} else {
					views.setViewVisibility(thisforecastholder, View.INVISIBLE);
					views.setViewVisibility(thisforecastminmaxholder,
							View.INVISIBLE);
					views.setViewVisibility(thisforecastconditionholder,
							View.INVISIBLE);
					if (thisdaydategap != -1) {
						views.setViewVisibility(thisdaydategap, View.INVISIBLE);
					}
					if (thisminmaxgap != -1) {
						views.setViewVisibility(thisminmaxgap, View.INVISIBLE);
					}
					if (thisconditiongap != -1) {
						views.setViewVisibility(thisconditiongap,
								View.INVISIBLE);
					}
				}
			}

			/*** Forecast visibility for WeatherStationMode ***/

			if (weatheronly) {
				views.setViewVisibility(R.id.daydate_gap1, textvisibility);
				views.setViewVisibility(R.id.daydate_gap2, textvisibility);
				views.setViewVisibility(R.id.daydate_gap3, textvisibility);
				views.setViewVisibility(R.id.daydate_gap4, textvisibility);

				views.setViewVisibility(R.id.minmax_gap1, textvisibility);
				views.setViewVisibility(R.id.minmax_gap2, textvisibility);
				views.setViewVisibility(R.id.minmax_gap3, textvisibility);
				views.setViewVisibility(R.id.minmax_gap4, textvisibility);

				views.setViewVisibility(R.id.condition_gap1, textvisibility);
				views.setViewVisibility(R.id.condition_gap2, textvisibility);
				views.setViewVisibility(R.id.condition_gap3, textvisibility);
				views.setViewVisibility(R.id.condition_gap4, textvisibility);
			}
		}

		// Seasonal sprites are only ever made visible here, never hidden, and only on layouts that
		// support them.
		if (itsChristmas(localtime) && layoutSupportsChristmas(layout)) {
			views.setViewVisibility(R.id.santa, View.VISIBLE);
		}
		if (itsHalloween(localtime) && layoutSupportsHalloween(layout)) {
			views.setViewVisibility(R.id.witch, View.VISIBLE);
		}

		return views;
	}

}
