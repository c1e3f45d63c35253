package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import java.util.Calendar;

public class WeatherHelper {

    private static final double MOON_PHASE_LENGTH =
            29.530588853; // This is the number of days from one new moon to the next.

    public static int FRAMEALPHA = 100;
    public static int SETTINGSFRAMEALPHA = 192;
    static float DEFAULT_AMPM_FONT = 16f;
    static float THUMBNAIL_AMPM_FONT = 22f;
    static boolean hidedanger = false;

    static int MOIRECOLON = 99;

    Context mContext;
    int thumbnailResolution = 48;
    boolean xlarge = false;
    float density = 1.0f;

    /**
     * Only a density strictly above 1.5 switches to the large 72-pixel thumbnails. A density of
     * exactly 1.5 keeps 48.
     */
    public WeatherHelper (Context c){
        mContext = c;
        density = mContext.getResources().getDisplayMetrics().density;
        if (density > 1.5){
            xlarge = true;
            thumbnailResolution = 72;
        }
    }

    // Saves the current weather and the forecast of a widget into its settings
    static void UpdateWidgetWeatherSettings(Context context, int AppWidgetId,
                                            CliMateWeatherSet cityWeatherSet,
                                            boolean initialweatherresults){

        // Mode 0 is MODE_PRIVATE. Every per-widget key is a base name with the widget id appended,
        // so widget 7 stores "currenttemp7". The weather array must hold at least one entry,
        // because element 0 is read as the current weather.
        SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings", 0);
        SharedPreferences.Editor settingsedit = settings.edit();

        settingsedit.putBoolean("usecurrentlocation"+AppWidgetId, cityWeatherSet.useCurrentLocation);

        settingsedit.putString("displayname"+AppWidgetId, cityWeatherSet.displayName);

        settingsedit.putString("cityid"+AppWidgetId, cityWeatherSet.cityID);
        settingsedit.putString("countrycode"+AppWidgetId, cityWeatherSet.countryCode);
        settingsedit.putString("countryname"+AppWidgetId, cityWeatherSet.countryName);
        settingsedit.putString("timezone"+AppWidgetId, cityWeatherSet.timeZone);
        settingsedit.putInt("weatherprovider"+AppWidgetId, cityWeatherSet.weatherProvider);

        // Current Weather
        CliMateWeather currentweather = (CliMateWeather) cityWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);

        // With any other provider no condition is written, and the previously stored condition
        // stays.
        if (cityWeatherSet.weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
            int currentcondition = currentweather.getOWMCode().getId();
            settingsedit.putInt("currentcondition"+AppWidgetId, currentcondition);
        }
        else if (cityWeatherSet.weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
            int currentcondition = currentweather.getWWOCode().getId();
            settingsedit.putInt("currentcondition"+AppWidgetId, currentcondition);
        }

        settingsedit.putString("originaldescription"+AppWidgetId, currentweather.getDescription());

        if (currentweather.hasTemp()) {
            Float temp = currentweather.getTemp();
            settingsedit.putFloat("currenttemp" + AppWidgetId, temp);
        }
        else {
            // A missing value is stored as NaN rather than left out, so a value from an earlier
            // save is overwritten. Readers must test with Float.isNaN, since NaN never equals
            // itself.
            settingsedit.putFloat("currenttemp" + AppWidgetId, Float.NaN);
        }

        if (currentweather.hasTempMax()) {
            Float high = currentweather.getTempMax();
            settingsedit.putFloat("currenthigh" + AppWidgetId, high);
        }
        else {
            settingsedit.putFloat("currenthigh" + AppWidgetId, Float.NaN);
        }

        if (currentweather.hasTempMin()) {
            Float low = currentweather.getTempMin();
            settingsedit.putFloat("currentlow" + AppWidgetId, low);
        }
        else {
            settingsedit.putFloat("currentlow" + AppWidgetId, Float.NaN);
        }

        if (currentweather.hasHumidity()) {
            Float humidity = currentweather.getHumidity();
            settingsedit.putFloat("currenthumidity"+AppWidgetId, humidity);
        }
        else {
            settingsedit.putFloat("currenthumidity"+AppWidgetId, Float.NaN);
        }

        if (currentweather.hasWindSpeed()) {
            Float windspeed = currentweather.getWindSpeed();
            settingsedit.putFloat("currentwindspeed"+AppWidgetId, windspeed);
        }
        else {
            settingsedit.putFloat("currentwindspeed"+AppWidgetId, Float.NaN);
        }

        if (currentweather.hasWindDirection()) {
            Float winddirection = currentweather.getWindDirection();
            settingsedit.putFloat("currentwinddirection"+AppWidgetId, winddirection);
        }
        else {
            settingsedit.putFloat("currentwinddirection"+AppWidgetId, Float.NaN);
        }

        if (currentweather.hasCloudCover()) {
            Float cloudcover = currentweather.getCloudCover();
            settingsedit.putFloat("cloudcover"+AppWidgetId, cloudcover);
        }
        else {
            settingsedit.putFloat("cloudcover"+AppWidgetId, Float.NaN);
        }

        if (currentweather.hasLatitude()) {
            settingsedit.putFloat("latitude"+AppWidgetId, currentweather.getLatitude());
        }
        else {
            settingsedit.putFloat("latitude"+AppWidgetId, Float.NaN);
        }

        if (currentweather.hasLatitude()) {
            settingsedit.putFloat("longitude"+AppWidgetId, currentweather.getLongitude());
        }
        else {
            settingsedit.putFloat("longitude"+AppWidgetId, Float.NaN);
        }

        if (cityWeatherSet.useCurrentLocation) {
            // When a fixed city is used this key is not touched, and any earlier string stays
            // stored.
            settingsedit.putString("currentlocationstring" + AppWidgetId, cityWeatherSet.currentLocationString);
        }

        // This holds onto the last sourcetime value for use in comparison

        long lastsourcetime = settings.getLong("sourcetime" + AppWidgetId, 0);
        // And here we write the new sourcetime value
        long dt = currentweather.getDateTime();
        // The previous value was read from settings above. Pending editor changes are not visible
        // to reads until commit, so the comparison below still sees the last saved source time. On
        // the first save it reads 0.
        settingsedit.putLong("sourcetime" + AppWidgetId, dt);
        settingsedit.putString("obTimeString" + AppWidgetId, currentweather.obTimeString);

        Calendar localtime = Calendar.getInstance();
        // This time comes from the device clock in milliseconds, while nextscheduledupdate below
        // is derived from the provider's source time.
        settingsedit.putLong("lastvalidupdate" + AppWidgetId, localtime.getTimeInMillis());

        // "refreshperiod" carries no widget id, so one refresh setting applies to all widgets.
        String refreshperiodstring = settings.getString("refreshperiod", "3");     // get the user's preference for refresh period

        // A non-numeric string throws NumberFormatException. The parsed value is used as an index,
        // so it must lie within the bounds of UDPATE_INTERVALS_MILLIS.
        int refreshperiodval = Integer.parseInt(refreshperiodstring);
        settingsedit.putLong("nextscheduledupdatetime" + AppWidgetId, localtime.getTimeInMillis() + CliMateAnimatedWeatherWidget.UDPATE_INTERVALS_MILLIS[refreshperiodval]);

        if (initialweatherresults) {
            settingsedit.putString("lastweatherstatus"+AppWidgetId, "First Weather");

            Calendar nowdate = Calendar.getInstance();
            int newhour = nowdate.get(Calendar.HOUR_OF_DAY);
            int newminute = nowdate.get(Calendar.MINUTE);

            // oldhour and oldminute have no widget id, so each widget's first weather overwrites
            // them for all widgets.
            settingsedit.putInt("oldhour", newhour);
            settingsedit.putInt("oldminute", newminute);
        }
        else {
            settingsedit.putString("lastweatherstatus"+AppWidgetId, "New Weather");

            // An unchanged source time means the provider returned the same observation. This put
            // replaces the "New Weather" status written just above, since the last put for a key
            // wins.
            if (dt == lastsourcetime) {
                settingsedit.putString("lastweatherstatus" + AppWidgetId, "Weather unchanged");
                Log.i("RealAnimatedWeather", AppWidgetId+" Weather unchanged");
            }
        }

        // Clearing this flag marks the pending update for this widget as done.
        settingsedit.putBoolean("performupdate" + AppWidgetId, false);

        // Add 70 minutes for next normally scheduled weather load:
        long scheduledupatetime = dt*1000 + 4200000L;

        // The source time is in seconds and is turned into milliseconds before 4,200,000 ms (70
        // minutes) is added. For example, dt = 1,000 gives 1,000,000 + 4,200,000 = 5,200,000 ms.
        settingsedit.putLong("nextscheduledupdate" + AppWidgetId, scheduledupatetime);

        // MARK: Forecast Saving Starts here (Everything above is Current Weather):
        if (cityWeatherSet.cliMateWeatherForecast != null
                && cityWeatherSet.cliMateWeatherForecast.hasForecastArray()) {
            int days = cityWeatherSet.cliMateWeatherForecast.getForecastArray().size();

            // Forecast keys put the day index before the field and the widget id last. For
            // example, day 2 of widget 15 stores "forecast2temp15". Days beyond the current
            // forecast length are not removed.
            for (int d = 0; d < days; d++) {
                CliMateWeather daysweather = (CliMateWeather) cityWeatherSet.cliMateWeatherForecast.getForecastArray().get(d);
                long daydt = daysweather.getDateTime();
                settingsedit.putLong("forecast" + d + "sourcetime" + AppWidgetId, daydt);

                if (cityWeatherSet.weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
                    int daycondition = daysweather.getOWMCode().getId();
                    settingsedit.putInt("forecast" + d + "condition" + AppWidgetId, daycondition);
                }
                else if (cityWeatherSet.weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
                    int daycondition = daysweather.getWWOCode().getId();
                    settingsedit.putInt("forecast" + d + "condition" + AppWidgetId, daycondition);
                }

                settingsedit.putString("forecast" + d + "originaldescription" + AppWidgetId,
                        daysweather.getDescription());

                if (daysweather.hasTemp()) {
                    Float temp = daysweather.getTemp();
                    settingsedit.putFloat("forecast" + d + "temp" + AppWidgetId, temp);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "temp" + AppWidgetId, Float.NaN);
                }

                if (daysweather.hasTempMax()) {
                    Float high = daysweather.getTempMax();
                    settingsedit.putFloat("forecast" + d + "high" + AppWidgetId, high);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "high" + AppWidgetId, Float.NaN);
                }

                if (daysweather.hasTempMin()) {
                    Float low = daysweather.getTempMin();
                    settingsedit.putFloat("forecast" + d + "low" + AppWidgetId, low);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "low" + AppWidgetId, Float.NaN);
                }

                if (daysweather.hasHumidity()) {
                    Float humidity = daysweather.getHumidity();
                    settingsedit.putFloat("forecast" + d + "humidity" + AppWidgetId, humidity);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "humidity" + AppWidgetId, Float.NaN);
                }

                if (daysweather.hasWindSpeed()) {
                    Float windspeed = daysweather.getWindSpeed();
                    settingsedit.putFloat("forecast" + d + "windspeed" + AppWidgetId, windspeed);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "windspeed" + AppWidgetId, Float.NaN);
                }

                if (daysweather.hasWindDirection()) {
                    Float winddirection = daysweather.getWindDirection();
                    settingsedit.putFloat("forecast" + d + "winddirection" + AppWidgetId, winddirection);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "winddirection" + AppWidgetId, Float.NaN);
                }
                Log.i("RealAnimatedWeather", "Day "+d +" hasMoonriseHours "+daysweather.hasMoonriseHours());
                if (daysweather.hasMoonriseHours()) {
                    Float moonrisehours = daysweather.getMoonriseHours();
                    settingsedit.putFloat("forecast" + d + "moonrisehours" + AppWidgetId, moonrisehours);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "moonrisehours" + AppWidgetId, Float.NaN);
                }

                if (daysweather.hasMoonriseMinutes()) {
                    Float moonriseminutes = daysweather.getMoonriseMinutes();
                    settingsedit.putFloat("forecast" + d + "moonriseminutes" + AppWidgetId, moonriseminutes);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "moonriseminutes" + AppWidgetId, Float.NaN);
                }

                if (daysweather.hasMoonsetHours()) {
                    Float moonsethours = daysweather.getMoonsetHours();
                    settingsedit.putFloat("forecast" + d + "moonsethours" + AppWidgetId, moonsethours);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "moonsethours" + AppWidgetId, Float.NaN);
                }

                if (daysweather.hasMoonsetMinutes()) {
                    Float moonsetminutes = daysweather.getMoonsetMinutes();
                    settingsedit.putFloat("forecast" + d + "moonsetminutes" + AppWidgetId, moonsetminutes);
                }
                else {
                    settingsedit.putFloat("forecast" + d + "moonsetminutes" + AppWidgetId, Float.NaN);
                }
                //WWO Saving
                if (daysweather.hasWWOCodeMorning()) {
                    // Period fields are written only when that period's code exists. Otherwise
                    // keys from an earlier save keep their old values, as do the description and
                    // temperature when their own checks fail.
                    int morningcondition = daysweather.getWWOCodeMorning().getId();
                    settingsedit.putInt("forecast" + d + "conditionMorning" + AppWidgetId, morningcondition);

                    if (daysweather.hasDescriptionMorning()) {
                        settingsedit.putString("forecast" + d + "originaldescriptionMorning" + AppWidgetId,
                                daysweather.getDescriptionMorning());
                    }

                    if (daysweather.hasTempMorning()) {
                        settingsedit.putFloat("forecast" + d + "tempMorning" + AppWidgetId, daysweather.getTempMorning());
                    }
                }

                if (daysweather.hasWWOCodeAfternoon()) {
                    int afternooncondition = daysweather.getWWOCodeAfternoon().getId();
                    settingsedit.putInt("forecast" + d + "conditionAfternoon" + AppWidgetId, afternooncondition);

                    if (daysweather.hasDescriptionAfternoon()) {
                        settingsedit.putString("forecast" + d + "originaldescriptionAfternoon" + AppWidgetId,
                                daysweather.getDescriptionAfternoon());
                    }

                    if (daysweather.hasTempAfternoon()) {
                        settingsedit.putFloat("forecast" + d + "tempAfternoon" + AppWidgetId, daysweather.getTempAfternoon());
                    }
                }

                if (daysweather.hasWWOCodeEvening()) {
                    int eveningcondition = daysweather.getWWOCodeEvening().getId();
                    settingsedit.putInt("forecast" + d + "conditionEvening" + AppWidgetId, eveningcondition);

                    if (daysweather.hasDescriptionEvening()) {
                        settingsedit.putString("forecast" + d + "originaldescriptionEvening" + AppWidgetId,
                                daysweather.getDescriptionEvening());
                    }

                    if (daysweather.hasTempEvening()) {
                        settingsedit.putFloat("forecast" + d + "tempEvening" + AppWidgetId, daysweather.getTempEvening());
                    }
                }

                if (daysweather.hasWWOCodeNight()) {
                    int nightcondition = daysweather.getWWOCodeNight().getId();
                    settingsedit.putInt("forecast" + d + "conditionNight" + AppWidgetId, nightcondition);

                    if (daysweather.hasDescriptionNight()) {
                        settingsedit.putString("forecast" + d + "originaldescriptionNight" + AppWidgetId,
                                daysweather.getDescriptionNight());
                    }

                    if (daysweather.hasTempNight()) {
                        settingsedit.putFloat("forecast" + d + "tempNight" + AppWidgetId, daysweather.getTempNight());
                    }
                }
            }
            settingsedit.commit();
        }
        settingsedit.commit();
    }
    /**
     * Calendar.MONTH is zero-based, so 11 is December. The test passes for December 11 through 26
     * inclusive.
     */
    static boolean itsChristmas(Calendar localtime){
        // Month is calendar - 1
        int month = localtime.get(Calendar.MONTH);
        int day = localtime.get(Calendar.DATE);

        if (month == 11 && day > 10 && day < 27){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Month 9 is October. The test passes for October 29, 30 and 31.
     */
    static boolean itsHalloween(Calendar localtime){
        // Month is calendar - 1
        int month = localtime.get(Calendar.MONTH);
        int day = localtime.get(Calendar.DATE);
        // Only the last days of October count as Halloween.
        if (month == 9 && day > 28 && day <= 31){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * This returns true if the layout id appears anywhere in CHRISTMAS_LAYOUTS, and false for an
     * empty array.
     */
    static boolean layoutSupportsChristmas(int layout){
        for (int l = 0; l < CliMateAnimatedWeatherWidget.CHRISTMAS_LAYOUTS.length; l++){
            if (layout == CliMateAnimatedWeatherWidget.CHRISTMAS_LAYOUTS[l]){
                return true;
            }
        }
        return false;
    }

    static boolean layoutSupportsHalloween(int layout){
        for (int l = 0; l < CliMateAnimatedWeatherWidget.CHRISTMAS_LAYOUTS.length; l++){
            if (layout == CliMateAnimatedWeatherWidget.CHRISTMAS_LAYOUTS[l]){
                return true;
            }
        }
        return false;
    }

    /**
     * The scan stops at the first match. An id that is not listed, or an empty array, gives false.
     */
    static boolean isChinaDayLayout(int layout){
        boolean chinalayout = false;
        for (int l = 0; l < CliMateAnimatedWeatherWidget.CHINA_DAY_LAYOUTS.length; l++){
            if (layout == CliMateAnimatedWeatherWidget.CHINA_DAY_LAYOUTS[l]){
                chinalayout = true;
                break;
            }
        }
        return chinalayout;
    }

    /**
     * This works the same as the day check, but against CHINA_NIGHT_LAYOUTS.
     */
    static boolean isChinaNightLayout(int layout){
        boolean chinalayout = false;
        for (int l = 0; l < CliMateAnimatedWeatherWidget.CHINA_NIGHT_LAYOUTS.length; l++){
            if (layout == CliMateAnimatedWeatherWidget.CHINA_NIGHT_LAYOUTS[l]){
                chinalayout = true;
                break;
            }
        }
        return chinalayout;
    }

    /**
     * Only the snow, snow shower, ice and snow-ice layouts of the three listed families count as
     * light. Every other layout returns false.
     */
    static boolean isLightLayout(int layout){
        if (layout == CliMateAnimatedWeatherWidget.snow42
                || layout == CliMateAnimatedWeatherWidget.snowshowers42
                || layout == CliMateAnimatedWeatherWidget.ice42
                || layout == CliMateAnimatedWeatherWidget.snowice42
                || layout == CliMateAnimatedWeatherWidget.skyscape_snow42
                || layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers42
                || layout == CliMateAnimatedWeatherWidget.skyscape_ice42
                || layout == CliMateAnimatedWeatherWidget.skyscape_snowice42
                || layout == CliMateAnimatedWeatherWidget.stonehenge_snow42
                || layout == CliMateAnimatedWeatherWidget.stonehenge_snowshowers42
                || layout == CliMateAnimatedWeatherWidget.stonehenge_ice42
                || layout == CliMateAnimatedWeatherWidget.stonehenge_snowice42){

            return true;
        }
        else {
            return false;
        }
    }
}
