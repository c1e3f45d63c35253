package com.quavenix.climateanimatedweatherwidget;

/**
 * Static lookups from an OWM condition code to a layout id in one of three widget styles. All
 * three methods sort the codes into the same groups: clear, partly cloudy, mostly cloudy, cloudy,
 * mist, rain showers, light rain, raining, snow showers, chance of storm, thunderstorm, snow,
 * sleet and ice. A code moved to another group in one method should be moved in the other two as
 * well. Otherwise the same weather shows as a different kind of picture depending on the style.
 */
public class WeatherHelper {

    /** This method maps condition-specific animated_weather layouts based on the time of day scene. */
    public static int getOWMChinaLayout(CliMateWeather.WeatherCondition.OWMConditionCode conditioncode, int currentscene){
        // Scene 2 picks the sunset variant and scene 1 the night variant. Every other value,
        // including 0 and negatives, gets the day variant. For example, (FEW_CLOUDS, 2) gives
        // china_partlycloudy_sunset, while (FEW_CLOUDS, 7) gives china_partlycloudy. A null
        // condition code makes the switch throw a NullPointerException before any case is tried.
        int weatherlayout = CliMateAnimatedWeatherWidget.no_weather42;
        switch(conditioncode){
            case SKY_IS_CLEAR:
            case HOT:
            case CALM:
            case SETTING:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_clear_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_clear_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_clear;
                }
                break;
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_partlycloudy_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_partlycloudy_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_partlycloudy;
                }
                break;
            case BROKEN_CLOUDS:
            // Each NEW_ code is given a group in all three methods, so none of them reaches the
            // no-weather fallback.
            case NEW_CLOUDS:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_mostlycloudy_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_mostlycloudy_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_mostlycloudy;
                }
                break;
            case OVERCAST_CLOUDS:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_cloudy_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_cloudy_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_cloudy;
                }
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
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_mist_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_mist_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_mist;
                }
                break;
            case SHOWER_DRIZZLE:
            case LIGHT_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN:
            case HEAVY_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN_AND_DRIZZLE:
            case HEAVY_SHOWER_RAIN_AND_DRIZZLE:
            case RAGGED_SHOWER_RAIN:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_rainshowers_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_rainshowers_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_rainshowers;
                }
                break;
            case DRIZZLE:
            case LIGHT_INTENSITY_DRIZZLE_RAIN:
            case DRIZZLE_RAIN:
            case HEAVY_INTENSITY_DRIZZLE_RAIN:
            case LIGHT_RAIN:
            case LIGHT_INTENSITY_DRIZZLE:
            case NEW_DRIZZLE:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_lightrain_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_lightrain_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_lightrain;
                }
                break;
            // HEAVY_INTENSITY_DRIZZLE goes with the heavier rain group. The other drizzle codes
            // and LIGHT_RAIN use the light rain picture in the group above.
            case HEAVY_INTENSITY_DRIZZLE:
            case MODERATE_RAIN:
            case EXTREME_RAIN:
            case HEAVY_INTENSITY_RAIN:
            case VERY_HEAVY_RAIN:
            case NEW_RAIN:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_raining_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_raining_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_raining;
                }
                break;
            case SHOWER_SNOW:
            case LIGHT_SNOW:
            case LIGHT_SHOWER_SNOW:
            case HEAVY_SHOWER_SNOW:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_snowshowers_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_snowshowers_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_snowshowers;
                }
                break;
            case THUNDERSTORM:
            case RAGGED_THUNDERSTORM:
            case LIGHT_THUNDERSTORM:
            case STORM:
            case VIOLENT_STORM:
            // Wind codes, from light breeze to severe gale and squalls, share the chance of storm
            // picture with dry thunderstorms and tornadoes. None of the three methods gives them a
            // wind layout of their own.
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
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_chanceofstorm_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_chanceofstorm_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_chanceofstorm;
                }
                break;
            case THUNDERSTORM_WITH_RAIN:
            case THUNDERSTORM_WITH_LIGHT_DRIZZLE:
            case THUNDERSTORM_WITH_DRIZZLE:
            case THUNDERSTORM_WITH_HEAVY_DRIZZLE:
            case HEAVY_THUNDERSTORM:
            case THUNDERSTORM_WITH_HEAVY_RAIN:
            case THUNDERSTORM_WITH_LIGHT_RAIN:
            case NEW_THUNDERSTORM:
            // Hurricanes, tropical storms and NEW_EXTREME are drawn as thunderstorms rather than
            // with the storm group above.
            case HURRICANE:
            case HURRICANE2:
            case TROPICAL_STORM:
            case NEW_EXTREME:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_thunderstorm_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_thunderstorm_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_thunderstorm;
                }
                break;
            case SNOW:
            case HEAVY_SNOW:
            case LIGHT_RAIN_AND_SNOW:
            case RAIN_AND_SNOW:
            case NEW_SNOW:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_snow_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_snow_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_snow;
                }
                break;
            case SLEET:
            case HAIL:
            case FREEZING_RAIN:
            case SHOWER_SLEET:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_sleet_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_sleet_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_sleet;
                }
                break;
            // COLD is the only code mapped to the ice layouts, while HOT goes with clear sky.
            case COLD:
                if (currentscene == 2) {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_ice_sunset;
                } else if (currentscene == 1){
                    weatherlayout = CliMateAnimatedWeatherWidget.china_ice_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.china_ice;
                }
                break;
            // Without a condition there is no sunset or night variant, so the scene is ignored and
            // no_weather42 is returned. This is the same value the method starts with. As the last
            // group it needs no break, but any group added after it would need a break placed here
            // first, or it would fall through.
            case NO_WEATHER:
            case DEFAULT:  // these are defaults
            case UNKNOWN:
            default:
                weatherlayout = CliMateAnimatedWeatherWidget.no_weather42;
        }
        return weatherlayout;
    }

    /** This method maps condition-specific thumbnail_weather layouts based on the OWM condition code. */
    public static int getOWMForecastThumbnailLayout(CliMateWeather.WeatherCondition.OWMConditionCode conditioncode){

        // -1 is the "no thumbnail" result, not a layout id. NO_WEATHER, DEFAULT, UNKNOWN and any
        // code without a case all return it, so callers must test for -1 before using the value as
        // a layout. The scene plays no part here, because each group has a single thumbnail.
        int weatherlayout = -1;
        switch(conditioncode){
            case SKY_IS_CLEAR:
            case HOT:
            case CALM:
            case SETTING:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_clear;
                break;
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_partlycloudy;
                break;
            case BROKEN_CLOUDS:
            case NEW_CLOUDS:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_mostlycloudy;
                break;
            case OVERCAST_CLOUDS:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_cloudy;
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
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_mist;
                break;
            case SHOWER_DRIZZLE:
            case LIGHT_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN:
            case HEAVY_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN_AND_DRIZZLE:
            case HEAVY_SHOWER_RAIN_AND_DRIZZLE:
            case RAGGED_SHOWER_RAIN:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_rainshowers;
                break;
            case DRIZZLE:
            case LIGHT_INTENSITY_DRIZZLE_RAIN:
            case DRIZZLE_RAIN:
            case HEAVY_INTENSITY_DRIZZLE_RAIN:
            case LIGHT_RAIN:
            case LIGHT_INTENSITY_DRIZZLE:
            case NEW_DRIZZLE:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_lightrain;
                break;
            case HEAVY_INTENSITY_DRIZZLE:
            case MODERATE_RAIN:
            case EXTREME_RAIN:
            case HEAVY_INTENSITY_RAIN:
            case VERY_HEAVY_RAIN:
            case NEW_RAIN:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_raining;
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
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_chanceofstorm;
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
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_thunderstorm;
                break;
            case SNOW:
            case HEAVY_SNOW:
            case LIGHT_RAIN_AND_SNOW:
            case RAIN_AND_SNOW:
            case NEW_SNOW:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_snow;
                break;
            // The snow showers group comes after snow here, unlike in the other two methods. The
            // order has no effect because every group ends in break.
            case SHOWER_SNOW:
            case LIGHT_SNOW:
            case LIGHT_SHOWER_SNOW:
            case HEAVY_SHOWER_SNOW:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_snowshowers;
                break;
            case SLEET:
            case HAIL:
            case FREEZING_RAIN:
            case SHOWER_SLEET:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_sleet;
                break;
            case COLD:
                weatherlayout = CliMateAnimatedWeatherWidget.forecastthumbnail_ice;
                break;
            // NO_WEATHER sets -1 explicitly, which is the same value the default labels leave in
            // place. Both paths give callers the same "no thumbnail" result.
            case NO_WEATHER:
                weatherlayout = -1;
                break;
            case DEFAULT:  // these are defaults
            case UNKNOWN:
            default:
                // layout stays -1
        }
        return weatherlayout;
    }

    /** This method maps condition-specific transparent_weather layout based on scene. */
    static int getOWMTransparentLayout(CliMateWeather.WeatherCondition.OWMConditionCode conditioncode, int currentscene){
        // Only scene 1 picks the night variant. Scene 2, which gets sunset pictures in
        // getOWMChinaLayout, gets the day picture here, and so does any other value. For example,
        // (OVERCAST_CLOUDS, 2) gives transparent_cloudy_day. A null condition code makes the
        // switch throw a NullPointerException.
        int weatherlayout = CliMateAnimatedWeatherWidget.no_weather42;
        switch(conditioncode){
            case SKY_IS_CLEAR:
            case HOT:
            case CALM:
            case SETTING:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_clear_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_clear_day;
                }
                break;
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_partlycloudy_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_partlycloudy_day;
                }
                break;
            case BROKEN_CLOUDS:
            case NEW_CLOUDS:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_mostlycloudy_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_mostlycloudy_day;
                }
                break;
            case OVERCAST_CLOUDS:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_cloudy_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_cloudy_day;
                }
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
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_mist_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_mist_day;
                }
                break;
            case SHOWER_DRIZZLE:
            case LIGHT_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN:
            case HEAVY_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN_AND_DRIZZLE:
            case HEAVY_SHOWER_RAIN_AND_DRIZZLE:
            case RAGGED_SHOWER_RAIN:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_rainshowers_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_rainshowers_day;
                }
                break;
            case DRIZZLE:
            case LIGHT_INTENSITY_DRIZZLE_RAIN:
            case DRIZZLE_RAIN:
            case HEAVY_INTENSITY_DRIZZLE_RAIN:
            case LIGHT_RAIN:
            case LIGHT_INTENSITY_DRIZZLE:
            case NEW_DRIZZLE:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_lightrain_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_lightrain_day;
                }
                break;
            case HEAVY_INTENSITY_DRIZZLE:
            case MODERATE_RAIN:
            case EXTREME_RAIN:
            case HEAVY_INTENSITY_RAIN:
            case VERY_HEAVY_RAIN:
            case NEW_RAIN:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_raining_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_raining_day;
                }
                break;
            case SHOWER_SNOW:
            case LIGHT_SNOW:
            case LIGHT_SHOWER_SNOW:
            case HEAVY_SHOWER_SNOW:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_snowshowers_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_snowshowers_day;
                }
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
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_chanceofstorm_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_chanceofstorm_day;
                }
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
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_thunderstorm_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_thunderstorm_day;
                }
                break;
            case SNOW:
            case HEAVY_SNOW:
            case LIGHT_RAIN_AND_SNOW:
            case RAIN_AND_SNOW:
            case NEW_SNOW:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_snow_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_snow_day;
                }
                break;
            case SLEET:
            case HAIL:
            case FREEZING_RAIN:
            case SHOWER_SLEET:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_sleet_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_sleet_day;
                }
                break;
            case COLD:
                if (currentscene == 1) {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_ice_night;
                } else {
                    weatherlayout = CliMateAnimatedWeatherWidget.transparent_ice_day;
                }
                break;
            // NO_WEATHER and the default group both give no_weather42, the same picture
            // getOWMChinaLayout falls back to. Unlike the thumbnail lookup, this method never
            // returns -1.
            case NO_WEATHER:
                weatherlayout = CliMateAnimatedWeatherWidget.no_weather42;
                break;
            case DEFAULT:  // these are defaults
            case UNKNOWN:
            default:
                weatherlayout = CliMateAnimatedWeatherWidget.no_weather42;
        }
        return weatherlayout;
    }
}
