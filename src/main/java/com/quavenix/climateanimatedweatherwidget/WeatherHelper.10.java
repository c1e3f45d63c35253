package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quavenix.climateweatherwidget.R;
import java.util.Calendar;

/**
 * Static helpers that turn dates, phase indexes and wind speeds into images, strings and units.
 * The instance methods read resources through mContext, which must be set before they are called.
 */
public class WeatherHelper {
    Context mContext;
    public static int SETTINGSFRAMEALPHA = 192; /// 75% alpha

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
        double IP = (jd - 2451550.1) / 29.530588853;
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
        Bitmap image = null;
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
            } else if (digit == 99) {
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
            } else if (digit == 99) {
                id = R.drawable.moirecolon;
            }
        }
        image = BitmapFactory.decodeResource(context.getResources(), id);
        return image;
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
            float meterpersecond = windspeed/0.836f;
            windspeed =(float) Math.pow(meterpersecond, 0.6666667f);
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
            float kiloperhour = windspeed/1000;
            float kilophourinsecond = kiloperhour*60*60;
            windspeed = kilophourinsecond;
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
    int thumbnailResolution = 48;  /// the resolution we use for the thumbnails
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
    /// \param scene
    /// \return Bitmap
    public Bitmap getThemeThumbnail(int scene) {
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
        // Countryside is the fallback for any scene not listed below.
        Bitmap imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.countryside_theme);

        if (scene == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.countryside_theme);
        } else if (scene == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.skyscape_theme);
        } else if (scene == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blackglass_theme);
        } else if (scene == CliMateAnimatedWeatherWidget.STONEHENGE_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stonehenge_theme);
        } else if (scene == CliMateAnimatedWeatherWidget.CHINA_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.china_theme);
        } else if (scene == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.transparent_theme);
        } else if (scene == CliMateAnimatedWeatherWidget.FORRESTERS_THEME) {
            imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.forresters_theme);
        }else if (scene == CliMateAnimatedWeatherWidget.PIRATE_THEME) {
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
}
