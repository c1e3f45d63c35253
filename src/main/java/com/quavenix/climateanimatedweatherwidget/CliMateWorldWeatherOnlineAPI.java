/*
 * Fetches weather from the World Weather Online endpoint and stores the parsed JSON on a
 * CliMateWeatherSet as a CliMateWeatherArray and, for the seven-day queries, a
 * CliMateWeatherForecast. Each public query method builds a query fragment that starts with "&".
 * It picks tp=6 or tp=24 from the "todayforecast" setting and passes the fragment to doQuery.
 * doQuery prepends the API key, makes a blocking GET with HttpURLConnection and parses the body.
 * doQueryOld and cancelWeatherRequest share the httpGet field over the Apache HttpClient.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CliMateWorldWeatherOnlineAPI {
    private String baseWWOUrl  = System.getProperty("weather.server", "https://api.worldweatheronline.com") + "/premium/v1/weather.ashx";
    private String wwoAPPID    = null;
    private HttpClient httpClient;
    private HttpGet    httpGet = null;
    
    private String widgetLocationName;
    int appWidgetId;
    SharedPreferences settings;
    
    /**
     * Rejects a null client at construction time; this constructor sets neither the key nor
     * settings.
     */
    public CliMateWorldWeatherOnlineAPI(HttpClient httpClient) {
        if (httpClient == null) {
            throw new IllegalArgumentException("Can't construct CliMateWorldWeatherOnlineAPI with a null HttpClient");
        }
        this.httpClient = httpClient;
    }
    
    /**
     * settings must be non-null, because every query method reads todayforecast from it before
     * building the URL.
     */
    public CliMateWorldWeatherOnlineAPI(int widgetid, String widgetlocationname, SharedPreferences passedsettings) {
        this.appWidgetId = widgetid;
        this.widgetLocationName = widgetlocationname;
        setAPPID(CliMateAnimatedWeatherWidget.WORLDWEATHERONLINE_APIKEY);
        this.settings = passedsettings;
        this.httpClient = new DefaultHttpClient();
    }
    
    public void setAPPID(String appid) {
        wwoAPPID = appid;
    }

    /**
     * Requests current conditions only (fx=no), so only cliMateWeatherArray is replaced and any
     * forecast already on the set stays. The search text is URL-encoded first, so "New York" is
     * sent as "New+York".
     */
    public void findWeatherAtCityName(String searchText, CliMateWeatherSet thisWeatherSet) throws IOException, JSONException {
        searchText = URLEncoder.encode(searchText, "UTF-8");
        boolean todayforecast = settings.getBoolean("todayforecast", false);
        String subUrl;
        // The same switch appears in all three query methods: tp=6 when todayforecast is on, tp=24
        // otherwise.
        if(todayforecast) {
            subUrl = String.format(
                    "&q=%s&fx=no&format=json&includeLocation=yes&tp=6",
                    searchText);
        } else {
            subUrl = String.format(
                    "&q=%s&fx=no&format=json&includeLocation=yes&tp=24",
                    searchText);
        }
        JSONObject response = doQuery(subUrl);
        thisWeatherSet.cliMateWeatherArray = new CliMateWeatherArray(CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA, response, this.appWidgetId, this.widgetLocationName);
    }
    
    /**
     * Both objects are built from one response, with the array assigned first. If the forecast
     * constructor throws, the set holds the new array beside the old forecast.
     */
    public void getWeatherAtCityName(String cityname, String countrycode, CliMateWeatherSet thisWeatherSet) throws IOException, JSONException {
        // For example, "Paris" and "FR" give "Paris, FR", sent encoded as "Paris%2C+FR".
        String cityandcountry = URLEncoder.encode(cityname + ", " + countrycode, "UTF-8");
        boolean todayforecast = settings.getBoolean("todayforecast", false);
        String subUrl;
        if(todayforecast) {
            subUrl = String.format(
                    "&q=%s&num_of_days=7&format=json&includeLocation=yes&tp=6",
                    cityandcountry);
        } else {
            subUrl = String.format(
                    "&q=%s&num_of_days=7&format=json&includeLocation=yes&tp=24",
                    cityandcountry);
        }
        JSONObject response = doQuery(subUrl);
        thisWeatherSet.cliMateWeatherArray = new CliMateWeatherArray(CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA, response, this.appWidgetId, this.widgetLocationName);
        thisWeatherSet.cliMateWeatherForecast = new CliMateWeatherForecast(CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA, "dummyapinumber", response, this.appWidgetId, widgetLocationName);
    }

    /**
     * latlon goes into the query without URL encoding, e.g. "48.85,2.35", so the caller must pass
     * text that is already valid in a query string.
     */
    public void getWeatherAtLocation(String latlon, CliMateWeatherSet thisWeatherSet) throws IOException, JSONException {
        boolean todayforecast = settings.getBoolean("todayforecast", false);
        String subUrl;
        if(todayforecast) {
            subUrl = String.format(
                    "&q=%s&num_of_days=7&format=json&includeLocation=yes&tp=6",
                    latlon);
        } else {
            subUrl = String.format(
                    "&q=%s&num_of_days=7&format=json&includeLocation=yes&tp=24",
                    latlon);
        }
        JSONObject response = doQuery(subUrl);
        thisWeatherSet.cliMateWeatherArray = new CliMateWeatherArray(CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA, response, this.appWidgetId, this.widgetLocationName);
        thisWeatherSet.cliMateWeatherForecast = new CliMateWeatherForecast(CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA, "dummyapinumber", response, this.appWidgetId, widgetLocationName); 
    }

    /**
     * Sends the same request through the Apache HttpClient. A missing status line or any status
     * outside 200..299 becomes an IOException. The body is read in 16384-char chunks, and a
     * RuntimeException aborts httpGet before it propagates.
     */
    private JSONObject doQueryOld(String subUrl) throws JSONException, IOException {  
        
        String thisurl = "?key=" + wwoAPPID + subUrl.replace(" ", "%20");
            
        httpGet = new HttpGet(baseWWOUrl + thisurl);
        HttpResponse response = this.httpClient.execute(httpGet);
        InputStream contentStream = null;
        String responseBody;
        try {
            StatusLine statusLine = response.getStatusLine();
            if (statusLine == null) {
                throw new IOException(String.format("Unable to get a response from WWO server"));
            }
            int statusCode = statusLine.getStatusCode();
            if (statusCode < 200 || statusCode >= 300) {
                throw new IOException(String.format(
                        "WWO server responded with status code %d: %s",
                        statusCode, statusLine));
            }
            HttpEntity responseEntity = response.getEntity();
            contentStream = responseEntity.getContent();
            Reader isReader = new InputStreamReader(contentStream);
            StringWriter strWriter = new StringWriter(16384);
            char[] buffer = new char[16384];
            for (int n; (n = isReader.read(buffer)) != -1;) {
                strWriter.write(buffer, 0, n);
            }
            responseBody = strWriter.toString();
            contentStream.close();
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException re) {
            httpGet.abort();
            throw re;
        } finally {
            if (contentStream != null) {
                contentStream.close();
            }
        }
        
        return new JSONObject(responseBody);
    }
    
    /**
     * Blocks the calling thread, and Android rejects network calls on the main thread. Because
     * each fragment begins with "&", the URL reads ...weather.ashx?key=K&q=... Spaces left
     * unencoded, as latlon may contain, become %20.
     */
    private JSONObject doQuery(String subUrl) throws JSONException, IOException {
        
        String thisurl = "?key=" + wwoAPPID + subUrl.replace(" ", "%20");
        
        String responseBody = null;
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            URL thisURL = new URL(baseWWOUrl + thisurl);

            Log.i("RealAnimatedWeather", "doQuery: About to openConnection");
            con = (HttpURLConnection) thisURL.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            // No request body: with output on, a GET is sent as a POST.
            con.setDoOutput(false);
            Log.i("RealAnimatedWeather", "doQuery: About to connect");
            con.connect();
            Log.i("RealAnimatedWeather", "doQuery: Connected");

            // Lines are rejoined with CRLF; the breaks only add whitespace between JSON tokens,
            // which JSONObject ignores.
            StringBuffer buffer = new StringBuffer();
            is = con.getInputStream();
            Log.i("RealAnimatedWeather", "doQuery: getInputStream");

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;

            while((line = br.readLine()) != null ) {
                buffer.append(line+"\r\n");
            }
            is.close();
            con.disconnect();
            responseBody = buffer.toString();
            
        } catch(IOException e) {
            // No network, a time-out or an error status reaches the caller as the IOException
            // this method declares.
            e.printStackTrace();
            throw e;
        }
        finally {
            // Repeats the close and disconnect for the error path. If connecting failed, is is
            // null and the resulting exception is swallowed here, so the original IOException
            // still propagates.
            try { is.close(); } catch(Throwable t) {}
            try { con.disconnect(); } catch(Throwable t) {}
        }

        // A body that is not a JSON object makes the JSONObject constructor throw JSONException to
        // the caller.
        Log.i("RealAnimatedWeather", "doQuery: ResponseBody: " + responseBody);
        
        return new JSONObject(responseBody);
    }

    /**
     * Aborts the HttpGet stored by doQueryOld, if any; connections opened by doQuery are not held
     * in a field, so they cannot be reached here.
     */
    void cancelWeatherRequest() {
        if(httpGet != null) {
            httpGet.abort();
            Log.i("RealAnimatedWeather", "CliMateWorldWeatherOnlineAPI: cancelWeatherRequest!");
        }
    }
}
