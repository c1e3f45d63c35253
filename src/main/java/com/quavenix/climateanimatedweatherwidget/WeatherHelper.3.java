package com.quavenix.climateanimatedweatherwidget;

/**
 * Maps a weather condition code and a scene number to one of the layout values held on
 * CliMateAnimatedWeatherWidget, with one method per widget theme. Both methods group the condition
 * constants the same way. A new constant, or a move between groups, has to be made in both, or the
 * two themes show different weather for the same code.
 */
public class WeatherHelper {

    /**
     * Black glass has only two variants per condition. Scene 1 picks the _night layout, and every
     * other int picks the plain one, including 2, negatives and out-of-range values. So a listed
     * condition never yields no_weather42 here; only constants missing from every case do. A null
     * condition throws NullPointerException from the switch itself.
     */
    public static int getOWMBlackGlassLayout(CliMateWeather.WeatherCondition.OWMConditionCode weatherCondition, int currentScene){
        int layout = CliMateAnimatedWeatherWidget.no_weather42;
        switch (weatherCondition) {
            // HOT, CALM and SETTING reuse the clear sky layouts instead of having their own.
            case SKY_IS_CLEAR: //Clear Sky
            case HOT:          //Hot
            case CALM:         //Calm
            case SETTING:
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_clear_night42;
                        break;
                    default: //Every scene other than night uses the day layout
                        layout = CliMateAnimatedWeatherWidget.blackglass_clear42;
                        break;
                }
                break;
            case OVERCAST_CLOUDS: //Overcast Clouds
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_cloudy_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_cloudy42;
                        break;
                }
                break;
            case FEW_CLOUDS: //Few Clouds
            case SCATTERED_CLOUDS: //Scattered Clouds
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_partlycloudy_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_partlycloudy42;
                        break;
                }
                break;

            // NEW_CLOUDS follows broken clouds to the mostly cloudy layout; each NEW_ constant
            // joins the group of the family in its name.
            case BROKEN_CLOUDS:  //Broken clouds
            case NEW_CLOUDS:
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_mostlycloudy_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_mostlycloudy42;
                        break;
                }
                break;
            // Every obscured-sky code, including NEW_ATMOSPHERE, shares one mist layout.
            case MIST: //Mist
            case FOG: //Fog
            case HAZE: //Haze
            case SMOKE: //Smoke
            case SAND_OR_DUST_WHIRLS: //Sand/dust whirls
            case SAND: //Sand
            case DUST: //Dust
            case VOLCANIC_ASH: //Volcanic ash
            case NEW_ATMOSPHERE:
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_mist_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_mist42;
                        break;
                }
                break;
            case SHOWER_DRIZZLE: //Shower Drizzle
            case LIGHT_INTENSITY_SHOWER_RAIN: //Light intensity shower rain
            case SHOWER_RAIN: //Shower rain
            case HEAVY_INTENSITY_SHOWER_RAIN: //Heavy intensity shower rain
            case SHOWER_RAIN_AND_DRIZZLE: //Shower rain and drizzle
            case HEAVY_SHOWER_RAIN_AND_DRIZZLE: //Heavy shower rain and drizzle
            case RAGGED_SHOWER_RAIN: //Ragged shower rain
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_rainshowers_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_rainshowers42;
                        break;
                }
                break;
            case DRIZZLE: //Drizzle
            case LIGHT_INTENSITY_DRIZZLE_RAIN: //Light intensity drizzle rain
            case DRIZZLE_RAIN: //Drizzle rain
            case HEAVY_INTENSITY_DRIZZLE_RAIN: //Heavy intensity drizzle rain
            // LIGHT_RAIN is grouped with the drizzle codes, so it shows the light rain layout and
            // not the raining one used for moderate rain.
            case LIGHT_RAIN: //Light rain
            case LIGHT_INTENSITY_DRIZZLE: //Light intensity drizzle
            case NEW_DRIZZLE:
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_lightrain_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_lightrain42;
                        break;
                }
                break;

            // HEAVY_INTENSITY_DRIZZLE is grouped with the rain codes, while
            // HEAVY_INTENSITY_DRIZZLE_RAIN stays in the light rain group above; moving either one
            // changes the picture shown for that code.
            case HEAVY_INTENSITY_DRIZZLE: //Heavy intensity drizzle
            case MODERATE_RAIN: //Moderate rain
            case EXTREME_RAIN: //Extreme rain
            case HEAVY_INTENSITY_RAIN: //Heavy intensity rain
            case VERY_HEAVY_RAIN: //Very heavy rain
            case NEW_RAIN:
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_raining_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_raining42;
                        break;
                }
                break;
            // Thunderstorms with rain or drizzle share this layout with hurricanes, tropical
            // storms and NEW_EXTREME.
            case THUNDERSTORM_WITH_RAIN: //Thunderstorm with rain
            case THUNDERSTORM_WITH_LIGHT_DRIZZLE: //Thunderstorm with light drizzle
            case THUNDERSTORM_WITH_DRIZZLE: //Thunderstorm with drizzle
            case THUNDERSTORM_WITH_HEAVY_DRIZZLE: //Thunderstorm with heavy drizzle
            case HEAVY_THUNDERSTORM: //Heavy thunderstorm
            case THUNDERSTORM_WITH_HEAVY_RAIN: //Thunderstorm with heavy rain
            case THUNDERSTORM_WITH_LIGHT_RAIN: //Thunderstorm with light rain
            case NEW_THUNDERSTORM:
            case HURRICANE:
            case HURRICANE2:
            case TROPICAL_STORM:
            case NEW_EXTREME:
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_thunderstorm_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_thunderstorm42;
                        break;
                }
                break;
            // THUNDERSTORM, RAGGED_THUNDERSTORM and LIGHT_THUNDERSTORM sit with the wind, breeze
            // and tornado codes, so they show the chance of storm layout, not the thunderstorm one
            // used above for storms that name rain or drizzle.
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
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_chanceofstorm_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_chanceofstorm42;
                        break;
                }
                break;
            // LIGHT_SNOW goes to the snow showers layout, not to the snow layout below.
            case SHOWER_SNOW: //Shower snow
            case LIGHT_SNOW: //Light snow
            case LIGHT_SHOWER_SNOW: //Light shower snow
            case HEAVY_SHOWER_SNOW: //Heavy shower snow
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_snowshowers_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_snowshowers42;
                        break;
                }
                break;
            case SNOW: //Snow
            case HEAVY_SNOW: //Heavy snow
            // Mixed rain and snow codes use the snow layouts, not the sleet ones.
            case LIGHT_RAIN_AND_SNOW: //Light rain and snow
            case RAIN_AND_SNOW: //Rain and snow
            case NEW_SNOW:
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_snow_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_snow42;
                        break;
                }
                break;
            case SLEET: //Sleet
            // HAIL shares the sleet layouts; it has none of its own.
            case HAIL:
            case FREEZING_RAIN: //Freezing rain
            case SHOWER_SLEET: //Shower sleet
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_sleet_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_sleet42;
                        break;
                }
                break;
            // COLD is the only condition that maps to the ice layouts.
            case COLD:
                switch (currentScene) {
                    case 1:
                        layout = CliMateAnimatedWeatherWidget.blackglass_ice_night42;
                        break;
                    default:
                        layout = CliMateAnimatedWeatherWidget.blackglass_ice42;
                        break;
                }
                break;
            // Any constant not listed in a case, for example one newly added to OWMConditionCode,
            // falls back to no_weather42 whatever the scene.
            default:
                layout = CliMateAnimatedWeatherWidget.no_weather42;
        }
        return layout;
    }

    /**
     * Stonehenge has three variants per condition: scene 0 picks the plain layout, 2 the _sunset
     * one and 1 the _night one. Unlike the black glass method, there is no fallback branch on the
     * scene. Any other value, such as 3 or -1, returns no_weather42 even for a known condition. A
     * null condition throws NullPointerException from the switch itself.
     */
    public static int getOWMStonehengeLayout(CliMateWeather.WeatherCondition.OWMConditionCode weatherCondition, int currentScene){
        // This starting value is what a scene outside 0, 1 and 2 returns, so it has to be assigned
        // before the switch and not only in the default branch.
        int layout = CliMateAnimatedWeatherWidget.no_weather42;
        switch (weatherCondition){
            case SKY_IS_CLEAR: //Clear Sky
            case HOT:          //Hot
            case CALM:         //Calm
            case SETTING:
                // The checks run 0, 2, 1, but they test distinct values, so reordering them does
                // not change the result.
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_clear42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_clear_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_clear_night42;
                }
                break;
            case OVERCAST_CLOUDS: //Overcast Clouds
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_cloudy42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_cloudy_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_cloudy_night42;
                }
                break;
            case FEW_CLOUDS: //Few Clouds
            case SCATTERED_CLOUDS: //Scattered Clouds
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_night42;
                }
                break;

            case BROKEN_CLOUDS:  //Broken clouds
            case NEW_CLOUDS:
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_night42;
                }
                break;
            case MIST: //Mist
            case FOG: //Fog
            case HAZE: //Haze
            case SMOKE: //Smoke
            case SAND_OR_DUST_WHIRLS: //Sand/dust whirls
            case SAND: //Sand
            case DUST: //Dust
            case VOLCANIC_ASH: //Volcanic ash
            case NEW_ATMOSPHERE:
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_mist42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_mist_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_mist_night42;
                }
                break;
            case SHOWER_DRIZZLE: //Shower Drizzle
            case LIGHT_INTENSITY_SHOWER_RAIN: //Light intensity shower rain
            case SHOWER_RAIN: //Shower rain
            case HEAVY_INTENSITY_SHOWER_RAIN: //Heavy intensity shower rain
            case SHOWER_RAIN_AND_DRIZZLE: //Shower rain and drizzle
            case HEAVY_SHOWER_RAIN_AND_DRIZZLE: //Heavy shower rain and drizzle
            case RAGGED_SHOWER_RAIN: //Ragged shower rain
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_rainshowers42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_rainshowers_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_rainshowers_night42;
                }
                break;
            case DRIZZLE: //Drizzle
            case LIGHT_INTENSITY_DRIZZLE_RAIN: //Light intensity drizzle rain
            case DRIZZLE_RAIN: //Drizzle rain
            case HEAVY_INTENSITY_DRIZZLE_RAIN: //Heavy intensity drizzle rain
            case LIGHT_RAIN: //Light rain
            case LIGHT_INTENSITY_DRIZZLE: //Light intensity drizzle
            case NEW_DRIZZLE:
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_lightrain42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_lightrain_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_lightrain_night42;
                }
                break;

            case HEAVY_INTENSITY_DRIZZLE: //Heavy intensity drizzle
            case MODERATE_RAIN: //Moderate rain
            case EXTREME_RAIN: //Extreme rain
            case HEAVY_INTENSITY_RAIN: //Heavy intensity rain
            case VERY_HEAVY_RAIN: //Very heavy rain
            case NEW_RAIN:
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_raining42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_raining_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_raining_night42;
                }
                break;
            case THUNDERSTORM_WITH_RAIN: //Thunderstorm with rain
            case THUNDERSTORM_WITH_LIGHT_DRIZZLE: //Thunderstorm with light drizzle
            case THUNDERSTORM_WITH_DRIZZLE: //Thunderstorm with drizzle
            case THUNDERSTORM_WITH_HEAVY_DRIZZLE: //Thunderstorm with heavy drizzle
            case HEAVY_THUNDERSTORM: //Heavy thunderstorm
            case THUNDERSTORM_WITH_HEAVY_RAIN: //Thunderstorm with heavy rain
            case THUNDERSTORM_WITH_LIGHT_RAIN: //Thunderstorm with light rain
            case NEW_THUNDERSTORM:
            case HURRICANE:
            case HURRICANE2:
            case TROPICAL_STORM:
            case NEW_EXTREME:
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_thunderstorm42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_thunderstorm_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_thunderstorm_night42;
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
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm_night42;
                }
                break;
            case SHOWER_SNOW: //Shower snow
            case LIGHT_SNOW: //Light snow
            case LIGHT_SHOWER_SNOW: //Light shower snow
            case HEAVY_SHOWER_SNOW: //Heavy shower snow
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_snowshowers42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_snowshowers_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_snowshowers_night42;
                }
                break;
            case SNOW: //Snow
            case HEAVY_SNOW: //Heavy snow
            case LIGHT_RAIN_AND_SNOW: //Light rain and snow
            case RAIN_AND_SNOW: //Rain and snow
            case NEW_SNOW:
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_snow42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_snow_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_snow_night42;
                }
                break;
            case SLEET: //Sleet
            case HAIL:
            case FREEZING_RAIN: //Freezing rain
            case SHOWER_SLEET: //Shower sleet
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_sleet42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_sleet_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_sleet_night42;
                }
                break;
            case COLD:
                if(currentScene == 0){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_ice42;
                } else
                if(currentScene == 2){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_ice_sunset42;
                } else
                if(currentScene == 1){
                    layout = CliMateAnimatedWeatherWidget.stonehenge_ice_night42;
                }
                break;
            // Same fallback as the black glass method for constants outside every group; here it
            // is also reached indirectly when the scene is not 0, 1 or 2.
            default:
                layout = CliMateAnimatedWeatherWidget.no_weather42;
        }
        return layout;
    }

}
