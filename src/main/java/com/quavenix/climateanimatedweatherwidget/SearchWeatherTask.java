/*
 * Searches a weather provider for cities matching the user's text and shows the matches in a
 * dialog for the user to pick one. onPreExecute reads the API key choice and checks the network,
 * doInBackground queries the provider and builds parallel per-city lists, and onPostExecute shows
 * either an error or a list backed by CityAdapter. OpenWeatherMap matches that lack a usable flag,
 * or share a name and country with another match, are looked up by coordinates in a geocoding
 * service for a region and country code; WorldWeatherOnline matches are all looked up for a
 * country code. Picking a row starts a GetWeatherTask with this task as its listener, and both
 * listener callbacks are passed on to the caller's listener.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenix.climateweatherwidget.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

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
 * Runs once per search: the background step fills the shared lists and counters that the UI-thread
 * steps and CityAdapter read afterwards, so they are only valid after doInBackground returns.
 */
public class SearchWeatherTask extends AsyncTask<Void, Void, Void> implements WeatherTaskListener {

    private Context mContext;
    ProgressDialog progress = null;
    String searchText;
    /**
     * API key chosen in onPreExecute from the apinumbers string array and passed to the
     * OpenWeatherMap client in doInBackground.
     */
    String apistring = "";
    SharedPreferences settings;
    /**
     * Written on the background thread and read by the progress dialog's cancel listener on the UI
     * thread, so it can still be null when the user cancels.
     */
    CliMateOpenWeatherMapAPI climateOwmAPI = null;
    CliMateWorldWeatherOnlineAPI climateWWOAPI = null;
    /**
     * Parallel lists: entry i of cityNames, cityLongNames, regionNames, countryCodes, cityIDs and
     * cityLatLong all describe the same matched city, and CityAdapter rows and the click handler
     * use that same index.
     */
    List<String> cityNames;
    List<String> cityLongNames;
    List<String> regionNames;
    List<String> countryCodes;
    List<String> cityIDs;
    List<String> cityLatLong;
    /**
     * Gets one entry per raw match, including matches skipped for lacking a name or ID, so its
     * indexes follow the raw results rather than cityNames.
     */
    List<Boolean> duplicates;
    String cityname = null;
    /**
     * First the raw match count from the provider, then replaced by the number of cities kept;
     * onPostExecute uses it for the dialog title.
     */
    int matches = 0;
    /**
     * Carries both the raw provider results and the error code; any stage may set mErrorCode, and
     * later stages check it to skip work.
     */
    CliMateWeatherSet searchResultsWeatherSet = null;
    int weatherProvider = CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA;
    int AppWidgetId = 0;
    Activity parentActivity;
    WeatherHelper weatherhelper;
    /**
     * Caller's listener; it gets cancellations from this task and, through the two callbacks at
     * the end, the chosen city's weather result.
     */
    private WeatherTaskListener cityWeatherTaskListener = null;

    /**
     * Stores the inputs only; no network work happens until the task is executed.
     */
    public SearchWeatherTask(Context context, int source, String searchtext, int appwidgetid, Activity parent, WeatherHelper helper, WeatherTaskListener listener) {
        mContext = context;
        searchText = searchtext;
        AppWidgetId = appwidgetid;

        // Settings come from the widget's private preferences file, which also supplies the API
        // number and is passed to the WorldWeatherOnline client.
        settings = mContext.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);

        cityWeatherTaskListener = listener;

        parentActivity = parent;

        weatherhelper = helper;

        weatherProvider = source;

        // The provider is copied into the result set so error text and later handling match the
        // provider searched.
        searchResultsWeatherSet = new CliMateWeatherSet(context);
        searchResultsWeatherSet.weatherProvider = weatherProvider;
    }

    /**
     * Runs on the UI thread before doInBackground, so the key and the network check are settled
     * before any request.
     */
    @Override
    protected void onPreExecute() {
        String[] apinumbers = mContext.getResources().getStringArray(R.array.apinumbers);

        String apinumberstring = settings.getString("apinumber", "0");
        // The stored value must be a decimal index into the apinumbers array; a non-numeric value
        // makes parseInt throw, and an index past the array end throws on the next line.
        int api = Integer.parseInt(apinumberstring);
        apistring = apinumbers[api];

        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Without an active connection no dialog is shown and the error code is set, which makes
        // doInBackground skip all requests and onPostExecute go straight to the error branch.
        if (networkInfo != null && networkInfo.isConnected()) {
            String dialogmessage = mContext.getResources().getString(R.string.looking_for_matches_with) + " '" + searchText + "'";

            // The dialog is indeterminate and cancelable, so Back or a touch outside it fires the
            // listener below.
            progress = ProgressDialog.show(
                    mContext,
                    mContext.getResources().getString(R.string.searching),
                    dialogmessage,
                    false,
                    true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.i("RealAnimatedWeather", "SearchWeatherTask: Cancelling!");
                            // Cancelling with interruption makes AsyncTask call onCancelled
                            // instead of onPostExecute, which is where the caller hears about the
                            // cancel.
                            cancel(true);
                            // The OWM API only exists once an OWM search has started
                            if (climateOwmAPI != null) {
                                climateOwmAPI.cancelWeatherRequest();
                            }
                        }
                    }
            );

            super.onPreExecute();
        } else {
            // The progress field stays null here, which onPostExecute checks before dismissing.
            searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_NETWORK;
        }

    }

    /**
     * Called on the UI thread in place of onPostExecute after cancel(true); the result set goes to
     * the listener marked USER_CANCELLED.
     */
    @Override
    protected void onCancelled(Void result) {
        Log.i("SearchWeatherTask", "SearchWeatherTask: onCancelled");
        searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.USER_CANCELLED;
        cityWeatherTaskListener.onGetWeatherTaskCancelled(searchResultsWeatherSet);
        super.onCancelled(result);
    }

    /**
     * Runs off the UI thread and must not touch views; it only fills the result set, the parallel
     * lists and matches for onPostExecute.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // A no-network error set in onPreExecute stops the search here, before any client is
        // built.
        if (searchResultsWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {
            try {
                if (weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA) {
                    Log.i("RealAnimatedWeather", "SearchWeatherTask OWM searching for " + searchText);
                    // Assigned to the field before the request so the cancel listener can reach it
                    // and stop the running request.
                    climateOwmAPI = new CliMateOpenWeatherMapAPI(apistring, AppWidgetId, searchText);

                    // The returned array replaces whatever the result set held, and a null return
                    // is handled as a server problem below.
                    searchResultsWeatherSet.cliMateWeatherArray = climateOwmAPI.findCurrentWeatherAtCityName(searchText);

                    // Reset so an error path leaves zero matches and the city-building block below
                    // is skipped.
                    matches = 0;

                    //CHECK FOR ERRORS
                    if (searchResultsWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {
                        if (searchResultsWeatherSet.cliMateWeatherArray != null) {
                            if (searchResultsWeatherSet.cliMateWeatherArray.hasWeatherArray()) {
                                matches = searchResultsWeatherSet.cliMateWeatherArray.getWeatherArray().size();
                                Log.i("RealAnimatedWeather", "SearchWeatherTask: found " + matches + " initial matches");
                            } else {
                                // No weather board returned at all!
                                Log.i("RealAnimatedWeather", "SearchWeatherTask: No results found");
                                searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_RESULTS_FOUND;
                            }
                        } else {
                            // No weather set returned at all!
                            Log.i("RealAnimatedWeather", "SearchWeatherTask: no response ");
                            searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
                        }
                    }

                    // Only reached with a non-error code and a non-empty weather array.
                    if (matches > 0) {

                        //LOOK THROUGH ALL OF THE FOUND CITIES
                        cityNames = new ArrayList<String>();
                        // Fresh lists for each run, so CityAdapter sees only this search's cities.
                        cityLongNames = new ArrayList<String>();
                        regionNames = new ArrayList<String>();
                        countryCodes = new ArrayList<String>();

                        cityIDs = new ArrayList<String>();
                        cityLatLong = new ArrayList<String>();
                        duplicates = new ArrayList<Boolean>();

                        // Every raw match gets a duplicates slot first, whether or not it is kept,
                        // so the duplicates list grows by exactly one per raw match.
                        for (int m = 0; m < matches; m++) {
                            duplicates.add(false);

                            CliMateWeather matchingcity = searchResultsWeatherSet.cliMateWeatherArray.getWeatherArray().get(m);

                            // Matches without both a name and an ID are dropped, since a city ID
                            // is what GetWeatherTask is later given.
                            if (matchingcity.hasCityName() && matchingcity.hasCityID()) {
                                String city = matchingcity.getCityName();
                                String id = matchingcity.getCityID();
                                String country = "";
                                if (matchingcity.hasCountryCode()) {
                                    country = matchingcity.getCountryCode();
                                }

                                // Coordinates are joined with Float's string form, for example
                                // latitude 51.5 and longitude -0.12 become "51.5,-0.12"; if either
                                // is NaN the string stays empty and no geocoding is done for that
                                // city.
                                String latlong = "";
                                if (matchingcity.hasLatitude() && matchingcity.hasLongitude()) {
                                    Float latitude = Float.NaN;
                                    latitude = matchingcity.getLatitude();
                                    Float longitude = Float.NaN;
                                    longitude = matchingcity.getLongitude();

                                    if ((!latitude.isNaN()) && (!longitude.isNaN())) {
                                        latlong = latitude + "," + longitude;
                                    }
                                }

                                // Is this city a duplicate
                                for (int c = 0; c < cityNames.size(); c++) {
                                    // A city is a duplicate when both its name and its country
                                    // code equal an earlier kept city's; for example two
                                    // "Springfield" entries both with code "US" are both marked,
                                    // so each gets a region suffix from geocoding below.
                                    if (cityNames.get(c).equals(city)) {
                                        // Found a city with the same name
                                        // Check the country codes
                                        if (countryCodes.get(c).equals(country)) {
                                            // Marks the earlier match at c and the slot at index
                                            // cityNames.size(), the position the current city is
                                            // about to take in the name list.
                                            duplicates.set(c, true);
                                            duplicates.set(cityNames.size(), true);
                                        }
                                    }
                                }

                                // All six lists are appended together so their indexes stay
                                // aligned; the long name starts equal to the short name and
                                // regionNames stays empty for this provider.
                                cityNames.add(city);
                                cityLongNames.add(city);
                                regionNames.add("");
                                cityIDs.add(id);
                                countryCodes.add(country);
                                cityLatLong.add(latlong);
                            }
                        }

                        // Every raw match lacked a name or ID, so there is nothing to list and the
                        // error dialog is shown instead.
                        if (cityNames.size() == 0) {
                            // This is not good! Nothing to show the user at the end!
                            searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_RESULTS_FOUND;
                        } else {
                            // From here on matches counts kept cities, which is what the title and
                            // the adapter show.
                            matches = cityNames.size();
                            for (int m = 0; m < matches; m++) {
                                boolean nocode = true;
                                boolean duplicate = duplicates.get(m);

                                String countrycode = countryCodes.get(m);

                                // A flag is only available for a two-letter code that
                                // WeatherHelper maps to a flag resource (anything else returns
                                // -1); for example "us" with a flag passes, while "" or "USA"
                                // leaves nocode true.
                                if (countrycode.length() == 2) {
                                    int flagcode = WeatherHelper.getCountryFlagResource(countrycode.toLowerCase());
                                    if (flagcode != -1) {
                                        nocode = false;
                                    }
                                }

                                // Geocoding costs a network request per city, so it is limited to
                                // cities that either have no flag or need a region to tell
                                // duplicates apart.
                                if ((nocode) || (duplicate)) {
                                    String latlong = cityLatLong.get(m);
                                    if (latlong != "") {

                                        // Returns empty strings for region and country code on any
                                        // network or parse failure, so the checks below leave the
                                        // city unchanged.
                                        geoCodeResult geocoderesult = getCountryCodeFromGoogle(latlong);

                                        String regionname = geocoderesult.region;
                                        // With region "Essex" the long name becomes "Springfield,
                                        // Essex", which CityAdapter shows; the short name in
                                        // cityNames is kept for GetWeatherTask.
                                        if (regionname != "") {

                                            String newcityname = cityNames.get(m) + ", " + regionname;
                                            cityLongNames.set(m, newcityname);
                                        }

                                        // The country code is only replaced when the original had
                                        // no flag; duplicates with a valid code keep it.
                                        if (nocode) {
                                            // Now search on the GeoCode result for the country code
                                            String newcountrycode = geocoderesult.countrycode;
                                            if (newcountrycode != "") {
                                                Log.i("RealAnimatedWeather", "SearchWeatherTask - Find country code for city " + cityNames.get(m) + " in country " + countryCodes.get(m));

                                                // The geocoded code is kept only if it maps to a
                                                // flag, so countryCodes never swaps a working code
                                                // for one without a flag.
                                                int newflagcode = WeatherHelper.getCountryFlagResource(newcountrycode.toLowerCase());
                                                if (newflagcode != -1) {
                                                    countryCodes.set(m, newcountrycode);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) {
                    // This client takes the settings directly and writes its results and error
                    // code into the passed result set rather than returning them.
                    climateWWOAPI = new CliMateWorldWeatherOnlineAPI(AppWidgetId, searchText, settings);
                    climateWWOAPI.findWeatherAtCityName(searchText, searchResultsWeatherSet);
                    matches = 0;

                    //CHECK FOR ERRORS
                    if (searchResultsWeatherSet.mErrorCode == CliMateWeatherSet.NO_ERROR) {
                        if (searchResultsWeatherSet.cliMateWeatherArray != null) {
                            if (searchResultsWeatherSet.cliMateWeatherArray.hasWeatherArray()) {
                                matches = searchResultsWeatherSet.cliMateWeatherArray.getWeatherArray().size();
                                Log.i("RealAnimatedWeather", "SearchWeatherTask: found " + matches + " initial matches");
                            } else {
                                // No weather board returned at all!
                                Log.i("RealAnimatedWeather", "SearchWeatherTask: No results found");
                                searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_RESULTS_FOUND;
                            }
                        } else {
                            // No weather set returned at all!
                            Log.i("RealAnimatedWeather", "SearchWeatherTask: no response ");
                            searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
                        }
                    }

                    if (matches > 0) {

                        //LOOK THROUGH ALL OF THE FOUND CITIES
                        cityNames = new ArrayList<String>();
                        cityLongNames = new ArrayList<String>();
                        regionNames = new ArrayList<String>();
                        countryCodes = new ArrayList<String>();

                        cityIDs = new ArrayList<String>();
                        cityLatLong = new ArrayList<String>();
                        duplicates = new ArrayList<Boolean>();

                        // Same list building as the other provider, but a city only needs a name,
                        // the country starts empty, and the region comes from the provider itself.
                        for (int m = 0; m < matches; m++) {
                            duplicates.add(false);

                            CliMateWeather matchingcity = searchResultsWeatherSet.cliMateWeatherArray.getWeatherArray().get(m);
                            if (matchingcity.hasCityName()) {
                                String city = matchingcity.getCityName();
                                String country = "";
                                String latlong = "";
                                String region = "";

                                // Stored with a leading ", " because CityAdapter appends
                                // regionNames directly after the long name, giving for example
                                // "Springfield, Illinois".
                                if (matchingcity.hasRegion()) {
                                    String tempregion = matchingcity.getRegion();
                                    if (!tempregion.isEmpty()) {
                                        region = ", " + tempregion;
                                    }
                                }

                                if (matchingcity.hasLatitude() && matchingcity.hasLongitude()) {
                                    Float latitude = Float.NaN;
                                    latitude = matchingcity.getLatitude();
                                    Float longitude = Float.NaN;
                                    longitude = matchingcity.getLongitude();

                                    if ((!latitude.isNaN()) && (!longitude.isNaN())) {
                                        latlong = latitude + "," + longitude;
                                    }
                                }
                                cityNames.add(city);
                                cityLongNames.add(city);
                                regionNames.add(region);
                                // This provider's matches carry no city ID here, so the "lat,long"
                                // string stands as the ID passed to GetWeatherTask; a city without
                                // coordinates gets an empty ID.
                                cityIDs.add(latlong);
                                countryCodes.add(country);
                                cityLatLong.add(latlong);
                            }
                        }

                        if (cityNames.size() == 0) {
                            // This is not good! Nothing to show the user at the end!
                            searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_NO_RESULTS_FOUND;
                        } else {
                            // Every kept city with coordinates is geocoded, since its country code
                            // always starts empty.
                            matches = cityNames.size();
                            for (int m = 0; m < matches; m++) {
                                String latlong = cityLatLong.get(m);
                                if (latlong != "") {
                                    Log.i("RealAnimatedWeather", "Calling for new country code for " + cityNames.get(m));
                                    // The region from geocoding is ignored on this path, as the
                                    // provider already supplied one.
                                    geoCodeResult geocoderesult = getCountryCodeFromGoogle(latlong);

                                    String newcountrycode = geocoderesult.countrycode;
                                    if (newcountrycode != "") {
                                        int newflagcode = WeatherHelper.getCountryFlagResource(newcountrycode.toLowerCase());
                                        if (newflagcode != -1) {
                                            countryCodes.set(m, newcountrycode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure during the requests or list building, including runtime errors from
                // missing JSON arrays, ends the search with a server-problem error, while lists
                // built so far are left as they are.
                Log.e("RealAnimatedWeather", "SearchWeatherTask - Cannot retrieve searched for weather ", e);
                searchResultsWeatherSet.mErrorCode = CliMateWeatherSet.ERROR_WEATHERSERVER_PROBLEM;
            }
        }

        return null;
    }

    /**
     * Makes one blocking reverse-geocoding request for "lat,long" and returns the country short
     * name in upper case and the administrative_area_level_2 short name as the region; either
     * field stays "" when not found or on failure.
     */
    geoCodeResult getCountryCodeFromGoogle(String latlong) {
        geoCodeResult geocoderesult = new geoCodeResult();

        // The base URL can be overridden with the weather.server system property; otherwise the
        // public geocoding host is used.
        String geoCodeUrl = System.getProperty("weather.server", "https://maps.googleapis.com") + "/maps/api/geocode/json?";
        String API_Key = "YOUR_GOOGLE_GEOCODING_API_KEY";
        String request = "latlng=" + latlong + "&sensor=false" + "&key=";
        geoCodeUrl += request + API_Key;
        Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle " + latlong);
        String responseBody = null;

        // A new client per call; its connection manager is shut down in the finally block, so no
        // connections outlive the call.
        HttpGet httpget = new HttpGet(geoCodeUrl);
        HttpClient httpClient = new DefaultHttpClient();

        // perform the HTTP web request
        boolean valid = true;

        InputStream contentStream = null;

        try {
            // Make the actual HTTP call
            HttpResponse response = httpClient.execute(httpget);

            // Check the response
            StatusLine statusLine = response.getStatusLine();
            // Only 2xx responses are read; any other status, or no status line, becomes an
            // IOException that the catch below turns into an empty result.
            if (statusLine == null) {
                throw new IOException(String.format("getCountryCodeFromGoogle - Unable to get a response from GeoCode server"));
            } else {
                int statusCode = statusLine.getStatusCode();
                if (statusCode >= 200 && statusCode < 300) {
                    // Output the response body
                    HttpEntity responseEntity = response.getEntity();
                    contentStream = responseEntity.getContent();

                    // Read the content stream
                    Reader isReader = new InputStreamReader(contentStream);
                    // The body is copied 8192 characters at a time until read returns -1, using
                    // the platform default charset of InputStreamReader.
                    StringWriter strWriter = new StringWriter(8192);
                    char[] buffer = new char[8192];
                    for (int n = isReader.read(buffer); n != -1; n = isReader.read(buffer)) {
                        strWriter.write(buffer, 0, n);
                    }

                    // convert the output body to a single string
                    responseBody = strWriter.toString();
                    contentStream.close();
                    // Nulling the stream after a normal close stops the finally block from closing
                    // it a second time; on an exception it is still set and gets closed there.
                    contentStream = null; // signal for finally block
                } else {
                    throw new IOException(String.format(
                            "getCountryCodeFromGoogle - GeoCode Server responded with status code %d: %s",
                            statusCode, statusLine));
                }
            }
        } catch (IOException e) {
            valid = false;
        } catch (RuntimeException e) {
            // If the request was aborted, a RuntimeException is thrown.
            httpget.abort();
            // Any I/O or runtime failure only clears valid, so the method still returns a result
            // with empty fields rather than throwing.
            valid = false;
        } finally {
            // Close the HTTP response content stream
            if (contentStream != null) {
                try {
                    contentStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The client serves this one request, so its connections are closed with it.
            httpClient.getConnectionManager().shutdown();
        }

        // A missing results or address_components array makes optJSONArray return null and the
        // length call throw a runtime exception, which passes to doInBackground's catch rather
        // than the JSONException catch here.
        if (valid) {
            try {
                JSONObject geocoderesponse = new JSONObject(responseBody);
                String status = geocoderesponse.optString("status", "");
                Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle status=" + status);
                // Any other status, such as a zero-results or denied reply, leaves both fields
                // empty.
                if (status.toUpperCase().equals("OK")) {
                    JSONArray jsonallresults;
                    jsonallresults = geocoderesponse.optJSONArray("results");

                    int results = jsonallresults.length();
                    boolean foundcountry = false;
                    boolean foundregion = false;
                    Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle found: " + results + " Results");
                    // Results and their address components are scanned in order, and the method
                    // returns as soon as both a country and a level-2 region have been seen,
                    // possibly from different results.
                    for (int r = 0; r < results; r++) {
                        JSONObject jsonThisResult = jsonallresults.optJSONObject(r);
                        JSONArray jsonAddressComponents = jsonThisResult.optJSONArray("address_components");

                        int addresses = jsonAddressComponents.length();
                        Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle result " + r + " has " + addresses + " Address Components");
                        for (int addressIndex = 0; addressIndex < addresses; addressIndex++) {
                            JSONObject jsonThisAddress = jsonAddressComponents.optJSONObject(addressIndex);
                            String short_name = jsonThisAddress.optString("short_name", "");
                            JSONArray jsonTypes = jsonThisAddress.optJSONArray("types");
                            int types = jsonTypes.length();

                            for (int t = 0; t < types; t++) {

                                String type = jsonTypes.getString(t);

                                if (type.toLowerCase().equals("country")) {
                                    Log.i("RealAnimatedWeather", "getCountryCodeFromGoogle found country code " + short_name);
                                    // A later country component overwrites an earlier one until a
                                    // region is also found; for example short_name "gb" is stored
                                    // as "GB".
                                    geocoderesult.countrycode = short_name.toUpperCase();

                                    foundcountry = true;
                                    if (foundregion) {
                                        return geocoderesult;
                                    }
                                }

                                // Checked separately from country, so one component whose types
                                // list both would set both fields.
                                if (type.toLowerCase().equals("administrative_area_level_2")) {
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
                e.printStackTrace();
            }
        }

        // Reached when the scan ends without both fields, when the status is not OK, or after a
        // failure, so either field may still be "".
        return geocoderesult;
    }

    /**
     * Runs on the UI thread only when the task was not cancelled, and always shows one dialog: an
     * error or the list of matches.
     */
    @Override
    protected void onPostExecute(Void result) {
        //Has data or there has been an error - then show the search results to the user in a dialog box
        AlertDialog.Builder weathermessage = new AlertDialog.Builder(mContext);

        if (progress != null) {
            progress.dismiss();
        }

        // Any code above NO_ERROR counts as an error, including a no-network code from
        // onPreExecute.
        if (searchResultsWeatherSet.mErrorCode > CliMateWeatherSet.NO_ERROR) {
            weathermessage.setIcon(R.drawable.weatherfailed);
            weathermessage.setTitle(searchResultsWeatherSet.getErrorTitle());
            weathermessage.setMessage(searchResultsWeatherSet.getErrorString());

            // Both branches give a single OK button that only closes the dialog; the listener is
            // not told of the error.
            if (searchResultsWeatherSet.mErrorCode == CliMateWeatherSet.ERROR_NO_RESULTS_FOUND) {
                weathermessage.setPositiveButton(mContext.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Do nothing
                    }
                });
            } else {
                weathermessage.setPositiveButton(mContext.getResources().getString(android.R.string.ok), null);
            }

        } else {
            // Example titles: one match gives the one-match string, three give "3" followed by the
            // matches-found string, each ending with the quoted search text.
            if (matches == 1) {
                weathermessage.setTitle(mContext.getResources().getString(R.string.onematchfound) + " '" + searchText + "':");
            } else {
                weathermessage.setTitle(matches + " " + mContext.getResources().getString(R.string.matchesfound) + " '" + searchText + "':");
            }

            // Tapping a row fetches weather for that index from the parallel lists; results come
            // back to this task's onGetWeatherTaskFinished and are passed on.
            weathermessage.setAdapter(new CityAdapter(mContext), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Passes "GET_TIMEZONE" as the request mode and this task as listener, so the
                    // outer listener hears of the chosen city only through the forwarding methods
                    // below.
                    GetWeatherTask task = new GetWeatherTask(mContext, weatherProvider, cityIDs.get(item), cityNames.get(item), countryCodes.get(item), "GET_TIMEZONE", AppWidgetId, SearchWeatherTask.this);
                    task.showProgressDialog = true;
                    task.execute();
                }
            });

            // Back or touching outside dismisses the dialog, which the cancel listener below
            // reports like the Cancel button.
            weathermessage.setCancelable(true);

            // Allow the user to cancel the search and do nothing
            weathermessage.setNegativeButton(mContext.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.i("RealAnimatedWeather", "SearchWeatherTask - user cancelled search results");
                    cityWeatherTaskListener.onGetWeatherTaskCancelled(searchResultsWeatherSet);
                }
            });

            // Both the Cancel button and a dismissal by cancel tell the listener the search was
            // cancelled, passing the result set as it is.
            weathermessage.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i("RealAnimatedWeather", "SearchWeatherTask - user cancelled search results");
                    cityWeatherTaskListener.onGetWeatherTaskCancelled(searchResultsWeatherSet);
                }
            });
        }

        weathermessage.show();
    }


    /**
     * Inner class so it reads this task's parallel lists directly; it must only be used after
     * doInBackground has filled them.
     */
    public class CityAdapter extends BaseAdapter {
        private Context context;

        public CityAdapter(Context c) {
            context = c;
        }

        //---returns the number of cities---
        public int getCount() {
            // Row count follows cityNames, and every other list has the same length, so any
            // position here is valid in all of them.
            return cityNames.size();
        }

        //---returns the ID of an item---
        public Object getItem(int position) {
            // The position itself serves as both item and ID; the click handler uses the position
            // to index the lists.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        //---returns a city result row view---
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row when given one; every field is set below, so no old content
            // carries over.
            View cityresultitem;
            if (convertView == null) {
                // if it's not recycled, inflate a new row
                // Inflating against parent without attaching gives the row the parent's layout
                // params; the adapter returns the row to the list.
                cityresultitem = parentActivity.getLayoutInflater().inflate(R.layout.settings_cityresult, parent, false);
            }
            else {
                cityresultitem = convertView;
            }

            ImageView flagView = (ImageView) cityresultitem.findViewById(R.id.flag);
            TextView cityView = (TextView) cityresultitem.findViewById(R.id.city);
            TextView countryView = (TextView) cityresultitem.findViewById(R.id.country);
            // populate the row here...

            String countrycode = countryCodes.get(position);

            // The long name may already hold ", region" from geocoding, and regionNames adds the
            // other provider's region, so each path shows one region.
            cityView.setText(cityLongNames.get(position) + regionNames.get(position));
            countryView.setText(countrycode);

            // Shows the flag only for a two-letter code with a flag resource; without one, a
            // single row drops the flag with GONE, while several rows keep its space with
            // INVISIBLE so the names line up.
            if (countrycode.length() == 2) {
                int flagcode = WeatherHelper.getCountryFlagResource(countrycode.toLowerCase());
                if (flagcode != -1) {
                    flagView.setImageResource(flagcode);
                    flagView.setVisibility(View.VISIBLE);
                } else {
                   if (getCount()==1){
                       flagView.setVisibility(View.GONE);
                   }else {
                       flagView.setVisibility(View.INVISIBLE);
                   }
                }
            } else {
                if (getCount()==1){
                    flagView.setVisibility(View.GONE);
                }else {
                    flagView.setVisibility(View.INVISIBLE);
                }
            }

            return cityresultitem;
        }
    }

    /**
     * Return holder for the geocoding lookup; both fields start as "", which callers read as not
     * found.
     */
    public class geoCodeResult {
        String countrycode = "";
        String region = "";

        geoCodeResult() {}
    }

    /**
     * Called when the GetWeatherTask started from the results list finishes; the result goes to
     * the caller's listener with this task's context rather than the one passed in.
     */
    @Override
    public void onGetWeatherTaskFinished(CliMateWeatherSet cityWeatherSet, Context context) {
        Log.i("RealAnimatedWeather", "SearchWeatherTask - onGetWeatherTaskFinished");
        cityWeatherTaskListener.onGetWeatherTaskFinished(cityWeatherSet, mContext);
    }

    /**
     * Passes a cancel from the GetWeatherTask on to the caller's listener unchanged.
     */
    @Override
    public void onGetWeatherTaskCancelled(CliMateWeatherSet cityWeatherSet) {
        Log.i("RealAnimatedWeather", "SearchWeatherTask - onGetWeatherTaskCancelled");
        cityWeatherTaskListener.onGetWeatherTaskCancelled(cityWeatherSet);
    }

}
