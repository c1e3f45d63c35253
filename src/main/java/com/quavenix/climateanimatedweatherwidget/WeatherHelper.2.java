package com.quavenix.climateanimatedweatherwidget;

import static com.quavenix.climateanimatedweatherwidget.CliMateAnimatedWeatherWidget.*;

/**
 * Static helpers that turn an OWM condition code and a scene number into a layout id. The
 * countryside and skyscape switches group the codes the same way, so a change to one grouping
 * should be made in both.
 */
public class WeatherHelper {

    /**
     * Returns true for every id not in this list, including the sleet countryside layouts and any
     * id that is not a countryside layout at all.
     */
    static boolean hasMovingWindmill(int layout) {
        // snowy countryside layouts don't have windmills
        return !(layout == snow42 || layout == snow_night42 || layout == snow_sunset42
                || layout == snowshowers42 || layout == snowshowers_night42 || layout == snowshowers_sunset42
                || layout == ice42 || layout == ice_night42 || layout == ice_sunset42
                || layout == snowice42 || layout == snowice_night42 || layout == snowice_sunset42);
    }

    /**
     * Both ends are inclusive. The check holds only while every china layout id lies between
     * china_clear and china_mist_sunset, so a china layout declared outside that span is not
     * recognised.
     */
    static boolean isChinaLayout(int layout) {
        // the china layouts form one contiguous range of ids
        return layout >= china_clear && layout <= china_mist_sunset;
    }

    // currentscene: 0 = day, 1 = night, 2 = sunset; any other scene gives no_weather42
    public static int getOWMCountrysideLayout(CliMateWeather.WeatherCondition.OWMConditionCode conditioncode, int currentscene) {
        // This value is returned when the scene is not 0, 1 or 2. For example, (FEW_CLOUDS, 2)
        // gives partlycloudy_sunset42 but (FEW_CLOUDS, 3) gives no_weather42. A null conditioncode
        // throws NullPointerException at the switch.
        int resultid = no_weather42;
        switch (conditioncode) {
            case SKY_IS_CLEAR:
            // HOT, CALM and SETTING are drawn as a clear sky.
            case HOT:
            case CALM:
            case SETTING:
                if(currentscene == 0)
                    resultid = clear42;
                else if(currentscene == 2)
                    resultid = clear_sunset42;
                else if(currentscene == 1)
                    resultid = clear_night42;
                break;
            case OVERCAST_CLOUDS:
                if(currentscene == 0)
                    resultid = cloudy42;
                else if(currentscene == 2)
                    resultid = cloudy_sunset42;
                else if(currentscene == 1)
                    resultid = cloudy_night42;
                break;
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
                if(currentscene == 0)
                    resultid = partlycloudy42;
                else if(currentscene == 2)
                    resultid = partlycloudy_sunset42;
                else if(currentscene == 1)
                    resultid = partlycloudy_night42;
                break;
            case BROKEN_CLOUDS:
            case NEW_CLOUDS:
                if(currentscene == 0)
                    resultid = mostlycloudy42;
                else if(currentscene == 2)
                    resultid = mostlycloudy_sunset42;
                else if(currentscene == 1)
                    resultid = mostlycloudy_night42;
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
                if(currentscene == 0)
                    resultid = mist42;
                else if(currentscene == 2)
                    resultid = mist_sunset42;
                else if(currentscene == 1)
                    resultid = mist_night42;
                break;
            case SHOWER_DRIZZLE:
            case LIGHT_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN:
            case HEAVY_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN_AND_DRIZZLE:
            case HEAVY_SHOWER_RAIN_AND_DRIZZLE:
            case RAGGED_SHOWER_RAIN:
                if(currentscene == 0)
                    resultid = rainshowers42;
                else if(currentscene == 2)
                    resultid = rainshowers_sunset42;
                else if(currentscene == 1)
                    resultid = rainshowers_night42;
                break;
            case DRIZZLE:
            case LIGHT_INTENSITY_DRIZZLE_RAIN:
            case DRIZZLE_RAIN:
            case HEAVY_INTENSITY_DRIZZLE_RAIN:
            case LIGHT_RAIN:
            case LIGHT_INTENSITY_DRIZZLE:
            case NEW_DRIZZLE:
                if(currentscene == 0)
                    resultid = lightrain42;
                else if(currentscene == 2)
                    resultid = lightrain_sunset42;
                else if(currentscene == 1)
                    resultid = lightrain_night42;
                break;
            // HEAVY_INTENSITY_DRIZZLE goes to the full rain layout, while the other drizzle codes
            // use the light rain layout.
            case HEAVY_INTENSITY_DRIZZLE:
            case MODERATE_RAIN:
            case EXTREME_RAIN:
            case HEAVY_INTENSITY_RAIN:
            case VERY_HEAVY_RAIN:
            case NEW_RAIN:
                if(currentscene == 0)
                    resultid = raining42;
                else if(currentscene == 2)
                    resultid = raining_sunset42;
                else if(currentscene == 1)
                    resultid = raining_night42;
                break;
            case THUNDERSTORM_WITH_RAIN:
            case THUNDERSTORM_WITH_LIGHT_DRIZZLE:
            case THUNDERSTORM_WITH_DRIZZLE:
            case THUNDERSTORM_WITH_HEAVY_DRIZZLE:
            case HEAVY_THUNDERSTORM:
            case THUNDERSTORM_WITH_HEAVY_RAIN:
            case THUNDERSTORM_WITH_LIGHT_RAIN:
            case NEW_THUNDERSTORM:
            // Hurricanes and tropical storms share the thunderstorm layout; tornadoes are grouped
            // with the wind codes below instead.
            case HURRICANE:
            case HURRICANE2:
            case TROPICAL_STORM:
            case NEW_EXTREME:
                if(currentscene == 0)
                    resultid = thunderstorm42;
                else if(currentscene == 2)
                    resultid = thunderstorm_sunset42;
                else if(currentscene == 1)
                    resultid = thunderstorm_night42;
                break;
            case THUNDERSTORM:
            case RAGGED_THUNDERSTORM:
            case LIGHT_THUNDERSTORM:
            case STORM:
            case VIOLENT_STORM:

            // The blank line does not end the case group. THUNDERSTORM through VIOLENT_STORM fall
            // through with the wind codes to the chance-of-storm layouts, so a thunderstorm code
            // without rain never shows the thunderstorm layout.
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
                if(currentscene == 0)
                    resultid = chanceofstorm42;
                else if(currentscene == 2)
                    resultid = chanceofstorm_sunset42;
                else if(currentscene == 1)
                    resultid = chanceofstorm_night42;
                break;
            case SHOWER_SNOW:
            case LIGHT_SNOW:
            case LIGHT_SHOWER_SNOW:
            case HEAVY_SHOWER_SNOW:
                if(currentscene == 0)
                    resultid = snowshowers42;
                else if(currentscene == 2)
                    resultid = snowshowers_sunset42;
                else if(currentscene == 1)
                    resultid = snowshowers_night42;
                break;
            case SNOW:
            case HEAVY_SNOW:
            // Mixed rain and snow codes are drawn as snow, not sleet.
            case LIGHT_RAIN_AND_SNOW:
            case RAIN_AND_SNOW:
            case NEW_SNOW:
                if(currentscene == 0)
                    resultid = snow42;
                else if(currentscene == 2)
                    resultid = snow_sunset42;
                else if(currentscene == 1)
                    resultid = snow_night42;
                break;
            case SLEET:
            case HAIL:
            case FREEZING_RAIN:
            case SHOWER_SLEET:
                if(currentscene == 0)
                    resultid = sleet42;
                else if(currentscene == 2)
                    resultid = sleet_sunset42;
                else if(currentscene == 1)
                    resultid = sleet_night42;
                break;
            // COLD is the only code mapped to the ice layouts.
            case COLD:
                if(currentscene == 0)
                    resultid = ice42;
                else if(currentscene == 2)
                    resultid = ice_sunset42;
                else if(currentscene == 1)
                    resultid = ice_night42;
                break;
            // Any enum constant not listed above shows no_weather42, including constants added to
            // the enum later, until a case is added here and in the skyscape switch.
            default:
                resultid = no_weather42;
                break;
        }
        return resultid;
    }
    // currentscene: 0 = day, 2 = sunset, any other scene gives the night layout
    public static int getOWMSkyscapeLayout(CliMateWeather.WeatherCondition.OWMConditionCode conditioncode, int currentscene) {
        // Only the SKY_IS_CLEAR branch can leave this value for a listed code. A null
        // conditioncode throws NullPointerException at the switch before any branch runs.
        int resultid = no_weather42;
        switch (conditioncode) {
            case SKY_IS_CLEAR:
            case HOT:
            case CALM:
            case SETTING:
                // Unlike the other skyscape cases, this chain tests scene 1 explicitly. A scene
                // outside 0, 1 and 2 therefore leaves no_weather42 here: (SKY_IS_CLEAR, 3) gives
                // no_weather42, while (FEW_CLOUDS, 3) gives skyscape_partlycloudy_night42.
                if(currentscene == 0)
                    resultid = skyscape_clear42;
                else if(currentscene == 2)
                    resultid = skyscape_clear_sunset42;
                else if(currentscene == 1)
                    resultid = skyscape_clear_night42;
                break;
            case OVERCAST_CLOUDS:
                if(currentscene == 0)
                    resultid = skyscape_cloudy42;
                else if(currentscene == 2)
                    resultid = skyscape_cloudy_sunset42;
                else
                    resultid = skyscape_cloudy_night42;
                break;
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
                if(currentscene == 0)
                    resultid = skyscape_partlycloudy42;
                else if(currentscene == 2)
                    resultid = skyscape_partlycloudy_sunset42;
                else
                    resultid = skyscape_partlycloudy_night42;
                break;
            case BROKEN_CLOUDS:
            case NEW_CLOUDS:
                if(currentscene == 0)
                    resultid = skyscape_mostlycloudy42;
                else if(currentscene == 2)
                    resultid = skyscape_mostlycloudy_sunset42;
                else
                    resultid = skyscape_mostlycloudy_night42;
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
                if(currentscene == 0)
                    resultid = skyscape_mist42;
                else if(currentscene == 2)
                    resultid = skyscape_mist_sunset42;
                else
                    resultid = skyscape_mist_night42;
                break;
            case SHOWER_DRIZZLE:
            case LIGHT_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN:
            case HEAVY_INTENSITY_SHOWER_RAIN:
            case SHOWER_RAIN_AND_DRIZZLE:
            case HEAVY_SHOWER_RAIN_AND_DRIZZLE:
            case RAGGED_SHOWER_RAIN:
                if(currentscene == 0)
                    resultid = skyscape_rainshowers42;
                else if(currentscene == 2)
                    resultid = skyscape_rainshowers_sunset42;
                else
                    resultid = skyscape_rainshowers_night42;
                break;
            case DRIZZLE:
            case LIGHT_INTENSITY_DRIZZLE_RAIN:
            case DRIZZLE_RAIN:
            case HEAVY_INTENSITY_DRIZZLE_RAIN:
            case LIGHT_RAIN:
            case LIGHT_INTENSITY_DRIZZLE:
            case NEW_DRIZZLE:
                if(currentscene == 0)
                    resultid = skyscape_lightrain42;
                else if(currentscene == 2)
                    resultid = skyscape_lightrain_sunset42;
                else
                    resultid = skyscape_lightrain_night42;
                break;
            case HEAVY_INTENSITY_DRIZZLE:
            case MODERATE_RAIN:
            case EXTREME_RAIN:
            case HEAVY_INTENSITY_RAIN:
            case VERY_HEAVY_RAIN:
            case NEW_RAIN:
                if(currentscene == 0)
                    resultid = skyscape_raining42;
                else if(currentscene == 2)
                    resultid = skyscape_raining_sunset42;
                else
                    resultid = skyscape_raining_night42;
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
                if(currentscene == 0)
                    resultid = skyscape_thunderstorm42;
                else if(currentscene == 2)
                    resultid = skyscape_thunderstorm_sunset42;
                else
                    resultid = skyscape_thunderstorm_night42;
                break;
            case THUNDERSTORM:
            case RAGGED_THUNDERSTORM:
            case LIGHT_THUNDERSTORM:
            case STORM:
            case VIOLENT_STORM:

            // As in the countryside switch, the storm codes above fall through into this wind
            // group.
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
                if(currentscene == 0)
                    resultid = skyscape_chanceofstorm42;
                else if(currentscene == 2)
                    resultid = skyscape_chanceofstorm_sunset42;
                else
                    resultid = skyscape_chanceofstorm_night42;
                break;
            case SHOWER_SNOW:
            case LIGHT_SNOW:
            case LIGHT_SHOWER_SNOW:
            case HEAVY_SHOWER_SNOW:
                if(currentscene == 0)
                    resultid = skyscape_snowshowers42;
                else if(currentscene == 2)
                    resultid = skyscape_snowshowers_sunset42;
                else
                    resultid = skyscape_snowshowers_night42;
                break;
            case SNOW:
            case HEAVY_SNOW:
            case LIGHT_RAIN_AND_SNOW:
            case RAIN_AND_SNOW:
            case NEW_SNOW:
                if(currentscene == 0)
                    resultid = skyscape_snow42;
                else if(currentscene == 2)
                    resultid = skyscape_snow_sunset42;
                else
                    resultid = skyscape_snow_night42;
                break;
            case SLEET:
            case HAIL:
            case FREEZING_RAIN:
            case SHOWER_SLEET:
                if(currentscene == 0)
                    resultid = skyscape_sleet42;
                else if(currentscene == 2)
                    resultid = skyscape_sleet_sunset42;
                else
                    resultid = skyscape_sleet_night42;
                break;
            case COLD:
                if(currentscene == 0)
                    resultid = skyscape_ice42;
                else if(currentscene == 2)
                    resultid = skyscape_ice_sunset42;
                else
                    resultid = skyscape_ice_night42;
                break;
            // Same fallback as the countryside switch; unlisted codes get no_weather42 whatever
            // the scene.
            default:
                resultid = no_weather42;
                break;
        }
        return resultid;
    }

}
