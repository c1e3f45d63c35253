package com.quavenix.climateanimatedweatherwidget;

// Static helpers that map a weather condition and the current scene to a layout for the black glass and Stonehenge styles.
// Scenes: 0 = daytime, 2 = sunset, 1 = nighttime.
public class WeatherHelper {

    /**
     * Returns the black glass layout for the condition and scene. It returns -1 when the caller
     * should keep its current layout. A null condition code throws NullPointerException at the
     * switch, as with any switch on an enum.
     */
    static int getWWOBlackGlassLayout(CliMateWeather.WeatherCondition.WWOConditionCode wwo_conditioncode, int currentscene, Float cloudcover)
    {
		// A scene other than 0, 1 or 2 matches no scene branch, so this starting value is what the
		// method returns for it.
		int themedLayout = CliMateAnimatedWeatherWidget.no_weather42;
		switch(wwo_conditioncode)
		{
			// These codes return -1 rather than a layout, so callers must check for -1 before
			// using the result as a layout.
			case UNKNOWN:
			case DEFAULT:
			case NO_WEATHER:
				themedLayout = -1;//do not override layout
				break;
			case CLEAR:
				// Black glass has no sunset art, so scene 2 shares the daytime layouts. Stonehenge
				// gives sunset its own layouts.
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_clear42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_clear_night42;
				break;
			case PARTLY_CLOUDY:
				// Only this case reads cloudcover, so null is allowed for every other code. Here a
				// null Float throws NullPointerException, so pass NaN, not null, to mean the cover
				// is unknown.
				if(!cloudcover.isNaN()) //if we have a cloud cover value, it will help us determine the layout
				{
					// The comparison includes the threshold itself. A cover exactly equal to the
					// threshold gives the mostly cloudy layout.
					if( cloudcover >= CliMateAnimatedWeatherWidget.WWO_MOSTLYCLOUDY_THRESHOLD)
					{
						if( (currentscene == 0) || (currentscene == 2) )
							themedLayout = CliMateAnimatedWeatherWidget.blackglass_mostlycloudy42;
						else if( currentscene == 1)
							themedLayout = CliMateAnimatedWeatherWidget.blackglass_mostlycloudy_night42;
					}
					else
					{
						if( (currentscene == 0) || (currentscene == 2) )
							themedLayout = CliMateAnimatedWeatherWidget.blackglass_partlycloudy42;
						else if( currentscene == 1)
							themedLayout = CliMateAnimatedWeatherWidget.blackglass_partlycloudy_night42;
					}
				}
				else //we don't have a cloud cover value so just go by the condition code
				{
					// With no cover value the result matches the below-threshold branch. An
					// unknown cover therefore never shows mostly cloudy.
					if( (currentscene == 0) || (currentscene == 2) )
						themedLayout = CliMateAnimatedWeatherWidget.blackglass_partlycloudy42;
					else if( currentscene == 1)
						themedLayout = CliMateAnimatedWeatherWidget.blackglass_partlycloudy_night42;
				}
				break;
			// The layout names are shifted by one step. CLOUDY uses the mostly cloudy art, and
			// OVERCAST below uses the cloudy art.
			case CLOUDY:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_mostlycloudy42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_mostlycloudy_night42;
				break;
			case OVERCAST:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_cloudy42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_cloudy_night42;
				break;
			case MIST:
			case FOG:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_mist42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_mist_night42;
				break;
			case PATCHY_LIGHT_RAIN:
			case LIGHT_DRIZZLE:
			case LIGHT_RAIN:
			case PATCHY_LIGHT_DRIZZLE:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_lightrain42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_lightrain_night42;
				break;
			case LIGHT_RAIN_SHOWER:
			case PATCHY_RAIN:
			case MODERATE_RAIN_AT_TIMES:
			case TORRENTIAL_RAIN_SHOWER:
			case HEAVY_RAIN_AT_TIMES:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_rainshowers42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_rainshowers_night42;
				break;
			case MODERATE_HEAVY_RAIN:
			case HEAVY_RAIN:
			case MODERATE_RAIN:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_raining42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_raining_night42;
				break;
			// The snow codes that carry thunder use snow layouts here, not storm layouts. Light
			// thunder snow goes to snow showers, and moderate or heavy thunder snow goes to snow.
			case MODERATE_HEAVY_SNOWSHOWERS:
			case LIGHT_SNOW_SHOWERS:
			case PATCHY_LIGHT_SNOW_WITH_THUNDER:
			case LIGHT_SNOW:
			case PATCHY_LIGHT_SNOW:
			case PATCHY_SNOW:
			case PATCHY_HEAVY_SNOW:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_snowshowers42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_snowshowers_night42;
				break;
			case PATCHY_MODERATE_SNOW:
			case MODERATE_SNOW:
			case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
			case BLIZZARD:
			case BLOWING_SNOW:
			case HEAVY_SNOW:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_snow42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_snow_night42;
				break;
			case PATCHY_FREEZING_DRIZZLE:
			case FREEZING_DRIZZLE:
			case HEAVY_FREEZING_DRIZZLE:
			case MODERATE_OR_HEAVY_FREEZING_RAIN:
			case LIGHT_FREEZING_RAIN:
			case LIGHT_SLEET_SHOWERS:
			case MODERATE_OR_HEAVY_SLEET_SHOWERS:
			case LIGHT_SLEET:
			case PATCHY_SLEET:
			case MODERATE_OR_HEAVY_SLEET:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_sleet42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_sleet_night42;
				break;
			case PATCHY_LIGHT_RAIN_WITH_THUNDER:
			case THUNDERY_OUTBREAKS:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_chanceofstorm42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_chanceofstorm_night42;
				break;
			case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_thunderstorm42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_thunderstorm_night42;
				break;
			// Freezing fog uses the ice layouts, not mist, while plain mist and fog share the mist
			// layouts.
			case FREEZING_FOG:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_ice42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_ice_night42;
				break;
			case ICE_PELLETS:
			case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
			case HEAVY_SHOWER_ICE_PELLETS_SHOWER:
				if( (currentscene == 0) || (currentscene == 2) )
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_snowice42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.blackglass_snowice_night42;
				break;
			// Codes not listed above fall here. They get no_weather42 instead of -1, so they do
			// replace the current layout.
			default:
				themedLayout = CliMateAnimatedWeatherWidget.no_weather42;
			break;
		}
		return themedLayout;
	}
	
	/**
	 * Stonehenge counterpart of the black glass mapping. It uses the same code groups and the same
	 * -1 and no_weather42 rules, so a change to a grouping in one method needs the same change in
	 * the other.
	 */
	static int getWWOStonehengeLayout(CliMateWeather.WeatherCondition.WWOConditionCode wwo_conditioncode, int currentscene, Float cloudcover)
	{
		// As in the black glass method, a scene outside 0, 1 and 2 keeps this value.
		int themedLayout = CliMateAnimatedWeatherWidget.no_weather42;
		switch(wwo_conditioncode)
		{
			case UNKNOWN:
			case DEFAULT:
			case NO_WEATHER:
				themedLayout = -1;//do not override layout
				break;
			// Unlike black glass, each case here has three scene branches, with scene 2 mapped to
			// a sunset layout.
			case CLEAR:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_clear42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_clear_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_clear_night42;
				break;
			case PARTLY_CLOUDY:
				// This dereferences cloudcover, so a null value throws NullPointerException for
				// PARTLY_CLOUDY. Use NaN for an unknown cover.
				if(!cloudcover.isNaN()) //if we have a cloud cover value, it will help us determine the layout
				{
					// A cover equal to the threshold counts as mostly cloudy.
					if( cloudcover >= CliMateAnimatedWeatherWidget.WWO_MOSTLYCLOUDY_THRESHOLD)
					{
						if( currentscene == 0)
							themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy42;
						else if( currentscene == 2)
							themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_sunset42;
						else if( currentscene == 1)
							themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_night42;
					}
					else
					{
						if( currentscene == 0)
							themedLayout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy42;
						else if( currentscene == 2)
							themedLayout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_sunset42;
						else if( currentscene == 1)
							themedLayout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_night42;
					}
				}
				else //we don't have a cloud cover value so just go by the condition code
				{
					if( currentscene == 0)
						themedLayout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy42;
					else if( currentscene == 2)
						themedLayout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_sunset42;
					else if( currentscene == 1)
						themedLayout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_night42;
				}
				break;
			// CLOUDY maps to the mostly cloudy art, and OVERCAST maps to the cloudy art.
			case CLOUDY:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_night42;
				break;
			case OVERCAST:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_cloudy42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_cloudy_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_cloudy_night42;
				break;
			case MIST:
			case FOG:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mist42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mist_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_mist_night42;
				break;
			case PATCHY_LIGHT_RAIN:
			case LIGHT_DRIZZLE:
			case LIGHT_RAIN:
			case PATCHY_LIGHT_DRIZZLE:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_lightrain42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_lightrain_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_lightrain_night42;
				break;
			case LIGHT_RAIN_SHOWER:
			case PATCHY_RAIN:
			case MODERATE_RAIN_AT_TIMES:
			case TORRENTIAL_RAIN_SHOWER:
			case HEAVY_RAIN_AT_TIMES:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_rainshowers42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_rainshowers_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_rainshowers_night42;
				break;
			case MODERATE_HEAVY_RAIN:
			case HEAVY_RAIN:
			case MODERATE_RAIN:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_raining42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_raining_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_raining_night42;
				break;
			// The snow codes with thunder stay in the snow groups rather than the storm groups,
			// matching the black glass mapping.
			case MODERATE_HEAVY_SNOWSHOWERS:
			case LIGHT_SNOW_SHOWERS:
			case PATCHY_LIGHT_SNOW_WITH_THUNDER:
			case LIGHT_SNOW:
			case PATCHY_LIGHT_SNOW:
			case PATCHY_SNOW:
			case PATCHY_HEAVY_SNOW:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snowshowers42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snowshowers_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snowshowers_night42;
				break;
			case PATCHY_MODERATE_SNOW:
			case MODERATE_SNOW:
			case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
			case BLIZZARD:
			case BLOWING_SNOW:
			case HEAVY_SNOW:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snow42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snow_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snow_night42;
				break;
			case PATCHY_FREEZING_DRIZZLE:
			case FREEZING_DRIZZLE:
			case HEAVY_FREEZING_DRIZZLE:
			case MODERATE_OR_HEAVY_FREEZING_RAIN:
			case LIGHT_FREEZING_RAIN:
			case LIGHT_SLEET_SHOWERS:
			case MODERATE_OR_HEAVY_SLEET_SHOWERS:
			case LIGHT_SLEET:
			case PATCHY_SLEET:
			case MODERATE_OR_HEAVY_SLEET:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_sleet42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_sleet_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_sleet_night42;
				break;
			case PATCHY_LIGHT_RAIN_WITH_THUNDER:
			case THUNDERY_OUTBREAKS:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm_night42;
				break;
			case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_thunderstorm42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_thunderstorm_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_thunderstorm_night42;
				break;
			case FREEZING_FOG:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_ice42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_ice_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_ice_night42;
				break;
			case ICE_PELLETS:
			case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
			case HEAVY_SHOWER_ICE_PELLETS_SHOWER:
				if( currentscene == 0)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snowice42;
				else if( currentscene == 2)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snowice_sunset42;
				else if( currentscene == 1)
					themedLayout = CliMateAnimatedWeatherWidget.stonehenge_snowice_night42;
				break;
			// Unlisted codes get no_weather42 rather than -1, the same as in the black glass
			// method.
			default:
				themedLayout = CliMateAnimatedWeatherWidget.no_weather42;
			break;
		}
		return themedLayout;
	}
}
