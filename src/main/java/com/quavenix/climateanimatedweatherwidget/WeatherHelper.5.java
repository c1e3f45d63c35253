package com.quavenix.climateanimatedweatherwidget;

/**
 * Maps an OpenWeatherMap condition code and a time-of-day scene to a widget layout resource ID,
 * one method per theme. Both themes use the same grouping of codes into weather families.
 */
public class WeatherHelper
{

	// currentscene: 0 = day, 1 = night, 2 = sunset
	static int getOWMForrestersLayout(CliMateWeather.WeatherCondition.OWMConditionCode conditioncode, int currentscene)
	{
		// Every branch below tests the scene with explicit 0, 2 and 1 checks and no final else.
		// Any other scene value leaves this initial no_weather42 in place. For example, (FOG, 2)
		// gives forresters_mist_sunset, but (FOG, 3) gives no_weather42.
		int layout = CliMateAnimatedWeatherWidget.no_weather42;
		// Switching on an enum throws NullPointerException when conditioncode is null, so callers
		// must pass a code.
		switch (conditioncode)
		{
			// HOT, CALM and SETTING have no picture of their own and share the clear-sky art.
			case SKY_IS_CLEAR:
			case HOT:
			case CALM:
			case SETTING:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_clear_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_clear_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_clear_night;
				break;
			case OVERCAST_CLOUDS:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_cloudy_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_cloudy_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_cloudy_night;
				break;
			case FEW_CLOUDS:
			case SCATTERED_CLOUDS:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_partlycloudy_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_partlycloudy_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_partlycloudy_night;
				break;
			// NEW_CLOUDS shares the mostly-cloudy art with BROKEN_CLOUDS.
			case BROKEN_CLOUDS:
			case NEW_CLOUDS:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_mostlycloudy_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_mostlycloudy_night;
				break;
			// Every visibility-reducing code, including dust, sand, smoke and ash, uses the single
			// mist art.
			case MIST:
			case FOG:
			case HAZE:
			case SMOKE:
			case SAND_OR_DUST_WHIRLS:
			case SAND:
			case DUST:
			case VOLCANIC_ASH:
			case NEW_ATMOSPHERE:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_mist_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_mist_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_mist_night;
				break;
			case SHOWER_DRIZZLE:
			case LIGHT_INTENSITY_SHOWER_RAIN:
			case SHOWER_RAIN:
			case HEAVY_INTENSITY_SHOWER_RAIN:
			case SHOWER_RAIN_AND_DRIZZLE:
			case HEAVY_SHOWER_RAIN_AND_DRIZZLE:
			case RAGGED_SHOWER_RAIN:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_rainshowers_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_rainshowers_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_rainshowers_night;
				break;
			// LIGHT_RAIN goes with the drizzle codes to the light-rain art, not with
			// MODERATE_RAIN.
			case DRIZZLE:
			case LIGHT_INTENSITY_DRIZZLE_RAIN:
			case DRIZZLE_RAIN:
			case HEAVY_INTENSITY_DRIZZLE_RAIN:
			case LIGHT_RAIN:
			case LIGHT_INTENSITY_DRIZZLE:
			case NEW_DRIZZLE:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_lightrain_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_lightrain_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_lightrain_night;
				break;
			// HEAVY_INTENSITY_DRIZZLE is grouped with steady rain, not with the other drizzle
			// codes.
			case HEAVY_INTENSITY_DRIZZLE:
			case MODERATE_RAIN:
			case EXTREME_RAIN:
			case HEAVY_INTENSITY_RAIN:
			case VERY_HEAVY_RAIN:
			case NEW_RAIN:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_raining_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_raining_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_raining_night;
				break;
			// Thunderstorms with precipitation, plus hurricanes and tropical storms, get the full
			// thunderstorm art.
			case THUNDERSTORM_WITH_RAIN:
			case THUNDERSTORM_WITH_LIGHT_DRIZZLE:
			case THUNDERSTORM_WITH_DRIZZLE:
			case THUNDERSTORM_WITH_HEAVY_DRIZZLE:
			case HEAVY_THUNDERSTORM:
			case THUNDERSTORM_WITH_HEAVY_RAIN:
			case THUNDERSTORM_WITH_LIGHT_RAIN:
			case NEW_THUNDERSTORM:
			case HURRICANE:
			case HURRICANE2:
			case TROPICAL_STORM:
			case NEW_EXTREME:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_thunderstorm_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_thunderstorm_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_thunderstorm_night;
				break;
			// Thunderstorms without precipitation and all wind codes, from LIGHT_BREEZE up to
			// TORNADO, share the chance-of-storm art.
			case THUNDERSTORM:
			case RAGGED_THUNDERSTORM:
			case LIGHT_THUNDERSTORM:
			case STORM:
			case VIOLENT_STORM:
			case WINDY:
			case LIGHT_BREEZE:
			case GENTLE_BREEZE:
			case MODERATE_BREEZE:
			case FRESH_BREEZE:
			case STRONG_BREEZE:
			case HIGH_WIND:
			case GALE:
			case SEVERE_GALE:
			case SQUALLS:
			case TORNADO:
			case TORNADO2:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_chanceofstorm_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_chanceofstorm_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_chanceofstorm_night;
				break;
			case SHOWER_SNOW:
			case LIGHT_SNOW:
			case LIGHT_SHOWER_SNOW:
			case HEAVY_SHOWER_SNOW:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_snowshowers_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_snowshowers_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_snowshowers_night;
				break;
			case SNOW:
			case HEAVY_SNOW:
			case NEW_SNOW:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_snow_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_snow_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_snow_night;
				break;
			// Mixed precipitation, HAIL and FREEZING_RAIN all use the sleet art.
			case LIGHT_RAIN_AND_SNOW:
			case RAIN_AND_SNOW:
			case SLEET:
			case HAIL:
			case FREEZING_RAIN:
			case SHOWER_SLEET:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_sleet_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_sleet_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_sleet_night;
				break;
			// Only COLD maps to the ice art.
			case COLD:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.forresters_ice_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.forresters_ice_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.forresters_ice_night;
				break;
			// Catches every enum constant not listed above, so adding a new code without a case
			// yields no_weather42.
			default:
				layout = CliMateAnimatedWeatherWidget.no_weather42;
				break;
		}
		return layout;
	}

	// currentscene: 0 = day, 1 = night, 2 = sunset
	static int getOWMPirateLayout(CliMateWeather.WeatherCondition.OWMConditionCode conditioncode, int currentscene)
	{
		// Used only when a group compares the scene to 1 explicitly. Those groups are raining,
		// snowshowers, snow and ice, which return this for scene values other than 0, 1 or 2.
		int layout = CliMateAnimatedWeatherWidget.no_weather42;
		// As above, a null conditioncode throws NullPointerException.
		switch (conditioncode)
		{
			case SKY_IS_CLEAR:
			case HOT:
			case CALM:
			case SETTING:
				// In this method most groups use a plain else, so any scene other than 0 or 2,
				// such as 1, 3 or -1, selects the night layout. For example, (FOG, 3) gives
				// pirate_mist_night.
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_clear_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_clear_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_clear_night;
				break;
			case OVERCAST_CLOUDS:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_cloudy_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_cloudy_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_cloudy_night;
				break;
			case FEW_CLOUDS:
			case SCATTERED_CLOUDS:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_partlycloudy_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_partlycloudy_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_partlycloudy_night;
				break;
			case BROKEN_CLOUDS:
			case NEW_CLOUDS:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_mostlycloudy_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_mostlycloudy_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_mostlycloudy_night;
				break;
			case MIST:
			case FOG:
			case HAZE:
			case SMOKE:
			case SAND_OR_DUST_WHIRLS:
			case SAND:
			case DUST:
			case VOLCANIC_ASH:
			case NEW_ATMOSPHERE:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_mist_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_mist_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_mist_night;
				break;
			case SHOWER_DRIZZLE:
			case LIGHT_INTENSITY_SHOWER_RAIN:
			case SHOWER_RAIN:
			case HEAVY_INTENSITY_SHOWER_RAIN:
			case SHOWER_RAIN_AND_DRIZZLE:
			case HEAVY_SHOWER_RAIN_AND_DRIZZLE:
			case RAGGED_SHOWER_RAIN:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_rainshowers_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_rainshowers_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_rainshowers_night;
				break;
			case DRIZZLE:
			case LIGHT_INTENSITY_DRIZZLE_RAIN:
			case DRIZZLE_RAIN:
			case HEAVY_INTENSITY_DRIZZLE_RAIN:
			case LIGHT_RAIN:
			case LIGHT_INTENSITY_DRIZZLE:
			case NEW_DRIZZLE:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_lightrain_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_lightrain_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_lightrain_night;
				break;
			case HEAVY_INTENSITY_DRIZZLE:
			case MODERATE_RAIN:
			case EXTREME_RAIN:
			case HEAVY_INTENSITY_RAIN:
			case VERY_HEAVY_RAIN:
			case NEW_RAIN:
				// This group checks scene == 1 explicitly, so a scene outside 0–2 returns
				// no_weather42 rather than the night layout.
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_raining_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_raining_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.pirate_raining_night;
				break;
			case THUNDERSTORM_WITH_RAIN:
			case THUNDERSTORM_WITH_LIGHT_DRIZZLE:
			case THUNDERSTORM_WITH_DRIZZLE:
			case THUNDERSTORM_WITH_HEAVY_DRIZZLE:
			case HEAVY_THUNDERSTORM:
			case THUNDERSTORM_WITH_HEAVY_RAIN:
			case THUNDERSTORM_WITH_LIGHT_RAIN:
			case NEW_THUNDERSTORM:
			case HURRICANE:
			case HURRICANE2:
			case TROPICAL_STORM:
			case NEW_EXTREME:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_thunderstorm_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_thunderstorm_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_thunderstorm_night;
				break;
			case THUNDERSTORM:
			case RAGGED_THUNDERSTORM:
			case LIGHT_THUNDERSTORM:
			case STORM:
			case VIOLENT_STORM:
			case WINDY:
			case LIGHT_BREEZE:
			case GENTLE_BREEZE:
			case MODERATE_BREEZE:
			case FRESH_BREEZE:
			case STRONG_BREEZE:
			case HIGH_WIND:
			case GALE:
			case SEVERE_GALE:
			case SQUALLS:
			case TORNADO:
			case TORNADO2:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_chanceofstorm_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_chanceofstorm_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_chanceofstorm_night;
				break;
			case SHOWER_SNOW:
			case LIGHT_SNOW:
			case LIGHT_SHOWER_SNOW:
			case HEAVY_SHOWER_SNOW:
				// Checks scene == 1 explicitly, as the raining group does. The snow and ice groups
				// below do the same.
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_snowshowers_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_snowshowers_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.pirate_snowshowers_night;
				break;
			case SNOW:
			case HEAVY_SNOW:
			case NEW_SNOW:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_snow_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_snow_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.pirate_snow_night;
				break;
			case LIGHT_RAIN_AND_SNOW:
			case RAIN_AND_SNOW:
			case SLEET:
			case HAIL:
			case FREEZING_RAIN:
			case SHOWER_SLEET:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_sleet_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_sleet_sunset;
				else
					layout = CliMateAnimatedWeatherWidget.pirate_sleet_night;
				break;
			case COLD:
				if (currentscene == 0)
					layout = CliMateAnimatedWeatherWidget.pirate_ice_day;
				else if (currentscene == 2)
					layout = CliMateAnimatedWeatherWidget.pirate_ice_sunset;
				else if (currentscene == 1)
					layout = CliMateAnimatedWeatherWidget.pirate_ice_night;
				break;
			// Reached for any condition code without a case, whatever the scene.
			default:
				layout = CliMateAnimatedWeatherWidget.no_weather42;
				break;
		}
		return layout;
	}

}
