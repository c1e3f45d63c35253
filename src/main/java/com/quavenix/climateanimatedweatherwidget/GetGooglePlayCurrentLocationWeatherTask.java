/*
 * Finds the device's current position through the fused location service and fetches weather for
 * it from one of two providers, filling a CliMateWeatherSet that is handed to a
 * WeatherTaskListener. The UI-thread steps run in order: onPreExecute checks the network, the
 * location providers and Play Services; then doInBackground connects a GoogleApiClient and polls
 * until onConnected or onLocationChanged stores a location; then onPostExecute or onCancelled
 * releases location updates and reports to the listener. The error code inside thisWeatherSet is
 * the state every stage shares. Once any stage sets it, the later stages skip their work. With the
 * WORLD_WEATHER_ONLINE_DATA provider, a country code may also come from a reverse-geocoding
 * request in getCountryCodeFromGoogle.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.quavenix.climateweatherwidget.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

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

/**
 * Acts as its own location listener and Play Services connection callback, so the results of
 * connecting and locating land in fields that the background loop reads.
 */
public class GetGooglePlayCurrentLocationWeatherTask extends AsyncTask<Void, Void, Void>
        implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * 600000 ms, the greatest age of a cached last location that onConnected will accept.
     */
    private static final long TEN_MINUTES = 1000 * 60 * 10;
    /**
     * 60000 ms, the longest time doInBackground waits for a location before it gives up.
     */
    private static final long ONE_MINUTE = 1000 * 60;

    private Context mContext = null;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Written by the location callbacks and read by the polling loop in doInBackground, so
     * volatile makes each write visible to that loop.
     */
    volatile Location mostRecentLocation = null;
    /**
     * Created only when showProgressDialog is true, and dismissed in onPostExecute.
     */
    ProgressDialog progress = null;

    /**
     * Filled in onPreExecute from the apinumbers array and passed to the OpenWeatherMap client.
     */
    String apistring = "";
    CliMateOpenWeatherMapAPI climateOwmAPI = null;
    CliMateWorldWeatherOnlineAPI climateWWOAPI = null;
    private LocationRequest mLocationRequest = null;
    SharedPreferences settings;
    /**
     * Carries both the results and mErrorCode. A value other than NO_ERROR makes each later stage
     * skip its work.
     */
    CliMateWeatherSet thisWeatherSet = null;

    String cityname = null;
    int weatherProvider = CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
    int AppWidgetId = 0;


    private WeatherTaskListener weatherTaskListener = null;

    /**
     * False unless a caller sets it before execute, since no code in this class assigns it.
     */
    boolean showProgressDialog = false;

    /**
     * Prepares the result set for the current-location widget; when "version41" is missing or
     * true, the provider is forced to OpenWeatherMap, whatever source was passed.
     */
    public GetGooglePlayCurrentLocationWeatherTask(Context context, int source, int appwidgetid, WeatherTaskListener listener) {
        mContext = context;
        weatherProvider = source;
        AppWidgetId = appwidgetid;
        settings = context.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
        // The default of true means a missing key also forces OpenWeatherMap.
        if (settings.getBoolean("version41",true)) {
            weatherProvider = CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
        }
        weatherTaskListener = listener;
        thisWeatherSet = new CliMateWeatherSet(context);
        thisWeatherSet.weatherProvider = weatherProvider;
        thisWeatherSet.AppWidgetId = AppWidgetId;
        thisWeatherSet.useCurrentLocation = true;
    }

    /**
     * Runs on the UI thread before doInBackground. Each failed check records an error code instead
     * of stopping the task, so doInBackground still runs but does nothing.
     */
    @Override
    protected void onPreExecute() {

        // First, look to see which weather data we will get
        String[] apinumbers = mContext.getResources().getStringArray(R.array.apinumbers);

        // The stored value must be a decimal index inside the apinumbers array; otherwise parseInt
        // or the array lookup throws here.
        String apinumberstring = settings.getString("apinumber", "0");
        int api = Integer.parseInt(apinumberstring);

        apistring = apinumbers[api];


        ConnectivityManager connMgr = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // getActiveNetworkInfo can return null when there is no network, so both parts of the test
        // are needed.
        if (networkInfo != null && networkInfo.isConnected()) {

            // We'll need the location manager to get current location.
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_LOW);

            // With enabledOnly set to true, this returns null when no enabled provider meets the
            // low-accuracy criteria, which is taken to mean location is switched off.
            String bestprovider = locationManager.getBestProvider(criteria,true);

            if (bestprovider == null) {
                thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_CURRENTLOCATION;
            } else {

                // Check to see if Google Play Services are available.
                GoogleApiAvailability avail = GoogleApiAvailability.getInstance();
                int playresult = avail.isGooglePlayServicesAvailable(mContext);
                // On failure, the raw availability result is kept beside the error code so the
                // listener receives both.
                if (playresult == ConnectionResult.SUCCESS) {
                    Log.i("RealAnimatedWeather", "Google Play Services are available");
                } else {

                    Log.i("RealAnimatedWeather", "PROBLEM: Google Play Services are either unavailable or out of date");
                    thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_GOOGLEPLAYSERVICES;
                    thisWeatherSet.googlePlayServicesErrorCode = playresult;

                }

                String dialogMessage = mContext.getResources().getString(R.string.checking_current_location);

                // Show the Progress Dialog
                if (showProgressDialog) {
                    // The dialog is cancelable. Cancelling it calls cancel(true), which interrupts
                    // the background thread and so breaks its sleep loop, and it also stops any
                    // OpenWeatherMap request already in progress.
                    progress = ProgressDialog.show(mContext,
                            mContext.getResources().getString(R.string.searching),
                            dialogMessage, false, true,
                            new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    GetGooglePlayCurrentLocationWeatherTask.this.cancel(true);
                                    if (climateOwmAPI != null) {
                                        climateOwmAPI.cancelWeatherRequest();
                                    }
                                }
                            });
                }
                super.onPreExecute();
            }
        } else {
            thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_NETWORK;
        }
    }

    /**
     * Runs on the UI thread in place of onPostExecute once the task is cancelled. The listener is
     * told first, and then location updates and the client connection are released.
     */
    @Override
    protected void onCancelled(Void result) {
        Log.i("RealAnimatedWeather","GetCurrentLocationWeatherTask: onCancelled");

        thisWeatherSet.mErrorCode = CliMateWeatherSet.USER_CANCELLED;
        weatherTaskListener.onGetWeatherTaskCancelled(thisWeatherSet);

        // mLocationRequest is non-null only when onConnected started updates, so this removes them
        // only when they were requested.
        if (mLocationRequest != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onCancelled(result);
    }

    /**
     * Takes the cached fused location when it is fresh enough; otherwise it starts updates and
     * leaves onLocationChanged to supply the fix that the background loop is waiting for.
     */
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {

        // Just connected to Google Play. Get the current location from Google Play
        Log.i("RealAnimatedWeather", "Google Play Connected, asking for last location");
        // Can be null, for example when no location has been found since the device started.
        Location lastloc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // Only use the last location if it is less than 10 minutes old.
        boolean needLocationUpdate = false;
        if (lastloc == null) {
            Log.i("RealAnimatedWeather", "\tNo last location available, need to ask for an update");
            needLocationUpdate = true;
        } else {
            long nowtime = System.currentTimeMillis();
            long loctime = lastloc.getTime();
            // For example, a fix taken 700000 ms ago exceeds 600000 and triggers an update, while
            // one taken 300000 ms ago is used directly.
            if ((nowtime - loctime) > TEN_MINUTES) {
                Log.i("RealAnimatedWeather", "\tLast location is out of date, need to ask for an update");
                needLocationUpdate = true;
            } else {
                Log.i("RealAnimatedWeather", "\tGot valid last Location ");
                mostRecentLocation = lastloc;
            }
        }
        if (needLocationUpdate) {
            // A 50 ms interval asks for fixes as fast as the service will give them.
            // onLocationChanged removes the request after the first non-null fix.
            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(50)
                    .setFastestInterval(50);

            Log.i("RealAnimatedWeather", "\tStarting Location Updates");
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }


    }

    /**
     * Only logs this. The polling loop keeps waiting until a location arrives, an error is set or
     * the minute runs out.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.i("RealAnimatedWeather", "PROBLEM: Google Play Suspended");
    }

    /**
     * Setting the error code here ends the polling loop in doInBackground at its next check.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.i("RealAnimatedWeather", "PROBLEM: Google Play Connection Failed!");
        thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_GOOGLEPLAYSERVICES;
    }

    /**
     * Runs on a worker thread. It does nothing if onPreExecute recorded an error; otherwise it
     * waits for a location and then calls the chosen weather provider, turning any exception into
     * a weather-server error.
     */
    @Override
    protected Void doInBackground(Void... params) {


        if (thisWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {

            // The client is built once per task; the builder registers this object for both
            // connection outcomes.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
            if (mGoogleApiClient != null) {
                // connect() returns at once, and the outcome arrives later through onConnected or
                // onConnectionFailed.
                mGoogleApiClient.connect();
            }

            // We will get the location in a call back. Just wait here until
            // it gets set, for at most a minute; a cancel interrupts the sleep and ends the wait.
            long waitend = SystemClock.elapsedRealtime() + ONE_MINUTE;
            // Checks every 100 ms, so at most about 600 times within the minute. It stops on a
            // location, on an error code, on timeout, or when cancel(true) interrupts the sleep.
            while (mostRecentLocation == null && thisWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR
                    && SystemClock.elapsedRealtime() < waitend) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException cancelled) {
                    break;
                }
            }
            // Reached with neither a location nor an error only after a timeout.
            if (mostRecentLocation == null && thisWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {
                thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_CURRENTLOCATION;
            }

            if (thisWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {

                double latid = mostRecentLocation.getLatitude();
                // Without a location the code is set above, so reaching here without an error
                // means mostRecentLocation is non-null.
                double longid = mostRecentLocation.getLongitude();

                try {
                    // For example, latitude 51.50735 and longitude -0.12776 give "GPS: 51.507,
                    // -0.128".
                    thisWeatherSet.currentLocationString = String.format("GPS: %.3f, %.3f", latid, longid);
                    // Only these two provider values are handled. Any other value leaves the
                    // weather fields unset and the error code at NO_ERROR.
                    if (weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {

                        Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask Calling Weather for current location Lat: " + latid + "Lon: " + longid);
                        // Kept in a field so the progress dialog's cancel listener can stop its
                        // request.
                        climateOwmAPI = new CliMateOpenWeatherMapAPI(apistring, AppWidgetId, "current location");
                        // Current conditions and the daily forecast are two separate requests.
                        // Both results are stored even when null.
                        CliMateWeatherArray currentlocationweatherarray = climateOwmAPI.getCurrentWeatherAtLocation((float) latid, (float) longid);
                        CliMateWeatherForecast locationweatherforecast = climateOwmAPI.getDailyWeatherForecastAtLocation((float) latid, (float) longid);

                        thisWeatherSet.cliMateWeatherArray = currentlocationweatherarray;
                        thisWeatherSet.cliMateWeatherForecast = locationweatherforecast;

                        // Names are filled in only when at least one current-weather entry came
                        // back.
                        if (currentlocationweatherarray != null && currentlocationweatherarray.hasWeatherArray()) {

                            // Reset the preferred weather data
                            if (settings.getBoolean("version41",true)) {
                                SharedPreferences.Editor settingsedit = settings.edit();
                                String preferredstring = "0";
                                settingsedit.putString("preferredweatherdata" + AppWidgetId, preferredstring);
                                settingsedit.putString("preferredweatherdata", preferredstring);
                                settingsedit.putString("lastpreferredweatherdata", preferredstring);

                                settingsedit.commit();
                            }

                            // Try to fill in the current location names
                            CliMateWeather weather = currentlocationweatherarray.getWeatherArray().get(0);

                            if (weather.hasCityName()) {
                                thisWeatherSet.displayName = weather.getCityName();
                                // Replaces the long administrative-region names with shorter
                                // display names.
                                if (TextUtils.equals(thisWeatherSet.displayName, "Hong Kong Special Administrative Region")) {
                                    thisWeatherSet.displayName = "Hong Kong";
                                }
                                if (TextUtils.equals(thisWeatherSet.displayName, "Macau Special Administrative Region")) {
                                    thisWeatherSet.displayName = "Macau S.A.R.";
                                }

                            }

                            if (weather.hasCountryCode()) {
                                thisWeatherSet.countryCode = weather.getCountryCode();
                            }
                        }

                    } else if (weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
                        // This provider fills thisWeatherSet itself, so names are read back from
                        // its weather array afterwards.
                        Log.i("RealAnimatedWeather", "GetCurrentLocationWeatherTask Calling Weather for current location Lat: " + latid + "Lon: " + longid);
                        climateWWOAPI = new CliMateWorldWeatherOnlineAPI(AppWidgetId, "current location", settings);
                        // Locale.US keeps the decimal point, because the comma already separates
                        // the two values, for example "51.507,-0.128".
                        String currentlatlong = String.format(Locale.US, "%.3f,%.3f", latid, longid);
                        climateWWOAPI.getWeatherAtLocation(currentlatlong, thisWeatherSet);

                        if (thisWeatherSet.cliMateWeatherArray != null && thisWeatherSet.cliMateWeatherArray.hasWeatherArray()) {

                            // Try to fill in the current location names
                            CliMateWeather weather = thisWeatherSet.cliMateWeatherArray.getWeatherArray().get(0);

                            if (weather.hasCityName()) {
                                thisWeatherSet.displayName = weather.getCityName();

                                if (TextUtils.equals(thisWeatherSet.displayName, "Hong Kong Special Administrative Region")) {
                                    thisWeatherSet.displayName = "Hong Kong";
                                }
                                if (TextUtils.equals(thisWeatherSet.displayName, "Macau Special Administrative Region")) {
                                    thisWeatherSet.displayName = "Macau S.A.R.";
                                }
                                // Restores the umlaut in this one city name.
                                if (TextUtils.equals(thisWeatherSet.displayName, "Niederwollstadt")) {
                                    thisWeatherSet.displayName = "Niederwöllstadt";
                                }
                            }

                            if (weather.hasCountryName()) {
                                thisWeatherSet.countryName = weather.getCountryName();
                            }

                            // See if we have a new Country Name
                            String lastcountryname = settings.getString("countryname" + AppWidgetId, "");
                            String lastcountrycode = settings.getString("countrycode" + AppWidgetId, "");
                            Log.i("RealAnimatedWeather", " Old country name " + lastcountryname + " new country name " + thisWeatherSet.countryName);

                            // If this country name is the same as the last one, just use the last country code
                            if (lastcountryname.equals(thisWeatherSet.countryName)) {
                                thisWeatherSet.countryCode = lastcountrycode;
                            } else {

                                // Try to use the google geocoder to find out what the country code is. Just pass in the lat/long
                                String latlong = "";
                                // Uses the coordinates that the weather service reported, not the
                                // device fix. If either value is NaN, latlong stays empty.
                                if (weather.hasLatitude() && weather.hasLongitude()) {
                                    Float newlatitude = Float.NaN;
                                    newlatitude = weather.getLatitude();
                                    Float newlongitude = Float.NaN;
                                    newlongitude = weather.getLongitude();

                                    if (!newlatitude.isNaN() && !newlongitude.isNaN()) {
                                        // Float.toString formats each value, for example
                                        // "51.5,-0.13".
                                        latlong = "" + newlatitude + "," + newlongitude;
                                    }
                                }
                                // latlong still refers to its initial empty literal only when no
                                // coordinates were appended, and in that case no request is made.
                                if (latlong != "") {
                                    Log.i("RealAnimatedWeather", "Calling for new country code for " + thisWeatherSet.countryName + " " + latlong);
                                    geoCodeResult geocoderesult = getCountryCodeFromGoogle(latlong);
                                    // Stays at the result's initial empty value when the response
                                    // had no country component or the request failed.
                                    String newcountrycode = geocoderesult.countrycode;
                                    if (newcountrycode != "") {
                                        // See if this corresponds to a flag code
                                        Log.i("RealAnimatedWeather", "Found country code " + newcountrycode);
                                        // A return of -1 means there is no flag resource for the
                                        // code. In that case the code is dropped and countryCode
                                        // keeps its previous value.
                                        int newflagcode = WeatherHelper.getCountryFlagResource(newcountrycode.toLowerCase());
                                        if (newflagcode != -1) {
                                            thisWeatherSet.countryCode = newcountrycode;
                                        }
                                    }

                                }


                            }
                        }
                    }
                } catch (Exception e) {

                    // Any exception from the provider calls or the name handling lands here.
                    // Results already stored in thisWeatherSet stay there next to the error code.
                    Log.e("RealAnimatedWeather", "GetCurrentLocationWeatherTask - Cannot retrieve Current Location weather, server problem ", e);

                    thisWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the first non-null fix and removes further updates, so the polling loop picks it up
     * within 100 ms.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mostRecentLocation = location;
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }

    /**
     * Runs on the UI thread after doInBackground. Updates that were requested but never answered,
     * for example after a timeout, are removed before the listener receives the set with whatever
     * error code it carries.
     */
    @Override
    protected void onPostExecute(Void result) {

        if (progress != null) {
            progress.dismiss();
        }

        // Updates asked for and never answered stop here, as in onCancelled.
        if (mLocationRequest != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        weatherTaskListener.onGetWeatherTaskFinished(thisWeatherSet, mContext);
    }

    /**
     * Both fields start as empty strings, so an empty value means nothing was found. This class
     * reads only countrycode.
     */
    public class geoCodeResult {
        String countrycode = "";
        String region = "";

        geoCodeResult() {
        }
    }


    /**
     * Sends a reverse-geocoding request for a "lat,long" string and returns the first country
     * short name and level-2 administrative area found in the JSON response. Network, status or
     * parse failures give back a result with whatever was found so far, which is empty if the
     * request failed.
     */
    geoCodeResult getCountryCodeFromGoogle(String latlong) {

        geoCodeResult geocoderesult = new geoCodeResult();

        // Use the API Key

        String geoCodeUrl = System.getProperty("weather.server", "https://maps.googleapis.com") + "/maps/api/geocode/json?latlng=" +
                latlong + "&sensor=false&key=YOUR_GOOGLE_API_KEY";

        Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle " + latlong);
        InputStream is = null;
        String responseBody = null;

        // A new client is created for each call and shut down in the finally block.
        HttpGet method = new HttpGet(geoCodeUrl);
        HttpClient httpclient = new DefaultHttpClient();

        // Execute the method.
        boolean success = true;

        try {
            HttpResponse response = httpclient.execute(method);
            StatusLine statusline = response.getStatusLine();
            if (statusline == null) {
                throw new IOException(String.format(
                        "getCountryCodeFromGoogle - Unable to get a response from GeoCode server"));
            }
            int statusCode = statusline.getStatusCode();

            // Any status outside 200 to 299 is turned into an IOException, which leads to an empty
            // result.
            if (statusCode < 200 || statusCode >= 300) {
                throw new IOException(String.format(
                        "getCountryCodeFromGoogle - GeoCode Server responded with status code %d: %s", statusCode,
                        statusline));
            }
            HttpEntity responseentity = response.getEntity();
            is = responseentity.getContent();
            // The body is read 8192 characters at a time into one string, decoded with the
            // platform default charset.
            Reader reader = new InputStreamReader(is);
            StringWriter writer = new StringWriter(8192);
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            responseBody = writer.toString();
            // Setting is to null after this close keeps the finally block from closing it a second
            // time.
            is.close();
            is = null;

        } catch (IOException e) {
            success = false;
        } catch (RuntimeException e) {
            // A runtime failure also aborts the request so its connection is released.
            success = false;
            method.abort();
        } finally {
            if ( is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The client serves this one request, so its connections are closed with it.
            httpclient.getConnectionManager().shutdown();
        }
        if (success) {
            try {
                JSONObject geocoderesponse = new JSONObject(responseBody);
                String status = geocoderesponse.optString("status", "");
                Log.i("RealAnimatedWeather","getCountryCodeFromGoogle status=" + status);

                // The status is compared after upper-casing, so "ok" is accepted as well.
                if (status.toUpperCase().equals("OK")) {
                    JSONArray jsonallresults = geocoderesponse.optJSONArray("results");

                    int results = jsonallresults.length();
                    boolean foundcountry = false;
                    boolean foundregion = false;

                    Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle found: " + results + " Results");

                    // Walks every result and every component in order. A later match overwrites an
                    // earlier one until both kinds have been seen. For example, if result 0 gives
                    // country "gb" and result 1 gives a level-2 area, the method returns after
                    // result 1 with countrycode "GB".
                    for (int r = 0; r < results; r++) {

                        JSONObject jsonThisResult = jsonallresults.optJSONObject(r);

                        JSONArray jsonAddressComponents = jsonThisResult.optJSONArray("address_components");

                        int addresses = jsonAddressComponents.length();
                        Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle result " + r + " has "
                                + addresses + " Address Components");

                        for (int a = 0; a < addresses; a++) {
                            JSONObject jsonThisAddress = jsonAddressComponents.optJSONObject(a);

                            String short_name = jsonThisAddress.optString("short_name", "");
                            JSONArray jsonTypes = jsonThisAddress.optJSONArray("types");
                            int types = jsonTypes.length();
                            for (int t = 0; t < types; t++) {
                                // getString can throw a JSONException. The catch below then ends
                                // the scan and keeps what was already found.
                                String type = jsonTypes.getString(t);
                                if (type.toLowerCase().equals("country")) {
                                    Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle found country code " + short_name);
                                    // Upper-cased here, then lower-cased again by the caller for
                                    // the flag lookup.
                                    geocoderesult.countrycode = short_name.toUpperCase();
                                    foundcountry = true;
                                    if (foundregion) {
                                        return geocoderesult;
                                    }
                                }
                                if (type.toLowerCase().equals("administrative_area_level_2"))  {
                                    Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle found administrative_area_level_2 " + short_name);
                                    geocoderesult.region = short_name;
                                    foundregion = true;
                                    if (foundcountry) {
                                        return geocoderesult;
                                    }
                                }

                            }
                        }

                    }
                }
            } catch (JSONException e) {
                // A malformed response only prints its stack trace, and the partly filled result
                // is returned below.
                e.printStackTrace();
            }
        }
        return geocoderesult;
    }
}
