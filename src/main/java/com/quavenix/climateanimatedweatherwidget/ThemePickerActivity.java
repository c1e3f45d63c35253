/*
 * Lets the user pick a visual theme for one widget from a grid of thumbnails. onCreate reads the
 * widget id, loads the theme names, derives the thumbnail size from screen density and binds the
 * grid to ImageAdapter; the adapter shows one cell per theme name, drawing the theme's image
 * scaled into a transparent bitmap with a thin frame. Tapping a cell saves its position as the
 * theme and closes with RESULT_OK, while leaving otherwise returns RESULT_CANCELED. onResume marks
 * the user as present in the shared settings file.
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

public class ThemePickerActivity extends Activity 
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
	/**
	 * Number of grid cells; set from the theme name array so each position has a label.
	 */
	int validthemes = 0;
	CharSequence[] themestylestrings = null;
    Bitmap darkvignetteeffectimage;
    Bitmap vintageeffectimage;
    Bitmap lightvignetteeffectimage;
    Bitmap imagebitmap;
    
    /**
     * Sets the userpresent flag that WidgetEventHelperService clears on screen off, written
     * synchronously with commit.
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
        	// Falls back to INVALID_APPWIDGET_ID when the extra is absent, which then becomes the
        	// suffix of the per-widget key.
        	AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        themestylestrings = getResources().getStringArray(R.array.themestyles);

        validthemes = themestylestrings.length;        

		// Find out if it is an xlarge screen
		float density=getResources().getDisplayMetrics().density;
		// Densities above 1.5, such as 2.0, mark the screen as large.
		if (density > 1.5) 
		{
		    xlarge = true;
		}		
	    // need size of bitmap for effect
		framearea = 140;
		if (xlarge) 
		{
			// Scales the cell for dense screens: 140 becomes 210 and padding 5 becomes 7 after
			// truncating 7.5; framearea sets the thumbnail width in getView.
			framearea = (int)(framearea * 1.5f);
			framepadding = (int)(framepadding * 1.5f);		
		}
		framesize = framearea - (framepadding * 2);		
        setContentView(R.layout.settings_gridpicker);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new ImageAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
            {           	
            	SharedPreferences.Editor settingsedit = settings.edit();
            	String themestring = Integer.valueOf(position).toString();
            	// Stores the position as a decimal string both under themestyle plus the widget
            	// id, e.g. themestyle42 = "3", and under the plain themestyle key.
            	settingsedit.putString("themestyle"+String.valueOf(AppWidgetId), themestring);
            	settingsedit.putString("themestyle", themestring);
            	settingsedit.commit();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    } 
   	    
    /**
     * Adapter whose items and ids are plain positions from 0 to validthemes minus 1; each call
     * renders a fresh thumbnail bitmap.
     */
    public class ImageAdapter extends BaseAdapter 
    {
        public ImageAdapter(Context c) 
        {
            context = c;
        }

        public int getCount() 
        {
            return validthemes;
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
            if (convertView == null) 
            {  
                // if it's not recycled, initialize some attributes
                LayoutInflater inflater=getLayoutInflater();
            	// Recycled cells are reused as they are; only the image and text are replaced
            	// below.
            	thumbnailitem =inflater.inflate(R.layout.settings_thumbnail, parent, false);            	
            }
            else
            {
            	thumbnailitem = convertView;
            }
            ImageView imageView = (ImageView)thumbnailitem.findViewById(R.id.imagepart);          
            TextView textView = (TextView)thumbnailitem.findViewById(R.id.textpart);

    			int themesize = framearea;
    			// Keeps the 196:153 shape of the theme images: width 140 gives height 140*153/196
    			// = 109 after integer division, width 210 gives 163.
    			int themeheight = framearea*153/196;
                Bitmap thumbnailbitmap = WeatherHelper.GetTransparentBitmap(themesize, themeheight);
    			Canvas thumbnailbitmapcanvas = new Canvas(thumbnailbitmap);
    			Paint paintEffects = new Paint();
    			Paint frameEffects = new Paint();
    			// Frame colour is white with the alpha taken from WeatherHelper.FRAMEALPHA; a
    			// stroke width of 0 draws a one pixel hairline.
    			frameEffects.setARGB(WeatherHelper.FRAMEALPHA, 255, 255, 255);
    						
    			frameEffects.setStrokeWidth(0.0f);
    			frameEffects.setStyle(Paint.Style.STROKE);

               // Countryside is the default image, so positions that match none of the theme
               // constants still show it.
               Bitmap imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                        R.drawable.countryside_theme);
               
           	   if(position == CliMateAnimatedWeatherWidget.COUNTRYSIDE_THEME)
                   imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                           R.drawable.countryside_theme);
           	   if(position == CliMateAnimatedWeatherWidget.SKYSCAPE_THEME)
                   imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                          R.drawable.skyscape_theme);             
           	   else if(position == CliMateAnimatedWeatherWidget.BLACKGLASS_THEME)
                   imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                          R.drawable.blackglass_theme);
           	   else if(position == CliMateAnimatedWeatherWidget.STONEHENGE_THEME)
                   imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                          R.drawable.stonehenge_theme);          
           	   else if(position == CliMateAnimatedWeatherWidget.CHINA_THEME)
                   imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                          R.drawable.china_theme);         
           	   else if(position == CliMateAnimatedWeatherWidget.TRANSPARENT_THEME)
                   imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                          R.drawable.transparent_theme);
           	   else if(position == CliMateAnimatedWeatherWidget.FORRESTERS_THEME)
                   imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                          R.drawable.forresters_theme);
           	   
           	   else if(position == CliMateAnimatedWeatherWidget.PIRATE_THEME)
                   imagebitmap = BitmapFactory.decodeResource(ThemePickerActivity.this.getResources(),
                          R.drawable.pirate_theme);
           	   
               // Copies the 196 by 153 source region and scales it to the thumbnail size; the
               // outline stops one pixel short on each axis so the right and bottom edges fall
               // inside the bitmap.
               Rect cropsource = new Rect(0, 0, 196, 153); 
               Rect cropdest = new Rect(0, 0, themesize, themeheight); 
         	   Rect outlinerect = new Rect(0, 0, themesize - 1, themeheight - 1);               
               thumbnailbitmapcanvas.drawBitmap(imagebitmap, cropsource, cropdest, paintEffects);
           	   thumbnailbitmapcanvas.drawRect(outlinerect, frameEffects);
     			
                imageView.setImageBitmap(thumbnailbitmap);
            // Indexing stays in range because getCount returns the length of this same array.
            textView.setText(themestylestrings[position]);
            return thumbnailitem;
        }        
        private Context context;
    }
}
