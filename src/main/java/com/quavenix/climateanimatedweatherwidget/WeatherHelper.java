package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import java.util.Calendar;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap.Config;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.RemoteViews;
import com.quavenix.climateanimatedweatherwidget.CliMateWeather.WeatherCondition.OWMConditionCode;
import com.quavenix.climateanimatedweatherwidget.CliMateWeather.WeatherCondition.WWOConditionCode;
import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.quavenix.climateweatherwidget.R;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import static com.quavenix.climateanimatedweatherwidget.CliMateAnimatedWeatherWidget.*;

/**
 * Instance methods read mContext and xlarge, so these must be set before calling them. Static
 * methods take a Context instead.
 */
public class WeatherHelper {

    private static final double MOON_PHASE_LENGTH =
            29.530588853; // This is the number of days from one new moon to the next.

    public static int FRAMEALPHA = 100;
    public static int SETTINGSFRAMEALPHA = 192;
    /**
     * Font sizes are multiplied by screen density, so 16 at density 2 becomes 32 px.
     */
    static float DEFAULT_AMPM_FONT = 16f;
    static float THUMBNAIL_AMPM_FONT = 22f;
    static boolean hidedanger = false;

    /**
     * Passed to getTimeDigit instead of 0-9 to fetch the colon piece.
     */
    static int MOIRECOLON = 99;

    Context mContext;
    /**
     * Thumbnail edge in px. It also serves as the banner clip height.
     */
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

        // Every per-widget key is a base name with the widget id appended, so widget 7 stores
        // "currenttemp7". The weather array must hold at least one entry, because element 0 is
        // read as the current weather.
        SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsedit = settings.edit();

        settingsedit.putBoolean("usecurrentlocation"+AppWidgetId, cityWeatherSet.useCurrentLocation);

        settingsedit.putString("displayname"+AppWidgetId, cityWeatherSet.displayName);

        settingsedit.putString("cityid"+AppWidgetId, cityWeatherSet.cityID);
        settingsedit.putString("countrycode"+AppWidgetId, cityWeatherSet.countryCode);
        settingsedit.putString("countryname"+AppWidgetId, cityWeatherSet.countryName);
        settingsedit.putString("timezone"+AppWidgetId, cityWeatherSet.timeZone);
        settingsedit.putInt("weatherprovider"+AppWidgetId, cityWeatherSet.weatherProvider);

        // Current Weather
        CliMateWeather currentweather = cityWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);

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

        if (currentweather.hasLongitude()) {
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
                CliMateWeather daysweather = cityWeatherSet.cliMateWeatherForecast.getForecastArray().get(d);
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
        for (int l = 0; l < CliMateAnimatedWeatherWidget.HALLOWEEN_LAYOUTS.length; l++){
            if (layout == CliMateAnimatedWeatherWidget.HALLOWEEN_LAYOUTS[l]){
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

    /**
     * Static helpers that turn an OWM condition code and a scene number into a layout id. The
     * countryside and skyscape switches group the codes the same way, so a change to one grouping
     * should be made in both.
     */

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


    /**
     * Maps a weather condition code and a scene number to one of the layout values held on
     * CliMateAnimatedWeatherWidget, with one method per widget theme. Both methods group the condition
     * constants the same way. A new constant, or a move between groups, has to be made in both, or the
     * two themes show different weather for the same code.
     */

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


    /**
     * Static lookups from an OWM condition code to a layout id in one of three widget styles. All
     * three methods sort the codes into the same groups: clear, partly cloudy, mostly cloudy, cloudy,
     * mist, rain showers, light rain, raining, snow showers, chance of storm, thunderstorm, snow,
     * sleet and ice. A code moved to another group in one method should be moved in the other two as
     * well. Otherwise the same weather shows as a different kind of picture depending on the style.
     */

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

    /**
     * Maps an OpenWeatherMap condition code and a time-of-day scene to a widget layout resource ID,
     * one method per theme. Both themes use the same grouping of codes into weather families.
     */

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


    /**
     * Maps a WWO condition code and a time-of-day scene to a layout constant, in two matching sets:
     * countryside and skyscape. Both methods group the codes the same way, so a regrouping in one
     * should be made in the other, or the two styles will show different weather for the same report.
     */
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

    // Static helpers that map a weather condition and the current scene to a layout for the black glass and Stonehenge styles.
    // Scenes: 0 = daytime, 2 = sunset, 1 = nighttime.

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

    /**
     * Static helpers that map a WWO weather condition, scene and cloud cover to the layout ids used for
     * the China, transparent and forecast thumbnail widget layouts.
     * The scene is 0 for day, 1 for night and 2 for sunset/sunrise.
     */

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

    /**
     * Selects the weather animation layout for a condition and scene, formats
     * temperatures as text, and creates transparent bitmaps.
     * Scenes: 0 = day, 1 = night, 2 = sunset.
     */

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
        // The input is in Kelvin. Adding 0.5 before rounding down gives the nearest degree, as in
        // the Fahrenheit twin. For example, 300.0 becomes 27.35 and is shown as 27, 293.15 (20 C)
        // becomes 20.5 and is shown as 20, and -9.8 C is shown as -10.
        Integer inttemp = (int) Math.floor(temp - 273.15f + 0.5f);
        return inttemp.toString() + "°";

    }
    static String GetIntegerTempFahrenheit(float temp) {
        // The 32.5 is the 32 offset plus 0.5, so rounding down below gives the nearest degree.
        // For example, 297.0 K is 74.93 °F, which becomes 75.43 and is shown as 75, and -9.8 is
        // shown as -10.
        float fahtemp = ((temp-273.15f) * 9f / 5f) + 32.5f;
        Integer inttemp = (int) Math.floor(fahtemp);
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
        return Bitmap.createBitmap(resolution, resolution, Bitmap.Config.ARGB_8888);


    }

    /**
     * Works like the square version with separate sides, so 400 by 200 takes 320,000 bytes. Both
     * sides must be above zero.
     */
    public static Bitmap GetTransparentBitmap(int w, int h)
    {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);


    }

    /**
     * Static helpers that turn dates, phase indexes and wind speeds into images, strings and units.
     * The instance methods read resources through mContext, which must be set before they are called.
     */

    /// \brief getMoonPhaseImageID
    /// \details Approximates the moon phase for the given date from its Julian Day number and maps it
    /// to one of the 16 phase image indices (0, 6, 12, ... 93).
    /// \param currentdate
    /// \return the image index
    public static int getMoonPhaseImageID(Calendar currentdate) {
        // Stays 0 (new moon) for AG below 3.125 or from 96.875 up, so both ends of the cycle share
        // the new moon image.
        int moonphaseindex = 0;
        int y = currentdate.get(Calendar.YEAR);
        int m = (currentdate.get(Calendar.MONTH) + 1); /// 1 - 12
        int d =  currentdate.get(Calendar.DAY_OF_MONTH); /// 1 - 31
        double c,i,z,f,jd = 0;
        // (12 - m) / 10 is integer division: it gives 1 for January and February and 0 for every
        // other month, so c is the previous year only for those two months.
        c = y - Math.floor((12 -m )/10); /// January and February count as part of the previous year
        // Renumber the months so March is 0 and February is 11, e.g. March 3 becomes 12 and then
        // 0, and January 1 becomes 10. A leap day then falls at the very end of the shifted year.
        m = m + 9;
        if(m >= 12) {
            m = m -12;
        }
        // Whole days from the Julian Day epoch year to the start of shifted year c. The factor
        // 365.25 adds one leap day every fourth year.
        z = Math.floor(365.25 * (4712 + c));
        // Days from 1 March to the first day of shifted month m: m = 1 (April) gives floor(31.1) =
        // 31, and m = 10 (January) gives floor(306.5) = 306.
        f = Math.floor((30.6 * m) + 0.5);
        // Gregorian correction in days, taken from the century of c. For c = 2024: floor(49 +
        // 20.24) = 69, floor(69 * 0.75) = 51, and 51 - 38 = 13.
        i = Math.floor( Math.floor((49 + (c/100) ) ) * 0.75) - 38;
        jd = z + f + d + 59; /// approximate Julian Day number
        // JD 2299160 marks the start of the Gregorian calendar. Dates up to it skip the correction
        // and are counted as Julian dates.
        if(jd > 2299160) {
            jd = jd - i; /// Gregorian calendar correction
        }
        // Mean synodic months of 29.530588853 days since a reference new moon at JD 2451550.1. The
        // fraction of this number is the position in the current cycle.
        double IP = (jd - 2451550.1) / MOON_PHASE_LENGTH;
        // Drop whole cycles. Because floor rounds down, the result is also 0 to under 1 for dates
        // before the reference.
        IP = IP - Math.floor(IP);
        if(IP < 0) {
            IP = IP + 1;
        }
        double AG = IP * 100; /// position within the lunar cycle as a percentage
        /// translate the percentage to a phase image index
        if((AG >= 3.125) && (AG < 9.375)) {
            moonphaseindex = 6;
        } else if((AG >= 9.375) && (AG < 15.625)) {
            moonphaseindex = 12;
        } else if((AG >= 15.625) && (AG < 21.875)) {
            moonphaseindex = 18;
        } else if((AG >= 21.875) && (AG < 28.125)) {
            moonphaseindex = 25;
        } else if((AG >= 28.125) && (AG < 34.375)) {
            moonphaseindex = 31;
        } else if((AG >= 34.375) && (AG < 40.625)) {
            moonphaseindex = 37;
        } else if((AG >= 40.625) && (AG < 46.875)) {
            moonphaseindex = 43;
        } else if((AG >= 46.875) && (AG < 53.125)) {
            moonphaseindex = 50;
        } else if((AG >= 53.125) && (AG < 59.375)) {
            moonphaseindex = 56;
        } else if((AG >= 59.375) && (AG < 65.625)) {
            moonphaseindex = 62;
        } else if((AG >= 65.625) && (AG < 71.875)) {
            moonphaseindex = 68;
        } else if((AG >= 71.875) && (AG < 78.125)) {
            moonphaseindex = 75;
        } else if((AG >= 78.125) && (AG < 84.375)) {
            moonphaseindex = 81;
        } else if((AG >= 84.375) && (AG < 90.625)) {
            moonphaseindex = 87;
        } else if((AG >= 90.625) && (AG < 96.875)) {
            moonphaseindex = 93;
        }

        return moonphaseindex;
    }

    /// \brief get16MoonPhaseTransparentBitmap
    /// \return the moon phase image, mirrored when the latitude is not north or on the equator
    public static Bitmap get16MoonPhaseTransparentBitmap(Context context, int imageindex,  float Latitude) {
        Bitmap image = null;
        // Any index not listed below, including 0, keeps the new moon image. Indexes must match
        // the values getMoonPhaseImageID returns exactly.
        int id = R.drawable.moon16phase_0;
        if(imageindex == 6) {
            id = R.drawable.moon16phase_06;
        }
        if(imageindex == 12) {
            id = R.drawable.moon16phase_12;
        }
        if(imageindex == 18) {
            id = R.drawable.moon16phase_18;
        } else if(imageindex == 25) {
            id = R.drawable.moon16phase_25;
        }
        if(imageindex == 31) {
            id = R.drawable.moon16phase_31;
        } else if(imageindex == 37) {
            id = R.drawable.moon16phase_37;
        }
        if(imageindex == 43) {
            id = R.drawable.moon16phase_43;
        } else if(imageindex == 50) {
            id = R.drawable.moon16phase_50;
        }
        if(imageindex == 56) {
            id = R.drawable.moon16phase_56;
        } else if(imageindex == 62) {
            id = R.drawable.moon16phase_62;
        }
        if(imageindex == 68) {
            id = R.drawable.moon16phase_68;
        } else if(imageindex == 75) {
            id = R.drawable.moon16phase_75;
        }
        if(imageindex == 81) {
            id = R.drawable.moon16phase_81;
        } else if (imageindex == 87) {
            id = R.drawable.moon16phase_87;
        }
        if(imageindex == 93) {
            id = R.drawable.moon16phase_93;
        }
        image = BitmapFactory.decodeResource(context.getResources(), id);
        // Written as !(Latitude >= 0) rather than Latitude < 0 so that NaN also takes this branch.
        // South of the equator the lit side of the moon appears mirrored.
        if(!(Latitude >= 0)) { /// southern hemisphere (or unknown latitude)
            int w = image.getWidth();
            int h = image.getHeight();
            // The mirrored copy has the same size as the decoded image and replaces it as the
            // return value.
            Bitmap flippedimage = GetTransparentBitmap(w, h);
            Canvas canvas = new Canvas(flippedimage);
            Matrix flipHorizontalMatrix = new Matrix();
            Paint paint = new Paint();
            flipHorizontalMatrix.setScale(-1, 1); /// -1 flip horizontal
            // After the -1 scale a pixel at x sits at -x. Adding w maps it to w - x, so column 0
            // lands at w and the image fills 0 to w again.
            flipHorizontalMatrix.postTranslate(w,0);  /// shift the mirrored image back into view
            canvas.drawBitmap(image, flipHorizontalMatrix, paint);
            image = flippedimage;
        }
        return image;
    }

    /// \brief get16MoonPhaseForecastImageBitmap
    /// \return Bitmap
    public static Bitmap get16MoonPhaseForecastImageBitmap(Context context, int imageindex,  float Latitude) {
        Bitmap image = null;
        // An index not listed below, including 0, uses this default.
        int id = R.drawable.moon16phase_0;
        if(imageindex == 6) {
            id = R.drawable.forecast_moon16phase_06;
        }
        if(imageindex == 12) {
            id = R.drawable.forecast_moon16phase_12;
        }
        if(imageindex == 18) {
            id = R.drawable.forecast_moon16phase_18;
        } else if(imageindex == 25) {
            id = R.drawable.forecast_moon16phase_25;
        }
        if(imageindex == 31) {
            id = R.drawable.forecast_moon16phase_31;
        } else if(imageindex == 37) {
            id = R.drawable.forecast_moon16phase_37;
        }
        if(imageindex == 43) {
            id = R.drawable.forecast_moon16phase_43;
        } else if(imageindex == 50) {
            id = R.drawable.moon16phase_50;
        }
        if(imageindex == 56) {
            id = R.drawable.forecast_moon16phase_56;
        } else if(imageindex == 62) {
            id = R.drawable.forecast_moon16phase_62;
        }
        if(imageindex == 68) {
            id = R.drawable.forecast_moon16phase_68;
        } else if(imageindex == 75) {
            id = R.drawable.forecast_moon16phase_75;
        }
        if(imageindex == 81) {
            id = R.drawable.forecast_moon16phase_81;
        } else if (imageindex == 87) {
            id = R.drawable.forecast_moon16phase_87;
        }
        if(imageindex == 93) {
            id = R.drawable.forecast_moon16phase_93;
        }

        image = BitmapFactory.decodeResource(context.getResources(), id);
        // Same mirroring rule as get16MoonPhaseTransparentBitmap; NaN latitude also mirrors.
        if(!(Latitude >= 0)) { /// southern hemisphere (or unknown latitude)
            int w = image.getWidth();
            int h = image.getHeight();
            Bitmap flippedimage = GetTransparentBitmap(w, h);
            Canvas canvas = new Canvas(flippedimage);
            Matrix flipHorizontalMatrix = new Matrix();
            Paint paint = new Paint();
            flipHorizontalMatrix.setScale(-1, 1); /// -1 flip horizontal
            flipHorizontalMatrix.postTranslate(w,0);  /// shift the mirrored image back into view
            canvas.drawBitmap(image, flipHorizontalMatrix, paint);
            image = flippedimage;
        }
        return image;
    }

    /// \brief GetChinaMoonPhaseImageBitmap
    /// \return Bitmap
    public static Bitmap GetChinaMoonPhaseImageBitmap(Context context, int imageindex, float Latitude)
    {
        Bitmap image = null;

        // An index not listed below, including 0, keeps this image.
        int id = R.drawable.china_moon0;
        if (imageindex == 6) {
            id = R.drawable.china_moon6;
        } else if (imageindex == 12) {
            id = R.drawable.china_moon12;
        } else if (imageindex == 18) {
            id = R.drawable.china_moon18;
        } else if (imageindex == 25) {
            id = R.drawable.china_moon25;
        } else if (imageindex == 31) {
            id = R.drawable.china_moon31;
        } else if (imageindex == 37) {
            id = R.drawable.china_moon37;
        } else if (imageindex == 43) {
            id = R.drawable.china_moon43;
        } else if (imageindex == 50) {
            id = R.drawable.china_moon50;
        } else if (imageindex == 56) {
            id = R.drawable.china_moon56;
        } else if (imageindex == 62) {
            id = R.drawable.china_moon62;
        } else if (imageindex == 68) {
            id = R.drawable.china_moon68;
        } else if (imageindex == 75) {
            id = R.drawable.china_moon75;
        } else if (imageindex == 81) {
            id = R.drawable.china_moon81;
        } else if (imageindex == 87) {
            id = R.drawable.china_moon87;
        } else if (imageindex == 93) {
            id = R.drawable.china_moon93;
        }

        image = BitmapFactory.decodeResource(context.getResources(), id);
        if (!(Latitude >= 0)) { /// southern hemisphere (or unknown latitude)
            int w = image.getWidth();
            int h = image.getHeight();
            Bitmap flippedimage = GetTransparentBitmap(w, h);
            Canvas canvas = new Canvas(flippedimage);
            Matrix flipHorizontalMatrix = new Matrix();
            Paint paint = new Paint();
            flipHorizontalMatrix.setScale(-1, 1); /// -1 flip horizontal
            flipHorizontalMatrix.postTranslate(w, 0);  /// shift the mirrored image back into view
            canvas.drawBitmap(image, flipHorizontalMatrix, paint);
            image = flippedimage;
        }
        return image;
    }

    /// \brief GetMoonPhaseImageBlurredBitmap
    /// \return Bitmap
    public static Bitmap GetMoonPhaseImageBlurredBitmap(Context context, int imageindex,  float Latitude)
    {
        Bitmap image = null;
        /// blurred versions of the moon phase images
        int id = R.drawable.moonblur0;
        if(imageindex == 6) {
            id = R.drawable.moonblur06;
        } else if(imageindex == 12) {
            id = R.drawable.moonblur12;
        } else if(imageindex == 18) {
            id = R.drawable.moonblur18;
        } else if(imageindex == 25) {
            id = R.drawable.moonblur25;
        } else if(imageindex == 31) {
            id = R.drawable.moonblur31;
        } else if(imageindex == 37) {
            id = R.drawable.moonblur37;
        } else if(imageindex == 43) {
            id = R.drawable.moonblur43;
        } else if(imageindex == 50) {
            id = R.drawable.moonblur50;
        } else if(imageindex == 56) {
            id = R.drawable.moonblur56;
        } else if(imageindex == 62) {
            id = R.drawable.moonblur62;
        } else if(imageindex == 68) {
            id = R.drawable.moonblur68;
        } else if(imageindex == 75) {
            id = R.drawable.moonblur75;
        } else if(imageindex == 81) {
            id = R.drawable.moonblur81;
        } else if (imageindex == 87) {
            id = R.drawable.moonblur87;
        } else if(imageindex == 93) {
            id = R.drawable.moonblur93;
        }

        image = BitmapFactory.decodeResource(context.getResources(), id);
        if(!(Latitude >= 0)) { /// southern hemisphere (or unknown latitude)
            int w = image.getWidth();
            int h = image.getHeight();
            Bitmap flippedimage = GetTransparentBitmap(w, h);
            Canvas canvas = new Canvas(flippedimage);
            Matrix flipHorizontalMatrix = new Matrix();
            Paint paint = new Paint();
            flipHorizontalMatrix.setScale(-1, 1); /// -1 flip horizontal
            flipHorizontalMatrix.postTranslate(w,0);  /// shift the mirrored image back into view
            canvas.drawBitmap(image, flipHorizontalMatrix, paint);
            image = flippedimage;
        }
        return image;
    }

    /// \brief getTimeDigit
    /// \details Returns the image of a clock digit (0 - 9), or of the colon for 99.
    /// \return Bitmap
    public static Bitmap getTimeDigit(boolean chinaColours, Context context, int digit)
    {
        int id;
        if (chinaColours) {
            // Any digit other than 1 to 9 or 99 falls back to the 0 image.
            id = R.drawable.moire0_black;
            if (digit == 1) {
                id = R.drawable.moire1_black;
            } else if (digit == 2) {
                id = R.drawable.moire2_black;
            } else if (digit == 3) {
                id = R.drawable.moire3_black;
            } else if (digit == 4) {
                id = R.drawable.moire4_black;
            } else if (digit == 5) {
                id = R.drawable.moire5_black;
            } else if (digit == 6) {
                id = R.drawable.moire6_black;
            } else if (digit == 7) {
                id = R.drawable.moire7_black;
            } else if (digit == 8) {
                id = R.drawable.moire8_black;
            } else if (digit == 9) {
                id = R.drawable.moire9_black;
            } else if (digit == MOIRECOLON) {
                id = R.drawable.moirecolon_black;
            }
        } else {
            // Any digit other than 1 to 9 or 99 falls back to the 0 image.
            id = R.drawable.moire0;
            if (digit == 1) {
                id = R.drawable.moire1;
            } else if (digit == 2) {
                id = R.drawable.moire2;
            } else if (digit == 3) {
                id = R.drawable.moire3;
            } else if (digit == 4) {
                id = R.drawable.moire4;
            } else if (digit == 5) {
                id = R.drawable.moire5;
            } else if (digit == 6) {
                id = R.drawable.moire6;
            } else if (digit == 7) {
                id = R.drawable.moire7;
            } else if (digit == 8) {
                id = R.drawable.moire8;
            } else if (digit == 9) {
                id = R.drawable.moire9;
            } else if (digit == MOIRECOLON) {
                id = R.drawable.moirecolon;
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /// \brief getWindBeaufort
    /// \param windspeed in meters per second
    /// \return windspeed in beaufort scale
    public static Float getWindBeaufort(Float windspeed)
    {
        /// v = 0.836 * B^1.5, so B = (v / 0.836)^(2/3)
        if(!windspeed.isNaN()) {
            // Example: 10 m/s / 0.836 = 11.96, and 11.96 raised to 2/3 is about 5.23. The result
            // is not rounded to a whole force. A negative speed gives NaN from Math.pow.
            float scaledspeed = windspeed/0.836f;
            windspeed =(float) Math.pow(scaledspeed, 0.6666667f);
        }
        // NaN is returned unchanged. A null argument throws NullPointerException at the isNaN
        // call.
        return windspeed;
    }
    /// \brief getWindKPHfromMetersPerSecond
    public static Float getWindKPHfromMetersPerSecond(Float windspeed)
    {
        if(!windspeed.isNaN()) {
            // Dividing by 1000 and then multiplying by 3600 is a factor of 3.6, so 10 m/s gives 36
            // kph.
            float kilometerspersecond = windspeed/1000;
            float kilometersperhour = kilometerspersecond*60*60;
            windspeed = kilometersperhour;
        }
        return windspeed;
    }

    /// \brief getWindMetersPerSecondfromKPH
    public static Float getWindMetersPerSecondfromKPH(Float kph)
    {
        if(!kph.isNaN()) {
            // Example: 36 kph * 1000 / 3600 = 10 m/s. NaN is returned unchanged.
            float meterpersecond = kph*1000/3600;
            kph = meterpersecond;
        }
        return kph;
    }

    /// \brief getWindMPHfromMetersPerSecond
    public static Float getWindMPHfromMetersPerSecond(Float windspeed)
    {
        if(!windspeed.isNaN()) {
            float kilometersperhour = getWindKPHfromMetersPerSecond(windspeed);  /// 1 mps = 3.6 kph
            // Example: 10 m/s gives 36 kph, which gives about 22.37 mph.
            float milesperhour = 0.621371f * kilometersperhour; /// 1 kph = 0.621371 mph
            windspeed = milesperhour;
        }
        return windspeed;
    }

    /// \brief getTimeString
    /// \return the time on the 12 hour clock as h:mm
    public static String getTimeString(Calendar currentdate)
    {
        Integer hour = 0;
        /// HOUR is the 12 hour clock (0 - 11)
        hour = Integer.valueOf(currentdate.get(Calendar.HOUR));
        // Calendar.HOUR is 0 at both noon and midnight, and both are shown as 12. No AM or PM
        // marker is added.
        if(hour == 0) {
            hour = 12;
        }
        String returnstring = hour.toString() + ":";
        Integer minute = Integer.valueOf(currentdate.get(Calendar.MINUTE));
        // Pad the minutes to two digits, e.g. 13:05 gives "1:05". The hour is never padded.
        if(minute < 10) {
            returnstring = returnstring + "0";
        }
        returnstring = returnstring + minute.toString();
        return returnstring;
    }

    /**
     * Only the value 72 selects the 72 pixel logos; every other value uses the 48 pixel ones.
     */
    /// \brief getWeatherDataThumbnail
    /// \param data
    /// \return bitmap data
    public Bitmap getWeatherDataThumbnail(int data)
    {
        // Stays null for any data source other than the two handled below.
        Bitmap thumbnailbitmap = null;
        if(data == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
            if(thumbnailResolution == 72) {
                thumbnailbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.openweathermaplogo72);
            } else { /// 48
                thumbnailbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.openweathermaplogo48);
            }
        } else if(data == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
            if(thumbnailResolution == 72) {
                thumbnailbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worldweatheronlinelogo72);
            } else { ///48
                thumbnailbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worldweatheronlinelogo48);
            }
        }
        return thumbnailbitmap;
    }

    /// \brief getThemeThumbnail
    /// \param theme
    /// \return Bitmap
    public Bitmap getThemeThumbnail(int theme) {
        // Keep the 196:153 aspect of the crop. Integer division truncates the height, so 48 gives
        // a 48 x 37 thumbnail and 72 gives 72 x 56.
        int width = thumbnailResolution, height = thumbnailResolution*153/196;
        Bitmap thumbnailbitmap = GetTransparentBitmap(width, height);
        Canvas thumbnailbitmapcanvas = new Canvas(thumbnailbitmap);
        Paint paintEffects = new Paint();
        Paint frameEffects = new Paint();

        frameEffects.setARGB(SETTINGSFRAMEALPHA, 255, 255, 255);
        // A stroke width of 0 draws a one pixel hairline.
        frameEffects.setStrokeWidth(0);
        frameEffects.setStyle(Paint.Style.STROKE); /// we are drawing this rectangle as an outline hence a stroke
        // Countryside is the fallback for any theme not listed below.
        Bitmap imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.countryside_theme);

        if (theme == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.countryside_theme);
        } else if (theme == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.skyscape_theme);
        } else if (theme == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blackglass_theme);
        } else if (theme == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stonehenge_theme);
        } else if (theme == CliMateAnimatedWeatherWidget.CHINA_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.china_theme);
        } else if (theme == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.transparent_theme);
        } else if (theme == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.forresters_theme);
        }else if (theme == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pirate_theme);
        }
        /// crop the top left 196x153 of the theme image into the thumbnail
        Rect cropsource = new Rect(0,0,196,153);

        Rect cropdest = new Rect(0,0,width,height);

        // Right and bottom are width-1 and height-1 so the last column and row of the outline fall
        // inside the bitmap.
        Rect outlinerect = new Rect(0,0,width-1,height-1);

        thumbnailbitmapcanvas.drawBitmap(imagebitmap, cropsource, cropdest, paintEffects);

        thumbnailbitmapcanvas.drawRect(outlinerect, frameEffects);

        return thumbnailbitmap;
    }

    /// \brief getDigitalClockImage without the thumbnail flag
    static Bitmap getDigitalClockImage(boolean chinaColours, Context context, Calendar localtime, int clockstyle, int clocksize, int clocklocation)
    {
        return getDigitalClockImage(chinaColours, context, localtime, clockstyle,false, clocksize, clocklocation);
    }

	// Code for digital and analogue clocks.
	static Bitmap getDigitalClockImage(boolean chinaColours, Context context, Calendar localtime, int clockstyle, 
			boolean thumbnail, int clocksize, int clocklocation) {

		float density = context.getResources().getDisplayMetrics().density;

		Bitmap hour1bitmap = null;
		Bitmap hour2bitmap = null;
		Bitmap colonbitmap = getTimeDigit(chinaColours, context, MOIRECOLON);
		Bitmap minute1bitmap, minute2bitmap;
		Bitmap ampmbitmap = null;

		if (clockstyle == 0) // 12 hour
		{
			SimpleDateFormat weatherdateformat = new SimpleDateFormat("a");
			weatherdateformat.setCalendar(localtime);
			String ampm = weatherdateformat.format(localtime.getTime());
			Integer hour = localtime.get(Calendar.HOUR);
			// Calendar.HOUR runs 0-11, so midnight and noon show as 12.
			if (hour == 0) hour = 12;
			if (hour > 12) hour = hour - 12;
			// Hours 1-9 leave hour1bitmap null; the width sum and drawing both skip it. Hours
			// 10-12 draw a leading 1 and hour % 10, so 12 gives "1","2".
			if (hour < 10)
			{
				hour2bitmap = getTimeDigit(chinaColours, context, hour);		
			}
			else if (hour < 13)
			{
				hour1bitmap = getTimeDigit(chinaColours, context, 1);
				hour2bitmap = getTimeDigit(chinaColours, context, hour % 10);				
			}

			float ampmsize = DEFAULT_AMPM_FONT;
			if (thumbnail) ampmsize = THUMBNAIL_AMPM_FONT;
			int size = (int) (ampmsize * density);

			Paint mPaint = new Paint();
			mPaint.setARGB (255, 255, 255, 255);
			if (chinaColours) mPaint.setARGB (255, 0, 0, 0);
			mPaint.setTextSize (size);
			mPaint.setStyle (Paint.Style.FILL);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setAntiAlias (true);
			Rect bounds = new Rect();
			mPaint.getTextBounds(ampm, 0, ampm.length(), bounds);

			ampmbitmap = GetTransparentBitmap(bounds.width() + 8, bounds.height() + 5);
			Canvas canvas = new Canvas(ampmbitmap);
			// Text bounds are measured from the baseline, so top is negative. Subtracting left and
			// top puts the glyph box at (2,2) inside the padded bitmap.
			canvas.drawText(ampm, 2 - bounds.left, 2 - bounds.top, mPaint);			
		}
		else // 24 hour  
		{
			// HOUR_OF_DAY gives 0-23 and is always two digits, so 7 draws as "0","7".
			Integer hour = localtime.get(Calendar.HOUR_OF_DAY);
			int tens = hour / 10;
			hour = hour % 10;
			hour1bitmap = getTimeDigit(chinaColours, context, tens);
			hour2bitmap = getTimeDigit(chinaColours, context, hour);
		}

		Integer minute = localtime.get(Calendar.MINUTE);
		int tens = minute / 10;
		minute = minute % 10;
		minute1bitmap = getTimeDigit(chinaColours, context, tens);
		minute2bitmap = getTimeDigit(chinaColours, context, minute);

		// Every piece is cropped to this height, so digits and colon are expected to be as tall as
		// the last minute digit.
		int digitalheight = minute2bitmap.getHeight();
		int width = 0;
		if (hour1bitmap != null) width = width + hour1bitmap.getWidth();
		width = width + hour2bitmap.getWidth();
		width = width + colonbitmap.getWidth();
		width = width + minute1bitmap.getWidth();
		width = width + minute2bitmap.getWidth();
		int pos = 0;
		if (ampmbitmap != null) 
		{
			width = width + ampmbitmap.getWidth();
			// Outside thumbnails, locations 1, 4 and 7 add a blank strip as wide as AM/PM on the
			// left and start drawing after it. The digits then sit between equal margins, with
			// AM/PM filling the right one.
			if ((thumbnail==false) && ((clocklocation==1) || (clocklocation==4) || (clocklocation==7)))
			{
				width = width + ampmbitmap.getWidth();
				pos = ampmbitmap.getWidth();
			}
		}
		
		Bitmap digitalclockimage = GetTransparentBitmap(width, digitalheight);
		Canvas canvas = new Canvas(digitalclockimage);
		Paint paint = new Paint();

		int digitwidth;
		Rect cropsource;
		Rect cropdest;

		if (hour1bitmap != null)
		{
			digitwidth = hour1bitmap.getWidth();
			cropsource = new Rect(0, 0, digitwidth, digitalheight);
			cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight);
			canvas.drawBitmap(hour1bitmap, cropsource, cropdest, paint);
			pos = pos + digitwidth;
		}

		digitwidth = hour2bitmap.getWidth();
		cropsource = new Rect(0, 0, digitwidth, digitalheight);
		cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight);
		canvas.drawBitmap(hour2bitmap, cropsource, cropdest, paint);
		pos = pos + digitwidth;

		digitwidth = colonbitmap.getWidth();
		cropsource = new Rect(0, 0, digitwidth, digitalheight);
		cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight);
		canvas.drawBitmap(colonbitmap, cropsource, cropdest, paint);
		pos = pos + digitwidth;

		digitwidth = minute1bitmap.getWidth();
		cropsource = new Rect(0, 0, digitwidth, digitalheight);
		cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight);
		canvas.drawBitmap(minute1bitmap, cropsource, cropdest, paint);
		pos = pos + digitwidth;

		digitwidth = minute2bitmap.getWidth();
		cropsource = new Rect(0, 0, digitwidth, digitalheight);
		cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight);
		canvas.drawBitmap(minute2bitmap, cropsource, cropdest, paint);
		pos = pos + digitwidth;
			
		// In 12-hour style ampmbitmap was always built above, so it is not null here.
		if ((clockstyle == 0))
		{
			digitwidth = ampmbitmap.getWidth();	
			// The AM/PM text sits 3 dp below the digit tops, which is 6 px at density 2.
			int ampmverticaloffset = (int) (3 * density);
			cropsource = new Rect(0, 0, digitwidth, ampmbitmap.getHeight());
			cropdest = new Rect(pos, ampmverticaloffset, pos + digitwidth, 
					ampmbitmap.getHeight() + ampmverticaloffset);
			canvas.drawBitmap(ampmbitmap, cropsource, cropdest, paint);
			pos = pos + digitwidth;
		}

		// This gives 0.5 + 0.05 * clocksize. For example, 0 gives 0.5, 10 gives 1.0 (no scaling),
		// and the thumbnail's 100 gives 5.5.
		float scaledown = 0.5f + ((0.5f * clocksize) / 10f);		

		return getDropShadowedBitmap (context, digitalclockimage, scaledown, chinaColours);
	}

	public static Bitmap getDropShadowedBitmap (Context context, Bitmap unscaledclock, float scaledown, boolean chinaColours)
	{
		float density = context.getResources().getDisplayMetrics().density;
		Bitmap scaledimage = Bitmap.createScaledBitmap(unscaledclock, (int) (unscaledclock.getWidth() * scaledown), 
				(int) (unscaledclock.getHeight() * scaledown), true);

		final Bitmap bmOut = Bitmap.createBitmap(scaledimage.getWidth(), scaledimage.getHeight(),
				Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(bmOut);
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		final Paint ptBlur = new Paint();
		// The blur radius follows density, e.g. 2.2 px at density 3.
		ptBlur.setMaskFilter(new BlurMaskFilter(2.2f * density / 3f, BlurMaskFilter.Blur.NORMAL)); 
		int[] offsetXY = new int[2];
		// The blur spreads past the image edges. offsetXY gets the shift needed to line the mask
		// up with the image.
		Bitmap bmAlpha = scaledimage.extractAlpha(ptBlur, offsetXY);

		Paint ptAlphaColor = new Paint();
		ptAlphaColor.setColor(Color.BLACK);
		if (chinaColours) ptAlphaColor.setColor(Color.WHITE);
		// The shadow is drawn first, 0.5 px down and right, and the image goes on top. It is
		// black, or white for chinaColours, opposite to the foreground colour. bmOut is only as
		// big as the scaled image, so any blur past its edges is cut off.
		canvas.drawBitmap(bmAlpha, offsetXY[0] + 0.5f, offsetXY[1] + 0.5f, ptAlphaColor);

		canvas.drawBitmap(scaledimage, 0f, 0f, null);

		// Only the two temporary bitmaps are recycled. unscaledclock stays owned by the caller.
		bmAlpha.recycle();		
		scaledimage.recycle();
		return bmOut;

	}

	static Bitmap getAnalogueClockImage(boolean chinaColours, Context context, Calendar currenttime, int clocksize)
	{
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (90 * density);
		Bitmap clockbitmap = GetTransparentBitmap(size);

		Paint mPaint = new Paint();
		mPaint.setARGB (255, 255, 255, 255);
		if (chinaColours) mPaint.setARGB (255, 0, 0, 0);		
		mPaint.setStrokeWidth (2 * density);
		mPaint.setStyle (Paint.Style.STROKE);
		mPaint.setAntiAlias (true);

		Canvas canvas = new Canvas(clockbitmap);

		float innerx, innery, outerx, outery;
		float ticksize = 8 * density;
		mPaint.setStrokeWidth (4 * density);
		for (int h=0; h<12; h++)	
		{
			// Angles run clockwise from 12 o'clock. y uses minus cos because canvas y grows
			// downward. Ticks end 4 px inside the edge and are ticksize long.
			outerx = (float) (size / 2 + (Math.sin(Math.toRadians(h * 30)) * ((size / 2) - 4)));
			outery = (float) (size / 2 -(Math.cos(Math.toRadians(h * 30)) * ((size / 2) - 4)));

			innerx = (float) (size / 2 + (Math.sin(Math.toRadians(h * 30)) * ((size / 2) - 4 - ticksize)));
			innery = (float) (size / 2 -(Math.cos(Math.toRadians(h * 30)) * ((size / 2) - 4 - ticksize)));
			canvas.drawLine(innerx, innery, outerx, outery, mPaint);
		}

		// Set after the tick loop so only the hands get round ends.
		mPaint.setStrokeCap (Paint.Cap.ROUND);
		int hour = currenttime.get(Calendar .HOUR);
		int minute = currenttime.get (Calendar.MINUTE);

		// The hour hand also moves half a degree per minute, so 3:30 gives 90 + 15 = 105 degrees.
		float hourpos = hour * 30f + (minute / 2f);
		float hourhandsize = size / 4;
		mPaint.setStrokeWidth (4 * density);
		outerx = (float) (size / 2 + (Math.sin(Math.toRadians(hourpos)) * hourhandsize));
		outery = (float) (size / 2 -(Math.cos(Math.toRadians(hourpos)) * hourhandsize));
		innerx = size / 2; 
		innery = size / 2;
		canvas.drawLine(innerx, innery, outerx, outery, mPaint);

		mPaint.setStrokeWidth (3 * density);
		// This keeps the minute hand tip inside the tick ring.
		float minutehandsize = size / 2 - ticksize - (4 * density);
		outerx = (float) (size / 2 + (Math.sin(Math.toRadians(minute * 6)) * minutehandsize));
		outery = (float) (size / 2 -(Math.cos(Math.toRadians(minute * 6)) * minutehandsize));
		innerx = size / 2; 
		innery = size / 2;
		canvas.drawLine(innerx, innery, outerx, outery, mPaint);

		// This gives 0.6 + 0.04 * clocksize, so 10 means full size and 100 means 4.6x.
		float scaledown = 0.6f + ((0.4f * clocksize) / 10f);

		return getDropShadowedBitmap (context, clockbitmap, scaledown, chinaColours);
	}


	// Panel setup - option lists, clock bitmaps, flags etc.
	public Bitmap getClockThumbnail(int clock, int AppWidgetId) {
		int width = thumbnailResolution;
		int height = thumbnailResolution;

		SharedPreferences settings = mContext.getSharedPreferences("climateweatherwidgetsettings",Context.MODE_PRIVATE);
		boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + AppWidgetId, false);		
		String timezoneid = settings.getString("timezone" + AppWidgetId, "NO_TIMEZONE");		

		TimeZone localtimezone = TimeZone.getDefault();
		// Current-location widgets and widgets with no stored zone use the device zone. Java maps
		// an unknown zone id to GMT.
		if ((usecurrentlocation) || (timezoneid.equals("NO_TIMEZONE"))) localtimezone = TimeZone.getDefault();	    		    	
		else localtimezone = TimeZone.getTimeZone(timezoneid);										
		Calendar localTime = Calendar.getInstance(localtimezone);


		Bitmap thumbnailbitmap = GetTransparentBitmap(width, height);
		Canvas thumbnailbitmapcanvas = new Canvas(thumbnailbitmap);
		Paint paintEffects = new Paint();

		if (clock == 0) // digital 12 hour 
		{  
			// thumbnail=true uses the larger AM/PM font and drops the left margin, so
			// clocklocation has no effect here.
			Bitmap imagebitmap = getDigitalClockImage(false, 
					mContext, localTime, 0, true, 100, 4);

			// This keeps the aspect ratio at 48 px wide. For example, a 200x80 image becomes
			// 48x19, centred vertically.
			int scaledheight = imagebitmap.getHeight() * thumbnailResolution / imagebitmap.getWidth();
			Bitmap scaledbitmap = Bitmap.createScaledBitmap(imagebitmap, thumbnailResolution, scaledheight, true);
			Rect cropsource = new Rect(0, 0, scaledbitmap.getWidth(), scaledbitmap.getHeight());
			Rect cropdest = new Rect(0, (thumbnailResolution / 2) - (scaledheight / 2), 
					thumbnailResolution, (thumbnailResolution / 2) + (scaledheight / 2));
			thumbnailbitmapcanvas.drawBitmap(scaledbitmap, cropsource, cropdest, paintEffects);
		}

		if (clock == 1) // digital 24 hour 
		{  
			Bitmap imagebitmap = getDigitalClockImage(false, 
					mContext, localTime, 1, true, 100, 4);

			int scaledheight = imagebitmap.getHeight() * thumbnailResolution / imagebitmap.getWidth();
			Bitmap scaledbitmap = Bitmap.createScaledBitmap(imagebitmap, thumbnailResolution, scaledheight, true);
			Rect cropsource = new Rect(0, 0, scaledbitmap.getWidth(), scaledbitmap.getHeight());
			Rect cropdest = new Rect(0, (thumbnailResolution / 2) - (scaledheight / 2), 
					thumbnailResolution, (thumbnailResolution / 2) + (scaledheight / 2));
			thumbnailbitmapcanvas.drawBitmap(scaledbitmap, cropsource, cropdest, paintEffects);
		}

		if (clock == 2) // analogue 
		{  
			Bitmap imagebitmap = getAnalogueClockImage(false, mContext, localTime, 100);
			// This replaces the blank canvas bitmap entirely. Any clock value other than 0-3
			// returns the blank transparent bitmap.
			thumbnailbitmap = Bitmap.createScaledBitmap(imagebitmap, thumbnailResolution, thumbnailResolution, true);
		}

		if (clock == 3) // no clock  
		{ 
			Bitmap imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.noclock);
			thumbnailbitmap = Bitmap.createScaledBitmap(imagebitmap, thumbnailResolution, thumbnailResolution, true);
		}

		return thumbnailbitmap;
	}


	public static int getCountryFlagResource (String code)
	{
		int flagcode = -1;
		// FlagStrings and FlagResources are parallel arrays, and the first match wins. Returns -1
		// for an unknown code; a null code throws.
		for (int c=0; c<CliMateAnimatedWeatherWidget.FlagStrings.length; c++)
		{
			if (code.equals (CliMateAnimatedWeatherWidget.FlagStrings[c]))
			{
				flagcode = CliMateAnimatedWeatherWidget.FlagResources[c];
				break;
			}
		}	
		return flagcode;
	}

	public Bitmap getLocationIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.locationx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.location);
	}

	public Bitmap getSizePositionIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.sizepositionx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.sizeposition);
	}	

	public Bitmap getSearchLocationIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.searchlocationx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.searchlocation);
	}

	public AnimationDrawable getCurrentLocationDrawable ()
	{
		AnimationDrawable animation = new AnimationDrawable();
		// Frames show off for 500 ms, then on for 700 ms, and loop every 1200 ms.
		if (xlarge)
		{
			animation.addFrame(mContext.getResources().getDrawable(R.drawable.currentlocation_flashoffx), 500);		
			animation.addFrame(mContext.getResources().getDrawable(R.drawable.currentlocation_flashonx), 700);					
		}
		else
		{
			animation.addFrame(mContext.getResources().getDrawable(R.drawable.currentlocation_flashoff), 500);		
			animation.addFrame(mContext.getResources().getDrawable(R.drawable.currentlocation_flashon), 700);					
		}
		animation.setOneShot(false);
		return animation;
	}


	public Bitmap getBannerIcon (int appWidgetId) {

		SharedPreferences settings = mContext.getSharedPreferences ("climateweatherwidgetsettings",0);						
		boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + appWidgetId, false);		
		String timezoneid = settings.getString("timezone" + appWidgetId, "NO_TIMEZONE");

		TimeZone localtimezone = TimeZone.getDefault();
		if ((usecurrentlocation) || (timezoneid.equals("NO_TIMEZONE"))) localtimezone = TimeZone.getDefault();	    		    	
		else localtimezone = TimeZone.getTimeZone(timezoneid);										
		Calendar localtime = Calendar.getInstance(localtimezone);	
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
		weekday.setCalendar(localtime);
		String dayofweekstring = weekday.format(localtime.getTime());

		String bannertext = settings.getString("bannertext" + appWidgetId, "");
		// An empty banner text falls back to the full weekday name in the widget's zone.
		if (bannertext.equals("")) bannertext = dayofweekstring;

		Paint mPaint = new Paint();
		mPaint.setARGB (255, 0, 0, 0);
		mPaint.setStyle (Paint.Style.STROKE);
		mPaint.setAntiAlias (true);
		
		Bitmap basebanner = null;
		if (xlarge)
		{			
			Bitmap immutableBitmap = BitmapFactory.decodeResource (mContext.getResources(), R.drawable.bannericonbasex);
			// Decoded resources are immutable and Canvas needs a mutable bitmap, so the resource
			// is copied as ARGB_8888.
			basebanner = immutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
			mPaint.setTextSize (15f);
			Canvas canvas = new Canvas(basebanner);
			// The clip cuts long banner text at the strip's edge instead of letting it spill over
			// the artwork.
			canvas.clipRect(15, 0, 60, thumbnailResolution);
			canvas.drawText (bannertext, 16, 41, mPaint);			
		}
		else
		{
			Bitmap immutableBitmap = BitmapFactory.decodeResource (mContext.getResources(), R.drawable.bannericonbase);
			basebanner = immutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
			mPaint.setTextSize (14f);
			Canvas canvas = new Canvas(basebanner);
			canvas.clipRect (10, 0, 38, thumbnailResolution);
			canvas.drawText (bannertext, 11, 28, mPaint);
		}		
		return basebanner;
	}

	static int GetCorrectForecastIndex (Context context, int AppWidgetId, int dayoffset, Calendar initiallocationtime)
	{
		// Finds the stored forecast whose date (day and month, in the location's timezone) matches
		// initiallocationtime moved on by dayoffset days; -1 if none does.
		SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings",Context.MODE_PRIVATE);	
		int forecastindex = -1;								
		// Cloned so the caller's calendar is not moved.
		Calendar requiredlocationtime = (Calendar) initiallocationtime.clone ();
		requiredlocationtime.add (Calendar.DATE, dayoffset);	
		int requiredlocationday = requiredlocationtime.get (Calendar.DATE);
		int requiredlocationmonth = requiredlocationtime.get (Calendar.MONTH);
		
		Calendar forecastobjectdatetime = Calendar.getInstance (initiallocationtime.getTimeZone());
		for (int d=0; d<8; d++)
		{
			// Stored times are in seconds, and 0 marks an empty slot. Slots 0-7 are checked in
			// order.
			long sourcetime = settings.getLong("forecast" + d + "sourcetime" + AppWidgetId, 0);
			if (sourcetime != 0)
			{
				forecastobjectdatetime.setTimeInMillis (sourcetime * 1000);
				int forecastlocationday = forecastobjectdatetime.get (Calendar.DATE);
				int forecastlocationmonth = forecastobjectdatetime.get (Calendar.MONTH);				
				// Only day and month are compared, so the year is ignored.
				if ((forecastlocationday == requiredlocationday) && (forecastlocationmonth == requiredlocationmonth))
				{
					forecastindex = d;
					break;
				}
			}
		}
		return forecastindex;		
	}


	public Bitmap getFacebookIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.facebookiconx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.facebookicon);
	}

	public Bitmap getEmailIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.emailx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.email);
	}

	public Bitmap getWebsiteIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.websitex);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.website);
	}

	public Bitmap getCliMateIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.iconsmallx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.iconsmall);
	}




	static void setDarkForecastBackground (RemoteViews views, boolean boldanddark)
	{
		int col = Color.argb (0,0,0,0);
		// Alpha 64 of 255 is about 25% black. Otherwise the rows are fully transparent. All rows
		// get the same colour so they read as one band.
		if (boldanddark) col = Color.argb (64,0,0,0);
		views.setInt(R.id.forecasts_condition_bottomspacer_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_condition_row_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_minmax_condition_gap_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_daydate_minmax_topspacer_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_6gap_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_daydate_top_gap_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_daydate_minmax_gap_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_daydate, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_minmax, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_conditions, "setBackgroundColor", col);
	}


    /**
     * Builds the RemoteViews for a resizable widget from its stored settings, weather data, local time
     * and size.
     */

	// business logic for resize

	static RemoteViews UpdateResizableWidget(Context context, int thisWidgetId) {

		// All settings live in one private preferences file. Per-widget keys end in the widget id,
		// while forcedemo, forcecondition and forcethumbnail are shared by all widgets.
		SharedPreferences settings = context.getSharedPreferences(
				"climateweatherwidgetsettings", Context.MODE_PRIVATE);

		/*** First handle any demo-mode ***/

		boolean demo = false;
		int demolayout = 0;
		String forcedemostring = settings.getString("forcedemo", "0");
		// forcedemo is 1-based: "0" turns demo mode off and "n" selects demo set n - 1. parseInt
		// throws if the stored string is not a decimal integer, and the same applies to the other
		// string settings parsed below.
		int forcedemo = Integer.parseInt(forcedemostring);
		if (forcedemo > 0) {
			demo = true;
			demolayout = forcedemo - 1;
		}

		/*** Get the theme-preference ***/

		String themestring = settings
				.getString("themestyle" + thisWidgetId, "0");
		int themepreference = Integer.parseInt(themestring);

		/*** Get weather data and provider preference ***/

		// assume OpenWeatherMap if not set
		int weatherprovider = settings.getInt("weatherprovider" + thisWidgetId,
				CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);
		// A missing condition means the widget is still waiting for data, so it starts on the
		// updating layout.
		int condition = settings.getInt("currentcondition" + thisWidgetId,
				CliMateAnimatedWeatherWidget.updating42);
		int layout = CliMateAnimatedWeatherWidget.updating42;
		if (condition == CliMateAnimatedWeatherWidget.no_weather42) {
			layout = CliMateAnimatedWeatherWidget.no_weather42;
		}

		/*** Get locations ***/

		boolean usecurrentlocation = settings
				.getBoolean("usecurrentlocation" + thisWidgetId, false);
		String displayname = settings.getString("displayname" + thisWidgetId,
				"");
		String timezoneid = settings.getString("timezone" + thisWidgetId,
				"NO_TIMEZONE");
		TimeZone localtimezone = TimeZone.getDefault();
		// The stored zone is used only for a fixed location. With the current location, or no zone
		// saved, the device default applies. TimeZone.getTimeZone returns GMT for an unknown id.
		if (!usecurrentlocation && !timezoneid.equals("NO_TIMEZONE")) {
			localtimezone = TimeZone.getTimeZone(timezoneid);
		}
		final Calendar localtime = Calendar.getInstance(localtimezone);

		if (demo) {
			// Each demo set holds five DEMOTIMES values in the order Calendar.set takes them:
			// year, month, day of month, hour of day and minute. Set n starts at index n * 5.
			localtime.set(CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5],
					CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5 + 1],
					CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5 + 2],
					CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5 + 3],
					CliMateAnimatedWeatherWidget.DEMOTIMES[demolayout * 5 + 4]);
		}

		float Latitude = settings.getFloat("latitude" + thisWidgetId, Float.NaN);
		float Longitude = settings.getFloat("longitude" + thisWidgetId, Float.NaN);
		Calendar sunrise;
		Calendar sunset;
		// Missing or NaN coordinates give the fixed 06:15 and 18:30 fallback.
		if (!Float.isNaN(Latitude) && !Float.isNaN(Longitude)) {
			Location newlocation = new Location(Latitude, Longitude);
			SolarEventCalculator eventcalculator = new SolarEventCalculator(
					newlocation, localtimezone);
			sunrise = eventcalculator.computeSunriseCalendar(Zenith.OFFICIAL,
					localtime);
			sunset = eventcalculator
					.computeSunsetCalendar(Zenith.OFFICIAL, localtime);
		} else {
			// The fallback clones localtime so sunrise and sunset fall on the same calendar day as
			// "now" in the location's zone.
			sunrise = (Calendar) localtime.clone();
			sunrise.setTimeZone(localtimezone);
			sunrise.set(Calendar.HOUR_OF_DAY, 6);
			sunrise.set(Calendar.MINUTE, 15);
			sunrise.set(Calendar.SECOND, 0);
			sunset = (Calendar) localtime.clone();
			sunset.setTimeZone(localtimezone);
			sunset.set(Calendar.HOUR_OF_DAY, 18);
			sunset.set(Calendar.MINUTE, 30);
			sunset.set(Calendar.SECOND, 0);
		}
		Long sunrisedifferenceminutes = (localtime.getTimeInMillis() - sunrise
				.getTimeInMillis()) / 60000;
		Long sunsetdifferenceminutes = (localtime.getTimeInMillis() - sunset
				.getTimeInMillis()) / 60000;

		int currenttimestyle = 0; // 0 = day, 1 = night, 2 = sunrise/ sunset

		// While the condition is still the updating placeholder, no provider mapping runs, so the
		// time style stays day and the layout stays updating42. A theme value matching none of the
		// branches also leaves the layout as set above.
		if (condition != CliMateAnimatedWeatherWidget.updating42) {

			// The sunrise/sunset style wins whenever now is within 30 whole minutes of either
			// event. At 18:10 with sunset at 18:30 the difference is -20, giving style 2.
			if (Math.abs(sunrisedifferenceminutes) < 31
					|| Math.abs(sunsetdifferenceminutes) < 31) {
				currenttimestyle = 2;
			} else if (sunsetdifferenceminutes > 30
					|| sunrisedifferenceminutes < -30) {
				currenttimestyle = 1; // show moon
			}
			if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
				OWMConditionCode conditioncode = OWMConditionCode
						.valueof(condition);
				if (themepreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
					layout = getOWMCountrysideLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
					layout = getOWMSkyscapeLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
					layout = getOWMBlackGlassLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
					layout = getOWMStonehengeLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.CHINA_THEME) {
					layout = getOWMChinaLayout(conditioncode, currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
					layout = getOWMTransparentLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
					layout = getOWMForrestersLayout(conditioncode,
							currenttimestyle);
				} else if (themepreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
					layout = getOWMPirateLayout(conditioncode,
							currenttimestyle);
				}
			} else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
				// Cloud cover is read only for WorldWeatherOnline and is NaN when none was stored.
				Float cloudcover = settings.getFloat("cloudcover"
						+ thisWidgetId, Float.NaN);
				WWOConditionCode conditioncode = WWOConditionCode
						.valueof(condition);
				if (themepreference == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
					layout = getWWOCountrysideLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
					layout = getWWOSkyscapeLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
					layout = getWWOBlackGlassLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
					layout = getWWOStonehengeLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.CHINA_THEME) {
					layout = getWWOChinaLayout(conditioncode, currenttimestyle,
							cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
					layout = getWWOTransparentLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
					layout = getWWOForrestersLayout(conditioncode,
							currenttimestyle, cloudcover);
				} else if (themepreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
					layout = getWWOPirateLayout(conditioncode,
							currenttimestyle, cloudcover);
				}
			}
		}

		/*** Handle forced conditions ***/

		String forceconditionstring = settings.getString("forcecondition", "0");
		int forcecondition = Integer.parseInt(forceconditionstring);
		String[] forceconditionnames = context.getResources()
				.getStringArray(
						R.array.conditionnames);
		// The forced condition is 1-based and bounded by the number of condition names, so "3"
		// selects layout 2 and "0" or an out-of-range value is ignored.
		if ((forcecondition > 0) && (forcecondition <= forceconditionnames.length)) {
			layout = forcecondition - 1;
		}

		// Overrides are applied in order: theme mapping, then a forced condition, then demo data,
		// so demo mode wins over a forced condition.
		if (demo) {
			// Each demo set holds four DEMODATA values: the layout, then the current, low and high
			// temperatures at offsets 1 to 3.
			layout = CliMateAnimatedWeatherWidget.DEMODATA[demolayout * 4];
			displayname = CliMateAnimatedWeatherWidget.DEMOLOCATIONS[demolayout];
		}

		boolean weatheronly = settings.getBoolean("weatheronly" + thisWidgetId,
				false);
		// inflate relevant layout
		final RemoteViews views = getResizableRemoteViews(context, layout,
				thisWidgetId, weatheronly);

		boolean chinaDayColours = false;
		if (isChinaDayLayout(layout)) {
			chinaDayColours = true;
		}

		boolean chinaColours = false;
		if (isChinaLayout(layout)) {
			chinaColours = true;
		}

		boolean transparentTheme = false;
		// This test relies on the transparent layout ids being contiguous from
		// transparent_clear_day to transparent_mist_night.
		if ((layout >= CliMateAnimatedWeatherWidget.transparent_clear_day)
				&& (layout <= CliMateAnimatedWeatherWidget.transparent_mist_night)) {
			transparentTheme = true;
		}

		// Intent to start the app when the widget is clicked
		Intent fastmain = new Intent().setClass(context, MainActivityFast.class);
		fastmain.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				thisWidgetId);
		fastmain.putExtra("ShowingFromWidgetClick", true);
		// The widget id is used as the request code so each widget keeps its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		PendingIntent pendingIntentSettings = PendingIntent.getActivity(
				context, thisWidgetId, fastmain,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.MainLayout, pendingIntentSettings);

		// Intent to force a refresh when the refresh icon is clicked.
		Intent widgetrefresh = new Intent().setClass(context,
				CliMateAnimatedWeatherWidget.class);
		widgetrefresh.setAction(CliMateAnimatedWeatherWidget.REFRESH_ACTION);
		widgetrefresh.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				thisWidgetId);
		// Refresh and toggle share the receiver class and the request code but differ in action,
		// so the system keeps them as separate PendingIntents.
		PendingIntent pendingIntentrefresh = PendingIntent.getBroadcast(
				context, thisWidgetId, widgetrefresh, 0);
		views.setOnClickPendingIntent(R.id.RefreshTarget,
				pendingIntentrefresh);

		// Intent to toggle units
		Intent widgettoggleunit = new Intent().setClass(context,
				CliMateAnimatedWeatherWidget.class);
		// In demo mode the units target advances to the next demo set instead of toggling units.
		if (demo) {
			widgettoggleunit.setAction(CliMateAnimatedWeatherWidget.NEXTDEMO_ACTION);
		} else {
			widgettoggleunit.setAction("toggle_units");
		}
		widgettoggleunit.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				thisWidgetId);
		PendingIntent pendingIntenttoggleunit = PendingIntent.getBroadcast(
				context, thisWidgetId, widgettoggleunit, 0);
		views.setOnClickPendingIntent(R.id.ToggleUnits,
				pendingIntenttoggleunit);

		// In weather-only mode, text becomes INVISIBLE so it keeps its space, while location and
		// date become GONE and give their space up.
		int textvisibility = View.VISIBLE;
		if (weatheronly) {
			textvisibility = View.INVISIBLE;
		}

		int location_date_textvisibility = View.VISIBLE;
		if (weatheronly) {
			location_date_textvisibility = View.GONE;
		}

		// Handle the refresh icon view based on being in weatherstation mode or
		// not
		views.setViewVisibility(R.id.RefreshTarget, textvisibility);

		// Compute temperature string and handle units label based on being in
		// weatherstation mode or not
		boolean fahrenheit = settings.getBoolean("units" + thisWidgetId, false);
		if (demo) {
			fahrenheit = CliMateAnimatedWeatherWidget.DEMOUNITS[demolayout];
		}
		if (fahrenheit) {
			views.setTextViewText(R.id.Units, "F");
		} else {
			views.setTextViewText(R.id.Units, "C");
		}
		views.setViewVisibility(R.id.Units, textvisibility);
		// Set temperature
		Float currenttemp = settings.getFloat("currenttemp" + thisWidgetId,
				Float.NaN);
		if (demo) {
			// Demo temperatures are Celsius shifted by 273.15 into Kelvin so they pass through
			// GetIntegerTemp the same way as the stored readings.
			currenttemp = CliMateAnimatedWeatherWidget.DEMODATA[demolayout * 4 + 1] + 273.15f;
		}

		String tempstring = GetIntegerTemp(currenttemp, fahrenheit);
		if (!currenttemp.isNaN()) {
			views.setTextViewText(R.id.Temp, tempstring);
		} else {
			views.setTextViewText(R.id.Temp, "");
		}
		views.setViewVisibility(R.id.Temp, textvisibility);
		// pad short temperature strings with the spacer
		if (tempstring.length() == 2) {
			views.setTextViewText(R.id.TemperatureSpacer, "..");
		}
		if (tempstring.length() == 3) {
			views.setTextViewText(R.id.TemperatureSpacer, ".");
		}
		if (tempstring.length() >= 4) {
			views.setTextViewText(R.id.TemperatureSpacer, "");
		}

		// set low
		int forecastindex = GetCorrectForecastIndex(context, thisWidgetId, 0,
				localtime);
		String daydigit = "";
		if (forecastindex != -1) {
			daydigit = String.valueOf(forecastindex);
		}
		Float low = Float.NaN;
		if (daydigit != "") {
			low = settings.getFloat("forecast" + daydigit + "low" + thisWidgetId,
					Float.NaN);
		}
		if (demo) {
			low = CliMateAnimatedWeatherWidget.DEMODATA[demolayout * 4 + 2] + 273.15f;
		}

		// Low and high are clamped to the current reading so the display always keeps low <=
		// current <= high. For example, a low of 283.15 with a current of 281.15 shows 281.15 as
		// the low.
		if (!currenttemp.isNaN() && !low.isNaN() && (low > currenttemp)) {
			low = currenttemp;
		}
		if (!low.isNaN()) {
			views.setTextViewText(R.id.Low, GetIntegerTemp(low, fahrenheit));
		} else {
			views.setTextViewText(R.id.Low, "");
		}
		views.setViewVisibility(R.id.Low, textvisibility);

		// set high

		Float high = Float.NaN;
		if (daydigit != "") {
			high = settings.getFloat("forecast" + daydigit + "high" + thisWidgetId,
					Float.NaN);
		}
		if (demo) {
			high = CliMateAnimatedWeatherWidget.DEMODATA[demolayout * 4 + 3] + 273.15f;
		}

		if (!currenttemp.isNaN() && !high.isNaN() && (high < currenttemp)) {
			high = currenttemp;
		}
		if (!high.isNaN()) {
			views.setTextViewText(R.id.High, GetIntegerTemp(high, fahrenheit));
		} else {
			views.setTextViewText(R.id.High, "");
		}
		views.setViewVisibility(R.id.High, textvisibility);

		views.setTextViewText(R.id.location, displayname);
		views.setViewVisibility(R.id.location, location_date_textvisibility);

		// set condition
		String[] conditionstrings = context.getResources()
				.getStringArray(R.array.conditionstrings);
		String[] thumbnailconditionstrings = context.getResources()
				.getStringArray(R.array.thumbnailnames);
		// The layout indexes this array directly, so it needs an entry for every layout id,
		// including forced and demo ones.
		views.setTextViewText(R.id.condition, conditionstrings[layout]);
		views.setViewVisibility(R.id.condition, textvisibility);

		// set date
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		// Setting the calendar makes the formatter print the date in the location's zone, not the
		// device's.
		df.setCalendar(localtime);
		String datestring = df.format(localtime.getTime());
		views.setTextViewText(R.id.Date, datestring);
		boolean showdate = settings.getBoolean("showdate" + thisWidgetId, true);
		if (!showdate) {
			views.setViewVisibility(R.id.Date, View.GONE);
		} else {
			views.setViewVisibility(R.id.Date, location_date_textvisibility);
		}

		// get day-of-week string
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
		weekday.setCalendar(localtime);
		String dayofweekstring = weekday.format(localtime.getTime());

		// *** handle clocks, birds and planes ***

		// Determine clockstyle, size and location
		int clockstyle = Integer.parseInt(settings.getString("clockstyle"
				+ thisWidgetId, "0"));
		int clocksize = settings.getInt("clocksize" + thisWidgetId, 10);
		int clocklocation = settings.getInt("clocklocation" + thisWidgetId, 4);
		int[] clockimageviews = new int[] { R.id.clockimage1, R.id.clockimage2,
				R.id.clockimage3, R.id.clockimage4, R.id.clockimage5,
				R.id.clockimage6, R.id.clockimage7, R.id.clockimage8,
				R.id.clockimage9, };
		// clocklocation must be 0 to 8 to index the nine slots. The loop below blanks every other
		// slot so an old clock does not linger.
		int clockid = clockimageviews[clocklocation];

		// Reset all clockviews to cater for a clock moving location
		for (int c = 0; c < 9; c++) {
			if (c != clocklocation) {
				views.setImageViewResource(clockimageviews[c], R.drawable.empty_clock);
			}
		}

		// show the chosen clock
		if (clockstyle == 3) {
			views.setImageViewResource(clockid, R.drawable.empty_clock);
		} else if ((clockstyle == 0) || (clockstyle == 1)) {
			views.setImageViewBitmap(
					clockid,
					getDigitalClockImage(chinaDayColours, context, localtime,
							clockstyle, clocksize, clocklocation));
		} else if (clockstyle == 2) {
			views.setImageViewBitmap(
					clockid,
					getAnalogueClockImage(chinaDayColours, context, localtime,
							clocksize));
		}

		// *** set the worldweatheronline text ***

		long sourcetime = settings.getLong("sourcetime" + thisWidgetId, 0);
		// get a calendar set for the location and set it with the sourcetime.
		Calendar weatherdatetime = Calendar.getInstance(localtimezone);
		// sourcetime is stored in seconds and Calendar takes milliseconds. The default of 0 shows
		// the epoch moment in the location's zone.
		weatherdatetime.setTimeInMillis(sourcetime * 1000);
		// handle demo mode
		if (demo) {
			weatherdatetime = (Calendar) localtime.clone();
			weatherdatetime.add(Calendar.MINUTE, -45);
		}
		// default to a 24 hour format
		SimpleDateFormat weatherdateformat = new SimpleDateFormat("HH:mm");
		// set the time-zone for this location
		weatherdateformat.setTimeZone(localtimezone);
		// If we are using the 12 hour clock for the digital clocks, show the
		// update time in 12 hour clock
		if (clockstyle == 0) {
			// Style 0 is the 12-hour digital clock, so the data time follows it, for example
			// "6:05PM" instead of "18:05".
			weatherdateformat = new SimpleDateFormat("h:mma");
		}
		// set the format against the location calendar
		weatherdateformat.setCalendar(weatherdatetime);
		// generate the update time string
		String dtstring = weatherdateformat.format(weatherdatetime.getTime());

		if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
			views.setTextViewText(R.id.worldweatheronline, "OpenWeatherMap "
					+ dtstring);

		} else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			views.setTextViewText(R.id.worldweatheronline, "WorldWeatherOnline "
					+ dtstring);
		}

		views.setViewVisibility(R.id.worldweatheronline, textvisibility);

		// show moon
		int imageindex = getMoonPhaseImageID(localtime); // localtime is the
															// location
															// adjusted "now"
		if (themepreference == CliMateAnimatedWeatherWidget.CHINA_THEME) {
			views.setImageViewBitmap(R.id.moon, GetChinaMoonPhaseImageBitmap(
					context, imageindex, Latitude));
		} else {
			views.setImageViewBitmap(R.id.moon, get16MoonPhaseTransparentBitmap(
					context, imageindex, Latitude));
		}
		views.setImageViewBitmap(R.id.moonblur, GetMoonPhaseImageBlurredBitmap(
				context, imageindex, Latitude));

		if ((layout == CliMateAnimatedWeatherWidget.pirate_clear_night)
				|| (layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_night)) {
			// This glare adjustment applies only to the two pirate night layouts. Phase image 0
			// hides the glare, 12 and 87 set half alpha (128 of 255), and any other image sets
			// full alpha.
			if (imageindex == 0) {
				views.setViewVisibility(R.id.moonglare, View.INVISIBLE);
			} else if ((imageindex == 12) || (imageindex == 87)) {
				views.setInt(R.id.moonglare, "setAlpha", 128);
			} else {
				views.setInt(R.id.moonglare, "setAlpha", 255);
			}
		}

		// Handle birds setting. An option ticked back on shows its views again: the launcher
		// applies these views onto the scene it already shows while the layout stays the same.
		int birdsvisibility = settings.getBoolean("showbirds" + thisWidgetId, true) ? View.VISIBLE : View.GONE;
		views.setViewVisibility(R.id.birds_day_holder, birdsvisibility);
		views.setViewVisibility(R.id.birds_night_holder, birdsvisibility);

		// Handle planes setting
		views.setViewVisibility(R.id.planeandbanner_holder,
				settings.getBoolean("showplane" + thisWidgetId, true) ? View.VISIBLE : View.GONE);

		String bannertext = settings.getString("bannertext" + thisWidgetId, "");
		if (bannertext.equals("")) {
			bannertext = dayofweekstring;
		}
		views.setTextViewText(R.id.banner, bannertext);

		// Handle borders setting
		int bordervisibility = View.VISIBLE;
		if (!settings.getBoolean("showborder" + thisWidgetId, true)
				|| transparentTheme) {
			bordervisibility = View.GONE;
		}
		views.setViewVisibility(R.id.framebottom, bordervisibility);
		views.setViewVisibility(R.id.frametop, bordervisibility);
		views.setViewVisibility(R.id.frameleft, bordervisibility);
		views.setViewVisibility(R.id.frameright, bordervisibility);

		Float landscapeaspectratio = settings.getFloat("widgetlandscapeaspectratio"
				+ thisWidgetId, 3.7f);

		// Wider widgets show more side spacers: up to 1.8 none, below 2.4 one each side, below 3.5
		// two, and three from 3.5. A stored 1.8f is just under the double 1.8, so it takes the
		// first branch.
		if (landscapeaspectratio.floatValue() <= 1.8) {
			views.setViewVisibility(R.id.landscapeleftspacer1, View.GONE);
			views.setViewVisibility(R.id.landscapeleftspacer2, View.GONE);
			views.setViewVisibility(R.id.landscapeleftspacer3, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer1, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer2, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer3, View.GONE);
		} else if ((landscapeaspectratio.floatValue() >= 1.8)
				&& (landscapeaspectratio.floatValue() < 2.4)) {
			views.setViewVisibility(R.id.landscapeleftspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer2, View.GONE);
			views.setViewVisibility(R.id.landscapeleftspacer3, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer2, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer3, View.GONE);
		} else if ((landscapeaspectratio.floatValue() >= 2.4)
				&& (landscapeaspectratio.floatValue() < 3.5)) {
			views.setViewVisibility(R.id.landscapeleftspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer2, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer3, View.GONE);
			views.setViewVisibility(R.id.landscaperightspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer2, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer3, View.GONE);
		} else if (landscapeaspectratio.floatValue() >= 3.5) {
			views.setViewVisibility(R.id.landscapeleftspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer2, View.VISIBLE);
			views.setViewVisibility(R.id.landscapeleftspacer3, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer1, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer2, View.VISIBLE);
			views.setViewVisibility(R.id.landscaperightspacer3, View.VISIBLE);
		}

		Bitmap forecastbackground = getForecastBackgroundBitmap(context, layout);

		Float aspectratio = settings.getFloat("widgetaspectratio" + thisWidgetId,
				1.6f);

		final float minimumportraitwidth = 348.0f;
		final float forecastfontsize = 16.0f;
		final float smallforecastfontsize = 14.0f;
		final float areascalefactor = 2.0f;
		float widgetportraitwidth = settings.getFloat("widgetportraitwidth"
				+ thisWidgetId, minimumportraitwidth);
		// Extra width counts for half, so fonts grow more slowly than the widget. A width of 448
		// gives a scale width of 398, a forecast font of about 18.3 and a small font of about
		// 16.0. Widths under 348 shrink the fonts.
		float scaleportraitwidth = minimumportraitwidth
				+ ((widgetportraitwidth - minimumportraitwidth) / areascalefactor);
		float forecastfont = forecastfontsize * scaleportraitwidth
				/ minimumportraitwidth;
		float smallforecastfont = smallforecastfontsize * scaleportraitwidth
				/ minimumportraitwidth;

		final float minimumforecastconditionsize = 16.0f;

		final float scaledensity = context.getResources().getDisplayMetrics().density;
		// The condition size is multiplied by density because Paint.setTextSize takes pixels,
		// while the setTextSize calls below go to TextView and take scaled sp.
		float forecastconditionsize = (minimumforecastconditionsize
				* scaledensity * scaleportraitwidth) / minimumportraitwidth;

		views.setFloat(R.id.forecast_day1, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate1, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min1, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max1, "setTextSize", forecastfont);

		views.setFloat(R.id.forecast_day2, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate2, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min2, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max2, "setTextSize", forecastfont);

		views.setFloat(R.id.forecast_day3, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate3, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min3, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max3, "setTextSize", forecastfont);

		views.setFloat(R.id.forecast_day4, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate4, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min4, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max4, "setTextSize", forecastfont);

		views.setFloat(R.id.forecast_day5, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_minmaxordate5, "setTextSize",
				smallforecastfont);
		views.setFloat(R.id.forecast_min5, "setTextSize", forecastfont);
		views.setFloat(R.id.forecast_max5, "setTextSize", forecastfont);

		// show forecasts ?
		boolean showforecasts = true;
		boolean smallforecast = false;
		boolean forecastconditions = false;

		// handle forecast areas
		if (aspectratio.floatValue() >= 1.3) {
			// *** >= 1.3 - DO NOT show forecast ***
			showforecasts = false;

			views.setViewVisibility(R.id.forecasts_daydate_top_gap, View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_row, View.GONE);

			views.setViewVisibility(R.id.forecasts_daydate_minmax_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_minmax_row, View.GONE);

			views.setViewVisibility(R.id.forecasts_minmax_condition_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_minmax_topspacer,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_condition_bottomspacer,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_condition_row, View.GONE);
		} else if ((aspectratio >= 1.0f) && (aspectratio.floatValue() < 1.3)) {
			smallforecast = true;
			views.setViewVisibility(R.id.forecasts_daydate_top_gap, View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_daydate_minmax_gap,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_minmax_row, View.GONE);

			views.setViewVisibility(R.id.forecasts_minmax_condition_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_minmax_topspacer,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_condition_bottomspacer,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_condition_row, View.GONE);
			// use the top third of the background for the row
			Paint mPaint = new Paint();
			int bw = forecastbackground.getWidth();
			// Bitmap.createBitmap rejects a zero height, so the background must be at least 3
			// pixels tall here. The canvas clips the full draw to this top third.
			int toph = forecastbackground.getHeight() / 3;
			Bitmap top = Bitmap.createBitmap(bw, toph, Config.ARGB_8888);
			Canvas topcanvas = new Canvas(top);
			topcanvas.drawBitmap(forecastbackground, 0, 0, mPaint);
			views.setImageViewBitmap(R.id.forecasts_daydate_row_background,
					top);
		} else if ((aspectratio.floatValue() >= 0.75)
				&& (aspectratio < 1.0f)) {

			views.setViewVisibility(R.id.forecasts_daydate_top_gap,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_daydate_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_daydate_minmax_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_minmax_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_minmax_condition_gap,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_daydate_minmax_topspacer,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_condition_bottomspacer,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_condition_row, View.GONE);
			// slice the top two thirds of the background into top spacer,
			// daydate, minmax and bottom spacer
			Paint mPaint = new Paint();
			int bw = forecastbackground.getWidth();
			float bh = forecastbackground.getHeight();
			float weightsum = 66.0f;
			float overallheight = 2.0f * bh / 3.0f;
			// The four slices are weighted 6 + 33 + 17 + 10 = 66 over the top two thirds of the
			// background. With a 300-pixel background, overallheight is 200 and the slices are 18,
			// 100, 51 and 30 pixels. Truncation leaves 1 pixel unused.
			int topspacerh = (int) (overallheight * 6.0f / weightsum);
			int datestart = topspacerh;
			int dateh = (int) (overallheight * 33.0f / weightsum);
			int minmaxstart = topspacerh + dateh;
			int minmaxh = (int) (overallheight * 17.0f / weightsum);
			int bottomspacerstart = topspacerh + dateh + minmaxh;
			int bottomspacerh = (int) (overallheight * 10.0f / weightsum);
			//
			Bitmap topspacer = Bitmap.createBitmap(bw, topspacerh,
					Config.ARGB_8888);
			Bitmap date = Bitmap.createBitmap(bw, dateh, Config.ARGB_8888);
			Bitmap minmax = Bitmap.createBitmap(bw, minmaxh, Config.ARGB_8888);
			Bitmap bottomspacer = Bitmap.createBitmap(bw, bottomspacerh,
					Config.ARGB_8888);
			//
			Canvas topcanvas = new Canvas(topspacer);
			// The destination bitmap is only topspacerh tall, so drawing the whole background at
			// 0,0 copies just its top rows. The later slices need explicit source rects because
			// they start further down.
			topcanvas.drawBitmap(forecastbackground, 0, 0, mPaint);
			views.setImageViewBitmap(
					R.id.forecasts_daydate_minmax_topspacer_backgroundimage,
					topspacer);
			//
			Canvas datecanvas = new Canvas(date);
			datecanvas.drawBitmap(forecastbackground, new Rect(0, datestart,
					bw, datestart + dateh), new Rect(0, 0, bw, dateh), mPaint);
			views.setImageViewBitmap(R.id.forecasts_daydate_row_background,
					date);
			//
			Canvas minmaxcanvas = new Canvas(minmax);
			minmaxcanvas.drawBitmap(forecastbackground, new Rect(0, minmaxstart,
					bw, minmaxstart + minmaxh), new Rect(0, 0, bw, minmaxh),
					mPaint);
			views.setImageViewBitmap(R.id.forecasts_minmax_row_background,
					minmax);
			//
			Canvas bottomspacercanvas = new Canvas(bottomspacer);
			bottomspacercanvas.drawBitmap(forecastbackground, new Rect(0,
					bottomspacerstart, bw, bottomspacerstart + bottomspacerh),
					new Rect(0, 0, bw, bottomspacerh), mPaint);
			views.setImageViewBitmap(
					R.id.forecasts_condition_bottomspacer_backgroundimage,
					bottomspacer);
		} else if (aspectratio.floatValue() < 0.75) {
			forecastconditions = true;
			views.setViewVisibility(R.id.forecasts_daydate_top_gap,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_daydate_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_daydate_minmax_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_minmax_row, View.VISIBLE);

			views.setViewVisibility(R.id.forecasts_minmax_condition_gap,
					View.GONE);
			views.setViewVisibility(R.id.forecasts_daydate_minmax_topspacer,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_condition_bottomspacer,
					View.VISIBLE);
			views.setViewVisibility(R.id.forecasts_condition_row, View.VISIBLE);

			// slice background into top spacer, daydate, minmax, conditions
			// and bottom spacer
			Paint mPaint = new Paint();
			int bw = forecastbackground.getWidth();
			int bh = forecastbackground.getHeight();
			float weightsum = 100.0f;
			int topspacerstart = 0;
			// The five slices are weighted 6 + 33 + 17 + 33 + 10 = 99 of 100, so the bottom 1% is
			// never copied. With a 300-pixel background the slices are 18, 99, 51, 99 and 30
			// pixels.
			int topspacerh = (int) (bh * 6.0f / weightsum);
			int datestart = topspacerstart + topspacerh;
			int dateh = (int) (bh * 33.0f / weightsum);
			int minmaxstart = datestart + dateh;
			int minmaxh = (int) (bh * 17.0f / weightsum);
			int conditionstart = minmaxstart + minmaxh;
			int conditionh = (int) (bh * 33.0f / weightsum);
			int bottomspacer1start = conditionstart + conditionh;
			int bottomspacer1h = (int) (bh * 10.0f / weightsum);
			//
			Bitmap topspacer = Bitmap.createBitmap(bw, topspacerh,
					Config.ARGB_8888);
			Bitmap date = Bitmap.createBitmap(bw, dateh, Config.ARGB_8888);
			Bitmap minmax = Bitmap.createBitmap(bw, minmaxh, Config.ARGB_8888);
			Bitmap bottomspacer1 = Bitmap.createBitmap(bw, bottomspacer1h,
					Config.ARGB_8888);
			Bitmap conditionbmp = Bitmap.createBitmap(bw, conditionh,
					Config.ARGB_8888);
			//
			Canvas topcanvas = new Canvas(topspacer);
			topcanvas.drawBitmap(forecastbackground, 0, 0, mPaint);
			views.setImageViewBitmap(
					R.id.forecasts_daydate_minmax_topspacer_backgroundimage,
					topspacer);
			//
			Canvas datecanvas = new Canvas(date);
			datecanvas.drawBitmap(forecastbackground, new Rect(0, datestart,
					bw, datestart + dateh), new Rect(0, 0, bw, dateh), mPaint);
			views.setImageViewBitmap(R.id.forecasts_daydate_row_background,
					date);
			//
			Canvas minmaxcanvas = new Canvas(minmax);
			minmaxcanvas.drawBitmap(forecastbackground, new Rect(0, minmaxstart,
					bw, minmaxstart + minmaxh), new Rect(0, 0, bw, minmaxh),
					mPaint);
			views.setImageViewBitmap(R.id.forecasts_minmax_row_background,
					minmax);
			//
			Canvas bottomspacer1canvas = new Canvas(bottomspacer1);
			bottomspacer1canvas
					.drawBitmap(forecastbackground, new Rect(0,
							bottomspacer1start, bw, bottomspacer1start
									+ bottomspacer1h), new Rect(0, 0, bw,
							bottomspacer1h), mPaint);
			views.setImageViewBitmap(
					R.id.forecasts_condition_bottomspacer_backgroundimage,
					bottomspacer1);
			//
			Canvas conditioncanvas = new Canvas(conditionbmp);
			conditioncanvas.drawBitmap(forecastbackground, new Rect(0,
					conditionstart, bw, conditionstart + conditionh), new Rect(
					0, 0, bw, conditionh), mPaint);
			views.setImageViewBitmap(R.id.forecasts_condition_row_background,
					conditionbmp);
		}

		// show forecasts...
		if (showforecasts) {

			Calendar locationtime = Calendar.getInstance(localtimezone);
			Calendar initiallocationtime = Calendar.getInstance(localtimezone);
			SimpleDateFormat dayformatter = new SimpleDateFormat("E");
			dayformatter.setTimeZone(localtimezone);
			SimpleDateFormat dateformatter = (SimpleDateFormat) DateFormat
					.getDateInstance(DateFormat.SHORT);
			// The year and the separators next to it are stripped from the locale's short date
			// pattern, so "M/d/yy" becomes "M/d" and "dd.MM.yy" becomes "dd.MM".
			dateformatter.applyPattern(dateformatter.toPattern().replaceAll(
					"[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));
			dateformatter.setTimeZone(localtimezone);

			int sunholder;
			int staticthumbnail;
			int conditionimage;
			int thisforecastholder;
			int thisforecastminmaxholder;
			int thisforecastconditionholder;
			int thissunimage;
			int thismoonimage;
			// A value of -1 marks a slot with no gap view; only the fifth slot uses it, and the
			// else branch below checks for it before hiding.
			int thisdaydategap = -1;
			int thisminmaxgap = -1;
			int thisconditiongap = -1;

			// These assignments repeat the d == 0 case so the variables are definitely assigned
			// for the compiler, which cannot prove the if-chain inside the loop covers every d.
			sunholder = R.id.forecast_sunholder1;
			staticthumbnail = R.id.static_thumbnail1;
			conditionimage = R.id.condition1;
			thisforecastholder = R.id.forecast_holder1;
			thisforecastminmaxholder = R.id.minmax_holder1;
			thisforecastconditionholder = R.id.condition_holder1;
			thissunimage = R.id.forecast_sun1;
			thismoonimage = R.id.forecast_moon1;

			int rainholder = R.id.forecast1_RainHolderBoth;
			int thumbnailrain1 = R.id.forecast1_thumbnailrain1;
			int thumbnailrain2 = R.id.forecast1_thumbnailrain2;
			int snowholder = R.id.forecast1_SnowHolderBoth;
			int thumbnailsnow1 = R.id.forecast1_thumbnailsnow1;
			int thumbnailsnow2 = R.id.forecast1_thumbnailsnow2;
			int flashholder = R.id.forecast_flashholder1;
			int flash = R.id.forecast_flash1;

			for (int d = 0; d < 5; d++) {
				// Index 0 is today's data, used for the main low and high, so forecast slots ask
				// for offsets 1 to 5. A result of -1 means no stored day matches, and the slot is
				// hidden.
				int forecastindex1 = GetCorrectForecastIndex(context,
						thisWidgetId, d + 1, initiallocationtime);
				if (d == 0) {
					sunholder = R.id.forecast_sunholder1;
					staticthumbnail = R.id.static_thumbnail1;
					conditionimage = R.id.condition1;
					thisforecastholder = R.id.forecast_holder1;
					thisforecastminmaxholder = R.id.minmax_holder1;
					thisforecastconditionholder = R.id.condition_holder1;
					thissunimage = R.id.forecast_sun1;
					thismoonimage = R.id.forecast_moon1;
					thisdaydategap = R.id.daydate_gap1;
					thisminmaxgap = R.id.minmax_gap1;
					thisconditiongap = R.id.condition_gap1;

					rainholder = R.id.forecast1_RainHolderBoth;
					thumbnailrain1 = R.id.forecast1_thumbnailrain1;
					thumbnailrain2 = R.id.forecast1_thumbnailrain2;
					flashholder = R.id.forecast_flashholder1;
					flash = R.id.forecast_flash1;

					snowholder = R.id.forecast1_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast1_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast1_thumbnailsnow2;

				} else if (d == 1) {
					sunholder = R.id.forecast_sunholder2;
					staticthumbnail = R.id.static_thumbnail2;
					conditionimage = R.id.condition2;
					thisforecastholder = R.id.forecast_holder2;
					thisforecastminmaxholder = R.id.minmax_holder2;
					thisforecastconditionholder = R.id.condition_holder2;
					thissunimage = R.id.forecast_sun2;
					thismoonimage = R.id.forecast_moon2;
					thisdaydategap = R.id.daydate_gap2;
					thisminmaxgap = R.id.minmax_gap2;
					thisconditiongap = R.id.condition_gap2;

					rainholder = R.id.forecast2_RainHolderBoth;
					thumbnailrain1 = R.id.forecast2_thumbnailrain1;
					thumbnailrain2 = R.id.forecast2_thumbnailrain2;
					flashholder = R.id.forecast_flashholder2;
					flash = R.id.forecast_flash2;

					snowholder = R.id.forecast2_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast2_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast2_thumbnailsnow2;

				} else if (d == 2) {
					sunholder = R.id.forecast_sunholder3;
					staticthumbnail = R.id.static_thumbnail3;
					conditionimage = R.id.condition3;
					thisforecastholder = R.id.forecast_holder3;
					thisforecastminmaxholder = R.id.minmax_holder3;
					thisforecastconditionholder = R.id.condition_holder3;
					thissunimage = R.id.forecast_sun3;
					thismoonimage = R.id.forecast_moon3;
					thisdaydategap = R.id.daydate_gap3;
					thisminmaxgap = R.id.minmax_gap3;
					thisconditiongap = R.id.condition_gap3;

					rainholder = R.id.forecast3_RainHolderBoth;
					thumbnailrain1 = R.id.forecast3_thumbnailrain1;
					thumbnailrain2 = R.id.forecast3_thumbnailrain2;
					flashholder = R.id.forecast_flashholder3;
					flash = R.id.forecast_flash3;

					snowholder = R.id.forecast3_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast3_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast3_thumbnailsnow2;

				} else if (d == 3) {
					sunholder = R.id.forecast_sunholder4;
					staticthumbnail = R.id.static_thumbnail4;
					conditionimage = R.id.condition4;
					thisforecastholder = R.id.forecast_holder4;
					thisforecastminmaxholder = R.id.minmax_holder4;
					thisforecastconditionholder = R.id.condition_holder4;
					thissunimage = R.id.forecast_sun4;
					thismoonimage = R.id.forecast_moon4;
					thisdaydategap = R.id.daydate_gap4;
					thisminmaxgap = R.id.minmax_gap4;
					thisconditiongap = R.id.condition_gap4;

					rainholder = R.id.forecast4_RainHolderBoth;
					thumbnailrain1 = R.id.forecast4_thumbnailrain1;
					thumbnailrain2 = R.id.forecast4_thumbnailrain2;
					flashholder = R.id.forecast_flashholder4;
					flash = R.id.forecast_flash4;

					snowholder = R.id.forecast4_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast4_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast4_thumbnailsnow2;
				} else if (d == 4) {
					sunholder = R.id.forecast_sunholder5;
					staticthumbnail = R.id.static_thumbnail5;
					conditionimage = R.id.condition5;
					thisforecastholder = R.id.forecast_holder5;
					thisforecastminmaxholder = R.id.minmax_holder5;
					thisforecastconditionholder = R.id.condition_holder5;
					thissunimage = R.id.forecast_sun5;
					thismoonimage = R.id.forecast_moon5;
					// the last forecast has no gaps
					thisdaydategap = -1;
					thisminmaxgap = -1;
					thisconditiongap = -1;

					rainholder = R.id.forecast5_RainHolderBoth;
					thumbnailrain1 = R.id.forecast5_thumbnailrain1;
					thumbnailrain2 = R.id.forecast5_thumbnailrain2;
					flashholder = R.id.forecast_flashholder5;
					flash = R.id.forecast_flash5;

					snowholder = R.id.forecast5_SnowHolderBoth;
					thumbnailsnow1 = R.id.forecast5_thumbnailsnow1;
					thumbnailsnow2 = R.id.forecast5_thumbnailsnow2;
				}

				// Weather-only mode hides every forecast slot even when data exists.
				if ((forecastindex1 != -1) && !weatheronly) {
					String daydigit1 = String.valueOf(forecastindex1);
					Float high1 = settings.getFloat("forecast" + daydigit1 + "high"
							+ thisWidgetId, Float.NaN);
					Float low1 = settings.getFloat("forecast" + daydigit1 + "low"
							+ thisWidgetId, Float.NaN);
					// A "-" stands in for a missing forecast value.
					String highstring = "-";
					String lowstring = "-";
					if (!high1.isNaN()) {
						highstring = GetIntegerTemp(high1, fahrenheit);
					}
					if (!low1.isNaN()) {
						lowstring = GetIntegerTemp(low1, fahrenheit);
					}

					// Handle demo mode...
					if (demo) {
						if (d == 0) {
							highstring = "24°";
							lowstring = "16°";
						}

						if (d == 1) {
							highstring = "22°";
							lowstring = "13°";
						} else if (d == 2) {
							highstring = "19°";
							lowstring = "12°";
						} else if (d == 3) {
							highstring = "21°";
							lowstring = "16°";
						} else if (d == 4) {
							highstring = "20°";
							lowstring = "16°";
						}
					}

					// locationtime starts at "now" and advances one day only for each slot that is
					// shown. Day and date labels therefore count shown slots, while the data index
					// uses initiallocationtime and d + 1.
					locationtime.add(Calendar.DAY_OF_MONTH, 1);
					dayformatter.setCalendar(locationtime);
					// The formatters take the zone from locationtime's calendar, so labels follow
					// the location's day.
					dateformatter.setCalendar(locationtime);

					if (d == 0) {
						views.setTextViewText(R.id.forecast_day1,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate1,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate1,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min1, lowstring);
						views.setTextViewText(R.id.forecast_max1, highstring);
					} else if (d == 1) {
						views.setTextViewText(R.id.forecast_day2,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate2,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate2,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min2, lowstring);
						views.setTextViewText(R.id.forecast_max2, highstring);
					} else if (d == 2) {
						views.setTextViewText(R.id.forecast_day3,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate3,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate3,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min3, lowstring);
						views.setTextViewText(R.id.forecast_max3, highstring);
					} else if (d == 3) {
						views.setTextViewText(R.id.forecast_day4,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate4,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate4,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min4, lowstring);
						views.setTextViewText(R.id.forecast_max4, highstring);
					} else if (d == 4) {
						views.setTextViewText(R.id.forecast_day5,
								dayformatter.format(locationtime.getTime()));
						if (smallforecast) {
							views.setTextViewText(R.id.forecast_minmaxordate5,
									highstring + "/" + lowstring);
						} else {
							views.setTextViewText(R.id.forecast_minmaxordate5,
									dateformatter.format(locationtime.getTime()));
						}
						views.setTextViewText(R.id.forecast_min5, lowstring);
						views.setTextViewText(R.id.forecast_max5, highstring);
					}

					views.setViewVisibility(thisforecastholder, View.VISIBLE);
					views.setViewVisibility(thisforecastminmaxholder,
							View.VISIBLE);
					views.setViewVisibility(thisforecastconditionholder,
							View.VISIBLE);

					int forecastcondition = settings.getInt("forecast" + daydigit1
							+ "condition" + thisWidgetId,
							CliMateAnimatedWeatherWidget.updating42);
					int forecastlayoutid = 0;
					if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
						forecastlayoutid = getOWMForecastThumbnailLayout(OWMConditionCode
								.valueof(forecastcondition));
					} else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
						forecastlayoutid = getWWOForecastThumbnailLayout(WWOConditionCode
								.valueof(forecastcondition));
					}

					if (demo) {
						if (d == 0) {
							forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_clear;
						}
						if (d == 1) {
							forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_mostlycloudy;
						} else if (d == 2) {
							forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_raining;
						} else if (d == 3) {
							forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_chanceofstorm;
						} else if (d == 4) {
							forecastlayoutid = CliMateAnimatedWeatherWidget.forecastthumbnail_lightrain;
						}
					}

					// use the forcethumbnail override
					String forcethumbnailstring = settings
							.getString("forcethumbnail", "0");
					int force_thumbnail = Integer
							.parseInt(forcethumbnailstring);
					// The forced thumbnail applies only to the first and third slots. The setting
					// is 1-based with "0" meaning off, so "5" forces thumbnail id 4.
					if ((force_thumbnail > 0)
							&& ((d == 0) || (d == 2))) {
						forecastlayoutid = force_thumbnail - 1;
					}

					Bitmap moonbitmap = null;
					// Moons are only built when the current view is night. Each forecast day gets
					// the phase for its own date, and the image set follows the colour scheme:
					// China, pirate or the default transparent set.
					if (currenttimestyle == 1) {
						int forecastmoonindex = getMoonPhaseImageID(locationtime);
						if (chinaColours) {
							moonbitmap = GetChinaMoonPhaseImageBitmap(context,
									forecastmoonindex, Latitude);
						} else if (themepreference == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
							moonbitmap = get16MoonPhaseForecastImageBitmap(
									context, forecastmoonindex, Latitude);
						} else {
							moonbitmap = get16MoonPhaseTransparentBitmap(
									context, forecastmoonindex, Latitude);
						}

					}

					// Only thumbnails that can show sky (clear, partly and mostly cloudy, rain
					// showers, snow showers) switch between sun and moon. The others hide both,
					// and an id matching no branch leaves the slot's views as inflated.
					if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_clear) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.GONE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder, View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							// China colours swap in the red sun. Otherwise the sun keeps the
							// drawable it was inflated with.
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_partlycloudy) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder,
									View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_partlycloudy);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_partlycloudy);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_mostlycloudy) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder,
									View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_mostlycloudy);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_mostlycloudy);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_cloudy) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_cloudy);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_cloudy);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_raining) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_newrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_newrain);
						} else {
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newrain);
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newraincloud);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_lightrain) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_newlightrain);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newlightrain);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_rainshowers) {
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder,
									View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newrainshowerscloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_newrainshowersrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_newrainshowersrain);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newrainshowerscloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newrainshowersrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newrainshowersrain);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_chanceofstorm) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(flashholder, View.VISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(flash,
									R.drawable.china_forecast_thumbnail_newchanceofstorm);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newthundercloud);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_thunderstorm) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.VISIBLE);
						if (chinaColours) {
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_newlightrain);
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(flash,
									R.drawable.china_forecast_thumbnail_newchanceofstorm);
						} else {
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newthundercloud);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_snow) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.china_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.china_thumbnail_newsnow);
						} else {
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.resize_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.resize_thumbnail_newsnow);
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newraincloud);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_snowshowers) {
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (currenttimestyle == 1) {
							views.setViewVisibility(sunholder, View.GONE);
							views.setViewVisibility(thismoonimage, View.VISIBLE);
							views.setImageViewBitmap(thismoonimage,
									moonbitmap);
						} else {
							views.setViewVisibility(sunholder,
									View.VISIBLE);
							views.setViewVisibility(thismoonimage,
									View.INVISIBLE);
							if (chinaColours) {
								views.setImageViewResource(thissunimage,
										R.drawable.china_big_redsun);
							}
						}
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newrainshowerscloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.china_thumbnail_newsnowshowerssnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.china_thumbnail_newsnowshowerssnow);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newrainshowerscloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.resize_thumbnail_newsnowshowerssnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.resize_thumbnail_newsnowshowerssnow);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_sleet) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(snowholder, View.VISIBLE);
						views.setViewVisibility(rainholder, View.VISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.china_thumbnail_sleetrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.china_thumbnail_sleetrain);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.china_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.china_thumbnail_newsnow);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_newraincloud);
							views.setImageViewResource(thumbnailrain1,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailrain2,
									R.drawable.resize_thumbnail_newlightrain);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.resize_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.resize_thumbnail_newsnow);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_ice) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_ice);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_ice);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_snowice) {
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_snowicecloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.china_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.china_thumbnail_newsnow);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_snowicecloud);
							views.setImageViewResource(thumbnailsnow1,
									R.drawable.resize_thumbnail_newsnow);
							views.setImageViewResource(thumbnailsnow2,
									R.drawable.resize_thumbnail_newsnow);
						}
					} else if (forecastlayoutid == CliMateAnimatedWeatherWidget.forecastthumbnail_mist) {
						views.setViewVisibility(rainholder, View.INVISIBLE);
						views.setViewVisibility(snowholder, View.INVISIBLE);
						views.setViewVisibility(sunholder, View.GONE);
						views.setViewVisibility(thismoonimage,
								View.INVISIBLE);
						views.setViewVisibility(staticthumbnail, View.VISIBLE);
						views.setViewVisibility(flashholder, View.INVISIBLE);
						if (chinaColours) {
							views.setImageViewResource(staticthumbnail,
									R.drawable.china_forecast_thumbnail_mist);
						} else {
							views.setImageViewResource(staticthumbnail,
									R.drawable.resize_forecast_thumbnail_mist);
						}
					}
					if (forecastconditions) {
						// This array is read one entry past the thumbnail id, so it needs one more
						// entry than the largest thumbnail id that can reach here, including
						// forced ones.
						String forecastconditionstring = thumbnailconditionstrings[forecastlayoutid + 1];
						Paint mPaint = new Paint();
						mPaint.setTextSize(forecastconditionsize);
						mPaint.setStyle(Paint.Style.FILL);
						mPaint.setARGB(255, 255, 255, 255);
						mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.BLACK);
						// Day China layouts use black text with a white shadow; all others use
						// white text with a black shadow.
						if (chinaDayColours) {
							mPaint.setARGB(255, 0, 0, 0);
							mPaint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.WHITE);
						}
						mPaint.setAntiAlias(true);
						Rect bounds = new Rect();
						mPaint.getTextBounds(forecastconditionstring, 0,
								forecastconditionstring.length(), bounds);
						// The text is drawn after a quarter turn, so for the 2-pixel margin to
						// hold on every side the bitmap's width must be the text height plus 4 and
						// its height the text width plus 4. Bounds of 40 x 12 give a 16-wide,
						// 44-tall bitmap.
						Bitmap forecastbitmap = GetTransparentBitmap(
								(bounds.height() + 4), (bounds.width() + 4));
						Canvas canvas = new Canvas(forecastbitmap);
						canvas.save();
						// Translating by the bitmap width and then rotating 90 degrees maps a text
						// point (x, y) to (width - y, x). The text therefore runs downward, with
						// its top edge 2 pixels in from the right.
						canvas.translate(forecastbitmap.getWidth(), 0);
						canvas.rotate(90.0f);
						// Subtracting bounds.left and bounds.top moves the glyph box so its corner
						// lands at (2, 2), because getTextBounds is measured from the baseline
						// origin.
						canvas.drawText(forecastconditionstring,
								(2 - bounds.left), (2 - bounds.top), mPaint);
						canvas.restore();
						views.setImageViewBitmap(conditionimage,
								forecastbitmap);
					}
				} else {
					views.setViewVisibility(thisforecastholder, View.INVISIBLE);
					views.setViewVisibility(thisforecastminmaxholder,
							View.INVISIBLE);
					views.setViewVisibility(thisforecastconditionholder,
							View.INVISIBLE);
					if (thisdaydategap != -1) {
						views.setViewVisibility(thisdaydategap, View.INVISIBLE);
					}
					if (thisminmaxgap != -1) {
						views.setViewVisibility(thisminmaxgap, View.INVISIBLE);
					}
					if (thisconditiongap != -1) {
						views.setViewVisibility(thisconditiongap,
								View.INVISIBLE);
					}
				}
			}

			/*** Forecast visibility for WeatherStationMode ***/

			if (weatheronly) {
				views.setViewVisibility(R.id.daydate_gap1, textvisibility);
				views.setViewVisibility(R.id.daydate_gap2, textvisibility);
				views.setViewVisibility(R.id.daydate_gap3, textvisibility);
				views.setViewVisibility(R.id.daydate_gap4, textvisibility);

				views.setViewVisibility(R.id.minmax_gap1, textvisibility);
				views.setViewVisibility(R.id.minmax_gap2, textvisibility);
				views.setViewVisibility(R.id.minmax_gap3, textvisibility);
				views.setViewVisibility(R.id.minmax_gap4, textvisibility);

				views.setViewVisibility(R.id.condition_gap1, textvisibility);
				views.setViewVisibility(R.id.condition_gap2, textvisibility);
				views.setViewVisibility(R.id.condition_gap3, textvisibility);
				views.setViewVisibility(R.id.condition_gap4, textvisibility);
			}
		}

		// Seasonal sprites are only ever made visible here, never hidden, and only on layouts that
		// support them.
		if (itsChristmas(localtime) && layoutSupportsChristmas(layout)) {
			views.setViewVisibility(R.id.santa, View.VISIBLE);
		}
		if (itsHalloween(localtime) && layoutSupportsHalloween(layout)) {
			views.setViewVisibility(R.id.witch, View.VISIBLE);
		}

		return views;
	}


	/**
	 * Returns 0 when the provider is neither OpenWeatherMap nor World Weather Online, so callers
	 * must treat 0 as "no forecast layout".
	 */
	static int getForecastLayoutID(int weatherprovider, int forecastcondition) {
		int forecastlayoutid = 0;
		// choose the forecast thumbnail layout for the indicated provider
		if (weatherprovider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
			CliMateWeather.WeatherCondition.OWMConditionCode forecastconditioncode = CliMateWeather.WeatherCondition.OWMConditionCode.valueof(forecastcondition);
			forecastlayoutid = getOWMForecastThumbnailLayout(forecastconditioncode);
		}
		else if (weatherprovider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			CliMateWeather.WeatherCondition.WWOConditionCode forecastconditioncode = CliMateWeather.WeatherCondition.WWOConditionCode.valueof(forecastcondition);
			forecastlayoutid = getWWOForecastThumbnailLayout(forecastconditioncode);
		}
		
		return forecastlayoutid;
	}
	
	/**
	 * Builds the widget views for the given layout, then hides or fills optional decorations from
	 * this widget's settings. Each option is only applied to the layouts that contain the matching
	 * views.
	 */
	static RemoteViews getResizableRemoteViews(Context context, int layout, int appWidgetId, boolean weatheronly) {
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutResourceFromID(layout));
		// Most keys are suffixed with the widget id so each widget instance keeps its own options.
		android.content.SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		
		if (layout == CliMateAnimatedWeatherWidget.rainshowers42 || layout == CliMateAnimatedWeatherWidget.rainshowers_night42 || layout == CliMateAnimatedWeatherWidget.rainshowers_sunset42 
			|| layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers42 || layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers_night42 || layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers_sunset42 || layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers_sunset42
			|| layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers42 || layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers_night42 || layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers_sunset42
			|| layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_day || layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_night || layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_sunset
			|| layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_day || layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_night || layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_sunset) {
			// Birds show by default. Only an explicit false hides them, so a widget with no saved
			// setting keeps them.
			int birdsvisibility = settings.getBoolean("showbirds" + appWidgetId, true) ? View.VISIBLE : View.GONE;
			views.setViewVisibility(R.id.birds_day_holder_rain, birdsvisibility);
			views.setViewVisibility(R.id.birds_night_holder_rain, birdsvisibility);
		}
		
		if (layout == CliMateAnimatedWeatherWidget.snow42 || layout == CliMateAnimatedWeatherWidget.snowshowers42 || layout == CliMateAnimatedWeatherWidget.ice42 || layout == CliMateAnimatedWeatherWidget.snowice42 
			|| layout == CliMateAnimatedWeatherWidget.skyscape_snow42 || layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers42 || layout == CliMateAnimatedWeatherWidget.skyscape_ice42 || layout == CliMateAnimatedWeatherWidget.skyscape_snowice42
			|| layout == CliMateAnimatedWeatherWidget.stonehenge_snow42 || layout == CliMateAnimatedWeatherWidget.stonehenge_snowshowers42 || layout == CliMateAnimatedWeatherWidget.stonehenge_ice42 || layout == CliMateAnimatedWeatherWidget.stonehenge_snowice42) {
			setDarkForecastBackground(views, !weatheronly);
		}
		
		if (layout == CliMateAnimatedWeatherWidget.clear42 || layout == CliMateAnimatedWeatherWidget.partlycloudy42  
			|| layout == CliMateAnimatedWeatherWidget.skyscape_clear42 || layout == CliMateAnimatedWeatherWidget.skyscape_partlycloudy42	
			|| layout == CliMateAnimatedWeatherWidget.stonehenge_clear42 || layout == CliMateAnimatedWeatherWidget.stonehenge_partlycloudy42
				|| layout == CliMateAnimatedWeatherWidget.forresters_clear_day || layout == CliMateAnimatedWeatherWidget.forresters_partlycloudy_day) {
			// Contrails also default to shown and are only hidden on an explicit false.
			int contrailvisibility = settings.getBoolean("showjetcontrails" + appWidgetId, true) ? View.VISIBLE : View.GONE;
			views.setViewVisibility(R.id.contrail_downright_holder, contrailvisibility);
			views.setViewVisibility(R.id.contrail_upright_holder, contrailvisibility);
		}
		
		if (layout == CliMateAnimatedWeatherWidget.forresters_clear_day || layout == CliMateAnimatedWeatherWidget.forresters_partlycloudy_day  
			|| layout == CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day || layout == CliMateAnimatedWeatherWidget.forresters_mist_day  
			|| layout == CliMateAnimatedWeatherWidget.forresters_cloudy_day || layout == CliMateAnimatedWeatherWidget.forresters_lightrain_day 
			|| layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_day || layout == CliMateAnimatedWeatherWidget.forresters_chanceofstorm_day) {
			// A null bitmap leaves the flag view with whatever image the layout already sets.
			Bitmap flagbitmap = getCountryFlagBitmap(context, settings, appWidgetId, layout);
			if (flagbitmap != null) {
				views.setImageViewBitmap(R.id.flag, flagbitmap);
			}
		}

		// This key has no widget id suffix, so the option applies to every widget at once.
		boolean hesperus = settings.getBoolean("hesperus", false);
		if (hesperus) {
			int hesperusid = getHesperusResource(layout);
			int hesperusid_rain = getHesperusRainResource(layout);
			
			views.setImageViewResource(R.id.hesperus, hesperusid);
			// -1 means this layout has no rain overlay, so the overlay view keeps its layout
			// default.
			if (hesperusid_rain != -1) {
				views.setImageViewResource(R.id.hesperus_rain, hesperusid_rain);
			}
		}
		
		return views;
	}
	
	/**
	 * Only Forresters rain-shower layouts have a rain overlay. All other layouts return -1.
	 */
	public static int getHesperusRainResource(int layout) {
		int hesperusid_rain = -1;

		if ( layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_day) {
			hesperusid_rain = R.drawable.forresters_hesperus_rain; 
        }
		else if (layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_night || layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_sunset) {
			hesperusid_rain = R.drawable.forresters_hesperus_raining_night; 
        }
		return hesperusid_rain;
	}

	/**
	 * Any layout not listed, including non-Forresters ones, falls back to the plain daytime image.
	 * The first branch returns the same value as the default.
	 */
	public static int getHesperusResource(int layout) {
		int hesperusid = R.drawable.forresters_hesperus;

		if (layout == CliMateAnimatedWeatherWidget.forresters_clear_day || layout == CliMateAnimatedWeatherWidget.forresters_partlycloudy_day || layout == CliMateAnimatedWeatherWidget.forresters_mist_day) 
		{
			hesperusid = R.drawable.forresters_hesperus; 
		}
		else if (layout == CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day) 
		{
			hesperusid = R.drawable.forresters_hesperus_mostlycloudy; 
		}
		else if (layout == CliMateAnimatedWeatherWidget.forresters_cloudy_day || layout == CliMateAnimatedWeatherWidget.forresters_lightrain_day || layout == CliMateAnimatedWeatherWidget.forresters_chanceofstorm_day || layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_day) 
		{
			hesperusid = R.drawable.forresters_hesperus_cloudy; 
		}
		else if (layout == CliMateAnimatedWeatherWidget.forresters_ice_day || layout == CliMateAnimatedWeatherWidget.forresters_snow_day || layout == CliMateAnimatedWeatherWidget.forresters_snowshowers_day || layout == CliMateAnimatedWeatherWidget.forresters_snowice_day) 
		{
			hesperusid = R.drawable.forresters_hesperus_snow; 
		}
		else if (layout == CliMateAnimatedWeatherWidget.forresters_sleet_day) 
		{
			hesperusid = R.drawable.forresters_hesperus_sleet; 
		}
		else if (layout == CliMateAnimatedWeatherWidget.forresters_raining_day || layout == CliMateAnimatedWeatherWidget.forresters_thunderstorm_day) 
		{
			hesperusid = R.drawable.forresters_hesperus_rain; 
		}
		else if (layout == CliMateAnimatedWeatherWidget.forresters_chanceofstorm_night || layout == CliMateAnimatedWeatherWidget.forresters_chanceofstorm_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_clear_night || layout == CliMateAnimatedWeatherWidget.forresters_clear_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_ice_night || layout == CliMateAnimatedWeatherWidget.forresters_ice_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_lightrain_night || layout == CliMateAnimatedWeatherWidget.forresters_lightrain_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_mist_night || layout == CliMateAnimatedWeatherWidget.forresters_mist_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_mostlycloudy_night || layout == CliMateAnimatedWeatherWidget.forresters_mostlycloudy_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_cloudy_night || layout == CliMateAnimatedWeatherWidget.forresters_cloudy_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_partlycloudy_night || layout == CliMateAnimatedWeatherWidget.forresters_partlycloudy_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_night || layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_snow_night || layout == CliMateAnimatedWeatherWidget.forresters_snow_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_snowice_night || layout == CliMateAnimatedWeatherWidget.forresters_snowice_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_snowshowers_night || layout == CliMateAnimatedWeatherWidget.forresters_snowshowers_sunset 
			) 
		{
			hesperusid = R.drawable.forresters_hesperus_night; 
		}
		else if (layout == CliMateAnimatedWeatherWidget.forresters_raining_night || layout == CliMateAnimatedWeatherWidget.forresters_raining_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_thunderstorm_night || layout == CliMateAnimatedWeatherWidget.forresters_thunderstorm_sunset 
				|| layout == CliMateAnimatedWeatherWidget.forresters_sleet_night || layout == CliMateAnimatedWeatherWidget.forresters_sleet_sunset)  
		{
			hesperusid = R.drawable.forresters_hesperus_raining_night; 
		}
		return hesperusid;
	}

	/**
	 * Returns null unless the stored country code is exactly two characters and a flag resource
	 * exists for it. Case is ignored because the code is lowercased first.
	 */
	public static Bitmap getCountryFlagBitmap(Context context,
			SharedPreferences settings, int appwidgetid, int layout) {
		Bitmap flagbitmap = null;

        String countrycode = settings.getString("countrycode" + appwidgetid, "");
		// An empty default or a malformed code skips all bitmap work.
		if (countrycode.length() == 2) {
			int flagcode = getCountryFlagResource(countrycode.toLowerCase());
			if (flagcode != -1) {
				Bitmap basebitmap = BitmapFactory.decodeResource(context.getResources(), flagcode);

				// On clear days the flag is slightly flattened and lifted. Darker, less saturated
				// values below are for cloudier skies.
				float brightness = 45;
				float contrast = 0.8f;
				float saturation = 1.0f;
				
				// darker, less saturated flag under cloudier skies
				if (layout == CliMateAnimatedWeatherWidget.forresters_cloudy_day || layout == CliMateAnimatedWeatherWidget.forresters_lightrain_day 
					|| layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_day || layout == CliMateAnimatedWeatherWidget.forresters_chanceofstorm_day ) {
					brightness = 0;
					saturation = 0.7f;
				}
				else if (layout == CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day) {
					brightness = 25;
					saturation = 0.85f;
				}
				
				Paint paintEffects = new Paint();

				ColorMatrix cm = new ColorMatrix();

				// Each colour channel becomes contrast * c + brightness, and alpha becomes
				// contrast * a, clamped to 0..255. With the defaults, 200 becomes 0.8 * 200 + 45 =
				// 205, 0 becomes 45, and 255 becomes 249. Opaque alpha 255 becomes 204, so the
				// flag is always drawn partly transparent.
				float[] mx = {
						contrast, 0, 0, 0, brightness,
						0, contrast, 0, 0, brightness,
						0, 0, contrast, 0, brightness,
						0, 0, 0, contrast, 0
				};

				cm.set(mx);

				ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

				paintEffects.setColorFilter(f);

				// The contrast and brightness pass is drawn first into its own bitmap. Saturation
				// is then applied to that result, so saturation works on the already brightened
				// colours.
				Bitmap contrastbitmap = Bitmap.createBitmap(basebitmap.getWidth(), basebitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas contrastbitmapcanvas = new Canvas(contrastbitmap);
				contrastbitmapcanvas.drawBitmap(basebitmap, 0, 0, paintEffects);
				

				flagbitmap = Bitmap.createBitmap(basebitmap.getWidth(), basebitmap.getHeight(), Bitmap.Config.ARGB_8888);
				ColorMatrix sm = new ColorMatrix();
				sm.setSaturation(saturation);
				ColorMatrixColorFilter sf = new ColorMatrixColorFilter(sm);
				// Reusing the same Paint replaces the first filter, so the second draw applies
				// saturation only. At saturation 1.0 this pass leaves colours unchanged.
				paintEffects.setColorFilter(sf);
				Canvas flagbitmapcanvas = new Canvas(flagbitmap);
				flagbitmapcanvas.drawBitmap(contrastbitmap, 0, 0, paintEffects);
			}
		}
		return flagbitmap;
	}
	
	

	// Maps a weather layout ID to its resizable layout resource by checking which weather family the ID belongs to.
	public static int getLayoutResourceFromID(int layout)
	{
		// This stays 0 when no branch matches, for example an ID below the first range or in a gap
		// between two ranges. Callers get 0 rather than an exception and must handle it.
		int resizelayoutid = 0;

		// The equality families are tested before any range, so an ID that also lies inside a
		// later range goes to the first family that lists it. Each family lists nine IDs: plain,
		// skyscape and stonehenge, each in a day, night and sunset form. A new variant left out of
		// its list falls through to the range tests and may return 0.
		if((layout == CliMateAnimatedWeatherWidget.clear42)||(layout == CliMateAnimatedWeatherWidget.clear_night42)||(layout == CliMateAnimatedWeatherWidget.clear_sunset42)||
			(layout == CliMateAnimatedWeatherWidget.skyscape_clear42)||(layout == CliMateAnimatedWeatherWidget.skyscape_clear_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_clear_sunset42)||
			(layout == CliMateAnimatedWeatherWidget.stonehenge_clear42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_clear_sunset42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_clear_night42))
		{
			// The helper gets the original ID so it can pick between the day, night and sunset
			// forms and the three styles within the family.
			resizelayoutid = getResizableClearLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.partlycloudy42)||(layout == CliMateAnimatedWeatherWidget.partlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.partlycloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_partlycloudy42)||(layout == CliMateAnimatedWeatherWidget.skyscape_partlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_partlycloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_partlycloudy42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_sunset42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_night42))
		{
			resizelayoutid = getResizablePartlyCloudyLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.mostlycloudy42)||(layout == CliMateAnimatedWeatherWidget.mostlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.mostlycloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_mostlycloudy42)||(layout == CliMateAnimatedWeatherWidget.skyscape_mostlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_mostlycloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_sunset42))
		{
			resizelayoutid = getResizableMostlyCloudyLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.cloudy42)||(layout == CliMateAnimatedWeatherWidget.cloudy_night42)||(layout == CliMateAnimatedWeatherWidget.cloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_cloudy42)||(layout == CliMateAnimatedWeatherWidget.skyscape_cloudy_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_cloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_cloudy42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_cloudy_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_cloudy_sunset42))
		{
			resizelayoutid = getResizableCloudyLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.chanceofstorm42)||(layout == CliMateAnimatedWeatherWidget.chanceofstorm_night42)||(layout == CliMateAnimatedWeatherWidget.chanceofstorm_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_chanceofstorm42)||(layout == CliMateAnimatedWeatherWidget.skyscape_chanceofstorm_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_chanceofstorm_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm_sunset42))
		{
			resizelayoutid = getResizableChanceOfStormLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.lightrain42)||(layout == CliMateAnimatedWeatherWidget.lightrain_night42)||(layout == CliMateAnimatedWeatherWidget.lightrain_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_lightrain42)||(layout == CliMateAnimatedWeatherWidget.skyscape_lightrain_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_lightrain_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_lightrain42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_lightrain_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_lightrain_sunset42))
		{
			resizelayoutid = getResizableLightRainLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.raining42)||(layout == CliMateAnimatedWeatherWidget.raining_night42)||(layout == CliMateAnimatedWeatherWidget.raining_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_raining42)||(layout == CliMateAnimatedWeatherWidget.skyscape_raining_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_raining_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_raining42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_raining_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_raining_sunset42))
		{
			resizelayoutid = getResizableRainingLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.rainshowers42)||(layout == CliMateAnimatedWeatherWidget.rainshowers_night42)||(layout == CliMateAnimatedWeatherWidget.rainshowers_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers42)||(layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers_sunset42))
		{
			resizelayoutid = getResizableRainShowersLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.thunderstorm42)||(layout == CliMateAnimatedWeatherWidget.thunderstorm_night42)||(layout == CliMateAnimatedWeatherWidget.thunderstorm_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_thunderstorm42)||(layout == CliMateAnimatedWeatherWidget.skyscape_thunderstorm_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_thunderstorm_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_thunderstorm42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_thunderstorm_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_thunderstorm_sunset42))
		{
			resizelayoutid = getResizableThunderstormLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.snow42)||(layout == CliMateAnimatedWeatherWidget.snow_night42)||(layout == CliMateAnimatedWeatherWidget.snow_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_snow42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snow_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snow_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_snow42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snow_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snow_sunset42))
		{
			resizelayoutid = getResizableSnowLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.snowshowers42)||(layout == CliMateAnimatedWeatherWidget.snowshowers_night42)||(layout == CliMateAnimatedWeatherWidget.snowshowers_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_snowshowers42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snowshowers_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snowshowers_sunset42))
		{
			resizelayoutid = getResizableSnowShowersLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.mist42)||(layout == CliMateAnimatedWeatherWidget.mist_night42)||(layout == CliMateAnimatedWeatherWidget.mist_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_mist42)||(layout == CliMateAnimatedWeatherWidget.skyscape_mist_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_mist_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_mist42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_mist_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_mist_sunset42))
		{
			resizelayoutid = getResizableMistLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.ice42)||(layout == CliMateAnimatedWeatherWidget.ice_night42)||(layout == CliMateAnimatedWeatherWidget.ice_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_ice42)||(layout == CliMateAnimatedWeatherWidget.skyscape_ice_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_ice_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_ice42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_ice_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_ice_sunset42))
		{
			resizelayoutid = getResizableIceLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.snowice42)||(layout == CliMateAnimatedWeatherWidget.snowice_night42)||(layout == CliMateAnimatedWeatherWidget.snowice_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_snowice42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snowice_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snowice_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_snowice42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snowice_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snowice_sunset42))
		{
			resizelayoutid = getResizableSnowIceLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.sleet42)||(layout == CliMateAnimatedWeatherWidget.sleet_night42)||(layout == CliMateAnimatedWeatherWidget.sleet_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_sleet42)||(layout == CliMateAnimatedWeatherWidget.skyscape_sleet_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_sleet_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_sleet42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_sleet_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_sleet_sunset42))
		{
			resizelayoutid = getResizableSleetLayout(layout);
		}
		else if(layout == CliMateAnimatedWeatherWidget.updating42)
		{
			// updating42 maps straight to a single fixed layout without a helper, so it has no
			// day, night or sunset variants.
			resizelayoutid = R.layout.updating;
		}
		else if(layout == CliMateAnimatedWeatherWidget.no_weather42)
		{
			resizelayoutid = R.layout.no_weather;
		}
		else if((layout >= CliMateAnimatedWeatherWidget.blackglass_clear42)&&(layout <= CliMateAnimatedWeatherWidget.blackglass_mist_night42))
		{
			// The range tests from here on assume each theme's constants are contiguous and
			// declared in order, here from blackglass_clear42 to blackglass_mist_night42. Any
			// other ID whose value falls inside a range is sent to that theme's helper, whatever
			// its name says.
			resizelayoutid = getResizableBlackGlassLayout(layout);
		}
		else if((layout >= CliMateAnimatedWeatherWidget.china_clear)&&(layout <= CliMateAnimatedWeatherWidget.china_mist_sunset))
		{
			// The China range ends at china_mist_sunset while BlackGlass ends at a _night
			// constant. The closing bound differs from theme to theme, so it must be updated if a
			// variant is added after the current last one.
			resizelayoutid = getResizableChinaLayout(layout);
		}
		else if((layout >= CliMateAnimatedWeatherWidget.transparent_clear_day)&&(layout <= CliMateAnimatedWeatherWidget.transparent_mist_night))
		{
			// The Transparent range runs from transparent_clear_day to transparent_mist_night,
			// both ends included.
			resizelayoutid = getResizableTransparentLayout(layout);
		}
		else if((layout >= CliMateAnimatedWeatherWidget.forresters_clear_day)&&(layout <= CliMateAnimatedWeatherWidget.forresters_mist_sunset))
		{
			// The Forresters range is inclusive at both ends and has to sit below
			// pirate_clear_day, or the open-ended test after it would never be reached for its
			// IDs.
			resizelayoutid = getForrestersLayout(layout);
		}
		else if(layout >= CliMateAnimatedWeatherWidget.pirate_clear_day)
		{
			// This test has no upper bound, so every ID at or above pirate_clear_day comes here,
			// including any constant later declared with a larger value. It must stay the last
			// test, because placed any earlier it would take over every range above it.
			resizelayoutid = getPirateLayout(layout);
		}

		// Only one branch can run, because the tests are an else-if chain. The result is the one
		// chosen helper's value, or 0 when nothing matched.
		return resizelayoutid;
	}

    /**
     * Static lookup helpers for widget backgrounds. Layout constants come from
     * CliMateAnimatedWeatherWidget through the static import.
     */
	// Picks the forecast background bitmap for a given widget layout by checking the layout
	// against ranges and lists of layout constants.
	static Bitmap getForecastBackgroundBitmap(Context context, int layout)
	{
		// Branches are tested top to bottom and the first match wins. A constant that sits in a
		// later range but is also listed here gets this background. The range checks further down
		// rely on their constants being numbered contiguously, and the final pirate branch matches
		// everything at or above pirate_clear_day. Each call decodes the resource again, because
		// nothing is cached here.
		if (layout == clear42
		|| layout == partlycloudy42
		|| layout == skyscape_clear42
		|| layout == skyscape_partlycloudy42
		|| layout == stonehenge_clear42
		|| layout == stonehenge_partlycloudy42
					)
		{
			// Clear and partly cloudy day share one bitmap across the base, skyscape and
			// stonehenge layouts.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_clear_forecastbackground);
		}
		else if (layout == updating42
				|| layout == mostlycloudy42
				|| layout == skyscape_mostlycloudy42
				|| layout == stonehenge_mostlycloudy42
				)
		{
			// updating42 shares the mostly cloudy day background.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_mostlycloudy_forecastbackground);
		}
		else if (layout == cloudy42
				|| layout == chanceofstorm42
				|| layout == lightrain42
				|| layout == skyscape_cloudy42
				|| layout == skyscape_chanceofstorm42
				|| layout == skyscape_lightrain42
				|| layout == stonehenge_cloudy42
				|| layout == stonehenge_lightrain42
				|| layout == stonehenge_chanceofstorm42
				)
		{
			// Cloudy, chance of storm and light rain share one background. Heavier rain has its
			// own branch further down.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_cloudy_forecastbackground);
		}
		else if (layout == clear_night42
			|| layout == partlycloudy_night42
			|| layout == mostlycloudy_night42
			|| layout == cloudy_night42
			|| layout == chanceofstorm_night42
			|| layout == lightrain_night42
			|| layout == skyscape_clear_night42
			|| layout == skyscape_partlycloudy_night42
			|| layout == skyscape_mostlycloudy_night42
			|| layout == skyscape_cloudy_night42
			|| layout == skyscape_chanceofstorm_night42
			|| layout == skyscape_lightrain_night42
			|| layout == stonehenge_clear_night42
			|| layout == stonehenge_partlycloudy_night42
			|| layout == stonehenge_mostlycloudy_night42
			|| layout == stonehenge_cloudy_night42
			|| layout == stonehenge_lightrain_night42
			|| layout == stonehenge_chanceofstorm_night42
			)
		{
			// Covers clear through light rain at night. Raining, showers and thunderstorm at night
			// are matched later and get their own bitmap.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_night_forecastbackground);
		}
		else if (layout == clear_sunset42
				|| layout == partlycloudy_sunset42
				|| layout == skyscape_clear_sunset42
				|| layout == skyscape_partlycloudy_sunset42
				|| layout == stonehenge_clear_sunset42
				|| layout == stonehenge_partlycloudy_sunset42
				)
		{
			// Only clear and partly cloudy sunsets use the plain sunset image.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sunset_forecastbackground);
		}
		else if (layout == mostlycloudy_sunset42
				|| layout == cloudy_sunset42
				|| layout == chanceofstorm_sunset42
				|| layout == lightrain_sunset42
				|| layout == skyscape_mostlycloudy_sunset42
				|| layout == skyscape_cloudy_sunset42
				|| layout == skyscape_chanceofstorm_sunset42
				|| layout == skyscape_lightrain_sunset42
				|| layout == stonehenge_mostlycloudy_sunset42
				|| layout == stonehenge_cloudy_sunset42
				|| layout == stonehenge_lightrain_sunset42
				|| layout == stonehenge_chanceofstorm_sunset42
				)
		{
			// Mostly cloudy through light rain at sunset use the cloudy sunset image.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sunset_cloudy_forecastbackground);
		}
		else if (layout == raining42
				|| layout == rainshowers42
				|| layout == thunderstorm42
				|| layout == skyscape_raining42
				|| layout == skyscape_rainshowers42
				|| layout == skyscape_thunderstorm42
				|| layout == stonehenge_raining42
				|| layout == stonehenge_rainshowers42
				|| layout == stonehenge_thunderstorm42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_raining_forecastbackground);
		}
		else if (layout == raining_night42
				|| layout == rainshowers_night42
				|| layout == thunderstorm_night42
				|| layout == skyscape_raining_night42
				|| layout == skyscape_rainshowers_night42
				|| layout == skyscape_thunderstorm_night42
				|| layout == stonehenge_raining_night42
				|| layout == stonehenge_rainshowers_night42
				|| layout == stonehenge_thunderstorm_night42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_raining_night_forecastbackground);
		}
		else if (layout == raining_sunset42
				|| layout == rainshowers_sunset42
				|| layout == thunderstorm_sunset42
				|| layout == skyscape_raining_sunset42
				|| layout == skyscape_rainshowers_sunset42
				|| layout == skyscape_thunderstorm_sunset42
				|| layout == stonehenge_raining_sunset42
				|| layout == stonehenge_rainshowers_sunset42
				|| layout == stonehenge_thunderstorm_sunset42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_raining_sunset_forecastbackground);
		}
		else if (layout == snow42
				|| layout == snowshowers42
				|| layout == snowice42
				|| layout == skyscape_snow42
				|| layout == skyscape_snowshowers42
				|| layout == skyscape_snowice42
				|| layout == stonehenge_snow42
				|| layout == stonehenge_snowshowers42
				|| layout == stonehenge_snowice42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_snowice_forecastbackground);
		}
		else if (layout == snow_night42
				|| layout == snowshowers_night42
				|| layout == snowice_night42
				|| layout == ice_night42
				|| layout == skyscape_snow_night42
				|| layout == skyscape_snowshowers_night42
				|| layout == skyscape_snowice_night42
				|| layout == skyscape_ice_night42
				|| layout == stonehenge_snow_night42
				|| layout == stonehenge_snowshowers_night42
				|| layout == stonehenge_snowice_night42
				|| layout == stonehenge_ice_night42
				)
		{
			// Ice at night is grouped with snow at night here. Ice by day has a separate branch.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_snowice_night_forecastbackground);
		}
		else if (layout == snow_sunset42
				|| layout == snowshowers_sunset42
				|| layout == snowice_sunset42
				|| layout == ice_sunset42
				|| layout == skyscape_snow_sunset42
				|| layout == skyscape_snowshowers_sunset42
				|| layout == skyscape_snowice_sunset42
				|| layout == skyscape_ice_sunset42
				|| layout == stonehenge_snow_sunset42
				|| layout == stonehenge_snowshowers_sunset42
				|| layout == stonehenge_snowice_sunset42
				|| layout == stonehenge_ice_sunset42
				)
		{
			// Ice at sunset is grouped with snow at sunset, as at night.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_snowice_sunset_forecastbackground);
		}
		else if (layout == mist42
				|| layout == skyscape_mist42
				|| layout == stonehenge_mist42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_mist_forecastbackground);
		}
		else if (layout == mist_night42
				|| layout == mist_sunset42
				|| layout == skyscape_mist_night42
				|| layout == skyscape_mist_sunset42
				|| layout == stonehenge_mist_night42
				|| layout == stonehenge_mist_sunset42
				)
		{
			// Mist at night and mist at sunset share one bitmap.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_mist_night_forecastbackground);
		}
		else if (layout == ice42
				|| layout == skyscape_ice42
				|| layout == stonehenge_ice42
				)
		{
			// Only daytime ice reaches this branch, since the night and sunset ice constants were
			// matched earlier.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_ice_forecastbackground);
		}
		else if (layout == sleet42
				|| layout == skyscape_sleet42
				|| layout == stonehenge_sleet42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sleet_forecastbackground);
		}
		else if (layout == sleet_sunset42
				|| layout == skyscape_sleet_sunset42
				|| layout == stonehenge_sleet_sunset42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sleet_sunset_forecastbackground);
		}
		else if (layout == sleet_night42
				|| layout == skyscape_sleet_night42
				|| layout == stonehenge_sleet_night42
				)
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sleet_night_forecastbackground);
		}
		else if (layout >= blackglass_clear42
				&& layout <= blackglass_mist_night42
				)
		{
			// Every blackglass constant from blackglass_clear42 to blackglass_mist_night42 gets
			// the same background, with no day, night or sunset split.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_blackglass_forecastbackground);
		}
		else if (layout >= china_clear
				&& layout <= china_mist_sunset
				)
		{
			// The day test runs before the night test. Any china layout inside the range that
			// neither helper accepts falls through to the sunset image.
			if (isChinaDayLayout(layout))
			{
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.china_forecastbackground);
			}
			else if (isChinaNightLayout(layout))
			{
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.china_forecastbackground_night);
			}
			else
			{
				// This is reached for sunset layouts and for anything else in the china range that
				// neither helper classifies.
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.china_forecastbackground_sunset);
			}
		}
		else if (layout >= transparent_clear_day
				&& layout <= transparent_mist_night
				)
			return	BitmapFactory.decodeResource(context.getResources()
					, R.drawable.resize_nullimage);
		//
		// Forrester layouts
		//
		else if (layout == forresters_clear_day
				|| layout == forresters_partlycloudy_day
				|| layout == forresters_mostlycloudy_day
				|| layout == forresters_mist_day
				)
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_forecastbackground);
		else if (layout == forresters_cloudy_day
				|| layout == forresters_lightrain_day
				|| layout == forresters_chanceofstorm_day
				|| layout == forresters_raining_day
				|| layout == forresters_rainshowers_day
				|| layout == forresters_thunderstorm_day
				)
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_overcast_forecastbackground);
		else if (layout == forresters_ice_day
				|| layout == forresters_sleet_day
				|| layout == forresters_snow_day
				|| layout == forresters_snowshowers_day
				|| layout == forresters_snowice_day
				)
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_snowice_forecastbackground);
		else if (layout == forresters_clear_night
				|| layout == forresters_clear_sunset
				|| layout == forresters_partlycloudy_night
				|| layout == forresters_partlycloudy_sunset
				|| layout == forresters_mostlycloudy_night
				|| layout == forresters_mostlycloudy_sunset
				|| layout == forresters_cloudy_night
				|| layout == forresters_cloudy_sunset
				|| layout == forresters_lightrain_night
				|| layout == forresters_lightrain_sunset
				|| layout == forresters_raining_night
				|| layout == forresters_raining_sunset
				|| layout == forresters_rainshowers_night
				|| layout == forresters_rainshowers_sunset
				|| layout == forresters_chanceofstorm_night
				|| layout == forresters_chanceofstorm_sunset
				|| layout == forresters_thunderstorm_night
				|| layout == forresters_thunderstorm_sunset
				|| layout == forresters_snow_night
				|| layout == forresters_snow_sunset
				|| layout == forresters_snowshowers_night
				|| layout == forresters_snowshowers_sunset
				|| layout == forresters_ice_night
				|| layout == forresters_ice_sunset
				|| layout == forresters_snowice_night
				|| layout == forresters_snowice_sunset
				|| layout == forresters_sleet_night
				|| layout == forresters_sleet_sunset
				|| layout == forresters_mist_night
				|| layout == forresters_mist_sunset
				)
		{
			// This one forresters bitmap covers both the night and the sunset variants. Only day
			// layouts are split by weather in the branches above.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_night_forecastbackground);
		}
		else  if (layout >= pirate_clear_day
				)
		{
			// This is a lower bound only, so any value at or above pirate_clear_day that no
			// earlier branch matched gets the pirate background.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_forecastbackground);
		}
		else
		{
			// Fallback for any value below pirate_clear_day that no list or range covers. Such
			// values get the forresters day background rather than null or an exception.
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.forresters_forecastbackground);
		}
	}


    /*
     * Maps animated weather widget layout codes to their resizable layout resource ids,
     * one lookup method per weather type.
     */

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




    /**
     * Translates the layout constants held by CliMateAnimatedWeatherWidget into R.layout resource IDs
     * for the matching resizable layouts, one weather family per method. Each method compares its
     * input with == against the constants in the order written. If two constants ever share a value,
     * the earlier branch wins and the later one can never be reached. None of the methods keeps state;
     * they only read the widget's constants.
     */
	/**
	 * Covers the snow-and-ice scenes for the countryside, skyscape and stonehenge themes, each in
	 * day, night and sunset form, nine constants in all. Any other value yields 0, including a
	 * valid constant from a different family.
	 */
	static int getResizableSnowIceLayout(int layout) {
		// 0 is the "no layout" answer, since Android never assigns 0 as a resource ID. Callers
		// must check for it before using the result as a layout.
		int resizelayoutid = 0;
		if (layout == CliMateAnimatedWeatherWidget.snowice42) {
			resizelayoutid = R.layout.countryside_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.snowice_night42) {
			resizelayoutid = R.layout.countryside_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.snowice_sunset42) {
			resizelayoutid = R.layout.countryside_snowice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_snowice42) {
			resizelayoutid = R.layout.skyscape_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_snowice_night42) {
			resizelayoutid = R.layout.skyscape_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_snowice_sunset42) {
			resizelayoutid = R.layout.skyscape_snowice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_snowice42) {
			resizelayoutid = R.layout.stonehenge_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_snowice_night42) {
			resizelayoutid = R.layout.stonehenge_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_snowice_sunset42) {
			resizelayoutid = R.layout.stonehenge_snowice_sunset;
		}
		return resizelayoutid;
	}

	/**
	 * Same shape as the snow-and-ice lookup but for sleet: three themes, each in day, night and
	 * sunset form. For example, skyscape_sleet_night42 maps to R.layout.skyscape_sleet_night,
	 * while a snow-and-ice constant falls through every branch and returns 0.
	 */
	static int getResizableSleetLayout(int layout) {
		// Stays 0 when nothing matches, as in the other lookups that have no final else.
		int resizelayoutid = 0;
		if (layout == CliMateAnimatedWeatherWidget.sleet42) {
			resizelayoutid = R.layout.countryside_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.sleet_night42) {
			resizelayoutid = R.layout.countryside_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.sleet_sunset42) {
			resizelayoutid = R.layout.countryside_sleet_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_sleet42) {
			resizelayoutid = R.layout.skyscape_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_sleet_night42) {
			resizelayoutid = R.layout.skyscape_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.skyscape_sleet_sunset42) {
			resizelayoutid = R.layout.skyscape_sleet_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_sleet42) {
			resizelayoutid = R.layout.stonehenge_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_sleet_night42) {
			resizelayoutid = R.layout.stonehenge_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.stonehenge_sleet_sunset42) {
			resizelayoutid = R.layout.stonehenge_sleet_sunset;
		}
		return resizelayoutid;
	}

	/**
	 * Black glass has only day and night forms, with no sunset, across fifteen conditions, so
	 * thirty constants map here. Adding a condition means adding both its day and night branch, or
	 * the missing one will return 0.
	 */
	static int getResizableBlackGlassLayout(int layout) {
		// Returns 0 for an unknown value; unlike the transparent and China lookups, there is no
		// fallback layout.
		int resizelayoutid = 0;
		if (layout == CliMateAnimatedWeatherWidget.blackglass_clear42) {
			resizelayoutid = R.layout.blackglass_clear_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_clear_night42) {
			resizelayoutid = R.layout.blackglass_clear_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_lightrain42) {
			resizelayoutid = R.layout.blackglass_lightrain_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_lightrain_night42) {
			resizelayoutid = R.layout.blackglass_lightrain_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_raining42) {
			resizelayoutid = R.layout.blackglass_raining_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_raining_night42) {
			resizelayoutid = R.layout.blackglass_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_rainshowers42) {
			resizelayoutid = R.layout.blackglass_rainshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_rainshowers_night42) {
			resizelayoutid = R.layout.blackglass_rainshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_partlycloudy42) {
			resizelayoutid = R.layout.blackglass_partlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_partlycloudy_night42) {
			resizelayoutid = R.layout.blackglass_partlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_mostlycloudy42) {
			resizelayoutid = R.layout.blackglass_mostlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_mostlycloudy_night42) {
			resizelayoutid = R.layout.blackglass_mostlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_cloudy42) {
			resizelayoutid = R.layout.blackglass_cloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_cloudy_night42) {
			resizelayoutid = R.layout.blackglass_cloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_chanceofstorm42) {
			resizelayoutid = R.layout.blackglass_chanceofstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_chanceofstorm_night42) {
			resizelayoutid = R.layout.blackglass_chanceofstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_thunderstorm42) {
			resizelayoutid = R.layout.blackglass_thunderstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_thunderstorm_night42) {
			resizelayoutid = R.layout.blackglass_thunderstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snow42) {
			resizelayoutid = R.layout.blackglass_snow_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snow_night42) {
			resizelayoutid = R.layout.blackglass_snow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snowshowers42) {
			resizelayoutid = R.layout.blackglass_snowshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snowshowers_night42) {
			resizelayoutid = R.layout.blackglass_snowshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_sleet42) {
			resizelayoutid = R.layout.blackglass_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_sleet_night42) {
			resizelayoutid = R.layout.blackglass_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_ice42) {
			resizelayoutid = R.layout.blackglass_ice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_ice_night42) {
			resizelayoutid = R.layout.blackglass_ice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snowice42) {
			resizelayoutid = R.layout.blackglass_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_snowice_night42) {
			resizelayoutid = R.layout.blackglass_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_mist42) {
			resizelayoutid = R.layout.blackglass_mist_day;
		} else if (layout == CliMateAnimatedWeatherWidget.blackglass_mist_night42) {
			resizelayoutid = R.layout.blackglass_mist_night;
		}
		return resizelayoutid;
	}

	/**
	 * Transparent theme, fifteen conditions in day and night form only. Unlike the three lookups
	 * above, it never returns 0. An unrecognised value gets a fallback layout, so a caller cannot
	 * tell an unknown input from a genuine cloudy-night request.
	 */
	static int getResizableTransparentLayout(int layout) {
		int resizelayoutid;
		if (layout == CliMateAnimatedWeatherWidget.transparent_clear_day) {
			resizelayoutid = R.layout.transparent_clear_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_clear_night) {
			resizelayoutid = R.layout.transparent_clear_night;
		} else if ((layout == CliMateAnimatedWeatherWidget.transparent_partlycloudy_day)) {
			resizelayoutid = R.layout.transparent_partlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_partlycloudy_night) {
			resizelayoutid = R.layout.transparent_partlycloudy_night;
		} else if (layout == (CliMateAnimatedWeatherWidget.transparent_mostlycloudy_day)) {
			resizelayoutid = R.layout.transparent_mostlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_mostlycloudy_night) {
			resizelayoutid = R.layout.transparent_mostlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_cloudy_day) {
			resizelayoutid = R.layout.transparent_cloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_cloudy_night) {
			resizelayoutid = R.layout.transparent_cloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_lightrain_day) {
			resizelayoutid = R.layout.transparent_lightrain_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_lightrain_night) {
			resizelayoutid = R.layout.transparent_lightrain_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_raining_day) {
			resizelayoutid = R.layout.transparent_raining_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_raining_night) {
			resizelayoutid = R.layout.transparent_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_rainshowers_day) {
			resizelayoutid = R.layout.transparent_rainshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_rainshowers_night) {
			resizelayoutid = R.layout.transparent_rainshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_chanceofstorm_day) {
			resizelayoutid = R.layout.transparent_chanceofstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_chanceofstorm_night) {
			resizelayoutid = R.layout.transparent_chanceofstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_thunderstorm_day) {
			resizelayoutid = R.layout.transparent_thunderstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_thunderstorm_night) {
			resizelayoutid = R.layout.transparent_thunderstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snow_day) {
			resizelayoutid = R.layout.transparent_snow_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snow_night) {
			resizelayoutid = R.layout.transparent_snow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snowshowers_day) {
			resizelayoutid = R.layout.transparent_snowshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snowshowers_night) {
			resizelayoutid = R.layout.transparent_snowshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_sleet_day) {
			resizelayoutid = R.layout.transparent_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_sleet_night) {
			resizelayoutid = R.layout.transparent_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_ice_day) {
			resizelayoutid = R.layout.transparent_ice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_ice_night) {
			resizelayoutid = R.layout.transparent_ice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snowice_day) {
			resizelayoutid = R.layout.transparent_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_snowice_night) {
			resizelayoutid = R.layout.transparent_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_mist_day) {
			resizelayoutid = R.layout.transparent_mist_day;
		} else if (layout == CliMateAnimatedWeatherWidget.transparent_mist_night) {
			resizelayoutid = R.layout.transparent_mist_night;
		} else {
			resizelayoutid = R.layout.transparent_cloudy_night;
		}
		return resizelayoutid;
	}

	/**
	 * China theme: fifteen conditions, each in three forms. The plain constant and layout name is
	 * the first form, and the _night and _sunset suffixes mark the others; none of these names
	 * carry the 42 suffix used by the snow-and-ice, sleet and black glass constants. The combined
	 * snow and ice condition is spelled icesnow here, not snowice as in the other families, so a
	 * search for one spelling misses the other.
	 */
	static int getResizableChinaLayout(int layout) {
		int resizelayoutid;
		if (layout == CliMateAnimatedWeatherWidget.china_clear) {
			resizelayoutid = R.layout.china_clear;
		} else if (layout == CliMateAnimatedWeatherWidget.china_clear_night) {
			resizelayoutid = R.layout.china_clear_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_clear_sunset) {
			resizelayoutid = R.layout.china_clear_sunset;
		} else if ((layout == CliMateAnimatedWeatherWidget.china_partlycloudy)) {
			resizelayoutid = R.layout.china_partlycloudy;
		} else if (layout == CliMateAnimatedWeatherWidget.china_partlycloudy_night) {
			resizelayoutid = R.layout.china_partlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_partlycloudy_sunset) {
			resizelayoutid = R.layout.china_partlycloudy_sunset;
		} else if (layout == (CliMateAnimatedWeatherWidget.china_mostlycloudy)) {
			resizelayoutid = R.layout.china_mostlycloudy;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mostlycloudy_night) {
			resizelayoutid = R.layout.china_mostlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mostlycloudy_sunset) {
			resizelayoutid = R.layout.china_mostlycloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_cloudy) {
			resizelayoutid = R.layout.china_cloudy;
		} else if (layout == CliMateAnimatedWeatherWidget.china_cloudy_night) {
			resizelayoutid = R.layout.china_cloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_cloudy_sunset) {
			resizelayoutid = R.layout.china_cloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_lightrain) {
			resizelayoutid = R.layout.china_lightrain;
		} else if (layout == CliMateAnimatedWeatherWidget.china_lightrain_night) {
			resizelayoutid = R.layout.china_lightrain_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_lightrain_sunset) {
			resizelayoutid = R.layout.china_lightrain_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_raining) {
			resizelayoutid = R.layout.china_raining;
		} else if (layout == CliMateAnimatedWeatherWidget.china_raining_night) {
			resizelayoutid = R.layout.china_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_raining_sunset) {
			resizelayoutid = R.layout.china_raining_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_rainshowers) {
			resizelayoutid = R.layout.china_rainshowers;
		} else if (layout == CliMateAnimatedWeatherWidget.china_rainshowers_night) {
			resizelayoutid = R.layout.china_rainshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_rainshowers_sunset) {
			resizelayoutid = R.layout.china_rainshowers_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_chanceofstorm) {
			resizelayoutid = R.layout.china_chanceofstorm;
		} else if (layout == CliMateAnimatedWeatherWidget.china_chanceofstorm_night) {
			resizelayoutid = R.layout.china_chanceofstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_chanceofstorm_sunset) {
			resizelayoutid = R.layout.china_chanceofstorm_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_thunderstorm) {
			resizelayoutid = R.layout.china_thunderstorm;
		} else if (layout == CliMateAnimatedWeatherWidget.china_thunderstorm_night) {
			resizelayoutid = R.layout.china_thunderstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_thunderstorm_sunset) {
			resizelayoutid = R.layout.china_thunderstorm_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snow) {
			resizelayoutid = R.layout.china_snow;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snow_night) {
			resizelayoutid = R.layout.china_snow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snow_sunset) {
			resizelayoutid = R.layout.china_snow_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snowshowers) {
			resizelayoutid = R.layout.china_snowshowers;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snowshowers_night) {
			resizelayoutid = R.layout.china_snowshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_snowshowers_sunset) {
			resizelayoutid = R.layout.china_snowshowers_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_sleet) {
			resizelayoutid = R.layout.china_sleet;
		} else if (layout == CliMateAnimatedWeatherWidget.china_sleet_night) {
			resizelayoutid = R.layout.china_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_sleet_sunset) {
			resizelayoutid = R.layout.china_sleet_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_ice) {
			resizelayoutid = R.layout.china_ice;
		} else if (layout == CliMateAnimatedWeatherWidget.china_ice_night) {
			resizelayoutid = R.layout.china_ice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_ice_sunset) {
			resizelayoutid = R.layout.china_ice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_icesnow) {
			resizelayoutid = R.layout.china_icesnow;
		} else if (layout == CliMateAnimatedWeatherWidget.china_icesnow_night) {
			resizelayoutid = R.layout.china_icesnow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_icesnow_sunset) {
			resizelayoutid = R.layout.china_icesnow_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mist) {
			resizelayoutid = R.layout.china_mist;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mist_night) {
			resizelayoutid = R.layout.china_mist_night;
		} else if (layout == CliMateAnimatedWeatherWidget.china_mist_sunset) {
			resizelayoutid = R.layout.china_mist_sunset;
		} else {
			resizelayoutid = R.layout.china_mostlycloudy;
		}
		return resizelayoutid;
	}


	/**
	 * Maps a Forresters layout constant to its resizable layout, as the transparent and China
	 * lookups do for theirs.
	 */
	static int getForrestersLayout(int layout) {
		int resizelayoutid;
		if (layout == CliMateAnimatedWeatherWidget.forresters_clear_day) {
			resizelayoutid = R.layout.forresters_clear_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_clear_night) {
			resizelayoutid = R.layout.forresters_clear_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_clear_sunset) {
			resizelayoutid = R.layout.forresters_clear_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_partlycloudy_day) {
			resizelayoutid = R.layout.forresters_partlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_partlycloudy_night) {
			resizelayoutid = R.layout.forresters_partlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_partlycloudy_sunset) {
			resizelayoutid = R.layout.forresters_partlycloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_mostlycloudy_day) {
			resizelayoutid = R.layout.forresters_mostlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_mostlycloudy_night) {
			resizelayoutid = R.layout.forresters_mostlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_mostlycloudy_sunset) {
			resizelayoutid = R.layout.forresters_mostlycloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_cloudy_day) {
			resizelayoutid = R.layout.forresters_cloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_cloudy_night) {
			resizelayoutid = R.layout.forresters_cloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_cloudy_sunset) {
			resizelayoutid = R.layout.forresters_cloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_chanceofstorm_day) {
			resizelayoutid = R.layout.forresters_chanceofstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_chanceofstorm_night) {
			resizelayoutid = R.layout.forresters_chanceofstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_chanceofstorm_sunset) {
			resizelayoutid = R.layout.forresters_chanceofstorm_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_thunderstorm_day) {
			resizelayoutid = R.layout.forresters_thunderstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_thunderstorm_night) {
			resizelayoutid = R.layout.forresters_thunderstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_thunderstorm_sunset) {
			resizelayoutid = R.layout.forresters_thunderstorm_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_lightrain_day) {
			resizelayoutid = R.layout.forresters_lightrain_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_lightrain_night) {
			resizelayoutid = R.layout.forresters_lightrain_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_lightrain_sunset) {
			resizelayoutid = R.layout.forresters_lightrain_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_raining_day) {
			resizelayoutid = R.layout.forresters_raining_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_raining_night) {
			resizelayoutid = R.layout.forresters_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_raining_sunset) {
			resizelayoutid = R.layout.forresters_raining_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_day) {
			resizelayoutid = R.layout.forresters_rainshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_night) {
			resizelayoutid = R.layout.forresters_rainshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_sunset) {
			resizelayoutid = R.layout.forresters_rainshowers_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snow_day) {
			resizelayoutid = R.layout.forresters_snow_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snow_night) {
			resizelayoutid = R.layout.forresters_snow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snow_sunset) {
			resizelayoutid = R.layout.forresters_snow_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snowshowers_day) {
			resizelayoutid = R.layout.forresters_snowshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snowshowers_night) {
			resizelayoutid = R.layout.forresters_snowshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snowshowers_sunset) {
			resizelayoutid = R.layout.forresters_snowshowers_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_sleet_day) {
			resizelayoutid = R.layout.forresters_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_sleet_night) {
			resizelayoutid = R.layout.forresters_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_sleet_sunset) {
			resizelayoutid = R.layout.forresters_sleet_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_ice_day) {
			resizelayoutid = R.layout.forresters_ice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_ice_night) {
			resizelayoutid = R.layout.forresters_ice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_ice_sunset) {
			resizelayoutid = R.layout.forresters_ice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snowice_day) {
			resizelayoutid = R.layout.forresters_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snowice_night) {
			resizelayoutid = R.layout.forresters_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_snowice_sunset) {
			resizelayoutid = R.layout.forresters_snowice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_mist_day) {
			resizelayoutid = R.layout.forresters_mist_day;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_mist_night) {
			resizelayoutid = R.layout.forresters_mist_night;
		} else if (layout == CliMateAnimatedWeatherWidget.forresters_mist_sunset) {
			resizelayoutid = R.layout.forresters_mist_sunset;
		} else {
			resizelayoutid = R.layout.forresters_mostlycloudy_day;
		}
		return resizelayoutid;
	}

	/**
	 * Maps a pirate layout constant to its resizable layout. Every id from pirate_clear_day up comes
	 * here, so any other value gets the mostly cloudy day layout.
	 */
	static int getPirateLayout(int layout) {
		int resizelayoutid;
		if (layout == CliMateAnimatedWeatherWidget.pirate_clear_day) {
			resizelayoutid = R.layout.pirate_clear_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_clear_night) {
			resizelayoutid = R.layout.pirate_clear_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_clear_sunset) {
			resizelayoutid = R.layout.pirate_clear_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_partlycloudy_day) {
			resizelayoutid = R.layout.pirate_partlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_partlycloudy_night) {
			resizelayoutid = R.layout.pirate_partlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_partlycloudy_sunset) {
			resizelayoutid = R.layout.pirate_partlycloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_mostlycloudy_day) {
			resizelayoutid = R.layout.pirate_mostlycloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_mostlycloudy_night) {
			resizelayoutid = R.layout.pirate_mostlycloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_mostlycloudy_sunset) {
			resizelayoutid = R.layout.pirate_mostlycloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_cloudy_day) {
			resizelayoutid = R.layout.pirate_cloudy_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_cloudy_night) {
			resizelayoutid = R.layout.pirate_cloudy_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_cloudy_sunset) {
			resizelayoutid = R.layout.pirate_cloudy_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_chanceofstorm_day) {
			resizelayoutid = R.layout.pirate_chanceofstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_chanceofstorm_night) {
			resizelayoutid = R.layout.pirate_chanceofstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_chanceofstorm_sunset) {
			resizelayoutid = R.layout.pirate_chanceofstorm_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_thunderstorm_day) {
			resizelayoutid = R.layout.pirate_thunderstorm_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_thunderstorm_night) {
			resizelayoutid = R.layout.pirate_thunderstorm_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_thunderstorm_sunset) {
			resizelayoutid = R.layout.pirate_thunderstorm_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_lightrain_day) {
			resizelayoutid = R.layout.pirate_lightrain_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_lightrain_night) {
			resizelayoutid = R.layout.pirate_lightrain_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_lightrain_sunset) {
			resizelayoutid = R.layout.pirate_lightrain_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_raining_day) {
			resizelayoutid = R.layout.pirate_raining_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_raining_night) {
			resizelayoutid = R.layout.pirate_raining_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_raining_sunset) {
			resizelayoutid = R.layout.pirate_raining_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_day) {
			resizelayoutid = R.layout.pirate_rainshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_night) {
			resizelayoutid = R.layout.pirate_rainshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_sunset) {
			resizelayoutid = R.layout.pirate_rainshowers_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snow_day) {
			resizelayoutid = R.layout.pirate_snow_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snow_night) {
			resizelayoutid = R.layout.pirate_snow_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snow_sunset) {
			resizelayoutid = R.layout.pirate_snow_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snowshowers_day) {
			resizelayoutid = R.layout.pirate_snowshowers_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snowshowers_night) {
			resizelayoutid = R.layout.pirate_snowshowers_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snowshowers_sunset) {
			resizelayoutid = R.layout.pirate_snowshowers_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_sleet_day) {
			resizelayoutid = R.layout.pirate_sleet_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_sleet_night) {
			resizelayoutid = R.layout.pirate_sleet_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_sleet_sunset) {
			resizelayoutid = R.layout.pirate_sleet_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_ice_day) {
			resizelayoutid = R.layout.pirate_ice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_ice_night) {
			resizelayoutid = R.layout.pirate_ice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_ice_sunset) {
			resizelayoutid = R.layout.pirate_ice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snowice_day) {
			resizelayoutid = R.layout.pirate_snowice_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snowice_night) {
			resizelayoutid = R.layout.pirate_snowice_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_snowice_sunset) {
			resizelayoutid = R.layout.pirate_snowice_sunset;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_mist_day) {
			resizelayoutid = R.layout.pirate_mist_day;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_mist_night) {
			resizelayoutid = R.layout.pirate_mist_night;
		} else if (layout == CliMateAnimatedWeatherWidget.pirate_mist_sunset) {
			resizelayoutid = R.layout.pirate_mist_sunset;
		} else {
			resizelayoutid = R.layout.pirate_mostlycloudy_day;
		}
		return resizelayoutid;
	}
}
