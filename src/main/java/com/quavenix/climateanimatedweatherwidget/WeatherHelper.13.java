package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.RemoteViews;

import com.quavenix.climateweatherwidget.R;

public class WeatherHelper {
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
		android.content.SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings", 0);
		
		if (layout == CliMateAnimatedWeatherWidget.rainshowers42 || layout == CliMateAnimatedWeatherWidget.rainshowers_night42 || layout == CliMateAnimatedWeatherWidget.rainshowers_sunset42 
			|| layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers42 || layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers_night42 || layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers_sunset42 || layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers_sunset42
			|| layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers42 || layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers_night42 || layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers_sunset42
			|| layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_day || layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_night || layout == CliMateAnimatedWeatherWidget.forresters_rainshowers_sunset
			|| layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_day || layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_night || layout == CliMateAnimatedWeatherWidget.pirate_rainshowers_sunset) {
			// Birds show by default. Only an explicit false hides them, so a widget with no saved
			// setting keeps them.
			boolean showbirds = settings.getBoolean("showbirds" + appWidgetId, true);
			if (showbirds == false) {
				views.setViewVisibility(R.id.birds_day_holder_rain, View.GONE);
				views.setViewVisibility(R.id.birds_night_holder_rain, View.GONE);
			}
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
			boolean showjetcontrails = settings.getBoolean("showjetcontrails" + appWidgetId, true);
			if (showjetcontrails == false) {
				views.setViewVisibility(R.id.contrail_downright_holder, View.GONE);
				views.setViewVisibility(R.id.contrail_upright_holder, View.GONE);
			}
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
	
	
}
