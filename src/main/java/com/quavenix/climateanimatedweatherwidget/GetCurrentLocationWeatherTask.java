package com.quavenix.climateanimatedweatherwidget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.quavenix.climateweatherwidget.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	//******* GetCurrentLocationWeatherTask Class *******************************************************
	//*****This is the Asynchronous Task that checks the weather                ************************
	//***************************************************************************************************
	//This checks the weather based on the current location

	public class GetCurrentLocationWeatherTask extends AsyncTask<Void, Void, Void> implements LocationListener {

	    private static final long TEN_MINUTES = 1000 * 60 * 10;
	    private static final long ONE_MINUTE = 1000 * 60;

	    private Context  	     mContext;        						// The application's context
	    LocationManager          locationManager;			
	    volatile android.location.Location mostRecentLocation = null;
	    android.location.Location outOfDateLocation = null;
	    ProgressDialog	 	     progress = null;
	    String                   apistring = "";
	    CliMateOpenWeatherMapAPI  climateOwmAPI = null;
	    CliMateWorldWeatherOnlineAPI climateWWOAPI = null;
	    CliMateWeatherSet		 thisWeatherSet = null;
	    String					 cityname = null;

	    int                    	weatherProvider = CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
		int						AppWidgetId = 0; //for the widget
		private WeatherTaskListener  weatherTaskListener = null;
		SharedPreferences settings;
		
		boolean showProgressDialog = false;

	    public GetCurrentLocationWeatherTask(
	            Context context, int source, int appwidgetid, WeatherTaskListener listener) {

	        // Set the context
	        mContext = context;
	        weatherProvider = source;
			AppWidgetId = appwidgetid;

			settings = context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
  	        // While "version41" is missing or true, the source passed in is replaced by
  	        // OpenWeatherMap. Because the default is true, a fresh install also gets
  	        // OpenWeatherMap.
  	        if  ( settings.getBoolean("version41", true) ) {
  	            weatherProvider = CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
  	        }	
  	        weatherTaskListener = listener;
			thisWeatherSet = new CliMateWeatherSet(context);
			thisWeatherSet.weatherProvider = weatherProvider;
			thisWeatherSet.AppWidgetId = AppWidgetId;
			thisWeatherSet.useCurrentLocation = true;
	    }

	    @Override
	    protected void onPreExecute() {

	        String[] apinumbers =mContext.getResources().getStringArray(R.array.apinumbers);

	        String apinumberstring = settings.getString("apinumber", "0"); // 0 is default
	        // The stored value must parse as an int and be a valid index into apinumbers. "0"
	        // selects the first entry.
	        int api = Integer.parseInt(apinumberstring);
	        apistring = apinumbers[api];
	    
	        ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

	        if (   (networkInfo != null) && (networkInfo.isConnected()) )  {
	        	GoogleApiAvailability avail = GoogleApiAvailability.getInstance();

	            avail.isGooglePlayServicesAvailable(mContext);

	        	//Start looking for the current location
			    locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		        	
		        Criteria criteria = new Criteria();
		        // Coarse accuracy lets a network-based provider qualify, so GPS is not required.
		        criteria.setAccuracy(Criteria.ACCURACY_COARSE); //GPS not required
		            
		        // Passing true returns only enabled providers. The result is null when none
		        // matches.
		        String bestprovider = locationManager.getBestProvider(criteria, true);

		        // Any error code set in onPreExecute makes doInBackground skip the whole lookup,
		        // because it only works when mErrorCode is NO_ERROR.
		        if (bestprovider == null) {
		        	thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_CURRENTLOCATION;//we'll eventually show the user this message about GPS not being available
		        } else {
		            Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask Best Location Provider " + bestprovider);
		            mostRecentLocation = null;
		            // This may be null or old. Both cases are checked below before asking for an
		            // update.
		            mostRecentLocation = locationManager.getLastKnownLocation(bestprovider);//even if it's no good we check
		            
		            boolean needlocationupdate = false;
		            if (mostRecentLocation == null) {
		            	//we don't have a last location, therefore we'll have to request a location update
			        	Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask No last location, calling for new one");
			        	needlocationupdate = true;
			        } else if (System.currentTimeMillis() - mostRecentLocation.getTime() > TEN_MINUTES) {
			        	//the last location we got was more than 10 minutes old, so we'll request a new location
			        	Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask last location out of date, calling for new one");
			        	needlocationupdate = true;
			        	// The new fix is waited for; the old one is kept in case none comes.
			        	outOfDateLocation = mostRecentLocation;
			        	mostRecentLocation = null;
			        }
		            if (needlocationupdate) {
		            	// With a minimum time and distance of 0, updates come as fast as the
		            	// provider sends them. Since this runs on the UI thread, onLocationChanged
		            	// is called on the main looper, and it removes the listener after the
		            	// first non-null fix.
		            	locationManager.requestLocationUpdates(bestprovider, 0, 0, this);
		            }
		            	
				    String dialogmessage = mContext.getResources().getString(R.string.checking_current_location);//"Checking the Current Location";
				    // showProgressDialog starts false, so the dialog appears only if the field is
				    // set before execute.
				    if (showProgressDialog) {
				    	progress = ProgressDialog.show(
					        	mContext,
					        	mContext.getResources().getString(R.string.searching),//"Searching...",
					        	dialogmessage,
					        	false, 				// Indeterminate progress
					        	true, 				// Cancelable
					            new DialogInterface.OnCancelListener() {
					                  @Override
					                  public void onCancel(DialogInterface dialog) {
					                    Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask: Cancelling!");
					                    // cancel(true) sends the result to onCancelled instead of
					                    // onPostExecute. Any OpenWeatherMap request already
					                    // created is also asked to stop.
					                    GetCurrentLocationWeatherTask.this.cancel(true);
					                	if (climateOwmAPI != null) {
					                		climateOwmAPI.cancelWeatherRequest();
					                	}
					                  }
					               }
					    );
				    }
					super.onPreExecute();        	

		        }
	        } else {
        		thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_NETWORK;//we'll eventually show the user this message
	        }          
	        // Continue by starting a background thread
	    }

	    @Override
	    protected void onCancelled(Void result) {

    		Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask: onCancelled");
    		// Every cancellation is reported as USER_CANCELLED, whatever triggered it.
    		thisWeatherSet.mErrorCode = CliMateWeatherSet.USER_CANCELLED;

    		weatherTaskListener.onGetWeatherTaskCancelled(thisWeatherSet);
    		super.onCancelled(result);
	    }

	    @Override
	    protected Void doInBackground(Void... params) {

	        // This is the background processing
	    	
	    	if (thisWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR){//we need to check the current location
	        
	        	/*
				 * Loop until a location is returned, for at most a minute. The while statement
				 * sleeps until a location is returned.
				 */
	        	long waitend = SystemClock.elapsedRealtime() + ONE_MINUTE;
	        	while (mostRecentLocation == null && SystemClock.elapsedRealtime() < waitend) {
	        		// The wait ends once mostRecentLocation is non-null. That happens when
	        		// onPreExecute found a last known location of the last ten minutes, or when
	        		// onLocationChanged delivers a fix. The poll runs every 100 ms. A cancel
	        		// interrupts the sleep and ends the wait.
	        		try {
	        			Thread.sleep(100);
	        		} catch (InterruptedException cancelled) {
	        			break;
	        		}
	        	}
	        	if (mostRecentLocation == null) {
	        		// No new fix in time, or cancelled: the updates stop, and an old fix is used
	        		// if there was one.
	        		locationManager.removeUpdates(this);
	        		mostRecentLocation = outOfDateLocation;
	        	}
	        	if (mostRecentLocation == null || isCancelled()) {
	        		thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_CURRENTLOCATION;
	        		return null;
	        	}
	        	double latid =    mostRecentLocation.getLatitude();
	        
	        
	        	double longid =    mostRecentLocation.getLongitude();

	            try {
	              	// This uses the default locale, so the decimal separator follows the device.
	              	// The request string for World Weather Online is fixed to Locale.US instead.
	              	thisWeatherSet.currentLocationString = String.format("GPS: %.3f, %.3f", latid, longid);
	              	if (weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
	            	  //GET THE WEATHER
	            	  Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask Calling Weather for current location Lat: " + 
		              latid + "Lon: " + longid );
	            	  climateOwmAPI = new CliMateOpenWeatherMapAPI(apistring, AppWidgetId,"current location");
                      // The coordinates are narrowed to float for the OpenWeatherMap calls.
                      CliMateWeatherArray currentlocationweatherarray = climateOwmAPI.getCurrentWeatherAtLocation( (float)latid,  (float)longid  );
                      
                      CliMateWeatherForecast locationweatherforecast = climateOwmAPI.getDailyWeatherForecastAtLocation( (float)latid,  (float)longid  );
                      
                      // Both results are stored even when null, so the listener must handle a set
                      // with no weather.
                      thisWeatherSet.cliMateWeatherArray = currentlocationweatherarray;
                      thisWeatherSet.cliMateWeatherForecast = locationweatherforecast;
                      
	              	  if (currentlocationweatherarray != null && currentlocationweatherarray.hasWeatherArray()) {
	              		// After OpenWeatherMap returns weather, the preferred data source is set
	              		// to "0" for this widget, for the global key and for the last-used key.
	              		// commit() writes synchronously, which is acceptable on this background
	              		// thread.
	              		if  ( settings.getBoolean("version41", true) )  {
	                      	//Preference has not been updated to a version of owm that works.  Change it now
	                      	SharedPreferences.Editor settingsedit = settings.edit();
	                          String preferredstring = "0";
	                          settingsedit.putString("preferredweatherdata" + AppWidgetId, preferredstring);
	                          settingsedit.putString("preferredweatherdata", preferredstring); 
	                          settingsedit.putString("lastpreferredweatherdata", preferredstring);
	                          settingsedit.commit();
	                      }
	            	  
	              	  // Only the first entry of the array supplies the city name and the country.
	              	  CliMateWeather thisweather =currentlocationweatherarray.getWeatherArray().get(0);
	          	   	  if ( thisweather.hasCityName() ) {
	          	   		thisWeatherSet.displayName = thisweather.getCityName();
	          	   	    
	          	   		//Local adjustments to city naming
	          	   		if (TextUtils.equals(thisWeatherSet.displayName, "Hong Kong Special Administrative Region")) {
	          	   			thisWeatherSet.displayName = "Hong Kong";
	                    }
	                    if (TextUtils.equals(thisWeatherSet.displayName, "Macau Special Administrative Region")) {
	                    	thisWeatherSet.displayName = "Macau S.A.R.";
	                    }
	          	   	  } 
	          	   	  if( thisweather.hasCountryCode() ) {
	          	   		thisWeatherSet.countryCode = thisweather.getCountryCode();
	          	   	  }                 
					} //end of Good weather
				} else if (weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
	            	Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask Calling Weather for current location Lat: " + 
		              latid + "Lon: " + longid );
	              	climateWWOAPI = new CliMateWorldWeatherOnlineAPI(AppWidgetId, "current location", settings);
	              	// Locale.US keeps '.' as the decimal mark, so the comma only separates the
	              	// values, e.g. 51.5074, -0.1278 gives "51.507,-0.128".
	              	String currentlatlong =  String.format(Locale.US, "%.3f,%.3f", latid, longid);

		              	climateWWOAPI.getWeatherAtLocation( currentlatlong, thisWeatherSet );
		            if (thisWeatherSet.cliMateWeatherArray != null && thisWeatherSet.cliMateWeatherArray.hasWeatherArray()) {
	            	  
	              	  CliMateWeather thisweather =thisWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);
          	   	      if ( thisweather.hasCityName() ) {
          	   	    	thisWeatherSet.displayName = thisweather.getCityName();
	          	   	    
          	   	    	//Local adjustments to city naming
          	   	    	if (TextUtils.equals(thisWeatherSet.displayName, "Hong Kong Special Administrative Region")) {
          	   	    		thisWeatherSet.displayName = "Hong Kong";
                        }
                        if (TextUtils.equals(thisWeatherSet.displayName, "Macau Special Administrative Region")) {
                        	thisWeatherSet.displayName = "Macau S.A.R.";
                        }
                        if (TextUtils.equals(thisWeatherSet.displayName, "Niederwollstadt")) {
                        	thisWeatherSet.displayName = "Niederw\u00f6llstadt";
                        }
          	   	      }
          	   	      if( thisweather.hasCountryName() ) {
          	   	    	thisWeatherSet.countryName = thisweather.getCountryName();
          	   	      } 
          	   	        
          	   	      // The country code is cached per widget under keys that end in AppWidgetId.
          	   	      // If the country name has not changed, the cached code is reused and no
          	   	      // geocode request is made.
          	   	      String lastcountryname = settings.getString(
	                          "countryname" + AppWidgetId, "");
						  String lastcountrycode = settings.getString(
								  "countrycode" + AppWidgetId, "");
						  Log.i("RealAnimatedWeather", " Old country name " + lastcountryname + " new country name " + thisWeatherSet.countryName);
          	   	      if (lastcountryname.equals(thisWeatherSet.countryName)) {
          	   	    	 //we only need to go get a new country code if it's not the same as before
          	   	    	thisWeatherSet.countryCode = lastcountrycode;
          	   	      } else {
          	   	    	String latlong="";
          	   	    
	                       if(   thisweather.hasLatitude() && thisweather.hasLongitude()   ){
	                    	   Float latitude = Float.valueOf(Float.NaN);
	                    	   latitude = thisweather.getLatitude();
	                    	   Float longitude = Float.valueOf(Float.NaN);
	                    	   longitude = thisweather.getLongitude();
                       
	                    	   // Both coordinates must be real numbers before they are sent to the
	                    	   // geocoder.
	                    	   if (  (!latitude.isNaN()) && (  !longitude.isNaN()  )   ) {
	                    		   // Float concatenation gives e.g. "51.5074,-0.1278".
	                    		   latlong = latitude + "," + longitude;
	                    	   }
	                       }//end of has lat and longitude
	                       if (latlong != "") {
	                    	   Log.i("RealAnimatedWeather", "Calling for new country code for " + thisWeatherSet.countryName + " " + latlong);
	                    	   geoCodeResult geocoderesult = getCountryCodeFromGoogle(latlong);//passing our full lat and long
	                           	String newcountrycode = geocoderesult.countrycode;
	                           if (newcountrycode != "") {
	                        	   Log.i("RealAnimatedWeather", "Found country code " + newcountrycode);
	                        	   int newflagcode = WeatherHelper.getCountryFlagResource(newcountrycode.toLowerCase());
	                        	   // A return value of -1 means no flag resource exists. In that
	                        	   // case countryCode keeps whatever value it already had.
	                        	   if (newflagcode != -1) {
	                        		   //only keep a country code we have a flag for
	                        		   thisWeatherSet.countryCode = newcountrycode;
	                        	   } 
	                           } //end of good country code
	                       }
          	   	      }
   	                     
          	   	   }
				} //end of WORLD_WEATHER_ONLINE
	            
	            } catch (Exception e) {
	              Log.e("RealAnimatedWeather", "GetCurrentLocationWeatherTask - Cannot retrieve Current Location weather, server problem ", e);
				  // Any exception during the lookup becomes a server problem. Fields filled in
				  // before the failure stay in the set.
				  thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
	            }		        	
	            
	        }

	        return null;
	    }

	    @Override
	    public void onLocationChanged(android.location.Location location) {
	    	//this gets called after we request location updates
	        if (location != null) {
	            mostRecentLocation = location;
	            // Removing the listener here means only the first non-null fix is used.
	            locationManager.removeUpdates(GetCurrentLocationWeatherTask.this);
	        }
	    }

	    @Override
	    public void onProviderDisabled(String provider) {
	        // Not used
	    }

	    @Override
	    public void onProviderEnabled(String provider) {
	        // Not used
	    }

	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {
	        // Not used
	    }

	    @Override
	    protected void onPostExecute(Void result) {

	    	// Dismiss the progress dialog
	    	if (progress != null) {
	    		progress.dismiss();
	    	}
	   
		    // This runs on the main thread and hands the finished set, including any error code,
		    // to the listener.
		    weatherTaskListener.onGetWeatherTaskFinished( thisWeatherSet, mContext );
	    
	    }
	    
	    /**
	     * Reverse geocodes "lat,long" and returns the country code and the
	     * administrative_area_level_2 name. It never returns null; empty fields mean the value was
	     * not found or the request failed.
	     */
	    geoCodeResult getCountryCodeFromGoogle(String latlong) {
    		geoCodeResult geocoderesult = new geoCodeResult();
    	
    		String geoCodeUrl = System.getProperty("weather.server", "https://maps.googleapis.com") + "/maps/api/geocode/json?latlng=" + latlong + "&sensor=false&key=YOUR_GOOGLE_API_KEY";
    		Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle " + latlong);
    	
    		String responseBody = null;
    		HttpGet httpget = null;
    		boolean valid = true;
	    
    		// Create a new HTTP GET request for the reverse geocode
    		httpget = new HttpGet(geoCodeUrl);
	    
    		HttpClient httpClient = new DefaultHttpClient();
    		InputStream contentStream = null;
    		try {
    			// Execute the web API call and get the response entity as a string
    			HttpResponse response = httpClient.execute(httpget);
    			StatusLine statusLine = response.getStatusLine();
		        if (statusLine == null) {
		          throw new IOException(String.format(
		              "getCountryCodeFromGoogle - Unable to get a response from GeoCode server"));
		        }
		        int statusCode = statusLine.getStatusCode();
		        // Any status outside 200–299 is treated like an I/O failure and leaves valid
		        // false.
		        if ((statusCode < 200) || (statusCode >= 300)) {
		          throw new IOException(
		              String.format("getCountryCodeFromGoogle - GeoCode Server responded with status code %d: %s",
		            		  statusCode, statusLine));
		        }
		          
		        HttpEntity responseEntity = response.getEntity();
		        contentStream = responseEntity.getContent();
		          
		        // Read the server response into a string
		        Reader isReader = new InputStreamReader(contentStream);
		        // The response is read in 8192-character chunks until end of stream.
		        StringWriter strWriter = new StringWriter(8192);
		        char[] buffer = new char[8192];
		        int n;
		        while ( (n = isReader.read(buffer) ) != -1 ) 
		        {
		          strWriter.write(buffer, 0, n);
		        }
		        responseBody = strWriter.toString();
		        contentStream.close();
    		} catch (IOException ignored) {
    			// On any I/O failure both fields of the result stay empty.
    			valid = false;
    		} catch (RuntimeException ignored) {
    			// In case of an unexpected exception you may want to abort
    			// the HTTP request in order to shut down the underlying
    			// connection immediately.
    			httpget.abort();
    			valid = false;
    		} finally {
		        // The stream may already be closed from the try block; closing it again here
		        // covers the paths that threw before that point.
		        if (contentStream != null) {
		          try {
		        	  contentStream.close();
		          } catch (IOException ignored) {
		        	  ignored.printStackTrace();
		          }
		        }
		        // The client serves this one request, so its connections are closed with it.
		        httpClient.getConnectionManager().shutdown();
	    	} 
	    
	    	if (valid) {
	    		try{
	    			// responseBody is only non-null on the path where valid stayed true.
	    			JSONObject geocoderesponse = new JSONObject(responseBody);
    				
	    			String status = geocoderesponse.optString("status", "");
	    			Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle status=" + status);
	    			// The status comparison ignores case. Any other status leaves both fields
	    			// empty.
	    			if (status.toUpperCase().equals("OK")) {
	    				JSONArray jsonallresults = geocoderesponse.optJSONArray("results");
	    				int results = jsonallresults.length();
	    				boolean foundcountry = false;
	    				boolean foundregion = false;
	    				Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle found: " + results + " Results");
	    				//check each of the results for a country code and a region
	    				for(int r=0; r<results;r++){

	    					// The search scans every result, then every address component, then
	    					// every type. It stops as soon as both a country and a region are
	    					// found. Otherwise, later matches overwrite earlier ones, so the last
	    					// country seen wins.
	    					JSONObject jsonThisResult = jsonallresults.optJSONObject(r);
	    					JSONArray jsonAddressComponents = jsonThisResult.optJSONArray("address_components");
	    					int addresses =  jsonAddressComponents.length();
	    					Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle result " + r + " has " + addresses + " Address Components");
	    					for(int a=0; a<addresses;a++){
	    						JSONObject jsonThisAddress = jsonAddressComponents.optJSONObject(a);
	    						String short_name = jsonThisAddress.optString("short_name","");
	    					
	    						JSONArray jsonTypes = jsonThisAddress.optJSONArray("types");
	    						int types = jsonTypes.length();
	    						for(int t=0; t<types;t++){
	    							String type = jsonTypes.getString(t);
	    							if (type.toLowerCase().equals("country")) {
	    								Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle found country code " + short_name);
	    								// The code is stored uppercase. The caller lowercases it
	    								// for the flag lookup.
	    								geocoderesult.countrycode = short_name.toUpperCase();
	    								foundcountry = true;
	    								if (foundregion) return geocoderesult; //we found both so done
	    							}
	    							if (type.toLowerCase().equals("administrative_area_level_2")) {
	    								Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle found administrative_area_level_2 " + short_name);
	    								geocoderesult.region = short_name;
	    								foundregion = true;
	    								if (foundcountry) return geocoderesult; //we found both so done
	    							}
	    						} //end of for each type
	    					}//end of for each address in result
	    				}//End of for each result
    			   	}//end of good status
    			}
    			catch(JSONException e){
    				e.printStackTrace();
    			}	    		
	    	} //end of valid was good body

	    	return geocoderesult;
	    } //end of getCountryCodeFromGoogle

		//container object for the 2 values we're looking for in a Google Reverse GeoCode
		public class geoCodeResult{
			/**
			 * An empty string means the value was not found.
			 */
			String countrycode = "";
			String region = "";

			geoCodeResult() {}
		}

	} //end of GetCurrentLocationWeatherTask
