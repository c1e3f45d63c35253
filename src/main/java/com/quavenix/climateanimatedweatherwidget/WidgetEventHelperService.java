/*
 * Tracks whether the screen is on and keeps the widget clock current after the screen wakes. Each
 * onStartCommand registers a receiver for screen on and off broadcasts; screen off stores
 * userpresent false, and screen on stores it true and, if the current hour and minute differ from
 * the stored oldhour and oldminute, broadcasts TIMETICK_ACTION to the widget provider. When the
 * debugclock setting is on, each event also shows a toast. onDestroy unregisters the receiver.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class WidgetEventHelperService extends Service 
{
	public static final String STARTSERVICE="start";
	BroadcastReceiver mBroadcastReceiver = null;
    @Override 
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.i("RealAnimatedWeather", "WidgetEventHelperService onStartCommand START!!!");
    	
    	// Screen on and off broadcasts are delivered only to receivers registered at run time with
    	// registerReceiver, as done here.
    	IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Every start registers a new receiver, so the one from an earlier start is dropped first.
		if (mBroadcastReceiver != null)
			unregisterReceiver(mBroadcastReceiver);
		mBroadcastReceiver = new BroadcastReceiver() 
		{
			public void onReceive(Context context, Intent myIntent) 	
			{
				Log.i("RealAnimatedWeather", "WidgetEventHelperService onReceive: "+myIntent.getAction());
				// Reads the settings file on each event, so a changed debugclock value applies at
				// once.
				SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings",  Context.MODE_PRIVATE);
				boolean debugV = settings.getBoolean("debugclock", false);
				if(debugV)
				{
					Toast.makeText(context, "Helper Event: "+myIntent.getAction(), Toast.LENGTH_SHORT).show();
				}
				SharedPreferences.Editor settingsedit = settings.edit();
				if(myIntent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				{
					Log.i("RealAnimatedWeather", "WidgetEventHelperService ScreenOff!");
					settingsedit.putBoolean("userpresent", false);	
					settingsedit.commit();
				}
				else if(myIntent.getAction().equals(Intent.ACTION_SCREEN_ON))
				{
					settingsedit.putBoolean("userpresent", true);	
					settingsedit.commit();
					Calendar nowdate = Calendar.getInstance();
					int oldhour = settings.getInt("oldhour", 0);
					// The default of -1 for oldminute never equals a real minute (0 to 59), so
					// with nothing stored the widget time is always refreshed.
					int oldminute = settings.getInt("oldminute", -1);
					int newhour = nowdate.get(Calendar.HOUR_OF_DAY);
					int newminute = nowdate.get(Calendar.MINUTE);
					if((oldhour==newhour)&&(oldminute == newminute))
						Log.i("RealAnimatedWeather", "WidgetEventHelperService ScreenON, no need to update time!");
					else
					{
						Log.i("RealAnimatedWeather", "WidgetEventHelperService ScreenON! Updating widget time");
						// An explicit intent aimed at the widget provider class, so only that
						// receiver gets the time tick action.
						Intent timetickchanged = new Intent().setClass(context, CliMateAnimatedWeatherWidget.class);
						timetickchanged.setAction(CliMateAnimatedWeatherWidget.TIMETICK_ACTION);
						if(debugV)
						{
							Toast.makeText(context, "Helper Event: Time changed since screen off", Toast.LENGTH_SHORT).show();				
						}
						sendBroadcast(timetickchanged);
					}		
				}
				else if(myIntent.getAction().equals(android.content.Intent.ACTION_CONFIGURATION_CHANGED))
				{
				}				
				else if(myIntent.getAction().equals(android.content.Intent.ACTION_CREATE_SHORTCUT))
				{
				}
				else if(myIntent.getAction().equals(Intent.ACTION_TIME_TICK))
				{
				}	
			}
		};
		registerReceiver(mBroadcastReceiver, filter);
		// Returns the base class's default restart mode for the service.
		return super.onStartCommand(intent, flags, startId); 
    }
  
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is used only by starting it.
        return null;
    }
    
   @Override
   public void onCreate() 
   {
       super.onCreate();
       
       Log.i("RealAnimatedWeather", " WidgetEventHelperService creating Service CREATE!!!!");
   }
   
   @Override
   public void onDestroy() 
   {
       Log.i("RealAnimatedWeather", " WidgetEventHelperService Destroying Service GONE!!!!");
       unregisterReceiver(mBroadcastReceiver);
       super.onDestroy();
   }
}
