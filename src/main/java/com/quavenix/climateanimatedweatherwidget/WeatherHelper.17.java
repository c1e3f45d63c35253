package com.quavenix.climateanimatedweatherwidget;

import com.quavenix.climateweatherwidget.R;

/**
 * Translates the layout constants held by CliMateAnimatedWeatherWidget into R.layout resource IDs
 * for the matching resizable layouts, one weather family per method. Each method compares its
 * input with == against the constants in the order written. If two constants ever share a value,
 * the earlier branch wins and the later one can never be reached. None of the methods keeps state;
 * they only read the widget's constants.
 */
public class WeatherHelper {
	/**
	 * Covers the snow-and-ice scenes for the countryside, skyscape and stonehenge themes, each in
	 * day, night and sunset form, nine constants in all. Any other value yields 0, including a
	 * valid constant from a different family.
	 */
	static int getResizableSnowIceLayout(int layout) {
		// 0 is the "no layout" answer, since Android never assigns 0 as a resource ID. Callers
		// must check for it before using the result as a layout.
		int resizelayoutid = 0;
		if (layout == CliMateAnimatedWeatherWidget.snowice42) {
			resizelayoutid = R.layout.countryside_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.snowice_night42) {
			resizelayoutid = R.layout.countryside_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.snowice_sunset42) {
			resizelayoutid = R.layout.countryside_snowice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_snowice42) {
			resizelayoutid = R.layout.skyscape_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_snowice_night42) {
			resizelayoutid = R.layout.skyscape_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_snowice_sunset42) {
			resizelayoutid = R.layout.skyscape_snowice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_snowice42) {
			resizelayoutid = R.layout.stonehenge_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_snowice_night42) {
			resizelayoutid = R.layout.stonehenge_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_snowice_sunset42) {
			resizelayoutid = R.layout.stonehenge_snowice_sunset;
		}
		return resizelayoutid;
	}

	/**
	 * Same shape as the snow-and-ice lookup but for sleet: three themes, each in day, night and
	 * sunset form. For example, skyscape_sleet_night42 maps to R.layout.skyscape_sleet_night,
	 * while a snow-and-ice constant falls through every branch and returns 0.
	 */
	static int getResizableSleetLayout(int layout) {
		// Stays 0 when nothing matches, as in the other lookups that have no final else.
		int resizelayoutid = 0;
		if (layout == CliMateAnimatedWeatherWidget.sleet42) {
			resizelayoutid = R.layout.countryside_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.sleet_night42) {
			resizelayoutid = R.layout.countryside_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.sleet_sunset42) {
			resizelayoutid = R.layout.countryside_sleet_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_sleet42) {
			resizelayoutid = R.layout.skyscape_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_sleet_night42) {
			resizelayoutid = R.layout.skyscape_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_sleet_sunset42) {
			resizelayoutid = R.layout.skyscape_sleet_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_sleet42) {
			resizelayoutid = R.layout.stonehenge_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_sleet_night42) {
			resizelayoutid = R.layout.stonehenge_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_sleet_sunset42) {
			resizelayoutid = R.layout.stonehenge_sleet_sunset;
		}
		return resizelayoutid;
	}

	/**
	 * Black glass has only day and night forms, with no sunset, across fifteen conditions, so
	 * thirty constants map here. Adding a condition means adding both its day and night branch, or
	 * the missing one will return 0.
	 */
	static int getResizableBlackGlassLayout(int layout) {
		// Returns 0 for an unknown value; unlike the transparent and China lookups, there is no
		// fallback layout.
		int resizelayoutid = 0;
		if (layout == CliMateAnimatedWeatherWidget.blackglass_clear42) {
			resizelayoutid = R.layout.blackglass_clear_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_clear_night42) {
			resizelayoutid = R.layout.blackglass_clear_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_lightrain42) {
			resizelayoutid = R.layout.blackglass_lightrain_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_lightrain_night42) {
			resizelayoutid = R.layout.blackglass_lightrain_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_raining42) {
			resizelayoutid = R.layout.blackglass_raining_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_raining_night42) {
			resizelayoutid = R.layout.blackglass_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_rainshowers42) {
			resizelayoutid = R.layout.blackglass_rainshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_rainshowers_night42) {
			resizelayoutid = R.layout.blackglass_rainshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_partlycloudy42) {
			resizelayoutid = R.layout.blackglass_partlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_partlycloudy_night42) {
			resizelayoutid = R.layout.blackglass_partlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_mostlycloudy42) {
			resizelayoutid = R.layout.blackglass_mostlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_mostlycloudy_night42) {
			resizelayoutid = R.layout.blackglass_mostlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_cloudy42) {
			resizelayoutid = R.layout.blackglass_cloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_cloudy_night42) {
			resizelayoutid = R.layout.blackglass_cloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_chanceofstorm42) {
			resizelayoutid = R.layout.blackglass_chanceofstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_chanceofstorm_night42) {
			resizelayoutid = R.layout.blackglass_chanceofstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_thunderstorm42) {
			resizelayoutid = R.layout.blackglass_thunderstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_thunderstorm_night42) {
			resizelayoutid = R.layout.blackglass_thunderstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snow42) {
			resizelayoutid = R.layout.blackglass_snow_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snow_night42) {
			resizelayoutid = R.layout.blackglass_snow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snowshowers42) {
			resizelayoutid = R.layout.blackglass_snowshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snowshowers_night42) {
			resizelayoutid = R.layout.blackglass_snowshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_sleet42) {
			resizelayoutid = R.layout.blackglass_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_sleet_night42) {
			resizelayoutid = R.layout.blackglass_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_ice42) {
			resizelayoutid = R.layout.blackglass_ice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_ice_night42) {
			resizelayoutid = R.layout.blackglass_ice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snowice42) {
			resizelayoutid = R.layout.blackglass_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snowice_night42) {
			resizelayoutid = R.layout.blackglass_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_mist42) {
			resizelayoutid = R.layout.blackglass_mist_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_mist_night42) {
			resizelayoutid = R.layout.blackglass_mist_night;
		}
		return resizelayoutid;
	}

	/**
	 * Transparent theme, fifteen conditions in day and night form only. Unlike the three lookups
	 * above, it never returns 0. An unrecognised value gets a fallback layout, so a caller cannot
	 * tell an unknown input from a genuine cloudy-night request.
	 */
	static int getResizableTransparentLayout(int layout) {
		int resizelayoutid;
		if (layout == CliMateAnimatedWeatherWidget.transparent_clear_day) {
			resizelayoutid = R.layout.transparent_clear_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_clear_night) {
			resizelayoutid = R.layout.transparent_clear_night;
		} else if ((layout == CliMateAnimatedWeatherWidget.transparent_partlycloudy_day)) {
			resizelayoutid = R.layout.transparent_partlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_partlycloudy_night) {
			resizelayoutid = R.layout.transparent_partlycloudy_night;
		} else if (layout == (CliMateAnimatedWeatherWidget.transparent_mostlycloudy_day)) {
			resizelayoutid = R.layout.transparent_mostlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_mostlycloudy_night) {
			resizelayoutid = R.layout.transparent_mostlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_cloudy_day) {
			resizelayoutid = R.layout.transparent_cloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_cloudy_night) {
			resizelayoutid = R.layout.transparent_cloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_lightrain_day) {
			resizelayoutid = R.layout.transparent_lightrain_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_lightrain_night) {
			resizelayoutid = R.layout.transparent_lightrain_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_raining_day) {
			resizelayoutid = R.layout.transparent_raining_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_raining_night) {
			resizelayoutid = R.layout.transparent_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_rainshowers_day) {
			resizelayoutid = R.layout.transparent_rainshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_rainshowers_night) {
			resizelayoutid = R.layout.transparent_rainshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_chanceofstorm_day) {
			resizelayoutid = R.layout.transparent_chanceofstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_chanceofstorm_night) {
			resizelayoutid = R.layout.transparent_chanceofstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_thunderstorm_day) {
			resizelayoutid = R.layout.transparent_thunderstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_thunderstorm_night) {
			resizelayoutid = R.layout.transparent_thunderstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snow_day) {
			resizelayoutid = R.layout.transparent_snow_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snow_night) {
			resizelayoutid = R.layout.transparent_snow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snowshowers_day) {
			resizelayoutid = R.layout.transparent_snowshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snowshowers_night) {
			resizelayoutid = R.layout.transparent_snowshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_sleet_day) {
			resizelayoutid = R.layout.transparent_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_sleet_night) {
			resizelayoutid = R.layout.transparent_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_ice_day) {
			resizelayoutid = R.layout.transparent_ice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_ice_night) {
			resizelayoutid = R.layout.transparent_ice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snowice_day) {
			resizelayoutid = R.layout.transparent_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snowice_night) {
			resizelayoutid = R.layout.transparent_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_mist_day) {
			resizelayoutid = R.layout.transparent_mist_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_mist_night) {
			resizelayoutid = R.layout.transparent_mist_night;
		} else {
			resizelayoutid = R.layout.transparent_cloudy_night;
		}
		return resizelayoutid;
	}

	/**
	 * China theme: fifteen conditions, each in three forms. The plain constant and layout name is
	 * the first form, and the _night and _sunset suffixes mark the others; none of these names
	 * carry the 42 suffix used by the snow-and-ice, sleet and black glass constants. The combined
	 * snow and ice condition is spelled icesnow here, not snowice as in the other families, so a
	 * search for one spelling misses the other.
	 */
	static int getResizableChinaLayout(int layout) {
		int resizelayoutid;
		if (layout == CliMateAnimatedWeatherWidget.china_clear) {
			resizelayoutid = R.layout.china_clear;
		} else if (layout == CliMateAnimatedWeatherWidget.china_clear_night) {
			resizelayoutid = R.layout.china_clear_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_clear_sunset) {
			resizelayoutid = R.layout.china_clear_sunset;
		} else if ((layout == CliMateAnimatedWeatherWidget.china_partlycloudy)) {
			resizelayoutid = R.layout.china_partlycloudy;
		} else if (layout == CliMateAnimatedWeatherWidget.china_partlycloudy_night) {
			resizelayoutid = R.layout.china_partlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_partlycloudy_sunset) {
			resizelayoutid = R.layout.china_partlycloudy_sunset;
		} else if (layout == (CliMateAnimatedWeatherWidget.china_mostlycloudy)) {
			resizelayoutid = R.layout.china_mostlycloudy;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mostlycloudy_night) {
			resizelayoutid = R.layout.china_mostlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mostlycloudy_sunset) {
			resizelayoutid = R.layout.china_mostlycloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_cloudy) {
			resizelayoutid = R.layout.china_cloudy;
		} else if (layout == CliMateAnimatedWeatherWidget.china_cloudy_night) {
			resizelayoutid = R.layout.china_cloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_cloudy_sunset) {
			resizelayoutid = R.layout.china_cloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_lightrain) {
			resizelayoutid = R.layout.china_lightrain;
		} else if (layout == CliMateAnimatedWeatherWidget.china_lightrain_night) {
			resizelayoutid = R.layout.china_lightrain_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_lightrain_sunset) {
			resizelayoutid = R.layout.china_lightrain_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_raining) {
			resizelayoutid = R.layout.china_raining;
		} else if (layout == CliMateAnimatedWeatherWidget.china_raining_night) {
			resizelayoutid = R.layout.china_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_raining_sunset) {
			resizelayoutid = R.layout.china_raining_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_raining_night) {
			resizelayoutid = R.layout.china_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_rainshowers) {
			resizelayoutid = R.layout.china_rainshowers;
		} else if (layout == CliMateAnimatedWeatherWidget.china_rainshowers_night) {
			resizelayoutid = R.layout.china_rainshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_rainshowers_sunset) {
			resizelayoutid = R.layout.china_rainshowers_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_chanceofstorm) {
			resizelayoutid = R.layout.china_chanceofstorm;
		} else if (layout == CliMateAnimatedWeatherWidget.china_chanceofstorm_night) {
			resizelayoutid = R.layout.china_chanceofstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_chanceofstorm_sunset) {
			resizelayoutid = R.layout.china_chanceofstorm_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_thunderstorm) {
			resizelayoutid = R.layout.china_thunderstorm;
		} else if (layout == CliMateAnimatedWeatherWidget.china_thunderstorm_night) {
			resizelayoutid = R.layout.china_thunderstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_thunderstorm_sunset) {
			resizelayoutid = R.layout.china_thunderstorm_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snow) {
			resizelayoutid = R.layout.china_snow;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snow_night) {
			resizelayoutid = R.layout.china_snow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snow_sunset) {
			resizelayoutid = R.layout.china_snow_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snowshowers) {
			resizelayoutid = R.layout.china_snowshowers;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snowshowers_night) {
			resizelayoutid = R.layout.china_snowshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snowshowers_sunset) {
			resizelayoutid = R.layout.china_snowshowers_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_sleet) {
			resizelayoutid = R.layout.china_sleet;
		} else if (layout == CliMateAnimatedWeatherWidget.china_sleet_night) {
			resizelayoutid = R.layout.china_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_sleet_sunset) {
			resizelayoutid = R.layout.china_sleet_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_ice) {
			resizelayoutid = R.layout.china_ice;
		} else if (layout == CliMateAnimatedWeatherWidget.china_ice_night) {
			resizelayoutid = R.layout.china_ice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_ice_sunset) {
			resizelayoutid = R.layout.china_ice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_icesnow) {
			resizelayoutid = R.layout.china_icesnow;
		} else if (layout == CliMateAnimatedWeatherWidget.china_icesnow_night) {
			resizelayoutid = R.layout.china_icesnow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_icesnow_sunset) {
			resizelayoutid = R.layout.china_icesnow_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mist) {
			resizelayoutid = R.layout.china_mist;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mist_night) {
			resizelayoutid = R.layout.china_mist_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mist_sunset) {
			resizelayoutid = R.layout.china_mist_sunset;
		} else {
			resizelayoutid = R.layout.china_mostlycloudy;
		}
		return resizelayoutid;
	}

}
