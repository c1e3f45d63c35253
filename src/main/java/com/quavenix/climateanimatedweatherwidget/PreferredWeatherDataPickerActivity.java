/*
 * Lets the user pick a weather data provider for one home screen widget from a grid of logos and
 * names. onCreate reads the widget id from the launching intent, loads the provider names from a
 * string array and binds the grid to ImageAdapter, which draws one cell per name. A tap stores the
 * tapped position as the chosen provider in the shared settings file, returns RESULT_OK and
 * closes; leaving any other way returns RESULT_CANCELED. onResume flags the user as present in the
 * same settings file.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class PreferredWeatherDataPickerActivity extends Activity 
{
	protected static final int TEXTURERESOLUTION = 256;
	int AppWidgetId;
    SharedPreferences settings;
	int framearea = 140;
	int framepadding = 5;
	int currentselection = 0;
	int framesize;
	int freeeffects;
	boolean xlarge = false;
	CharSequence[] providerstrings = null;
    
    /**
     * Sets the userpresent flag that WidgetEventHelperService clears when the screen goes off;
     * commit writes it synchronously before the activity resumes.
     */
    @Override
    protected void onResume()
    {
        // mark the user as present
    	if(settings != null)
    	{
        	SharedPreferences.Editor settingsedit = settings.edit();
        	settingsedit.putBoolean("userpresent", true);
    		settingsedit.commit();
    	}
    	super.onResume();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    { 
    	super.onCreate(savedInstanceState); 
    	Intent intent = getIntent();
    	Bundle extras = intent.getExtras();
    	AppWidgetId = 0;
        settings = getSharedPreferences("climateweatherwidgetsettings",  Context.MODE_PRIVATE);
        
        // If they gave us an intent without the widget id, just bail.
    	setResult(Activity.RESULT_CANCELED);
        if (extras == null) 
        {
            finish();
        }
        else
        {
            // Without the widget id extra the id falls back to INVALID_APPWIDGET_ID, which then
            // becomes the suffix of the per-widget key written on a tap.
            AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        providerstrings = getResources().getStringArray(R.array.weatherdatastrings);
		// Find out if it is an xlarge screen
		float density=getResources().getDisplayMetrics().density;
		// Densities above 1.5, for example 2.0 or 3.0, count as a large screen here.
		if (density > 1.5) 
		{
		    xlarge = true;
		}		
	    // need size of bitmap for effect
		framearea = 140;
		if (xlarge) 
		{
			framearea = (int)(framearea * 1.5f);
			framepadding = (int)(framepadding * 1.5f);		
		}
		// Example: normally 140 minus 2*5 gives 130; on a large screen 140*1.5 = 210 and 5*1.5 =
		// 7.5 truncates to 7, so 210 minus 14 gives 196.
		framesize = framearea - (framepadding * 2);		
        setContentView(R.layout.settings_gridpicker);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new ImageAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
            {
            	SharedPreferences.Editor settingsedit = settings.edit();
            	String preferredstring = Integer.valueOf(position).toString();

            	// The tapped position becomes the stored value as a decimal string, e.g. position
            	// 1 with widget id 42 writes "1" under preferredweatherdata42, plus the same value
            	// under the two widget-independent keys.
            	settingsedit.putString("preferredweatherdata"+String.valueOf(AppWidgetId), preferredstring);
            	settingsedit.putString("preferredweatherdata", preferredstring);
            	settingsedit.putString("lastpreferredweatherdata", preferredstring);
            	settingsedit.commit();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    } 
   	    
    /**
     * Grid adapter whose item count is the length of the provider name array, so every position
     * indexes a name; item and id are the position itself.
     */
    public class ImageAdapter extends BaseAdapter 
    {
        public ImageAdapter(Context c) 
        {
            context = c;
        }

        public int getCount() 
        {
            return providerstrings.length;
        }

        public Object getItem(int position) 
        {
            return position;
        }

        public long getItemId(int position) 
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View thumbnailitem;
            // Reuses a recycled cell when the grid passes one and inflates settings_thumbnail only
            // otherwise; in both cases the image and text are set again below.
            if (convertView == null) 
            {  
                // if it's not recycled, initialize some attributes
            	LayoutInflater inflater=getLayoutInflater();
            	thumbnailitem =inflater.inflate(R.layout.settings_thumbnail, parent, false);            	
            }
            else
            {
            	thumbnailitem = convertView;
            }
            ImageView imageView = (ImageView)thumbnailitem.findViewById(R.id.imagepart);          
            TextView textView = (TextView)thumbnailitem.findViewById(R.id.textpart);

            // The OpenWeatherMap logo is the default, so any position that matches neither
            // provider constant still shows it; a bitmap is decoded on every call, recycled cells
            // included.
            Bitmap imagebitmap = BitmapFactory.decodeResource(PreferredWeatherDataPickerActivity.this.getResources(),
                    R.drawable.openweathermaplogo);

            if(position == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA)
            	imagebitmap = BitmapFactory.decodeResource(PreferredWeatherDataPickerActivity.this.getResources(),
                     R.drawable.openweathermaplogo);
            if(position == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA)
            	imagebitmap = BitmapFactory.decodeResource(PreferredWeatherDataPickerActivity.this.getResources(),
                        R.drawable.worldweatheronlinelogo);

            imageView.setImageBitmap(imagebitmap);
            textView.setText(providerstrings[position]);
            return thumbnailitem;
        }        
        private Context context;
    }
}
