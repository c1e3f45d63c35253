package com.quavenix.climateanimatedweatherwidget;

/**
 * Maps a WWO condition code and a time-of-day scene to a layout constant, in two matching sets:
 * countryside and skyscape. Both methods group the codes the same way, so a regrouping in one
 * should be made in the other, or the two styles will show different weather for the same report.
 */
public class WeatherHelper {
    // current_scene: 0 = day, 2 = sunset, 1 = night
    static int getWWOCountrysideLayout(CliMateWeather.WeatherCondition.WWOConditionCode wwocode, int current_scene,
            Float cloud_cover) {
        // no_weather42 is kept whenever a weather case matches but the scene is not 0, 1 or 2. For
        // example, CLEAR with scene 3 returns no_weather42, not a clear layout.
        int layout = CliMateAnimatedWeatherWidget.no_weather42;

        // wwocode must not be null, because a switch on a null enum throws NullPointerException
        // before any case is tried.
        switch (wwocode) {
            case DEFAULT:
            case NO_WEATHER:
            case UNKNOWN:
                // -1 is not a layout constant. It marks "no data" separately from no_weather42, so
                // callers must check for it before using the result as a layout.
                layout = -1;
                break;

            case CLEAR:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.clear42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.clear_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.clear_night42;
                }
                break;

            case PARTLY_CLOUDY: {
                // cloud_cover is only unboxed in this case, so it must be non-null when wwocode is
                // PARTLY_CLOUDY. For other codes it may be null. NaN counts as below the threshold
                // and gives the partly cloudy layouts. The comparison is inclusive, so a value
                // exactly at WWO_MOSTLYCLOUDY_THRESHOLD already switches to mostly cloudy.
                if (!cloud_cover.isNaN() && cloud_cover >= CliMateAnimatedWeatherWidget.WWO_MOSTLYCLOUDY_THRESHOLD) {
                    // partly cloudy is shown as mostly cloudy once the cloud cover reaches the threshold
                    if (current_scene == 0) {
                        layout = CliMateAnimatedWeatherWidget.mostlycloudy42;
                    } else if (current_scene == 2) {
                        layout = CliMateAnimatedWeatherWidget.mostlycloudy_sunset42;
                    } else if (current_scene == 1) {
                        layout = CliMateAnimatedWeatherWidget.mostlycloudy_night42;
                    }
                } else {
                    if (current_scene == 0) {
                        layout = CliMateAnimatedWeatherWidget.partlycloudy42;
                    } else if (current_scene == 2) {
                        layout = CliMateAnimatedWeatherWidget.partlycloudy_sunset42;
                    } else if (current_scene == 1) {
                        layout = CliMateAnimatedWeatherWidget.partlycloudy_night42;
                    }
                }
                break;
            }

            // CLOUDY uses the mostlycloudy layouts, the same ones PARTLY_CLOUDY reaches above the
            // threshold. The cloudy layouts are used only by OVERCAST.
            case CLOUDY:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.mostlycloudy42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.mostlycloudy_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.mostlycloudy_night42;
                }
                break;

            // OVERCAST is the only code that reaches the cloudy layouts.
            case OVERCAST:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.cloudy42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.cloudy_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.cloudy_night42;
                }
                break;

            case MIST:
            case FOG:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.mist42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.mist_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.mist_night42;
                }
                break;

            case PATCHY_LIGHT_RAIN:
            case LIGHT_DRIZZLE:
            case LIGHT_RAIN:
            case PATCHY_LIGHT_DRIZZLE:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.lightrain42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.lightrain_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.lightrain_night42;
                }
                break;

            // Showery, patchy and "at times" rain all use the showers layouts, including
            // torrential and heavy ones. Steady rain of moderate strength or more goes to the
            // raining group below.
            case LIGHT_RAIN_SHOWER:
            case PATCHY_RAIN:
            case MODERATE_RAIN_AT_TIMES:
            case TORRENTIAL_RAIN_SHOWER:
            case HEAVY_RAIN_AT_TIMES:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.rainshowers42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.rainshowers_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.rainshowers_night42;
                }
                break;

            case MODERATE_HEAVY_RAIN:
            case HEAVY_RAIN:
            case MODERATE_RAIN:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.raining42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.raining_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.raining_night42;
                }
                break;

            // Patchy light snow with thunder is drawn as snow showers, not as a storm. No snow
            // code reaches the thunderstorm layouts.
            case MODERATE_HEAVY_SNOWSHOWERS:
            case LIGHT_SNOW_SHOWERS:
            case PATCHY_LIGHT_SNOW_WITH_THUNDER:
            case LIGHT_SNOW:
            case PATCHY_LIGHT_SNOW:
            case PATCHY_SNOW:
            case PATCHY_HEAVY_SNOW:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.snowshowers42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.snowshowers_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.snowshowers_night42;
                }
                break;

            case PATCHY_MODERATE_SNOW:
            case MODERATE_SNOW:
            // Moderate or heavy snow with thunder is drawn as plain snow.
            case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
            case BLIZZARD:
            case BLOWING_SNOW:
            case HEAVY_SNOW:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.snow42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.snow_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.snow_night42;
                }
                break;

            // Freezing drizzle, freezing rain and all sleet codes share the sleet layouts.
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
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.sleet42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.sleet_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.sleet_night42;
                }
                break;

            // Patchy light rain with thunder and thundery outbreaks use the chance-of-storm
            // layouts. Only MODERATE_OR_HEAVY_RAIN_WITH_THUNDER reaches the full thunderstorm
            // layouts.
            case PATCHY_LIGHT_RAIN_WITH_THUNDER:
            case THUNDERY_OUTBREAKS:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.chanceofstorm42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.chanceofstorm_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.chanceofstorm_night42;
                }
                break;

            case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.thunderstorm42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.thunderstorm_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.thunderstorm_night42;
                }
                break;

            // Freezing fog uses the ice layouts, not the mist layouts that MIST and FOG share.
            case FREEZING_FOG:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.ice42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.ice_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.ice_night42;
                }
                break;

            // Ice pellet codes use snowice, which is separate from both sleet and ice.
            case ICE_PELLETS:
            case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
            case HEAVY_SHOWER_ICE_PELLETS_SHOWER:
                if (current_scene == 0) {
                    layout = CliMateAnimatedWeatherWidget.snowice42;
                } else if (current_scene == 2) {
                    layout = CliMateAnimatedWeatherWidget.snowice_sunset42;
                } else if (current_scene == 1) {
                    layout = CliMateAnimatedWeatherWidget.snowice_night42;
                }
                break;

            // Any enum constant not listed above falls here and gets no_weather42, not -1. A newly
            // added code therefore shows the no-weather layout until it is given a case.
            default:
                layout = CliMateAnimatedWeatherWidget.no_weather42;
                break;
        }

        return layout;
    }

    // currentscene: 0 = day, 2 = sunset, 1 = night
    static int getWWOSkyscapeLayout(CliMateWeather.WeatherCondition.WWOConditionCode wwocode, int currentscene,
            Float cloud_cover) {
        // Skyscape counterpart of getWWOCountrysideLayout. It uses the same scene numbering, the
        // same -1 and no_weather42 rules, and the same code grouping, but returns skyscape_ layout
        // constants. The no-weather fallback is shared with the countryside set, since there is no
        // skyscape-specific one.
        int layout = CliMateAnimatedWeatherWidget.no_weather42;
        // wwocode must not be null here either, because the switch throws NullPointerException on
        // null.
        switch (wwocode) {
            case DEFAULT:
            case NO_WEATHER:
            case UNKNOWN:
                // -1 means "no data", as in the countryside method, and is not a layout constant.
                layout = -1;
                break;

            case CLEAR:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_clear42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_clear_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_clear_night42;
                }
                break;

            case PARTLY_CLOUDY: {
                // cloud_cover must be non-null for PARTLY_CLOUDY, and NaN falls through to the
                // partly cloudy layouts. The inclusive threshold matches the countryside method,
                // so both styles switch at the same cloud cover.
                if (!cloud_cover.isNaN() && cloud_cover >= CliMateAnimatedWeatherWidget.WWO_MOSTLYCLOUDY_THRESHOLD) {
                    // partly cloudy is shown as mostly cloudy once the cloud cover reaches the threshold
                    if (currentscene == 0) {
                        layout = CliMateAnimatedWeatherWidget.skyscape_mostlycloudy42;
                    } else if (currentscene == 2) {
                        layout = CliMateAnimatedWeatherWidget.skyscape_mostlycloudy_sunset42;
                    } else if (currentscene == 1) {
                        layout = CliMateAnimatedWeatherWidget.skyscape_mostlycloudy_night42;
                    }
                } else {
                    if (currentscene == 0) {
                        layout = CliMateAnimatedWeatherWidget.skyscape_partlycloudy42;
                    } else if (currentscene == 2) {
                        layout = CliMateAnimatedWeatherWidget.skyscape_partlycloudy_sunset42;
                    } else if (currentscene == 1) {
                        layout = CliMateAnimatedWeatherWidget.skyscape_partlycloudy_night42;
                    }
                }
                break;
            }

            // CLOUDY shares the skyscape_mostlycloudy layouts with PARTLY_CLOUDY above the
            // threshold. The skyscape_cloudy layouts are kept for OVERCAST.
            case CLOUDY:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_mostlycloudy42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_mostlycloudy_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_mostlycloudy_night42;
                }
                break;

            case OVERCAST:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_cloudy42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_cloudy_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_cloudy_night42;
                }
                break;

            case MIST:
            case FOG:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_mist42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_mist_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_mist_night42;
                }
                break;

            case PATCHY_LIGHT_RAIN:
            case LIGHT_DRIZZLE:
            case LIGHT_RAIN:
            case PATCHY_LIGHT_DRIZZLE:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_lightrain42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_lightrain_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_lightrain_night42;
                }
                break;

            case LIGHT_RAIN_SHOWER:
            case PATCHY_RAIN:
            case MODERATE_RAIN_AT_TIMES:
            case TORRENTIAL_RAIN_SHOWER:
            case HEAVY_RAIN_AT_TIMES:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_rainshowers42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_rainshowers_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_rainshowers_night42;
                }
                break;

            case MODERATE_HEAVY_RAIN:
            case HEAVY_RAIN:
            case MODERATE_RAIN:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_raining42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_raining_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_raining_night42;
                }
                break;

            case MODERATE_HEAVY_SNOWSHOWERS:
            case LIGHT_SNOW_SHOWERS:
            case PATCHY_LIGHT_SNOW_WITH_THUNDER:
            case LIGHT_SNOW:
            case PATCHY_LIGHT_SNOW:
            case PATCHY_SNOW:
            case PATCHY_HEAVY_SNOW:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snowshowers42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snowshowers_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snowshowers_night42;
                }
                break;

            case PATCHY_MODERATE_SNOW:
            case MODERATE_SNOW:
            case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
            case BLIZZARD:
            case BLOWING_SNOW:
            case HEAVY_SNOW:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snow42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snow_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snow_night42;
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
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_sleet42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_sleet_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_sleet_night42;
                }
                break;

            case PATCHY_LIGHT_RAIN_WITH_THUNDER:
            case THUNDERY_OUTBREAKS:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_chanceofstorm42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_chanceofstorm_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_chanceofstorm_night42;
                }
                break;

            case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_thunderstorm42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_thunderstorm_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_thunderstorm_night42;
                }
                break;

            // Freezing fog uses the ice layouts here too, not mist.
            case FREEZING_FOG:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_ice42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_ice_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_ice_night42;
                }
                break;

            case ICE_PELLETS:
            case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
            case HEAVY_SHOWER_ICE_PELLETS_SHOWER:
                if (currentscene == 0) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snowice42;
                } else if (currentscene == 2) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snowice_sunset42;
                } else if (currentscene == 1) {
                    layout = CliMateAnimatedWeatherWidget.skyscape_snowice_night42;
                }
                break;

            // Unlisted codes get the shared no_weather42 rather than -1, the same as in the
            // countryside method.
            default:
                layout = CliMateAnimatedWeatherWidget.no_weather42;
                break;
        }

        return layout;
    }
}
