package com.quavenix.climateanimatedweatherwidget;

import static com.quavenix.climateanimatedweatherwidget.CliMateAnimatedWeatherWidget.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavenix.climateweatherwidget.R;

/**
 * Static lookup helpers for widget backgrounds. Layout constants come from
 * CliMateAnimatedWeatherWidget through the static import.
 */
public class WeatherHelper
{
	// Picks the forecast background bitmap for a given widget layout by checking the layout
	// against ranges and lists of layout constants.
	static Bitmap getForecastBackgroundBitmap(Context context, int layout)
	{
		// Branches are tested top to bottom and the first match wins. A constant that sits in a
		// later range but is also listed here gets this background. The range checks further down
		// rely on their constants being numbered contiguously, and the final pirate branch matches
		// everything at or above pirate_clear_day. Each call decodes the resource again, because
		// nothing is cached here.
		if (layout == clear42
		|| layout == partlycloudy42
		|| layout == skyscape_clear42
		|| layout == skyscape_partlycloudy42
		|| layout == stonehenge_clear42
		|| layout == stonehenge_partlycloudy42
					)
		{
			// Clear and partly cloudy day share one bitmap across the base, skyscape and
			// stonehenge layouts.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_clear_forecastbackground);
		}
		else if (layout == updating42
				|| layout == mostlycloudy42
				|| layout == skyscape_mostlycloudy42
				|| layout == stonehenge_mostlycloudy42
				)
		{
			// updating42 shares the mostly cloudy day background.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_mostlycloudy_forecastbackground);
		}
		else if (layout == cloudy42
				|| layout == chanceofstorm42
				|| layout == lightrain42
				|| layout == skyscape_cloudy42
				|| layout == skyscape_chanceofstorm42
				|| layout == skyscape_lightrain42
				|| layout == stonehenge_cloudy42
				|| layout == stonehenge_lightrain42
				|| layout == stonehenge_chanceofstorm42
				)
		{
			// Cloudy, chance of storm and light rain share one background. Heavier rain has its
			// own branch further down.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_cloudy_forecastbackground);
		}
		else if (layout == clear_night42
			|| layout == partlycloudy_night42
			|| layout == mostlycloudy_night42
			|| layout == cloudy_night42
			|| layout == chanceofstorm_night42
			|| layout == lightrain_night42
			|| layout == skyscape_clear_night42
			|| layout == skyscape_partlycloudy_night42
			|| layout == skyscape_mostlycloudy_night42
			|| layout == skyscape_cloudy_night42
			|| layout == skyscape_chanceofstorm_night42
			|| layout == skyscape_lightrain_night42
			|| layout == stonehenge_clear_night42
			|| layout == stonehenge_partlycloudy_night42
			|| layout == stonehenge_mostlycloudy_night42
			|| layout == stonehenge_cloudy_night42
			|| layout == stonehenge_lightrain_night42
			|| layout == stonehenge_chanceofstorm_night42
			)
		{
			// Covers clear through light rain at night. Raining, showers and thunderstorm at night
			// are matched later and get their own bitmap.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_night_forecastbackground);
		}
		else if (layout == clear_sunset42
				|| layout == partlycloudy_sunset42
				|| layout == skyscape_clear_sunset42
				|| layout == skyscape_partlycloudy_sunset42
				|| layout == stonehenge_clear_sunset42
				|| layout == stonehenge_partlycloudy_sunset42
				)
		{
			// Only clear and partly cloudy sunsets use the plain sunset image.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sunset_forecastbackground);
		}
		else if (layout == mostlycloudy_sunset42
				|| layout == cloudy_sunset42
				|| layout == chanceofstorm_sunset42
				|| layout == lightrain_sunset42
				|| layout == skyscape_mostlycloudy_sunset42
				|| layout == skyscape_cloudy_sunset42
				|| layout == skyscape_chanceofstorm_sunset42
				|| layout == skyscape_lightrain_sunset42
				|| layout == stonehenge_mostlycloudy_sunset42
				|| layout == stonehenge_cloudy_sunset42
				|| layout == stonehenge_lightrain_sunset42
				|| layout == stonehenge_chanceofstorm_sunset42
				)
		{
			// Mostly cloudy through light rain at sunset use the cloudy sunset image.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sunset_cloudy_forecastbackground);
		}
		else if (layout == raining42
				|| layout == rainshowers42
				|| layout == thunderstorm42
				|| layout == skyscape_raining42
				|| layout == skyscape_rainshowers42
				|| layout == skyscape_thunderstorm42
				|| layout == stonehenge_raining42
				|| layout == stonehenge_rainshowers42
				|| layout == stonehenge_thunderstorm42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_raining_forecastbackground);
		}
		else if (layout == raining_night42
				|| layout == rainshowers_night42
				|| layout == thunderstorm_night42
				|| layout == skyscape_raining_night42
				|| layout == skyscape_rainshowers_night42
				|| layout == skyscape_thunderstorm_night42
				|| layout == stonehenge_raining_night42
				|| layout == stonehenge_rainshowers_night42
				|| layout == stonehenge_thunderstorm_night42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_raining_night_forecastbackground);
		}
		else if (layout == raining_sunset42
				|| layout == rainshowers_sunset42
				|| layout == thunderstorm_sunset42
				|| layout == skyscape_raining_sunset42
				|| layout == skyscape_rainshowers_sunset42
				|| layout == skyscape_thunderstorm_sunset42
				|| layout == stonehenge_raining_sunset42
				|| layout == stonehenge_rainshowers_sunset42
				|| layout == stonehenge_thunderstorm_sunset42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_raining_sunset_forecastbackground);
		}
		else if (layout == snow42
				|| layout == snowshowers42
				|| layout == snowice42
				|| layout == skyscape_snow42
				|| layout == skyscape_snowshowers42
				|| layout == skyscape_snowice42
				|| layout == stonehenge_snow42
				|| layout == stonehenge_snowshowers42
				|| layout == stonehenge_snowice42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_snowice_forecastbackground);
		}
		else if (layout == snow_night42
				|| layout == snowshowers_night42
				|| layout == snowice_night42
				|| layout == ice_night42
				|| layout == skyscape_snow_night42
				|| layout == skyscape_snowshowers_night42
				|| layout == skyscape_snowice_night42
				|| layout == skyscape_ice_night42
				|| layout == stonehenge_snow_night42
				|| layout == stonehenge_snowshowers_night42
				|| layout == stonehenge_snowice_night42
				|| layout == stonehenge_ice_night42
				)
		{
			// Ice at night is grouped with snow at night here. Ice by day has a separate branch.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_snowice_night_forecastbackground);
		}
		else if (layout == snow_sunset42
				|| layout == snowshowers_sunset42
				|| layout == snowice_sunset42
				|| layout == ice_sunset42
				|| layout == skyscape_snow_sunset42
				|| layout == skyscape_snowshowers_sunset42
				|| layout == skyscape_snowice_sunset42
				|| layout == skyscape_ice_sunset42
				|| layout == stonehenge_snow_sunset42
				|| layout == stonehenge_snowshowers_sunset42
				|| layout == stonehenge_snowice_sunset42
				|| layout == stonehenge_ice_sunset42
				)
		{
			// Ice at sunset is grouped with snow at sunset, as at night.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_snowice_sunset_forecastbackground);
		}
		else if (layout == mist42
				|| layout == skyscape_mist42
				|| layout == stonehenge_mist42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_mist_forecastbackground);
		}
		else if (layout == mist_night42
				|| layout == mist_sunset42
				|| layout == skyscape_mist_night42
				|| layout == skyscape_mist_sunset42
				|| layout == stonehenge_mist_night42
				|| layout == stonehenge_mist_sunset42
				)
		{
			// Mist at night and mist at sunset share one bitmap.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_mist_night_forecastbackground);
		}
		else if (layout == ice42
				|| layout == skyscape_ice42
				|| layout == stonehenge_ice42
				)
		{
			// Only daytime ice reaches this branch, since the night and sunset ice constants were
			// matched earlier.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_ice_forecastbackground);
		}
		else if (layout == sleet42
				|| layout == skyscape_sleet42
				|| layout == stonehenge_sleet42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sleet_forecastbackground);
		}
		else if (layout == sleet_sunset42
				|| layout == skyscape_sleet_sunset42
				|| layout == stonehenge_sleet_sunset42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sleet_sunset_forecastbackground);
		}
		else if (layout == sleet_night42
				|| layout == skyscape_sleet_night42
				|| layout == stonehenge_sleet_night42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sleet_night_forecastbackground);
		}
		else if (layout >= blackglass_clear42
				&& layout <= blackglass_mist_night42
				)
		{
			// Every blackglass constant from blackglass_clear42 to blackglass_mist_night42 gets
			// the same background, with no day, night or sunset split.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_blackglass_forecastbackground);
		}
		else if (layout >= china_clear
				&& layout <= china_mist_sunset
				)
		{
			// The day test runs before the night test. Any china layout inside the range that
			// neither helper accepts falls through to the sunset image.
			if (isChinaDayLayout(layout))
			{
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.china_forecastbackground);
			}
			else if (isChinaNightLayout(layout))
			{
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.china_forecastbackground_night);
			}
			else
			{
				// This is reached for sunset layouts and for anything else in the china range that
				// neither helper classifies.
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.china_forecastbackground_sunset);
			}
		}
		else if (layout >= transparent_clear_day
				&& layout <= transparent_mist_night
				)
			return	BitmapFactory.decodeResource(context.getResources()
					, R.drawable.resize_nullimage);
		//
		// Forrester layouts
		//
		else if (layout == forresters_clear_day
				|| layout == forresters_partlycloudy_day
				|| layout == forresters_mostlycloudy_day
				|| layout == forresters_mist_day
				)
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_forecastbackground);
		else if (layout == forresters_cloudy_day
				|| layout == forresters_lightrain_day
				|| layout == forresters_chanceofstorm_day
				|| layout == forresters_raining_day
				|| layout == forresters_rainshowers_day
				|| layout == forresters_thunderstorm_day
				)
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_overcast_forecastbackground);
		else if (layout == forresters_ice_day
				|| layout == forresters_sleet_day
				|| layout == forresters_snow_day
				|| layout == forresters_snowshowers_day
				|| layout == forresters_snowice_day
				)
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_snowice_forecastbackground);
		else if (layout == forresters_clear_night
				|| layout == forresters_clear_sunset
				|| layout == forresters_partlycloudy_night
				|| layout == forresters_partlycloudy_sunset
				|| layout == forresters_mostlycloudy_night
				|| layout == forresters_mostlycloudy_sunset
				|| layout == forresters_cloudy_night
				|| layout == forresters_cloudy_sunset
				|| layout == forresters_lightrain_night
				|| layout == forresters_lightrain_sunset
				|| layout == forresters_raining_night
				|| layout == forresters_raining_sunset
				|| layout == forresters_rainshowers_night
				|| layout == forresters_rainshowers_sunset
				|| layout == forresters_chanceofstorm_night
				|| layout == forresters_chanceofstorm_sunset
				|| layout == forresters_thunderstorm_night
				|| layout == forresters_thunderstorm_sunset
				|| layout == forresters_thunderstorm_night
				|| layout == forresters_thunderstorm_sunset
				|| layout == forresters_snow_night
				|| layout == forresters_snow_sunset
				|| layout == forresters_snowshowers_night
				|| layout == forresters_snowshowers_sunset
				|| layout == forresters_ice_night
				|| layout == forresters_ice_sunset
				|| layout == forresters_snowice_night
				|| layout == forresters_snowice_sunset
				|| layout == forresters_sleet_night
				|| layout == forresters_sleet_sunset
				|| layout == forresters_mist_night
				|| layout == forresters_mist_sunset
				)
		{
			// This one forresters bitmap covers both the night and the sunset variants. Only day
			// layouts are split by weather in the branches above.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_night_forecastbackground);
		}
		else  if (layout >= pirate_clear_day
				)
		{
			// This is a lower bound only, so any value at or above pirate_clear_day that no
			// earlier branch matched gets the pirate background.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_forecastbackground);
		}
		else
		{
			// Fallback for any value below pirate_clear_day that no list or range covers. Such
			// values get the forresters day background rather than null or an exception.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_forecastbackground);
		}
	}

}
