package com.quavenix.climateanimatedweatherwidget;

import static com.quavenix.climateanimatedweatherwidget.CliMateAnimatedWeatherWidget.*;

import com.quavenix.climateweatherwidget.R;

/*
 * Maps animated weather widget layout codes to their resizable layout resource ids,
 * one lookup method per weather type.
 */
public class WeatherHelper {

    /**
     * Returns the resizable clear-sky layout for one of nine clear codes: three scenes
     * (countryside, skyscape, stonehenge) times day, night and sunset. Codes with no scene prefix
     * map to countryside layouts, and codes with no time suffix map to the day layout. For
     * example, clear42 gives countryside_clear_day and skyscape_clear_night42 gives
     * skyscape_clear_night.
     */
    static int getResizableClearLayout(int layout){
        // 0 is returned when no branch matches, for example when a snow code is passed here.
        // Android never generates 0 as a resource id, so a caller can tell a miss from a real
        // layout by comparing with 0.
        int resizelayoutid = 0;

        // Codes are compared by int value, top to bottom, and the first equal constant wins. If
        // two constants shared a value, the earlier branch would always be chosen.
        if(layout == clear42){
            resizelayoutid = R.layout.countryside_clear_day;
        }else
        if(layout == clear_night42){
            resizelayoutid = R.layout.countryside_clear_night;
        }else
        if(layout == clear_sunset42){
            resizelayoutid = R.layout.countryside_clear_sunset;
        }else
        if(layout == skyscape_clear42){
            resizelayoutid = R.layout.skyscape_clear_day;
        }else
        if(layout == skyscape_clear_night42){
            resizelayoutid = R.layout.skyscape_clear_night;
        }else
        if(layout == skyscape_clear_sunset42){
            resizelayoutid = R.layout.skyscape_clear_sunset;
        }else
        if(layout == stonehenge_clear42){
            resizelayoutid = R.layout.stonehenge_clear_day;
        }else
        if(layout == stonehenge_clear_sunset42){
            resizelayoutid = R.layout.stonehenge_clear_sunset;
        }else
        if(layout == stonehenge_clear_night42){
            resizelayoutid = R.layout.stonehenge_clear_night;
        }

        return resizelayoutid;
    }

    /**
     * This is the same nine-way mapping as getResizableClearLayout, applied to the partly cloudy
     * codes. Any code outside this set yields 0.
     */
    static int getResizablePartlyCloudyLayout(int layout){
        int resizelayoutid = 0;

        if(layout == partlycloudy42){
            resizelayoutid = R.layout.countryside_partlycloudy_day;
        }else
        if(layout == partlycloudy_night42){
            resizelayoutid = R.layout.countryside_partlycloudy_night;
        }else
        if(layout == partlycloudy_sunset42){
            resizelayoutid = R.layout.countryside_partlycloudy_sunset;
        }else
        if(layout == skyscape_partlycloudy42){
            resizelayoutid = R.layout.skyscape_partlycloudy_day;
        }else
        if(layout == skyscape_partlycloudy_night42){
            resizelayoutid = R.layout.skyscape_partlycloudy_night;
        }else
        if(layout == skyscape_partlycloudy_sunset42){
            resizelayoutid = R.layout.skyscape_partlycloudy_sunset;
        }else
        if(layout == stonehenge_partlycloudy42){
            resizelayoutid = R.layout.stonehenge_partlycloudy_day;
        }else
        if(layout == stonehenge_partlycloudy_sunset42){
            resizelayoutid = R.layout.stonehenge_partlycloudy_sunset;
        }else
        if(layout == stonehenge_partlycloudy_night42){
            resizelayoutid = R.layout.stonehenge_partlycloudy_night;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine mostly cloudy codes to their scene and time layouts. A code of another
     * weather type falls through every branch and yields 0.
     */
    static int getResizableMostlyCloudyLayout(int layout){
        int resizelayoutid = 0;

        if(layout == mostlycloudy42){
            resizelayoutid = R.layout.countryside_mostlycloudy_day;
        }else
        if(layout == mostlycloudy_night42){
            resizelayoutid = R.layout.countryside_mostlycloudy_night;
        }else
        if(layout == mostlycloudy_sunset42){
            resizelayoutid = R.layout.countryside_mostlycloudy_sunset;
        }else
        if(layout == skyscape_mostlycloudy42){
            resizelayoutid = R.layout.skyscape_mostlycloudy_day;
        }else
        if(layout == skyscape_mostlycloudy_night42){
            resizelayoutid = R.layout.skyscape_mostlycloudy_night;
        }else
        if(layout == skyscape_mostlycloudy_sunset42){
            resizelayoutid = R.layout.skyscape_mostlycloudy_sunset;
        }else
        if(layout == stonehenge_mostlycloudy42){
            resizelayoutid = R.layout.stonehenge_mostlycloudy_day;
        }else
        if(layout == stonehenge_mostlycloudy_night42){
            resizelayoutid = R.layout.stonehenge_mostlycloudy_night;
        }else
        if(layout == stonehenge_mostlycloudy_sunset42){
            resizelayoutid = R.layout.stonehenge_mostlycloudy_sunset;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine cloudy codes. The unprefixed cloudy codes select countryside layouts; any
     * other value yields 0.
     */
    static int getResizableCloudyLayout(int layout){
        int resizelayoutid = 0;

        if(layout == cloudy42){
            resizelayoutid = R.layout.countryside_cloudy_day;
        }else
        if(layout == cloudy_night42){
            resizelayoutid = R.layout.countryside_cloudy_night;
        }else
        if(layout == cloudy_sunset42){
            resizelayoutid = R.layout.countryside_cloudy_sunset;
        }else
        if(layout == skyscape_cloudy42){
            resizelayoutid = R.layout.skyscape_cloudy_day;
        }else
        if(layout == skyscape_cloudy_night42){
            resizelayoutid = R.layout.skyscape_cloudy_night;
        }else
        if(layout == skyscape_cloudy_sunset42){
            resizelayoutid = R.layout.skyscape_cloudy_sunset;
        }else
        if(layout == stonehenge_cloudy42){
            resizelayoutid = R.layout.stonehenge_cloudy_day;
        }else
        if(layout == stonehenge_cloudy_night42){
            resizelayoutid = R.layout.stonehenge_cloudy_night;
        }else
        if(layout == stonehenge_cloudy_sunset42){
            resizelayoutid = R.layout.stonehenge_cloudy_sunset;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine chance-of-storm codes. It is kept apart from
     * getResizableThunderstormLayout, so a thunderstorm code passed here returns 0.
     */
    static int getResizableChanceOfStormLayout(int layout){
        int resizelayoutid = 0;

        if(layout == chanceofstorm42){
            resizelayoutid = R.layout.countryside_chanceofstorm_day;
        }else
        if(layout == chanceofstorm_night42){
            resizelayoutid = R.layout.countryside_chanceofstorm_night;
        }else
        if(layout == chanceofstorm_sunset42){
            resizelayoutid = R.layout.countryside_chanceofstorm_sunset;
        }else
        if(layout == skyscape_chanceofstorm42){
            resizelayoutid = R.layout.skyscape_chanceofstorm_day;
        }else
        if(layout == skyscape_chanceofstorm_night42){
            resizelayoutid = R.layout.skyscape_chanceofstorm_night;
        }else
        if(layout == skyscape_chanceofstorm_sunset42){
            resizelayoutid = R.layout.skyscape_chanceofstorm_sunset;
        }else
        if(layout == stonehenge_chanceofstorm42){
            resizelayoutid = R.layout.stonehenge_chanceofstorm_day;
        }else
        if(layout == stonehenge_chanceofstorm_night42){
            resizelayoutid = R.layout.stonehenge_chanceofstorm_night;
        }else
        if(layout == stonehenge_chanceofstorm_sunset42){
            resizelayoutid = R.layout.stonehenge_chanceofstorm_sunset;
        }

        return resizelayoutid;
    }

    /**
     * Returns the raining layout for a raining code, or 0 for any other code. Unlike the other
     * lookups, it runs three separate chains, one per scene, and every chain is tested on each
     * call.
     */
    static int getResizableRainingLayout(int layout){
        int resizelayoutid = 0;

        if(layout == raining42){
            resizelayoutid = R.layout.countryside_raining_day;
        }else
        if(layout == raining_night42){
            resizelayoutid = R.layout.countryside_raining_night;
        }else
        if(layout == raining_sunset42){
            resizelayoutid = R.layout.countryside_raining_sunset;
        }

        // This chain is not joined to the countryside chain by else, so it is tested even after a
        // countryside code has matched. With distinct code values at most one chain assigns. If a
        // skyscape code ever shared a value with a countryside code, the skyscape layout would
        // replace the countryside one.
        if(layout == skyscape_raining42){
            resizelayoutid = R.layout.skyscape_raining_day;
        }else
        if(layout == skyscape_raining_night42){
            resizelayoutid = R.layout.skyscape_raining_night;
        }else
        if(layout == skyscape_raining_sunset42){
            resizelayoutid = R.layout.skyscape_raining_sunset;
        }

        // This chain is also independent of the two above, so a stonehenge match is assigned last
        // and overrides any earlier assignment. Reordering these three blocks changes the result
        // only when code values collide.
        if(layout == stonehenge_raining42){
            resizelayoutid = R.layout.stonehenge_raining_day;
        }else
        if(layout == stonehenge_raining_night42){
            resizelayoutid = R.layout.stonehenge_raining_night;
        }else
        if(layout == stonehenge_raining_sunset42){
            resizelayoutid = R.layout.stonehenge_raining_sunset;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine thunderstorm codes to their layouts. A chance-of-storm code passed here
     * returns 0.
     */
    static int getResizableThunderstormLayout(int layout){
        int resizelayoutid = 0;

        if(layout == thunderstorm42){
            resizelayoutid = R.layout.countryside_thunderstorm_day;
        }else
        if(layout == thunderstorm_night42){
            resizelayoutid = R.layout.countryside_thunderstorm_night;
        }else
        if(layout == thunderstorm_sunset42){
            resizelayoutid = R.layout.countryside_thunderstorm_sunset;
        }else
        if(layout == skyscape_thunderstorm42){
            resizelayoutid = R.layout.skyscape_thunderstorm_day;
        }else
        if(layout == skyscape_thunderstorm_night42){
            resizelayoutid = R.layout.skyscape_thunderstorm_night;
        }else
        if(layout == skyscape_thunderstorm_sunset42){
            resizelayoutid = R.layout.skyscape_thunderstorm_sunset;
        }else
        if(layout == stonehenge_thunderstorm42){
            resizelayoutid = R.layout.stonehenge_thunderstorm_day;
        }else
        if(layout == stonehenge_thunderstorm_night42){
            resizelayoutid = R.layout.stonehenge_thunderstorm_night;
        }else
        if(layout == stonehenge_thunderstorm_sunset42){
            resizelayoutid = R.layout.stonehenge_thunderstorm_sunset;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine rain shower codes. It is separate from the raining and light rain
     * lookups, and each of those returns 0 for the others' codes.
     */
    static int getResizableRainShowersLayout(int layout){
        int resizelayoutid = 0;

        if(layout == rainshowers42){
            resizelayoutid = R.layout.countryside_rainshowers_day;
        }else
        if(layout == rainshowers_night42){
            resizelayoutid = R.layout.countryside_rainshowers_night;
        }else
        if(layout == rainshowers_sunset42){
            resizelayoutid = R.layout.countryside_rainshowers_sunset;
        }else
        if(layout == skyscape_rainshowers42){
            resizelayoutid = R.layout.skyscape_rainshowers_day;
        }else
        if(layout == skyscape_rainshowers_night42){
            resizelayoutid = R.layout.skyscape_rainshowers_night;
        }else
        if(layout == skyscape_rainshowers_sunset42){
            resizelayoutid = R.layout.skyscape_rainshowers_sunset;
        }else
        if(layout == stonehenge_rainshowers42){
            resizelayoutid = R.layout.stonehenge_rainshowers_day;
        }else
        if(layout == stonehenge_rainshowers_night42){
            resizelayoutid = R.layout.stonehenge_rainshowers_night;
        }else
        if(layout == stonehenge_rainshowers_sunset42){
            resizelayoutid = R.layout.stonehenge_rainshowers_sunset;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine light rain codes to their scene and time layouts. Any other code yields
     * 0.
     */
    static int getResizableLightRainLayout(int layout){
        int resizelayoutid = 0;

        if(layout == lightrain42){
            resizelayoutid = R.layout.countryside_lightrain_day;
        }else
        if(layout == lightrain_night42){
            resizelayoutid = R.layout.countryside_lightrain_night;
        }else
        if(layout == lightrain_sunset42){
            resizelayoutid = R.layout.countryside_lightrain_sunset;
        }else
        if(layout == skyscape_lightrain42){
            resizelayoutid = R.layout.skyscape_lightrain_day;
        }else
        if(layout == skyscape_lightrain_night42){
            resizelayoutid = R.layout.skyscape_lightrain_night;
        }else
        if(layout == skyscape_lightrain_sunset42){
            resizelayoutid = R.layout.skyscape_lightrain_sunset;
        }else
        if(layout == stonehenge_lightrain42){
            resizelayoutid = R.layout.stonehenge_lightrain_day;
        }else
        if(layout == stonehenge_lightrain_night42){
            resizelayoutid = R.layout.stonehenge_lightrain_night;
        }else
        if(layout == stonehenge_lightrain_sunset42){
            resizelayoutid = R.layout.stonehenge_lightrain_sunset;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine snow codes. Snow shower codes have their own lookup and return 0 here.
     */
    static int getResizableSnowLayout(int layout){
        int resizelayoutid = 0;

        if(layout == snow42){
            resizelayoutid = R.layout.countryside_snow_day;
        }else
        if(layout == snow_night42){
            resizelayoutid = R.layout.countryside_snow_night;
        }else
        if(layout == snow_sunset42){
            resizelayoutid = R.layout.countryside_snow_sunset;
        }else
        if(layout == skyscape_snow42){
            resizelayoutid = R.layout.skyscape_snow_day;
        }else
        if(layout == skyscape_snow_night42){
            resizelayoutid = R.layout.skyscape_snow_night;
        }else
        if(layout == skyscape_snow_sunset42){
            resizelayoutid = R.layout.skyscape_snow_sunset;
        }else
        if(layout == stonehenge_snow42){
            resizelayoutid = R.layout.stonehenge_snow_day;
        }else
        if(layout == stonehenge_snow_night42){
            resizelayoutid = R.layout.stonehenge_snow_night;
        }else
        if(layout == stonehenge_snow_sunset42){
            resizelayoutid = R.layout.stonehenge_snow_sunset;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine snow shower codes. A plain snow code passed here returns 0.
     */
    static int getResizableSnowShowersLayout(int layout){
        int resizelayoutid = 0;

        if(layout == snowshowers42){
            resizelayoutid = R.layout.countryside_snowshowers_day;
        }else
        if(layout == snowshowers_night42){
            resizelayoutid = R.layout.countryside_snowshowers_night;
        }else
        if(layout == snowshowers_sunset42){
            resizelayoutid = R.layout.countryside_snowshowers_sunset;
        }else
        if(layout == skyscape_snowshowers42){
            resizelayoutid = R.layout.skyscape_snowshowers_day;
        }else
        if(layout == skyscape_snowshowers_night42){
            resizelayoutid = R.layout.skyscape_snowshowers_night;
        }else
        if(layout == skyscape_snowshowers_sunset42){
            resizelayoutid = R.layout.skyscape_snowshowers_sunset;
        }else
        if(layout == stonehenge_snowshowers42){
            resizelayoutid = R.layout.stonehenge_snowshowers_day;
        }else
        if(layout == stonehenge_snowshowers_night42){
            resizelayoutid = R.layout.stonehenge_snowshowers_night;
        }else
        if(layout == stonehenge_snowshowers_sunset42){
            resizelayoutid = R.layout.stonehenge_snowshowers_sunset;
        }

        return resizelayoutid;
    }

    /**
     * This maps the nine mist codes to their scene and time layouts. Any other code yields 0.
     */
    static int getResizableMistLayout(int layout){
        int resizelayoutid = 0;

        if(layout == mist42){
            resizelayoutid = R.layout.countryside_mist_day;
        }else
        if(layout == mist_night42){
            resizelayoutid = R.layout.countryside_mist_night;
        }else
        if(layout == mist_sunset42){
            resizelayoutid = R.layout.countryside_mist_sunset;
        }else
        if(layout == skyscape_mist42){
            resizelayoutid = R.layout.skyscape_mist_day;
        }else
        if(layout == skyscape_mist_night42){
            resizelayoutid = R.layout.skyscape_mist_night;
        }else
        if(layout == skyscape_mist_sunset42){
            resizelayoutid = R.layout.skyscape_mist_sunset;
        }else
        if(layout == stonehenge_mist42){
            resizelayoutid = R.layout.stonehenge_mist_day;
        }else
        if(layout == stonehenge_mist_night42){
            resizelayoutid = R.layout.stonehenge_mist_night;
        }else
        if(layout == stonehenge_mist_sunset42){
            resizelayoutid = R.layout.stonehenge_mist_sunset;
        }


        return resizelayoutid;
    }

    /**
     * This maps the nine ice codes to their scene and time layouts. Any other code yields 0.
     */
    static int getResizableIceLayout(int layout){
        int resizelayoutid = 0;

        if(layout == ice42){
            resizelayoutid = R.layout.countryside_ice_day;
        }else
        if(layout == ice_night42){
            resizelayoutid = R.layout.countryside_ice_night;
        }else
        if(layout == ice_sunset42){
            resizelayoutid = R.layout.countryside_ice_sunset;
        }else
        if(layout == skyscape_ice42){
            resizelayoutid = R.layout.skyscape_ice_day;
        }else
        if(layout == skyscape_ice_night42){
            resizelayoutid = R.layout.skyscape_ice_night;
        }else
        if(layout == skyscape_ice_sunset42){
            resizelayoutid = R.layout.skyscape_ice_sunset;
        }else
        if(layout == stonehenge_ice42){
            resizelayoutid = R.layout.stonehenge_ice_day;
        }else
        if(layout == stonehenge_ice_night42){
            resizelayoutid = R.layout.stonehenge_ice_night;
        }else
        if(layout == stonehenge_ice_sunset42){
            resizelayoutid = R.layout.stonehenge_ice_sunset;
        }

        return resizelayoutid;
    }



}
