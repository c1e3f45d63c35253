/*
 * Shows a grid of clock styles for one widget and saves the one the user taps. onCreate reads the
 * widget id from the launching intent and loads that widget's clock size and time zone from shared
 * preferences. It then sizes the thumbnails for the screen density and attaches ImageAdapter,
 * which renders each cell with WeatherHelper from the activity's fields. A tap stores the position
 * as the clock style and returns RESULT_OK; leaving any other way keeps RESULT_CANCELED.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenix.climateweatherwidget.R;

import java.util.Calendar;
import java.util.TimeZone;

public class ClockPickerActivity extends Activity {

    int AppWidgetId;
    Calendar localTime;
    int clocksize;
    
    protected static final int TEXTURERESOLUTION = 256;

    /**
     * Thumbnail width in pixels; onCreate resets it to 140 and raises it to 210 on screens whose
     * density is above 1.5.
     */
    int framearea = 140;
    int framesize;
    int framepadding = 5;
    boolean xlarge = false;
    
    WeatherHelper weatherhelper;
    
    CharSequence[] clockstylestrings = null;
    
    SharedPreferences settings;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        
        AppWidgetId = 0;
        
        settings = getSharedPreferences("climateweatherwidgetsettings",Context.MODE_PRIVATE);
        
        // Set first, so backing out without a tap reports cancellation to the caller.
        setResult(RESULT_CANCELED);
        
        // finish() only schedules closing, so with no extras the rest of onCreate still runs with
        // AppWidgetId 0.
        if (extras == null) 
            finish();
        else
            AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

        weatherhelper = new WeatherHelper(this);
        
        clockstylestrings = getResources().getStringArray(R.array.clockstyles);
        
        final float scale = getResources().getDisplayMetrics().density;
        // On these screens frame area and padding are multiplied by 1.5 and truncated, so 140 and
        // 5 become 210 and 7. framesize is then 210-14=196 instead of 140-10=130.
        if(scale > 1.5)
            xlarge = true;
        
        framearea = 140;
        if(xlarge) {
            framearea = (int) (framearea * 1.5f);
            framepadding = (int) (framepadding * 1.5f);
        }
        framesize = framearea - framepadding*2;
        
        setContentView(R.layout.settings_gridpicker);

        boolean usecurrentlocation = settings.getBoolean("usecurrentlocation"+AppWidgetId, false);
        clocksize = settings.getInt("clocksize"+AppWidgetId, 100);
        String timezoneid = settings.getString("timezone"+AppWidgetId, "NO_TIMEZONE");

        TimeZone localtimezone = TimeZone.getDefault();
        // The saved zone applies only when the widget does not follow the current location and a
        // zone was stored; otherwise the device default is used.
        if(!usecurrentlocation && !timezoneid.equals("NO_TIMEZONE")) {
            localtimezone = TimeZone.getTimeZone(timezoneid);
        }
        localTime = Calendar.getInstance(localtimezone);

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new ImageAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SharedPreferences.Editor settingsedit = settings.edit();
                
                // The position is saved as a string such as "2", both under the widget's own key
                // and under the plain clockstyle key.
                String clockstring = ((Integer)position).toString();
                
                settingsedit.putString("clockstyle"+AppWidgetId, clockstring);
                settingsedit.putString("clockstyle", clockstring);

                // commit() writes synchronously, so the style is on disk before RESULT_OK is set
                // and the activity finishes.
                settingsedit.commit();                
                setResult(RESULT_OK);

                finish();
            }
        });
    }

    /**
     * Supplies one cell for each entry of R.array.clockstyles; the position serves as both item
     * and id, and it is the value saved on a tap.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return clockstylestrings.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the grid offers one, but draws a fresh transparent thumbnail on
         * every call. The thumbnail is framearea wide and framearea*108/196 tall: 140 gives 77,
         * and 210 gives 115. Positions 0 and 1 are digital styles, 2 is analogue and 3 is the
         * noclock image. Any later position keeps a blank picture and shows only its label.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View thumbnailitem;
            
            if (convertView == null) {
                
                LayoutInflater inflater = getLayoutInflater();
                
                thumbnailitem = inflater.inflate(R.layout.settings_thumbnail, parent, false);
            }
            else {
                thumbnailitem = convertView;
            }

            ImageView imageView = (ImageView) thumbnailitem.findViewById(R.id.imagepart);
            TextView textView = (TextView) thumbnailitem.findViewById(R.id.textpart);  
            TextView fullversionText = (TextView) thumbnailitem.findViewById(R.id.fullversion);
            fullversionText.setVisibility(View.GONE);

            int width = framearea;
            int height = framearea*108/196;
            
            Bitmap thumbnailbitmap = WeatherHelper.GetTransparentBitmap(width, height);
            Canvas thumbnailbitmapcanvas = new Canvas(thumbnailbitmap);
            Paint paintEffects = new Paint();
            
            // The digital image is scaled to the full width with its aspect ratio kept, then
            // centred vertically. For example, a 400x100 image at width 140 gets targetheight 35
            // and is placed from row 38-17=21 to row 38+17=55.
            if(position == 0) {
                Bitmap original = WeatherHelper.getDigitalClockImage(false, context, localTime, 0, true, clocksize, 4);
                int sourcewidth = original.getWidth();
                int sourceheight = original.getHeight();
                int targetheight = (sourceheight*width)/sourcewidth;
                Bitmap scaled = Bitmap.createScaledBitmap(original, width, (sourceheight*width)/sourcewidth, true);
                
                Rect source = new Rect(0,0,scaled.getWidth(),scaled.getHeight());
                Rect dest = new Rect(0,height/2-targetheight/2,width,height/2+targetheight/2);
                thumbnailbitmapcanvas.drawBitmap(scaled,source, dest, paintEffects);
            }
            
            if(position == 1) {
                Bitmap original = WeatherHelper.getDigitalClockImage(false, context, localTime, 1, clocksize, 4);
                int sourcewidth = original.getWidth();
                int sourceheight = original.getHeight();
                int targetheight = (sourceheight*width)/sourcewidth;
                Bitmap scaled = Bitmap.createScaledBitmap(original, width, (sourceheight*width)/sourcewidth, true);
                
                Rect source = new Rect(0,0,scaled.getWidth(),scaled.getHeight());
                Rect dest = new Rect(0,height/2-targetheight/2,width,height/2+targetheight/2);
                thumbnailbitmapcanvas.drawBitmap(scaled,source, dest, paintEffects);
            }
            else if(position == 2) {
                // Square images are scaled to the thumbnail height and centred horizontally. With
                // width 140 and height 77 they span columns 70-38=32 to 70+38=108.
                Bitmap original = WeatherHelper.getAnalogueClockImage(false, context, localTime, clocksize);
                Bitmap scaled = Bitmap.createScaledBitmap(original, height, height, true);
                
                int sourcewidth = scaled.getWidth();
                Rect source = new Rect(0,0,sourcewidth,sourcewidth);
                Rect dest = new Rect(width/2-height/2,0,width/2+height/2,height);
                thumbnailbitmapcanvas.drawBitmap(scaled,source, dest, paintEffects);
            } else if(position == 3) {
                Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.noclock);
                Bitmap scaled = Bitmap.createScaledBitmap(original, height, height, true);
                
                int sourcewidth = scaled.getWidth();
                Rect source = new Rect(0,0,sourcewidth,sourcewidth);
                Rect dest = new Rect(width/2-height/2,0,width/2+height/2,height);
                thumbnailbitmapcanvas.drawBitmap(scaled,source, dest, paintEffects);
            }

            imageView.setImageBitmap(thumbnailbitmap);

            textView.setText(clockstylestrings[position]);

            return thumbnailitem;            
        }
    }
    /**
     * Records in the shared settings that the user is present each time this activity comes to the
     * front.
     */
    @Override
    protected void onResume() {
        if (settings != null) {
            SharedPreferences.Editor settingsedit = settings.edit();
            settingsedit.putBoolean("userpresent", true);
            settingsedit.commit();
        }

        super.onResume();
    }
}
