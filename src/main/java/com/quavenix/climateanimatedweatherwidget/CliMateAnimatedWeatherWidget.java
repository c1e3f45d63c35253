/*
 * Handles the launcher's widget broadcasts and keeps each home-screen widget drawn and supplied
 * with weather. onUpdate, onReceive and onAppWidgetOptionsChanged each write what they learn into
 * the "climateweatherwidgetsettings" preferences, with keys suffixed by the widget id. They then
 * redraw through updateAppWidgetFromConfig, which replaces the whole view with what
 * WeatherHelper.UpdateResizableWidget builds from those settings. Weather is fetched by background
 * tasks that UpdateWeather starts with this provider as listener, and onGetWeatherTaskFinished
 * stores a result only when it is newer or for another place. A chain of one-shot alarms redraws
 * every widget each minute, because each TIMETICK_ACTION sets the next alarm.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.quavenix.climateweatherwidget.R;

import java.util.Calendar;

/**
 * The home-screen widget. The launcher's AppWidgetManager calls it; WeatherHelper draws it from the
 * settings that the screens and the weather tasks store under "climateweatherwidgetsettings".
 */
public class CliMateAnimatedWeatherWidget extends AppWidgetProvider implements WeatherTaskListener {

	static final String OPENWEATHERMAP_APIKEY = "YOUR_OPENWEATHERMAP_API_KEY";
	static final String WORLDWEATHERONLINE_APIKEY = "YOUR_WORLDWEATHERONLINE_API_KEY";

	// Weather providers: the position in the provider picker and in R.array.weatherdatastrings.
	static final int OPEN_WEATHER_MAP_DATA = 0;
	static final int WORLD_WEATHER_ONLINE_DATA = 1;
	/**
	 * This constant is not the default that UpdateWeather uses when parsing a widget's stored
	 * provider. That default names OPEN_WEATHER_MAP_DATA directly, so changing this value leaves
	 * the parse default as it is.
	 */
	static final int DEFAULT_WEATHER_DATA = OPEN_WEATHER_MAP_DATA;

	// World Weather Online cloud cover, in percent, from which partly cloudy shows as mostly cloudy.
	static final float WWO_MOSTLYCLOUDY_THRESHOLD = 60f;

	// Themes: the position in the theme picker and in R.array.themestyles.
	static final int COUNTRYSIDE_THEME = 0, SKYSCAPE_THEME = 1, BLACKGLASS_THEME = 2, STONEHENGE_THEME = 3,
			CHINA_THEME = 4, TRANSPARENT_THEME = 5, FORRESTERS_THEME = 6, PIRATE_THEME = 7;

	/**
	 * onReceive compares these strings with Intent.getAction. TIMETICK_ACTION is also the action
	 * of the alarm intent built in getTimeTickIntent, so alarms reach their branch only while both
	 * places use this one constant.
	 */
	static final String REFRESH_ACTION = "refresh_weather";
	static final String NEXTDEMO_ACTION = "next_demo";
	static final String TIMETICK_ACTION = "time_tick";

	// One per R.array.refreshperiodnames entry, indexed by the "refreshperiod" setting.
	static final long[] UDPATE_INTERVALS_MILLIS = { 1800000L, 3600000L, 7200000L, 10800000L, 21600000L, 43200000L };

	// Scene layout ids, numbered from 0 in the order of R.array.conditionstrings (and of
	// R.array.conditionnames after its "off" entry). Each theme is one contiguous block, since
	// WeatherHelper tests the black glass, China, transparent and Forresters blocks as ranges and
	// everything from pirate_clear_day up as the pirate block. updating42 and no_weather42 are
	// compared with stored provider condition codes, so their values must be none of those codes.

	static final int clear42 = 0, clear_night42 = 1, clear_sunset42 = 2;
	/**
	 * Countryside block, ids 0 to 44: fifteen conditions with day, night and sunset each. The
	 * condition order is clear, partly cloudy, mostly cloudy, cloudy, chance of storm,
	 * thunderstorm, light rain, raining, rain showers, snow, snow showers, sleet, ice, snow and
	 * ice, mist. Every themed block below keeps this condition order.
	 */
	static final int partlycloudy42 = 3, partlycloudy_night42 = 4, partlycloudy_sunset42 = 5;
	static final int mostlycloudy42 = 6, mostlycloudy_night42 = 7, mostlycloudy_sunset42 = 8;
	static final int cloudy42 = 9, cloudy_night42 = 10, cloudy_sunset42 = 11;
	static final int chanceofstorm42 = 12, chanceofstorm_night42 = 13, chanceofstorm_sunset42 = 14;
	static final int thunderstorm42 = 15, thunderstorm_night42 = 16, thunderstorm_sunset42 = 17;
	static final int lightrain42 = 18, lightrain_night42 = 19, lightrain_sunset42 = 20;
	static final int raining42 = 21, raining_night42 = 22, raining_sunset42 = 23;
	static final int rainshowers42 = 24, rainshowers_night42 = 25, rainshowers_sunset42 = 26;
	static final int snow42 = 27, snow_night42 = 28, snow_sunset42 = 29;
	static final int snowshowers42 = 30, snowshowers_night42 = 31, snowshowers_sunset42 = 32;
	static final int sleet42 = 33, sleet_night42 = 34, sleet_sunset42 = 35;
	static final int ice42 = 36, ice_night42 = 37, ice_sunset42 = 38;
	static final int snowice42 = 39, snowice_night42 = 40, snowice_sunset42 = 41;
	static final int mist42 = 42, mist_night42 = 43, mist_sunset42 = 44;

	/**
	 * Skyscape block, 45 to 89. Each id is its countryside counterpart plus 45, e.g.
	 * skyscape_cloudy_night42 = cloudy_night42 (10) + 45 = 55.
	 */
	static final int skyscape_clear42 = 45, skyscape_clear_night42 = 46, skyscape_clear_sunset42 = 47;
	static final int skyscape_partlycloudy42 = 48, skyscape_partlycloudy_night42 = 49, skyscape_partlycloudy_sunset42 = 50;
	static final int skyscape_mostlycloudy42 = 51, skyscape_mostlycloudy_night42 = 52, skyscape_mostlycloudy_sunset42 = 53;
	static final int skyscape_cloudy42 = 54, skyscape_cloudy_night42 = 55, skyscape_cloudy_sunset42 = 56;
	static final int skyscape_chanceofstorm42 = 57, skyscape_chanceofstorm_night42 = 58, skyscape_chanceofstorm_sunset42 = 59;
	static final int skyscape_thunderstorm42 = 60, skyscape_thunderstorm_night42 = 61, skyscape_thunderstorm_sunset42 = 62;
	static final int skyscape_lightrain42 = 63, skyscape_lightrain_night42 = 64, skyscape_lightrain_sunset42 = 65;
	static final int skyscape_raining42 = 66, skyscape_raining_night42 = 67, skyscape_raining_sunset42 = 68;
	static final int skyscape_rainshowers42 = 69, skyscape_rainshowers_night42 = 70, skyscape_rainshowers_sunset42 = 71;
	static final int skyscape_snow42 = 72, skyscape_snow_night42 = 73, skyscape_snow_sunset42 = 74;
	static final int skyscape_snowshowers42 = 75, skyscape_snowshowers_night42 = 76, skyscape_snowshowers_sunset42 = 77;
	static final int skyscape_sleet42 = 78, skyscape_sleet_night42 = 79, skyscape_sleet_sunset42 = 80;
	static final int skyscape_ice42 = 81, skyscape_ice_night42 = 82, skyscape_ice_sunset42 = 83;
	static final int skyscape_snowice42 = 84, skyscape_snowice_night42 = 85, skyscape_snowice_sunset42 = 86;
	static final int skyscape_mist42 = 87, skyscape_mist_night42 = 88, skyscape_mist_sunset42 = 89;

	/**
	 * Stonehenge block, 90 to 134: each id is its countryside counterpart plus 90.
	 */
	static final int stonehenge_clear42 = 90, stonehenge_clear_night42 = 91, stonehenge_clear_sunset42 = 92;
	static final int stonehenge_partlycloudy42 = 93, stonehenge_partlycloudy_night42 = 94, stonehenge_partlycloudy_sunset42 = 95;
	static final int stonehenge_mostlycloudy42 = 96, stonehenge_mostlycloudy_night42 = 97, stonehenge_mostlycloudy_sunset42 = 98;
	static final int stonehenge_cloudy42 = 99, stonehenge_cloudy_night42 = 100, stonehenge_cloudy_sunset42 = 101;
	static final int stonehenge_chanceofstorm42 = 102, stonehenge_chanceofstorm_night42 = 103, stonehenge_chanceofstorm_sunset42 = 104;
	static final int stonehenge_thunderstorm42 = 105, stonehenge_thunderstorm_night42 = 106, stonehenge_thunderstorm_sunset42 = 107;
	static final int stonehenge_lightrain42 = 108, stonehenge_lightrain_night42 = 109, stonehenge_lightrain_sunset42 = 110;
	static final int stonehenge_raining42 = 111, stonehenge_raining_night42 = 112, stonehenge_raining_sunset42 = 113;
	static final int stonehenge_rainshowers42 = 114, stonehenge_rainshowers_night42 = 115, stonehenge_rainshowers_sunset42 = 116;
	static final int stonehenge_snow42 = 117, stonehenge_snow_night42 = 118, stonehenge_snow_sunset42 = 119;
	static final int stonehenge_snowshowers42 = 120, stonehenge_snowshowers_night42 = 121, stonehenge_snowshowers_sunset42 = 122;
	static final int stonehenge_sleet42 = 123, stonehenge_sleet_night42 = 124, stonehenge_sleet_sunset42 = 125;
	static final int stonehenge_ice42 = 126, stonehenge_ice_night42 = 127, stonehenge_ice_sunset42 = 128;
	static final int stonehenge_snowice42 = 129, stonehenge_snowice_night42 = 130, stonehenge_snowice_sunset42 = 131;
	static final int stonehenge_mist42 = 132, stonehenge_mist_night42 = 133, stonehenge_mist_sunset42 = 134;

	/**
	 * The two status scenes sit between the Stonehenge and black glass blocks. A range test for
	 * either of those themes must therefore exclude 135 and 136.
	 */
	static final int updating42 = 135, no_weather42 = 136;

	/**
	 * Black glass has only day and night, two ids per condition, from 137 to 166. Offsets
	 * therefore step by two, not three: blackglass_cloudy42 is 137 + 3 × 2 = 143.
	 */
	static final int blackglass_clear42 = 137, blackglass_clear_night42 = 138;
	static final int blackglass_partlycloudy42 = 139, blackglass_partlycloudy_night42 = 140;
	static final int blackglass_mostlycloudy42 = 141, blackglass_mostlycloudy_night42 = 142;
	static final int blackglass_cloudy42 = 143, blackglass_cloudy_night42 = 144;
	static final int blackglass_chanceofstorm42 = 145, blackglass_chanceofstorm_night42 = 146;
	static final int blackglass_thunderstorm42 = 147, blackglass_thunderstorm_night42 = 148;
	static final int blackglass_lightrain42 = 149, blackglass_lightrain_night42 = 150;
	static final int blackglass_raining42 = 151, blackglass_raining_night42 = 152;
	static final int blackglass_rainshowers42 = 153, blackglass_rainshowers_night42 = 154;
	static final int blackglass_snow42 = 155, blackglass_snow_night42 = 156;
	static final int blackglass_snowshowers42 = 157, blackglass_snowshowers_night42 = 158;
	static final int blackglass_sleet42 = 159, blackglass_sleet_night42 = 160;
	static final int blackglass_ice42 = 161, blackglass_ice_night42 = 162;
	static final int blackglass_snowice42 = 163, blackglass_snowice_night42 = 164;
	static final int blackglass_mist42 = 165, blackglass_mist_night42 = 166;

	/**
	 * China block, 167 to 211, with three ids per condition. These names carry no 42 suffix, and
	 * snow and ice is named china_icesnow.
	 */
	static final int china_clear = 167, china_clear_night = 168, china_clear_sunset = 169;
	static final int china_partlycloudy = 170, china_partlycloudy_night = 171, china_partlycloudy_sunset = 172;
	static final int china_mostlycloudy = 173, china_mostlycloudy_night = 174, china_mostlycloudy_sunset = 175;
	static final int china_cloudy = 176, china_cloudy_night = 177, china_cloudy_sunset = 178;
	static final int china_chanceofstorm = 179, china_chanceofstorm_night = 180, china_chanceofstorm_sunset = 181;
	static final int china_thunderstorm = 182, china_thunderstorm_night = 183, china_thunderstorm_sunset = 184;
	static final int china_lightrain = 185, china_lightrain_night = 186, china_lightrain_sunset = 187;
	static final int china_raining = 188, china_raining_night = 189, china_raining_sunset = 190;
	static final int china_rainshowers = 191, china_rainshowers_night = 192, china_rainshowers_sunset = 193;
	static final int china_snow = 194, china_snow_night = 195, china_snow_sunset = 196;
	static final int china_snowshowers = 197, china_snowshowers_night = 198, china_snowshowers_sunset = 199;
	static final int china_sleet = 200, china_sleet_night = 201, china_sleet_sunset = 202;
	static final int china_ice = 203, china_ice_night = 204, china_ice_sunset = 205;
	static final int china_icesnow = 206, china_icesnow_night = 207, china_icesnow_sunset = 208;
	static final int china_mist = 209, china_mist_night = 210, china_mist_sunset = 211;

	/**
	 * Transparent has day and night only, like black glass: two per condition, 212 to 241.
	 */
	static final int transparent_clear_day = 212, transparent_clear_night = 213;
	static final int transparent_partlycloudy_day = 214, transparent_partlycloudy_night = 215;
	static final int transparent_mostlycloudy_day = 216, transparent_mostlycloudy_night = 217;
	static final int transparent_cloudy_day = 218, transparent_cloudy_night = 219;
	static final int transparent_chanceofstorm_day = 220, transparent_chanceofstorm_night = 221;
	static final int transparent_thunderstorm_day = 222, transparent_thunderstorm_night = 223;
	static final int transparent_lightrain_day = 224, transparent_lightrain_night = 225;
	static final int transparent_raining_day = 226, transparent_raining_night = 227;
	static final int transparent_rainshowers_day = 228, transparent_rainshowers_night = 229;
	static final int transparent_snow_day = 230, transparent_snow_night = 231;
	static final int transparent_snowshowers_day = 232, transparent_snowshowers_night = 233;
	static final int transparent_sleet_day = 234, transparent_sleet_night = 235;
	static final int transparent_ice_day = 236, transparent_ice_night = 237;
	static final int transparent_snowice_day = 238, transparent_snowice_night = 239;
	static final int transparent_mist_day = 240, transparent_mist_night = 241;

	/**
	 * Forresters block, 242 to 286, with three ids per condition.
	 */
	static final int forresters_clear_day = 242, forresters_clear_night = 243, forresters_clear_sunset = 244;
	static final int forresters_partlycloudy_day = 245, forresters_partlycloudy_night = 246, forresters_partlycloudy_sunset = 247;
	static final int forresters_mostlycloudy_day = 248, forresters_mostlycloudy_night = 249, forresters_mostlycloudy_sunset = 250;
	static final int forresters_cloudy_day = 251, forresters_cloudy_night = 252, forresters_cloudy_sunset = 253;
	static final int forresters_chanceofstorm_day = 254, forresters_chanceofstorm_night = 255, forresters_chanceofstorm_sunset = 256;
	static final int forresters_thunderstorm_day = 257, forresters_thunderstorm_night = 258, forresters_thunderstorm_sunset = 259;
	static final int forresters_lightrain_day = 260, forresters_lightrain_night = 261, forresters_lightrain_sunset = 262;
	static final int forresters_raining_day = 263, forresters_raining_night = 264, forresters_raining_sunset = 265;
	static final int forresters_rainshowers_day = 266, forresters_rainshowers_night = 267, forresters_rainshowers_sunset = 268;
	static final int forresters_snow_day = 269, forresters_snow_night = 270, forresters_snow_sunset = 271;
	static final int forresters_snowshowers_day = 272, forresters_snowshowers_night = 273, forresters_snowshowers_sunset = 274;
	static final int forresters_sleet_day = 275, forresters_sleet_night = 276, forresters_sleet_sunset = 277;
	static final int forresters_ice_day = 278, forresters_ice_night = 279, forresters_ice_sunset = 280;
	static final int forresters_snowice_day = 281, forresters_snowice_night = 282, forresters_snowice_sunset = 283;
	static final int forresters_mist_day = 284, forresters_mist_night = 285, forresters_mist_sunset = 286;

	/**
	 * Pirate block, 287 to 331, is the last. Since 331 is the highest scene id,
	 * R.array.conditionstrings needs 332 entries.
	 */
	static final int pirate_clear_day = 287, pirate_clear_night = 288, pirate_clear_sunset = 289;
	static final int pirate_partlycloudy_day = 290, pirate_partlycloudy_night = 291, pirate_partlycloudy_sunset = 292;
	static final int pirate_mostlycloudy_day = 293, pirate_mostlycloudy_night = 294, pirate_mostlycloudy_sunset = 295;
	static final int pirate_cloudy_day = 296, pirate_cloudy_night = 297, pirate_cloudy_sunset = 298;
	static final int pirate_chanceofstorm_day = 299, pirate_chanceofstorm_night = 300, pirate_chanceofstorm_sunset = 301;
	static final int pirate_thunderstorm_day = 302, pirate_thunderstorm_night = 303, pirate_thunderstorm_sunset = 304;
	static final int pirate_lightrain_day = 305, pirate_lightrain_night = 306, pirate_lightrain_sunset = 307;
	static final int pirate_raining_day = 308, pirate_raining_night = 309, pirate_raining_sunset = 310;
	static final int pirate_rainshowers_day = 311, pirate_rainshowers_night = 312, pirate_rainshowers_sunset = 313;
	static final int pirate_snow_day = 314, pirate_snow_night = 315, pirate_snow_sunset = 316;
	static final int pirate_snowshowers_day = 317, pirate_snowshowers_night = 318, pirate_snowshowers_sunset = 319;
	static final int pirate_sleet_day = 320, pirate_sleet_night = 321, pirate_sleet_sunset = 322;
	static final int pirate_ice_day = 323, pirate_ice_night = 324, pirate_ice_sunset = 325;
	static final int pirate_snowice_day = 326, pirate_snowice_night = 327, pirate_snowice_sunset = 328;
	static final int pirate_mist_day = 329, pirate_mist_night = 330, pirate_mist_sunset = 331;

	// Forecast thumbnail ids, the index into the thumbnail layouts below and, plus one, into
	// R.array.thumbnailnames.
	static final int forecastthumbnail_clear = 0;
	/**
	 * Thumbnail order is not scene order: mist is 4 here but the last condition of every scene
	 * block. A condition's position within a scene block therefore can't be used as a thumbnail
	 * id.
	 */
	static final int forecastthumbnail_partlycloudy = 1;
	static final int forecastthumbnail_mostlycloudy = 2;
	static final int forecastthumbnail_cloudy = 3;
	static final int forecastthumbnail_mist = 4;
	static final int forecastthumbnail_rainshowers = 5;
	static final int forecastthumbnail_lightrain = 6;
	static final int forecastthumbnail_raining = 7;
	static final int forecastthumbnail_snowshowers = 8;
	static final int forecastthumbnail_chanceofstorm = 9;
	static final int forecastthumbnail_thunderstorm = 10;
	static final int forecastthumbnail_snow = 11;
	static final int forecastthumbnail_sleet = 12;
	static final int forecastthumbnail_ice = 13;
	static final int forecastthumbnail_snowice = 14;

	/**
	 * Index i holds the layout for thumbnail id i. Appending a thumbnail keeps the others in
	 * place, but inserting one shifts every later id and its R.array.thumbnailnames entry.
	 */
	static final int[] FORECASTTHUMBNAILLAYOUTS = {
			R.layout.forecastthumbnail_clear, R.layout.forecastthumbnail_partlycloudy,
			R.layout.forecastthumbnail_mostlycloudy, R.layout.forecastthumbnail_cloudy,
			R.layout.forecastthumbnail_mist, R.layout.forecastthumbnail_rainshowers,
			R.layout.forecastthumbnail_lightrain, R.layout.forecastthumbnail_raining,
			R.layout.forecastthumbnail_snowshowers, R.layout.forecastthumbnail_chanceofstorm,
			R.layout.forecastthumbnail_thunderstorm, R.layout.forecastthumbnail_snow,
			R.layout.forecastthumbnail_sleet, R.layout.forecastthumbnail_ice,
			R.layout.forecastthumbnail_snowice };
	/**
	 * Parallel to FORECASTTHUMBNAILLAYOUTS with the same index per thumbnail id, so both arrays
	 * must keep fifteen entries in the same order.
	 */
	static final int[] CHINA_FORECASTTHUMBNAILLAYOUTS = {
			R.layout.china_forecastthumbnail_clear, R.layout.china_forecastthumbnail_partlycloudy,
			R.layout.china_forecastthumbnail_mostlycloudy, R.layout.china_forecastthumbnail_cloudy,
			R.layout.china_forecastthumbnail_mist, R.layout.china_forecastthumbnail_rainshowers,
			R.layout.china_forecastthumbnail_lightrain, R.layout.china_forecastthumbnail_raining,
			R.layout.china_forecastthumbnail_snowshowers,
			R.layout.china_forecastthumbnail_chanceofstorm,
			R.layout.china_forecastthumbnail_thunderstorm, R.layout.china_forecastthumbnail_snow,
			R.layout.china_forecastthumbnail_sleet, R.layout.china_forecastthumbnail_ice,
			R.layout.china_forecastthumbnail_snowice };

	// Scenes that show Santa at Christmas.
	static final int[] CHRISTMAS_LAYOUTS = {
			snow42, snow_night42, snow_sunset42, snowshowers42, snowshowers_night42,
			snowshowers_sunset42, skyscape_snow42, skyscape_snow_night42, skyscape_snow_sunset42,
			skyscape_snowshowers42, skyscape_snowshowers_night42, skyscape_snowshowers_sunset42 };
	// Scenes that show the witch at Halloween: the stormy dusk of the Halloween demo.
	static final int[] HALLOWEEN_LAYOUTS = { pirate_thunderstorm_sunset };
	/**
	 * Indexed by condition in scene-block order, 0 for clear to 14 for mist, the same position as
	 * in CHINA_NIGHT_LAYOUTS. Entry i equals china_clear + 3i, e.g. i = 3 gives 176, china_cloudy.
	 */
	static final int[] CHINA_DAY_LAYOUTS = {
			china_clear, china_partlycloudy, china_mostlycloudy, china_cloudy, china_chanceofstorm,
			china_thunderstorm, china_lightrain, china_raining, china_rainshowers, china_snow,
			china_snowshowers, china_sleet, china_ice, china_icesnow, china_mist };
	/**
	 * Entry i equals china_clear_night + 3i: e.g. i = 14 gives 210, china_mist_night.
	 */
	static final int[] CHINA_NIGHT_LAYOUTS = {
			china_clear_night, china_partlycloudy_night, china_mostlycloudy_night, china_cloudy_night,
			china_chanceofstorm_night, china_thunderstorm_night, china_lightrain_night,
			china_raining_night, china_rainshowers_night, china_snow_night, china_snowshowers_night,
			china_sleet_night, china_ice_night, china_icesnow_night, china_mist_night };

	// Country codes as the weather servers give them, lower case, with their flags.
	static final String[] FlagStrings = {
			"ar", "au", "br", "ca", "ch", "cn", "de", "dk", "eg", "es", "fr", "gb", "ie", "in", "it",
			"jp", "mx", "nl", "no", "nz", "ru", "se", "us", "za" };
	/**
	 * Parallel to FlagStrings: FlagStrings[i] uses FlagResources[i], with 24 of each. The codes
	 * are in alphabetical order, and an added country needs its entry at the same index in both
	 * arrays.
	 */
	static final int[] FlagResources = {
			R.drawable.flag_ar, R.drawable.flag_au, R.drawable.flag_br, R.drawable.flag_ca,
			R.drawable.flag_ch, R.drawable.flag_cn, R.drawable.flag_de, R.drawable.flag_dk,
			R.drawable.flag_eg, R.drawable.flag_es, R.drawable.flag_fr, R.drawable.flag_gb,
			R.drawable.flag_ie, R.drawable.flag_in, R.drawable.flag_it, R.drawable.flag_jp,
			R.drawable.flag_mx, R.drawable.flag_nl, R.drawable.flag_no, R.drawable.flag_nz,
			R.drawable.flag_ru, R.drawable.flag_se, R.drawable.flag_us, R.drawable.flag_za };

	// Demos, chosen by the "forcedemo" setting (1-based): the scene, then the current, low and
	// high temperature in degrees Celsius; the local time (year, month from 0, day, hour, minute);
	// the place; Fahrenheit or not.
	static final int[] DEMODATA = { clear42, 24, 17, 27, china_snow_night, -3, -6, 1,
			pirate_thunderstorm_sunset, 19, 15, 23 };
	/**
	 * Five ints per demo here and four in DEMODATA, so demo n starts at DEMOTIMES[5(n−1)] and
	 * DEMODATA[4(n−1)]. With months from 0, the times are 21 June 13:20, 24 December 22:05 and 31
	 * October 19:45.
	 */
	static final int[] DEMOTIMES = { 2013, 5, 21, 13, 20, 2013, 11, 24, 22, 5, 2013, 9, 31, 19, 45 };
	/**
	 * Its length is the demo count that NEXTDEMO_ACTION wraps around. A fourth demo therefore
	 * needs entries in all four demo tables.
	 */
	static final String[] DEMOLOCATIONS = { "Paris", "Beijing", "Port Royal" };
	/**
	 * Only the third demo, Port Royal, is shown in Fahrenheit.
	 */
	static final boolean[] DEMOUNITS = { false, false, true };

	/**
	 * Runs for each batch of ids the launcher updates, including the first bind. It restarts the
	 * helper service and the minute alarm every time, redraws each widget from its stored
	 * settings, and then fetches weather for the widgets that are due.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Runs on every update. Starting a service that is already running only delivers another
		// start command to it.
		context.startService(new Intent(context, WidgetEventHelperService.class));
		// Rescheduling here resumes a chain that had stopped. A still-pending tick is replaced,
		// not doubled, because getTimeTickIntent returns an equal PendingIntent.
		scheduleTimeTick(context);
		SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		for (int id : appWidgetIds) {
			// Redrawing before any fetch shows the stored weather at once. A fetched result
			// redraws again later, in onGetWeatherTaskFinished.
			updateAppWidgetFromConfig(context, appWidgetManager, id);
			// Only a widget whose place is chosen is fetched, once its refresh period has passed.
			if (!settings.getString("displayname" + id, "").isEmpty()
					&& settings.getLong("nextscheduledupdatetime" + id, 0) <= System.currentTimeMillis()) {
				// nextscheduledupdatetime defaults to 0, so a widget with a place but no stored
				// time is fetched on its first update.
				UpdateWeather(context, id);
			}
		}
	}

	/**
	 * super.onReceive runs first and turns the standard widget broadcasts into onUpdate,
	 * onDisabled and onAppWidgetOptionsChanged calls. The custom actions below carry the widget id
	 * as EXTRA_APPWIDGET_ID, and INVALID_APPWIDGET_ID is read when the extra is absent.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		if (REFRESH_ACTION.equals(action)) {
			// A refresh fetches at once, whatever nextscheduledupdatetime holds.
			UpdateWeather(context, id);
		} else if ("toggle_units".equals(action)) {
			// An absent key reads false, so the first toggle stores true. The commit finishes
			// before the redraw, so WeatherHelper reads the new value.
			settings.edit().putBoolean("units" + id, !settings.getBoolean("units" + id, false)).commit();
			updateAppWidgetFromConfig(context, AppWidgetManager.getInstance(context), id);
		} else if (NEXTDEMO_ACTION.equals(action)) {
			// forcedemo is stored as a string, so a non-numeric value throws NumberFormatException
			// here.
			int forcedemo = Integer.parseInt(settings.getString("forcedemo", "0"));
			// forcedemo % 3 + 1 steps 1 to 2, 2 to 3, and 3 back to 1; 0 goes to 1.
			settings.edit().putString("forcedemo", String.valueOf(forcedemo % DEMOLOCATIONS.length + 1)).commit();
			// All widgets redraw because forcedemo is one global key, without a widget id.
			updateAllWidgets(context);
		} else if (TIMETICK_ACTION.equals(action)) {
			// Sent by the minute alarm, and by WidgetEventHelperService at screen-on once the minute
			// differs from the one stored here. While the screen is off the alarm only goes on.
			scheduleTimeTick(context);
			// userpresent defaults to true, so the clock is redrawn until something stores false.
			if (settings.getBoolean("userpresent", true)) {
				Calendar now = Calendar.getInstance();
				// The stored hour and minute are what WidgetEventHelperService compares against at
				// screen-on before it sends a tick.
				settings.edit().putInt("oldhour", now.get(Calendar.HOUR_OF_DAY)).putInt("oldminute", now.get(Calendar.MINUTE)).commit();
				updateAllWidgets(context);
			}
		}
	}

	/**
	 * Runs once the last widget of this provider is removed. cancel finds the pending tick because
	 * getTimeTickIntent builds an equal intent: same class, same action, request code 0.
	 */
	@Override
	public void onDisabled(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(getTimeTickIntent(context));
	}

	/**
	 * The same explicit class, action and request code 0 give an equal PendingIntent on every
	 * call. scheduleTimeTick relies on that to replace its alarm, and onDisabled relies on it to
	 * cancel the alarm.
	 */
	static PendingIntent getTimeTickIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0,
				new Intent().setClass(context, CliMateAnimatedWeatherWidget.class).setAction(TIMETICK_ACTION), 0);
	}

	// Sets the alarm for the start of the next minute; RTC does not wake the phone.
	static void scheduleTimeTick(Context context) {
		// Example: 10:41:37.250 becomes 10:41:00.000 and then 10:42:00.000. Calendar.add carries
		// into hour and day, so 23:59:30 gives 00:00 of the next day.
		Calendar next = Calendar.getInstance();
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		next.add(Calendar.MINUTE, 1);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent tick = getTimeTickIntent(context);
		// From API 19, set is inexact and may be deferred; setExact keeps the tick on the minute
		// boundary.
		if (Build.VERSION.SDK_INT >= 19) {
			alarm.setExact(AlarmManager.RTC, next.getTimeInMillis(), tick);
		} else {
			alarm.set(AlarmManager.RTC, next.getTimeInMillis(), tick);
		}
	}

	/**
	 * The sizes are read as int and held as float, so the ratios use float division. Example:
	 * 300–480 wide and 200–420 high give 300/420 ≈ 0.714 portrait and 480/200 = 2.4 landscape. A
	 * size missing from the bundle reads 0, which gives an infinite or NaN ratio.
	 */
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int id, Bundle options) {
		// Portrait shows the widget at its minimum width and maximum height, landscape the other way.
		float minwidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		float maxwidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		float minheight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		float maxheight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE).edit()
				.putFloat("widgetaspectratio" + id, minwidth / maxheight)
				.putFloat("widgetlandscapeaspectratio" + id, maxwidth / minheight)
				.putFloat("widgetportraitwidth" + id, minwidth).commit();
		// The redraw runs after the commit, so WeatherHelper lays out with the new ratios.
		updateAppWidgetFromConfig(context, appWidgetManager, id);
	}

	static void updateAppWidgetFromConfig(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// The whole RemoteViews for this id is replaced each time; nothing here applies a partial
		// update.
		appWidgetManager.updateAppWidget(appWidgetId, WeatherHelper.UpdateResizableWidget(context, appWidgetId));
	}

	static void updateAllWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Lists only this provider's widgets; with none bound, the loop does nothing.
		for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(context, CliMateAnimatedWeatherWidget.class))) {
			updateAppWidgetFromConfig(context, appWidgetManager, id);
		}
	}

	// Fetches a widget's weather as MainActivityFast.UpdateWeather does, with this provider
	// as the listener.
	void UpdateWeather(Context context, int id) {
		// The task outlives the broadcast that started it, so it is handed the application context
		// rather than the receiver's.
		context = context.getApplicationContext();
		SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		// The provider is stored as a string and parsed, so the default is the string "0".
		int preferreddata = Integer.parseInt(settings.getString("preferredweatherdata" + id,
				Integer.valueOf(OPEN_WEATHER_MAP_DATA).toString()));
		// version41 defaults to true and then limits providers. Current location always uses
		// OpenWeatherMap, and a fixed place is fetched only when its stored provider is
		// OpenWeatherMap. With any other stored provider, no task starts and no listener call
		// follows.
		boolean version41 = settings.getBoolean("version41", true);
		if (settings.getBoolean("usecurrentlocation" + id, true)) {
			if (version41) {
				preferreddata = OPEN_WEATHER_MAP_DATA;
			}
			// usegoogleplayservices defaults to true on API 22 and above and to false below.
			if (settings.getBoolean("usegoogleplayservices", Build.VERSION.SDK_INT >= 22)) {
				new GetGooglePlayCurrentLocationWeatherTask(context, preferreddata, id, this).execute();
			} else {
				new GetCurrentLocationWeatherTask(context, preferreddata, id, this).execute();
			}
		} else if (!version41 || preferreddata == OPEN_WEATHER_MAP_DATA) {
			// Under version41 a fixed place is fetched from OpenWeatherMap only.
			new GetWeatherTask(context, preferreddata, settings.getString("cityid" + id, ""),
					settings.getString("displayname" + id, ""), settings.getString("countrycode" + id, ""),
					settings.getString("timezone" + id, ""), id, this).execute();
		}
	}

	/**
	 * Only the first entry of the weather array is examined. On an error code, a null array or an
	 * empty array, nothing is stored and the widget keeps what it showed.
	 */
	@Override
	public void onGetWeatherTaskFinished(CliMateWeatherSet cityWeatherSet, Context context) {
		if (cityWeatherSet.mErrorCode != CliMateWeatherSet.NO_ERROR || cityWeatherSet.cliMateWeatherArray == null
				|| !cityWeatherSet.cliMateWeatherArray.hasWeatherArray()) {
			return;
		}
		CliMateWeather weather = cityWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);
		// The id travels back inside the set, so one provider instance can serve fetches for many
		// widgets.
		int id = cityWeatherSet.AppWidgetId;
		SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		// Stored weather is replaced by newer weather, or by weather for another place.
		if ((weather.hasOWMCode() || weather.hasWWOCode())
				&& (weather.getDateTime() > settings.getLong("sourcetime" + id, 0)
						|| !settings.getString("displayname" + id, "").equals(cityWeatherSet.displayName))) {
			// Example: stored sourcetime 1000, result 1000, same name → skipped; result 1001 →
			// stored. A result whose displayName differs is stored even if older. Weather with
			// neither an OpenWeatherMap nor a World Weather Online code is never stored.
			WeatherHelper.UpdateWidgetWeatherSettings(context, id, cityWeatherSet, false);
			updateAppWidgetFromConfig(context, AppWidgetManager.getInstance(context), id);
		}
	}

	/**
	 * A cancelled fetch leaves stored weather and the widget unchanged, and nothing here retries
	 * it.
	 */
	@Override
	public void onGetWeatherTaskCancelled(CliMateWeatherSet cityWeatherSet) {
	}
}
