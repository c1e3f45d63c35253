/*
 * Fetches current weather and a daily forecast for one widget location off the UI thread and hands
 * the filled CliMateWeatherSet to a WeatherTaskListener. The constructor seeds the set with the
 * location's identity. onPreExecute picks the API string from settings and marks the set
 * ERROR_NO_NETWORK when offline, which makes doInBackground skip all work. doInBackground queries
 * OpenWeatherMap or World Weather Online by provider, then may resolve a time zone id from the
 * first entry's coordinates. onPostExecute, or onCancelled after a user cancel, reports the set;
 * failures travel only in mErrorCode.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.quavenix.climateweatherwidget.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GetWeatherTask extends AsyncTask<Void, Void, Void>{

	private Context mContext=null;
	ProgressDialog progress = null;
	/**
	 * Chosen in onPreExecute from R.array.apinumbers and passed to the OpenWeatherMap client.
	 */
	String apistring = "";
	CliMateOpenWeatherMapAPI climateOwmAPI = null;
	CliMateWorldWeatherOnlineAPI climateWWOAPI = null;
	int matches = 0;
	String cityID;
	String displayCityName;
	/**
	 * Only when true does onPreExecute show a cancelable dialog; package-private, so a caller has
	 * to set it before execute().
	 */
	boolean showProgressDialog = false;
	CliMateWeatherSet cityWeatherSet = null;
	int weatherProvider = CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
	int AppWidgetId = 0;
	SharedPreferences settings;
	private WeatherTaskListener weatherTaskListener = null;

	/**
	 * For OpenWeatherMap, cityidorlatlong is a city id where "0" means search by name; for World
	 * Weather Online it is a location string where empty means search by name plus country code.
	 * No network work happens here.
	 */
	public GetWeatherTask(Context context, int source,String cityidorlatlong, String displayname,String countrycode, String timezone,int appwidgetid,WeatherTaskListener listener) {
		mContext = context;
		cityID = cityidorlatlong;
		displayCityName = displayname;
		weatherProvider = source;
		AppWidgetId = appwidgetid;
		settings = context.getSharedPreferences("climateweatherwidgetsettings",Context.MODE_PRIVATE);		
		weatherTaskListener=listener;
		Log.i("RealAnimatedWeather","GetWeatherTask city id "+cityID+" display name "+displayCityName);
		cityWeatherSet = new CliMateWeatherSet(context);
		cityWeatherSet.AppWidgetId=AppWidgetId;
		cityWeatherSet.useCurrentLocation=false;
		cityWeatherSet.displayName=displayCityName;
		cityWeatherSet.cityID=cityID;
		cityWeatherSet.countryCode=countrycode;
		cityWeatherSet.weatherProvider=weatherProvider;
		cityWeatherSet.timeZone=timezone;
	}

	@Override
	protected void onPreExecute() {
		String[] apinumbers = mContext.getResources().getStringArray(R.array.apinumbers);
		// The setting stores an index as a string, so a missing value selects entry 0; a
		// non-numeric value throws NumberFormatException and an index past the array throws
		// ArrayIndexOutOfBoundsException.
		String apinumberstring = settings.getString("apinumber", "0");
		int api = Integer.parseInt(apinumberstring);
		apistring = apinumbers[api];
		Resources res = mContext.getResources();
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Offline is recorded rather than cancelled, so the listener still gets the set through
		// onPostExecute.
		if (networkInfo != null && networkInfo.isConnected()) {
			if (showProgressDialog) {
				String dialogmessage = res.getString(R.string.retrieving_weather_for) + " '"+displayCityName+"'";
				progress  =  ProgressDialog.show(mContext,res.getString(R.string.please_wait),dialogmessage, false, true,
			    	       		new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
							Log.i("RealAnimatedWeather","GetWeatherTask: Cancelling!");
							// cancel(true) interrupts the background thread and makes AsyncTask
							// call onCancelled instead of onPostExecute; the OpenWeatherMap
							// request is also asked to stop.
							GetWeatherTask.this.cancel(true);
							if (climateOwmAPI != null) {
								climateOwmAPI.cancelWeatherRequest();
							}
						}
					});
			}
			super.onPreExecute();
		} else {
			cityWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_NETWORK;            
		}
	}
	
	@Override
	protected void onCancelled(Void result) {
		Log.i("SearchWeatherTask","GetWeatherTask: onCancelled");
		// The listener gets USER_CANCELLED through this callback only, because onPostExecute does
		// not run after a cancel.
		cityWeatherSet.mErrorCode = CliMateWeatherSet.USER_CANCELLED;
		weatherTaskListener.onGetWeatherTaskCancelled(cityWeatherSet);
		super.onCancelled(result);
	}
	
	@Override
    protected Void doInBackground(Void... params) {
    	// Any error set earlier, such as no network, skips both the weather and the time zone
    	// requests.
    	if (cityWeatherSet.mErrorCode==CliMateWeatherSet.NO_ERROR) {
    		try {
		    	if (weatherProvider==CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
			        Log.i("RealAnimatedWeather","GetWeatherTask getting OWM weather for city id "+cityID);    			
			        climateOwmAPI = new CliMateOpenWeatherMapAPI(apistring,AppWidgetId,displayCityName);
			        CliMateWeatherArray currentweatherarray = null;
			        CliMateWeatherForecast locationweatherforecast = null;
			        // Both calls use the same key, either the id or the display name, so current
			        // weather and forecast describe the same place.
			        if (!cityID.equals("0")) {
			        	currentweatherarray = climateOwmAPI.getCurrentWeatherForCityID(cityID);
			        	locationweatherforecast = climateOwmAPI.getDailyWeatherForecastForCityID(cityID);
			        } else {
			        	currentweatherarray = climateOwmAPI.getCurrentWeatherAtCityName(displayCityName);
			        	locationweatherforecast = climateOwmAPI.getDailyWeatherForecastAtCityName(displayCityName);			        	
			        }
			        cityWeatherSet.cliMateWeatherArray=currentweatherarray;
			        cityWeatherSet.cliMateWeatherForecast=locationweatherforecast;
		    	} else if  (weatherProvider==CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
			        Log.i("RealAnimatedWeather","GetWeatherTask getting WWO weather for displayCityName "+displayCityName);
			        climateWWOAPI = new CliMateWorldWeatherOnlineAPI(AppWidgetId,displayCityName, settings);
			        // Unlike the OpenWeatherMap branch, the World Weather Online client writes its
			        // results straight into cityWeatherSet.
			        if (!cityID.equals("")) {//Location is what we pass in
			        	climateWWOAPI.getWeatherAtLocation(cityID,cityWeatherSet);
			        } else {
			        	climateWWOAPI.getWeatherAtCityName(displayCityName,cityWeatherSet.countryCode,cityWeatherSet);
			        }
		    	}
		    	// The time zone lookup needs at least one weather entry, since it reads
		    	// coordinates from entry 0.
		    	if (cityWeatherSet.cliMateWeatherArray!= null 
		    			&& cityWeatherSet.cliMateWeatherArray.hasWeatherArray()) 
		    	{
		    		// "GET_TIMEZONE" is the value a caller passes to ask for a lookup; any other
		    		// time zone is kept as given.
		    		if (cityWeatherSet.timeZone.equals("GET_TIMEZONE")) {
			    		// Look up the timezone from the coordinates of the first weather entry
			    		CliMateWeather weather = cityWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);
			    		if (weather.hasLatitude() && weather.hasLongitude()) {
			    			Float latitude = Float.NaN;
			    			latitude = weather.getLatitude();
			    			Float longitude = Float.NaN;
			    			longitude = weather.getLongitude();
			    	        // Both coordinates must be real numbers, otherwise the URL would carry
			    	        // "NaN" and the lookup is skipped.
			    	        if (!latitude.isNaN() && !longitude.isNaN()) {
			    	        	Log.i("RealAnimatedWeather","GetWeatherTask - New location name and valid coordinates, need Timezone for "+latitude+" "+longitude);
			    	        	//https://maps.googleapis.com/maps/api/timezone/xml?location=-33.86,151.2094&timestamp=1331161200&sensor=false
			    	        	Long currenttime = System.currentTimeMillis()/1000;
			    				// The "weather.server" system property, when set, replaces the
			    				// host; the coordinates are written with Float's default
			    				// formatting.
			    				String subUrl = System.getProperty("weather.server", "https://maps.googleapis.com") + "/maps/api/timezone/json?location="
			    						+ latitude + "," + longitude + "&timestamp=" +currenttime +
			    						"&sensor=false&key=YOUR_GOOGLE_API_KEY";
			    				// Only spaces are escaped; other characters go into the URL as
			    				// they are.
			    				String timezoneURL = subUrl.replace(" ", "%20");

			    				String responseBody=null;
			    				boolean valid=false;
			    				HttpGet httpget = new HttpGet(timezoneURL);
			    				HttpClient httpClient = new DefaultHttpClient();
			    				HttpResponse response;
				    			// An IOException here is outside the inner try, so it reaches the
				    			// outer catch and marks the whole set ERROR_WEATHERSERVER_PROBLEM
				    			// even though weather was already fetched.
				    			response = httpClient.execute(httpget);
			                    InputStream content = null;
			                    try {
			                        StatusLine statusLine = response.getStatusLine();
			                        if (statusLine == null) {
			                            throw new IOException(String.format("Unable to get a response from Timezone server"));
			                        }
			                        int statusCode = statusLine.getStatusCode();
			                        // Only 2xx bodies are read; other codes throw, the catch below
			                        // clears valid and the time zone stays "GET_TIMEZONE".
			                        if (statusCode >= 200 && statusCode < 300) {
			                            content = response.getEntity().getContent();
			                            Reader isReader = new InputStreamReader(content);
			                            // The body is read whole in 8192-char chunks using the
			                            // platform default charset.
			                            StringWriter strWriter = new StringWriter(8192);
			        					char[] buffer = new char[8192];
			        					int n;
			        					while ((n = isReader.read(buffer)) != -1) {
			        						strWriter.write(buffer, 0, n);
			        					}
			        					responseBody = strWriter.toString();
			                        } else {
			                            throw new IOException(String.format(
			                                    "Timezone Server responded with status code %d: %s", statusCode, statusLine));
			                        }
			                        valid = true;
			                    } catch (IOException e) {
			                        // ignore
			                        valid = false;
			                    } catch (RuntimeException ex) {
			                        // Aborting drops the request so a half-read connection is not
			                        // reused.
			                        httpget.abort();
			                        valid = false;
			                    } finally {
			                        if (content != null) {
			                            // A failing close throws from finally and reaches the
			                            // outer catch.
			                            content.close();
			                        }
			                        // The client serves this one request, so its connections are
			                        // closed with it, also when the body was never read.
			                        httpClient.getConnectionManager().shutdown();
			                    }
			    				if (valid) {
					    	        // Malformed JSON throws JSONException, which the outer catch
					    	        // turns into ERROR_WEATHERSERVER_PROBLEM.
					    	        JSONObject timezoneresponse = new JSONObject(responseBody);
					    	        // A response without timeZoneId yields "NO_TIMEZONE", and the
					    	        // set keeps its original value.
					    	        String timeZoneId = timezoneresponse.optString("timeZoneId", "NO_TIMEZONE");
					    	        Log.i("RealAnimatedWeather","GetWeatherTask - Got Timezoneid: "+timeZoneId);
					    	        if (!timeZoneId.equals("NO_TIMEZONE")) {
					    	        	cityWeatherSet.timeZone=timeZoneId;
					    	        }
			    				}
			    	        }
			    		}			        	
		    		}
				}
	    	} catch (Exception e) {
	    		//Something has gone wrong with parsing the weather result from the server
	    		Log.i("RealAnimatedWeather","GetWeatherTask - Cannot retrieve weather, server issue",e);
	    		// Any failure in either provider or the time zone lookup ends here; the set still
	    		// goes to the listener.
	    		cityWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
	    	}
    	}
    	// The result travels in cityWeatherSet, not in the return value.
    	return null;
    }

    @Override
    protected void onPostExecute(Void result) {
    	// The dialog exists only if showProgressDialog was true and the network was up.
    	if (progress != null)
    		progress.dismiss();
    	Log.i("RealAnimatedWeather","GetWeatherTask - onPostExecute valid weather");
    	// Called whatever mErrorCode holds, so the listener must check it before using the weather
    	// data.
    	weatherTaskListener.onGetWeatherTaskFinished(cityWeatherSet,mContext);
    }
}
