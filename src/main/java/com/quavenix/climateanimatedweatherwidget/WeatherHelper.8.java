package com.quavenix.climateanimatedweatherwidget;

/**
 * Static helpers that map a WWO weather condition, scene and cloud cover to the layout ids used for
 * the China, transparent and forecast thumbnail widget layouts.
 * The scene is 0 for day, 1 for night and 2 for sunset/sunrise.
 */
public class WeatherHelper {

    /**
     * Picks the China layout for a condition and scene. Scene 2 picks the sunset variant and 1 the
     * night variant. Any other value, not only 0, picks the day variant. Returns -1 for UNKNOWN,
     * NO_WEATHER and DEFAULT, and no_weather42 for codes not listed. conditioncode must not be
     * null, since switching on a null enum throws NullPointerException.
     */
    static int getWWOChinaLayout(CliMateWeather.WeatherCondition.WWOConditionCode conditioncode,
                                           int currentscene, Float cloudcover) {
        // There is no initial value. Java's definite-assignment check makes sure every case and
        // the default set it before the return.
        int layout;
        switch (conditioncode) {
            case UNKNOWN:
            case NO_WEATHER:
            case DEFAULT:
                // -1 is kept apart from no_weather42, which only the default returns.
                layout = -1;
                break;
            case CLEAR:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_clear_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_clear_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_clear;
                }
                break;
            case PARTLY_CLOUDY:
                // cloudcover is read only for PARTLY_CLOUDY, and there it must not be null.
                // Calling isNaN on a null Float throws NullPointerException. A NaN cover means the
                // value is unknown.
                if(!cloudcover.isNaN()) {
                    // The test is inclusive, so a cover exactly equal to
                    // WWO_MOSTLYCLOUDY_THRESHOLD picks mostly cloudy. A NaN fails this comparison
                    // too, so the explicit NaN branch gives the same result as a cover below the
                    // threshold.
                    if (cloudcover >= CliMateAnimatedWeatherWidget.WWO_MOSTLYCLOUDY_THRESHOLD) {
                        if (currentscene == 2) {
                            layout = CliMateAnimatedWeatherWidget.china_mostlycloudy_sunset;
                        } else if (currentscene == 1) {
                            layout = CliMateAnimatedWeatherWidget.china_mostlycloudy_night;
                        } else {
                            layout = CliMateAnimatedWeatherWidget.china_mostlycloudy;
                        }
                    } else {
                        if (currentscene == 2) {
                            layout = CliMateAnimatedWeatherWidget.china_partlycloudy_sunset;
                        } else if (currentscene == 1) {
                            layout = CliMateAnimatedWeatherWidget.china_partlycloudy_night;
                        } else {
                            layout = CliMateAnimatedWeatherWidget.china_partlycloudy;
                        }
                    }
                } else {
                    //unknown cloud cover: treat as partly cloudy
                    if(currentscene == 2) {
                        layout = CliMateAnimatedWeatherWidget.china_partlycloudy_sunset;
                    } else if(currentscene == 1) {
                        layout = CliMateAnimatedWeatherWidget.china_partlycloudy_night;
                    } else {
                        layout = CliMateAnimatedWeatherWidget.china_partlycloudy;
                    }
                }
                break;
            // CLOUDY shares the mostlycloudy layouts with high-cover PARTLY_CLOUDY. The
            // china_cloudy layouts are used only for OVERCAST.
            case CLOUDY:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_mostlycloudy_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_mostlycloudy_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_mostlycloudy;
                }
                break;
            case OVERCAST:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_cloudy_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_cloudy_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_cloudy;
                }
                break;
            case MIST:
            case FOG:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_mist_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_mist_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_mist;
                }
                break;
            case PATCHY_LIGHT_DRIZZLE:
            case LIGHT_DRIZZLE:
            case LIGHT_RAIN:
            case PATCHY_LIGHT_RAIN:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_lightrain_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_lightrain_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_lightrain;
                }
                break;
            case LIGHT_RAIN_SHOWER:
            case PATCHY_RAIN:
            case MODERATE_RAIN_AT_TIMES:
            case HEAVY_RAIN_AT_TIMES:
            case TORRENTIAL_RAIN_SHOWER:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_rainshowers_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_rainshowers_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_rainshowers;
                }
                break;
            case MODERATE_RAIN:
            case HEAVY_RAIN:
            case MODERATE_HEAVY_RAIN:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_raining_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_raining_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_raining;
                }
                break;
            case PATCHY_LIGHT_SNOW:
            case PATCHY_HEAVY_SNOW:
            case MODERATE_HEAVY_SNOWSHOWERS:
            case LIGHT_SNOW_SHOWERS:
            case PATCHY_LIGHT_SNOW_WITH_THUNDER:
            case LIGHT_SNOW:
            case PATCHY_SNOW:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_snowshowers_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_snowshowers_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_snowshowers;
                }
                break;
            case PATCHY_MODERATE_SNOW:
            case MODERATE_SNOW:
            case HEAVY_SNOW:
            case BLOWING_SNOW:
            case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
            case BLIZZARD:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_snow_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_snow_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_snow;
                }
                break;
            case FREEZING_DRIZZLE:
            case HEAVY_FREEZING_DRIZZLE:
            case LIGHT_FREEZING_RAIN:
            case PATCHY_SLEET:
            case PATCHY_FREEZING_DRIZZLE:
            case LIGHT_SLEET:
            case MODERATE_OR_HEAVY_FREEZING_RAIN:
            case LIGHT_SLEET_SHOWERS:
            case MODERATE_OR_HEAVY_SLEET_SHOWERS:
            case MODERATE_OR_HEAVY_SLEET:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_sleet_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_sleet_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_sleet;
                }
                break;
            // Only this code uses the thunderstorm layouts. The patchy and outbreak thunder codes
            // get chanceofstorm, and the snow-with-thunder codes fall into the snow groups.
            case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_thunderstorm_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_thunderstorm_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_thunderstorm;
                }
                break;
            case PATCHY_LIGHT_RAIN_WITH_THUNDER:
            case THUNDERY_OUTBREAKS:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_chanceofstorm_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_chanceofstorm_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_chanceofstorm;
                }
                break;
            case ICE_PELLETS:
            case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
            case HEAVY_SHOWER_ICE_PELLETS_SHOWER:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_icesnow_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_icesnow_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_icesnow;
                }
                break;
            // FREEZING_FOG is kept out of the MIST and FOG group and uses the ice layouts.
            case FREEZING_FOG:
                if(currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.china_ice_sunset;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.china_ice_night;
                } else {
                    layout = CliMateAnimatedWeatherWidget.china_ice;
                }
                break;
            // This is reached only by codes not listed above, never by UNKNOWN, NO_WEATHER or
            // DEFAULT.
            default:
                layout = CliMateAnimatedWeatherWidget.no_weather42;
                break;
        }
        return layout;
    }

    /**
     * Transparent layouts have only day and night variants. Scenes 0 and 2 both take the day
     * layout, and scene 1 takes the night one. Any other scene value matches no branch and returns
     * the initial no_weather42, whereas getWWOChinaLayout falls back to the day variant. Returns
     * -1 for UNKNOWN, NO_WEATHER and DEFAULT. The null rules for conditioncode and cloudcover are
     * the same as in getWWOChinaLayout.
     */
    public static int getWWOTransparentLayout(CliMateWeather.WeatherCondition.WWOConditionCode conditioncode,
                                           int currentscene, Float cloudcover) {
        // This initial value is what a scene other than 0, 1 or 2 returns, because no scene branch
        // assigns it then.
        int layout = CliMateAnimatedWeatherWidget.no_weather42;
        switch (conditioncode) {
            case UNKNOWN:
            case NO_WEATHER:
            case DEFAULT:
                layout = -1;
                break;
            case CLEAR:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_clear_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_clear_night;
                }
                break;
            case PARTLY_CLOUDY:
                // This has the same NaN handling and inclusive threshold as getWWOChinaLayout. A
                // NaN cover gives the partly cloudy layouts.
                if(!cloudcover.isNaN()) {
                    if (cloudcover >= CliMateAnimatedWeatherWidget.WWO_MOSTLYCLOUDY_THRESHOLD) {
                        if (currentscene == 0 ||
                                currentscene == 2) {
                            layout = CliMateAnimatedWeatherWidget.transparent_mostlycloudy_day;
                        } else if (currentscene == 1) {
                            layout = CliMateAnimatedWeatherWidget.transparent_mostlycloudy_night;
                        }
                    } else {
                        if (currentscene == 0 ||
                                currentscene == 2) {
                            layout = CliMateAnimatedWeatherWidget.transparent_partlycloudy_day;
                        } else if (currentscene == 1) {
                            layout = CliMateAnimatedWeatherWidget.transparent_partlycloudy_night;
                        }
                    }
                } else {
                    //unknown cloud cover: treat as partly cloudy
                    if(currentscene == 0 ||
                            currentscene == 2) {
                        layout = CliMateAnimatedWeatherWidget.transparent_partlycloudy_day;
                    } else if(currentscene == 1) {
                        layout = CliMateAnimatedWeatherWidget.transparent_partlycloudy_night;
                    }
                }
                break;
            // As in getWWOChinaLayout, CLOUDY maps to the mostlycloudy layouts and OVERCAST to the
            // cloudy ones.
            case CLOUDY:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_mostlycloudy_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_mostlycloudy_night;
                }
                break;
            case OVERCAST:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_cloudy_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_cloudy_night;
                }
                break;
            case MIST:
            case FOG:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_mist_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_mist_night;
                }
                break;
            case PATCHY_LIGHT_DRIZZLE:
            case LIGHT_DRIZZLE:
            case LIGHT_RAIN:
            case PATCHY_LIGHT_RAIN:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_lightrain_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_lightrain_night;
                }
                break;
            case LIGHT_RAIN_SHOWER:
            case PATCHY_RAIN:
            case MODERATE_RAIN_AT_TIMES:
            case HEAVY_RAIN_AT_TIMES:
            case TORRENTIAL_RAIN_SHOWER:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_rainshowers_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_rainshowers_night;
                }
                break;
            case MODERATE_RAIN:
            case HEAVY_RAIN:
            case MODERATE_HEAVY_RAIN:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_raining_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_raining_night;
                }
                break;
            case PATCHY_LIGHT_SNOW:
            case PATCHY_HEAVY_SNOW:
            case MODERATE_HEAVY_SNOWSHOWERS:
            case PATCHY_LIGHT_SNOW_WITH_THUNDER:
            case LIGHT_SNOW_SHOWERS:
            case LIGHT_SNOW:
            case PATCHY_SNOW:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_snowshowers_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_snowshowers_night;
                }
                break;
            case PATCHY_MODERATE_SNOW:
            case MODERATE_SNOW:
            case HEAVY_SNOW:
            case BLOWING_SNOW:
            case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
            case BLIZZARD:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_snow_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_snow_night;
                }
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
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_sleet_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_sleet_night;
                }
                break;
            case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_thunderstorm_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_thunderstorm_night;
                }
                break;
            case PATCHY_LIGHT_RAIN_WITH_THUNDER:
            case THUNDERY_OUTBREAKS:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_chanceofstorm_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_chanceofstorm_night;
                }
                break;
            case ICE_PELLETS:
            case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
            case HEAVY_SHOWER_ICE_PELLETS_SHOWER:
                // The ice pellet codes use the snowice layouts, named in the reverse order from
                // china_icesnow.
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_snowice_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_snowice_night;
                }
                break;
            case FREEZING_FOG:
                if(currentscene == 0 ||
                        currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.transparent_ice_day;
                } else if(currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.transparent_ice_night;
                }
                break;
            // This is reached only by codes not listed above. It returns the same no_weather42 as
            // the initial value.
            default:
                layout = CliMateAnimatedWeatherWidget.no_weather42;
                break;
        }
        return layout;
    }

    /**
     * Thumbnails ignore scene and cloud cover, so PARTLY_CLOUDY always gives the partlycloudy
     * thumbnail whatever the cover. conditioncode must not be null, since switching on a null enum
     * throws NullPointerException.
     */
    public static int getWWOForecastThumbnailLayout(CliMateWeather.WeatherCondition.WWOConditionCode conditioncode) {

        // There is no default case, so any code not listed below returns this value. Only UNKNOWN,
        // NO_WEATHER and DEFAULT return -1.
        int layout = CliMateAnimatedWeatherWidget.no_weather42;
        switch (conditioncode) {
            case UNKNOWN:
            case NO_WEATHER:
            case DEFAULT:
                layout = -1;
                break;
            case CLEAR:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_clear;
                break;
            case PARTLY_CLOUDY:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_partlycloudy;
                break;
            case CLOUDY:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_mostlycloudy;
                break;
            case OVERCAST:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_cloudy;
                break;
            case MIST:
            case FOG:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_mist;
                break;
            // This rain grouping differs from the China and transparent methods.
            // PATCHY_LIGHT_DRIZZLE goes to rainshowers instead of lightrain, and
            // TORRENTIAL_RAIN_SHOWER goes to raining instead of rainshowers.
            case LIGHT_DRIZZLE:
            case PATCHY_LIGHT_RAIN:
            case LIGHT_RAIN:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_lightrain;
                break;
            case PATCHY_LIGHT_DRIZZLE:
            case LIGHT_RAIN_SHOWER:
            case PATCHY_RAIN:
            case MODERATE_RAIN_AT_TIMES:
            case HEAVY_RAIN_AT_TIMES:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_rainshowers;
                break;
            case TORRENTIAL_RAIN_SHOWER:
            case MODERATE_RAIN:
            case HEAVY_RAIN:
            case MODERATE_HEAVY_RAIN:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_raining;
                break;
            case PATCHY_LIGHT_SNOW:
            case PATCHY_HEAVY_SNOW:
            case MODERATE_HEAVY_SNOWSHOWERS:
            case PATCHY_LIGHT_SNOW_WITH_THUNDER:
            case LIGHT_SNOW_SHOWERS:
            case LIGHT_SNOW:
            case PATCHY_SNOW:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_snowshowers;
                break;
            case PATCHY_MODERATE_SNOW:
            case MODERATE_SNOW:
            case HEAVY_SNOW:
            case BLOWING_SNOW:
            case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
            case BLIZZARD:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_snow;
                break;
            case FREEZING_DRIZZLE:
            case PATCHY_FREEZING_DRIZZLE:
            case HEAVY_FREEZING_DRIZZLE:
            case MODERATE_OR_HEAVY_FREEZING_RAIN:
            case LIGHT_FREEZING_RAIN:
            case LIGHT_SLEET_SHOWERS:
            case MODERATE_OR_HEAVY_SLEET_SHOWERS:
            case LIGHT_SLEET:
            case PATCHY_SLEET:
            case MODERATE_OR_HEAVY_SLEET:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_sleet;
                break;
            // This method never returns a thunderstorm thumbnail. This code shares
            // forecastthumbnail_chanceofstorm with the two thunder codes below.
            case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_chanceofstorm;
                break;
            case PATCHY_LIGHT_RAIN_WITH_THUNDER:
            case THUNDERY_OUTBREAKS:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_chanceofstorm;
                break;
            case ICE_PELLETS:
            case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
            case HEAVY_SHOWER_ICE_PELLETS_SHOWER:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_snowice;
                break;
            case FREEZING_FOG:
                layout = CliMateAnimatedWeatherWidget.forecastthumbnail_ice;
                break;
        }
        return layout;
    }
}
