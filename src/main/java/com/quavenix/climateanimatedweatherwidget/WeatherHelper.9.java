package com.quavenix.climateanimatedweatherwidget;
import android.graphics.Bitmap;

/**
 * Selects the weather animation layout for a condition and scene, formats
 * temperatures as text, and creates transparent bitmaps.
 * Scenes: 0 = day, 1 = night, 2 = sunset.
 */
public class WeatherHelper {

    /**
     * Maps a condition code and scene to a Forresters layout id. It returns -1 for DEFAULT,
     * UNKNOWN and NO_WEATHER, so callers must check for -1 before using the result as a layout. A
     * code not listed, or a scene other than 0, 1 or 2, yields no_weather42. A null conditioncode
     * throws NullPointerException at the switch.
     */
    public static int getWWOForrestersLayout(CliMateWeather.WeatherCondition.WWOConditionCode conditioncode, int currentscene, Float cloudcover)
    {
        // This value is returned whenever no branch below assigns one, for example for a scene
        // value of 3.
        int layout = CliMateAnimatedWeatherWidget.no_weather42;
        switch(conditioncode){
            case DEFAULT:
            case UNKNOWN:
            case NO_WEATHER:
                // Returning -1 instead of no_weather42 keeps "nothing to show" apart from "no art
                // for this code".
                layout=-1; break;
            case CLEAR:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_clear_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_clear_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_clear_night;
                break;
            case PARTLY_CLOUDY:
                // Only this case reads cloudcover. Unboxing it here throws NullPointerException if
                // it is null. NaN means the cover is unknown.
                if(!Float.isNaN(cloudcover))
                {
                    // The comparison is inclusive, so a cover exactly equal to
                    // WWO_MOSTLYCLOUDY_THRESHOLD gets the mostly cloudy art.
                    if(cloudcover>=CliMateAnimatedWeatherWidget.WWO_MOSTLYCLOUDY_THRESHOLD)
                    {
                        if (currentscene==0)
                            layout=CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day;
                        else if (currentscene==2)// sunset
                            layout=CliMateAnimatedWeatherWidget.forresters_mostlycloudy_sunset;
                        else if (currentscene==1)
                            layout=CliMateAnimatedWeatherWidget.forresters_mostlycloudy_night;
                    }
                    else
                    {
                        if (currentscene==0)
                            layout=CliMateAnimatedWeatherWidget.forresters_partlycloudy_day;
                        else if (currentscene==2)// sunset
                            layout=CliMateAnimatedWeatherWidget.forresters_partlycloudy_sunset;
                        else if (currentscene==1)
                            layout=CliMateAnimatedWeatherWidget.forresters_partlycloudy_night;
                    }
                }
                else//default to partlycloudy if we dont know
                {
                    // Unknown cover gets the partly cloudy art, the same set used below the
                    // threshold.
                    if (currentscene==0)
                        layout=CliMateAnimatedWeatherWidget.forresters_partlycloudy_day;
                    else if (currentscene==2)// sunset
                        layout=CliMateAnimatedWeatherWidget.forresters_partlycloudy_sunset;
                    else if (currentscene==1)
                        layout=CliMateAnimatedWeatherWidget.forresters_partlycloudy_night;
                }
                break;
            // CLOUDY shares the mostly cloudy layouts with a high-cover PARTLY_CLOUDY.
            case CLOUDY:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_mostlycloudy_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_mostlycloudy_night;
                break;
            // The cloudy layouts are used only by OVERCAST.
            case OVERCAST:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_cloudy_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_cloudy_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_cloudy_night;
                break;
            case MIST:
            case FOG:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_mist_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_mist_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_mist_night;
                break;
            case LIGHT_RAIN:
            case LIGHT_DRIZZLE:
            case PATCHY_LIGHT_RAIN:
            case PATCHY_LIGHT_DRIZZLE:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_lightrain_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_lightrain_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_lightrain_night;
                break;
            case LIGHT_RAIN_SHOWER:
            case PATCHY_RAIN:
            case TORRENTIAL_RAIN_SHOWER:
            case MODERATE_RAIN_AT_TIMES:
            case HEAVY_RAIN_AT_TIMES:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_rainshowers_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_rainshowers_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_rainshowers_night;
                break;

            case MODERATE_HEAVY_RAIN:
            case HEAVY_RAIN:
            case MODERATE_RAIN:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_raining_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_raining_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_raining_night;
                break;

            // Thunder does not pick storm art for snow. This code uses the snow layouts, and
            // PATCHY_LIGHT_SNOW_WITH_THUNDER gets snow showers.
            case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
            case BLIZZARD:
            case BLOWING_SNOW:
            case HEAVY_SNOW:
            case MODERATE_SNOW:
            case PATCHY_MODERATE_SNOW:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_snow_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_snow_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_snow_night;
                break;

            case LIGHT_SNOW_SHOWERS:
            case PATCHY_SNOW:
            case PATCHY_HEAVY_SNOW:
            case PATCHY_LIGHT_SNOW_WITH_THUNDER:
            case PATCHY_LIGHT_SNOW:
            case LIGHT_SNOW:
            case MODERATE_HEAVY_SNOWSHOWERS:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_snowshowers_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_snowshowers_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_snowshowers_night;
                break;

            // Freezing fog gets the ice layouts, not the mist ones.
            case FREEZING_FOG:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_ice_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_ice_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_ice_night;
                break;

            // Ice pellets of every strength share the snow-and-ice layouts.
            case ICE_PELLETS:
            case HEAVY_SHOWER_ICE_PELLETS_SHOWER:

            case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_snowice_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_snowice_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_snowice_night;
                break;

            // Freezing drizzle and freezing rain share the sleet layouts with the sleet codes
            // below.
            case FREEZING_DRIZZLE:
            case HEAVY_FREEZING_DRIZZLE:
            case PATCHY_FREEZING_DRIZZLE:
            case LIGHT_FREEZING_RAIN:
            case MODERATE_OR_HEAVY_FREEZING_RAIN:

            case LIGHT_SLEET_SHOWERS:
            case MODERATE_OR_HEAVY_SLEET_SHOWERS:

            case LIGHT_SLEET:
            case PATCHY_SLEET:
            case MODERATE_OR_HEAVY_SLEET:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_sleet_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_sleet_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_sleet_night;
                break;

            // Light or scattered thunder gets the chance-of-storm art. Only
            // MODERATE_OR_HEAVY_RAIN_WITH_THUNDER gets the full thunderstorm.
            case PATCHY_LIGHT_RAIN_WITH_THUNDER: //chance of storm
            case THUNDERY_OUTBREAKS:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_chanceofstorm_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_chanceofstorm_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_chanceofstorm_night;
                break;

            case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.forresters_thunderstorm_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.forresters_thunderstorm_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.forresters_thunderstorm_night;
                break;
            // This covers any enum value not listed above. Such values show no_weather42 rather
            // than -1.
            default: layout=CliMateAnimatedWeatherWidget.no_weather42; break;
        }
        return layout;
    }

    /**
     * Uses the same case lists as getWWOForrestersLayout, so a new condition needs adding to both.
     * Here any scene other than 0 or 2 gets the night art. The exceptions are FREEZING_FOG and the
     * ice pellet codes, which need scene 1 and otherwise keep no_weather42.
     */
    public static int getWWOPirateLayout(CliMateWeather.WeatherCondition.WWOConditionCode conditioncode, int currentscene, Float cloudcover)
    {
        int layout=CliMateAnimatedWeatherWidget.no_weather42;
        switch(conditioncode){
            case DEFAULT:
            case UNKNOWN:
            case NO_WEATHER:
                // This uses the same -1 result as the Forresters mapping, so callers can treat
                // both methods alike.
                layout=-1; break;
            case CLEAR:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_clear_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_clear_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_clear_night;
                break;
            case PARTLY_CLOUDY:
                // Only this case reads cloudcover, so a null value fails here alone. NaN selects
                // the partly cloudy fallback.
                if(!Float.isNaN(cloudcover))
                {
                    if(cloudcover>=CliMateAnimatedWeatherWidget.WWO_MOSTLYCLOUDY_THRESHOLD)
                    {
                        if (currentscene==0)
                            layout=CliMateAnimatedWeatherWidget.pirate_mostlycloudy_day;
                        else if (currentscene==2)// sunset
                            layout=CliMateAnimatedWeatherWidget.pirate_mostlycloudy_sunset;
                        else
                            layout=CliMateAnimatedWeatherWidget.pirate_mostlycloudy_night;
                    }
                    else
                    {
                        if (currentscene==0)
                            layout=CliMateAnimatedWeatherWidget.pirate_partlycloudy_day;
                        else if (currentscene==2)// sunset
                            layout=CliMateAnimatedWeatherWidget.pirate_partlycloudy_sunset;
                        else
                            layout=CliMateAnimatedWeatherWidget.pirate_partlycloudy_night;
                    }
                }
                else//default to partlycloudy if we dont know
                {
                    if (currentscene==0)
                        layout=CliMateAnimatedWeatherWidget.pirate_partlycloudy_day;
                    else if (currentscene==2)// sunset
                        layout=CliMateAnimatedWeatherWidget.pirate_partlycloudy_sunset;
                    else
                        layout=CliMateAnimatedWeatherWidget.pirate_partlycloudy_night;
                }
                break;
            case CLOUDY:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_mostlycloudy_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_mostlycloudy_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_mostlycloudy_night;
                break;
            case OVERCAST:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_cloudy_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_cloudy_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_cloudy_night;
                break;
            case MIST:
            case FOG:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_mist_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_mist_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_mist_night;
                break;
            case LIGHT_RAIN:
            case LIGHT_DRIZZLE:
            case PATCHY_LIGHT_RAIN:
            case PATCHY_LIGHT_DRIZZLE:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_lightrain_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_lightrain_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_lightrain_night;
                break;
            case LIGHT_RAIN_SHOWER:
            case PATCHY_RAIN:
            case TORRENTIAL_RAIN_SHOWER:
            case MODERATE_RAIN_AT_TIMES:
            case HEAVY_RAIN_AT_TIMES:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_rainshowers_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_rainshowers_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_rainshowers_night;
                break;

            case MODERATE_HEAVY_RAIN:
            case HEAVY_RAIN:
            case MODERATE_RAIN:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_raining_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_raining_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_raining_night;
                break;

            case MODERATE_OR_HEAVY_SNOW_WITH_THUNDER:
            case BLIZZARD:
            case BLOWING_SNOW:
            case HEAVY_SNOW:
            case MODERATE_SNOW:
            case PATCHY_MODERATE_SNOW:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_snow_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_snow_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_snow_night;
                break;

            case LIGHT_SNOW_SHOWERS:
            case PATCHY_SNOW:
            case PATCHY_HEAVY_SNOW:
            case PATCHY_LIGHT_SNOW_WITH_THUNDER:
            case PATCHY_LIGHT_SNOW:
            case LIGHT_SNOW:
            case MODERATE_HEAVY_SNOWSHOWERS:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_snowshowers_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_snowshowers_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_snowshowers_night;
                break;

            case FREEZING_FOG:
                // Unlike most branches in this method, night art here needs scene 1 exactly. Any
                // other scene keeps no_weather42.
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_ice_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_ice_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.pirate_ice_night;
                break;

            case ICE_PELLETS:
            case HEAVY_SHOWER_ICE_PELLETS_SHOWER:

            case LIGHT_SHOWER_ICE_PELLETS_SHOWER:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_snowice_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_snowice_sunset;
                else if (currentscene==1)
                    layout=CliMateAnimatedWeatherWidget.pirate_snowice_night;
                break;

            case FREEZING_DRIZZLE:
            case HEAVY_FREEZING_DRIZZLE:
            case PATCHY_FREEZING_DRIZZLE:
            case LIGHT_FREEZING_RAIN:
            case MODERATE_OR_HEAVY_FREEZING_RAIN:

            case LIGHT_SLEET_SHOWERS:
            case MODERATE_OR_HEAVY_SLEET_SHOWERS:

            case LIGHT_SLEET:
            case PATCHY_SLEET:
            case MODERATE_OR_HEAVY_SLEET:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_sleet_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_sleet_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_sleet_night;
                break;

            case PATCHY_LIGHT_RAIN_WITH_THUNDER: //chance of storm
            case THUNDERY_OUTBREAKS:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_chanceofstorm_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_chanceofstorm_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_chanceofstorm_night;
                break;

            case MODERATE_OR_HEAVY_RAIN_WITH_THUNDER:
                if (currentscene==0)
                    layout=CliMateAnimatedWeatherWidget.pirate_thunderstorm_day;
                else if (currentscene==2)// sunset
                    layout=CliMateAnimatedWeatherWidget.pirate_thunderstorm_sunset;
                else
                    layout=CliMateAnimatedWeatherWidget.pirate_thunderstorm_night;
                break;
            // This covers any enum value not listed above, and as the last branch it needs no
            // break.
            default:layout=CliMateAnimatedWeatherWidget.no_weather42;
        }
        return layout;
    }

    /**
     * Formats a Kelvin temperature as whole degrees followed by "°", with no unit letter. The
     * caller's flag alone decides which scale the text means.
     */
    static String GetIntegerTemp(float temp, boolean fahrenheit)
    {
        if(fahrenheit){
            return GetIntegerTempFahrenheit(temp);
        }
        else
            return GetIntegerTempCelsius(temp);
    }

    static String GetIntegerTempCelsius(float temp) {
        // The input is in Kelvin and the cast truncates toward zero. For example, 300.0 becomes
        // 26.35 and is shown as 26, and 270.0 becomes -3.65 and is shown as -3.
        Integer inttemp = (int) (temp - 273.65f);
        return inttemp.toString() + "°";

    }
    static String GetIntegerTempFahrenheit(float temp) {
        // The 32.5 is the 32 offset plus 0.5, so the truncating cast below rounds non-negative
        // results to the nearest degree. For example, 297.0 K is 74.93 °F, which becomes 75.43 and
        // is shown as 75. Below zero the cast truncates toward zero, so -9.8 is shown as -9.
        float fahtemp = ((temp-273.15f) * 9f / 5f) + 32.5f;
        Integer inttemp = (int) fahtemp;
        return inttemp.toString()+"°";
    }

    /**
     * Creates a square bitmap with sides of resolution. ARGB_8888 keeps an alpha channel, and a
     * new bitmap starts with every pixel at 0, which is fully transparent. It uses 4 bytes per
     * pixel, so a resolution of 256 takes 262,144 bytes. A resolution of zero or less throws
     * IllegalArgumentException.
     */
    public static Bitmap GetTransparentBitmap(int resolution)
    {
        Bitmap bitmapsource = Bitmap.createBitmap(resolution, resolution, Bitmap.Config.ARGB_8888);
        return bitmapsource;


    }

    /**
     * Works like the square version with separate sides, so 400 by 200 takes 320,000 bytes. Both
     * sides must be above zero.
     */
    public static Bitmap GetTransparentBitmap(int w, int h)
    {
        Bitmap bitmapsource = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        return bitmapsource;


    }
}
