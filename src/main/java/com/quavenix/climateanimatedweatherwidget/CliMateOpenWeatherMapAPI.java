/*
 * Builds OpenWeatherMap request paths for current weather and daily forecasts, looked up by
 * coordinates, city name or city ID. The URL formats switch when the API string is "2.3". Every
 * lookup method passes its sub URL to doQuery, which sends a GET with the key header and parses
 * the body into a JSONObject. The lookup methods wrap that object in a CliMateWeatherArray or
 * CliMateWeatherForecast, tagged with the widget id and location name. The httpGet field holds the
 * latest request so that cancelWeatherRequest can abort it.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CliMateOpenWeatherMapAPI {
	
	/**
	 * The key is sent in this request header rather than as a query parameter.
	 */
	private static final String APPID_HEADER = "x-api-key";

	/**
	 * The system property "weather.server" can replace the host. The path defaults to 2.5, and the
	 * constructor swaps it to 2.3 when asked.
	 */
	private String baseOwmUrl = System.getProperty("weather.server", "https://api.openweathermap.org") + "/data/2.5/";
	/**
	 * When this is null, doQuery adds no key header.
	 */
	private String owmAPPID = null;
	
	private HttpClient httpClient;
	
	/**
	 * Holds the most recent request and is replaced on each doQuery, so that cancelWeatherRequest
	 * can abort whichever request is in flight.
	 */
	private HttpGet httpGet = null;
	
	/**
	 * Only the exact string "2.3" selects the 2.3 URL formats; any other value keeps the 2.5
	 * formats.
	 */
	String APInumber;
	private String widgetLocationName;
	
	int appWidgetId;

	public CliMateOpenWeatherMapAPI(String apistring, int widgetid, String widgetlocationname) {

		appWidgetId = widgetid;
		widgetLocationName = widgetlocationname;

		// The key always comes from the widget's constant here, so it is set before any query
		// runs.
		setAPPID(CliMateAnimatedWeatherWidget.OPENWEATHERMAP_APIKEY);
		this.httpClient = new DefaultHttpClient();
		
		APInumber = apistring;
		
		if(APInumber.equals("2.3")) 
			baseOwmUrl = System.getProperty("weather.server", "https://api.openweathermap.org") + "/data/2.3/"; 
	}

	/**
	 * Uses the caller's client. No key header is sent until setAPPID is called.
	 */
	public CliMateOpenWeatherMapAPI(HttpClient httpClient) {
		if (httpClient == null) {
			throw new IllegalArgumentException("Can't construct CliMateOpenWeatherMapAPI with a null HttpClient");
		}
		this.httpClient = httpClient;
	}

	public void setAPPID(String appid) {
		this.owmAPPID = appid;
	}


	/**
	 * Locale.US keeps the decimal separator a '.' on every device. For example, lat 51.5f is
	 * formatted as 51.50000000000000.
	 */
	public CliMateWeatherArray findCurrentWeatherAtLocation(float lat, float lon, int cnt) throws IOException, JSONException {

		//Returns weather for up to cnt locations nearest to the given coordinates
		String subUrl=String.format(Locale.US, "find?lat=%.14f&lon=%.14f&cnt=%d", lat, lon, cnt);
		
		// The 2.3 form asks the find/city endpoint for up to cnt clustered results.
		if(APInumber.equals("2.3")) 
			subUrl=String.format(Locale.US, "find/city?lat=%.14f&lon=%.14f&cnt=%d&cluster=yes", lat, lon, cnt); 
			
		
		JSONObject response = doQuery(subUrl);
		
		return new CliMateWeatherArray(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, response, appWidgetId, widgetLocationName);
	}
	
	/**
	 * Fetches the weather for the single nearest location. The 2.3 form uses find/city with cnt=1,
	 * which CliMateWeatherArray accepts whether it returns a list or a single object.
	 */
	public CliMateWeatherArray getCurrentWeatherAtLocation(float lat, float lon) throws IOException, JSONException {
		String subUrl = String.format(Locale.US, "weather?lat=%.14f&lon=%.14f", lat, lon);
				
		if(APInumber.equals("2.3")) 
			subUrl = String.format(Locale.US, "find/city?lat=%.14f&lon=%.14f&cnt=1", lat, lon); 
		
		JSONObject response = doQuery(subUrl);
		return new CliMateWeatherArray(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, response, appWidgetId, widgetLocationName);
	}

	public CliMateWeatherArray findCurrentWeatherAtCityName(String cityName) throws IOException, JSONException {

		// URLEncoder turns spaces into '+', so "New York" becomes "New+York" and doQuery's space
		// replacement finds nothing to change.
		cityName = URLEncoder.encode(cityName, "UTF-8");
		String subUrl = String.format("find?q=%s&type=like&mode=json", cityName);
		
		if(APInumber.equals("2.3")) 
			  subUrl = String.format("find/name?q=%s", cityName); 
	
		
		JSONObject response = doQuery(subUrl);
		return new CliMateWeatherArray(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, response, appWidgetId, widgetLocationName);
	}

	public CliMateWeatherArray getCurrentWeatherAtCityName(String cityName) throws IOException, JSONException {

		cityName = URLEncoder.encode(cityName, "UTF-8");
		String subUrl = String.format("weather?q=%s", cityName);
		if(APInumber.equals("2.3")) 
			subUrl = String.format("find/name?q=%s", cityName); 
		
		
		JSONObject response = doQuery(subUrl);
		return new CliMateWeatherArray(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, response, appWidgetId, widgetLocationName);
	}

	/**
	 * The city ID goes into the URL without encoding, so it must already be URL-safe.
	 */
	public CliMateWeatherArray getCurrentWeatherForCityID(String cityID) throws IOException, JSONException {

		String subUrl = String.format("weather?id=%s", cityID);
		if(APInumber.equals("2.3")) 
			subUrl = String.format("weather/city/%s", cityID);
		
		
		JSONObject response = doQuery(subUrl);
		return new CliMateWeatherArray(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, response, appWidgetId, widgetLocationName);
	}

	public CliMateWeatherForecast getDailyWeatherForecastForCityID(String cityId) throws JSONException, IOException {

		// Asks for ten days by ID or name, while the coordinate forecast asks for eight.
		String subUrl = String.format("forecast/daily?id=%s&cnt=10", cityId);
		if(APInumber.equals("2.3")) 
			subUrl = String.format("forecast/city/%s?type=json&units=metric&mode=daily_compact", cityId);
		
		JSONObject response = doQuery(subUrl);
		return new CliMateWeatherForecast(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, APInumber, response, appWidgetId, widgetLocationName);
	}



	public CliMateWeatherForecast getDailyWeatherForecastAtCityName(String cityName) throws JSONException, IOException {

		cityName = URLEncoder.encode(cityName, "UTF-8");
		String subUrl = String.format("forecast/daily?q=%s&cnt=10", cityName);
		
		if(APInumber.equals("2.3")) 
			subUrl = String.format("forecast/city?q=%s&mode=daily_compact", cityName);
		
		JSONObject response = doQuery(subUrl);
		return new CliMateWeatherForecast(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, APInumber, response, appWidgetId, widgetLocationName);

	}

	public CliMateWeatherForecast getDailyWeatherForecastAtLocation(float lat, float lon) throws IOException, JSONException {
		String subUrl = String.format(Locale.US, "forecast/daily?lat=%.14f&lon=%.14f&cnt=8", lat, lon);
		if(APInumber.equals("2.3")) 
			subUrl = String.format(Locale.US, "forecast/city?lat=%.14f&lon=%.14f&mode=daily_compact", lat, lon);
		
		JSONObject response = doQuery(subUrl);
		return new CliMateWeatherForecast(CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, APInumber, response, appWidgetId, widgetLocationName);

	}

	/**
	 * Only spaces are rewritten, as %20, so any other reserved character must be encoded before it
	 * reaches the sub URL.
	 */
	private JSONObject doQuery(String subUrl) throws JSONException, IOException {
		// Only spaces are escaped to %20; every other character of the sub URL is sent as given,
		// so the city names are encoded where they go in.
		String thisurl = subUrl.replace(" ", "%20");
		
		//Query the  api
		Log.i("RealAnimatedWeather","doQuery creating HttpGet");
		httpGet = new HttpGet(baseOwmUrl + thisurl);

		if (owmAPPID != null) {
			Log.i("RealAnimatedWeather","doQuery adding header");
			httpGet.addHeader(APPID_HEADER, owmAPPID);
		}
		
		Log.i("RealAnimatedWeather","About to execute");
		// Blocks until the response headers arrive. A failure here propagates before the try
		// block, so no stream is open yet.
		HttpResponse response = httpClient.execute(httpGet);
		Log.i("RealAnimatedWeather","Got response");
		InputStream contentStream = null;
		String responseBody;
		try {			
			StatusLine statusLine = response.getStatusLine();
			
			// A missing status line is reported as an IOException, just like a bad status code.
			if (statusLine==null) {
				throw new IOException(String.format("Unable to get a response from OWM server"));
			}
			
			int statusCode = statusLine.getStatusCode();
			// Any status outside 200 to 299, such as 401 or 404, becomes an IOException that
			// carries the code and the status line.
			if (statusCode < 200 || statusCode >= 300) {
				// The unread body is consumed first, so the connection is released.
				EntityUtils.consume(response.getEntity());
				throw new IOException(
						String.format("OWM server responded with status code %d: %s", statusCode, statusLine));
			}

			HttpEntity responseEntity = response.getEntity();
			contentStream = responseEntity.getContent();
			InputStreamReader isr = new InputStreamReader(contentStream);
			int charsRead = 0;
			// The body is read in chunks of up to 16384 chars into a StringWriter. The reader uses
			// the platform default charset.
			char[] buff = new char[16384];
			StringWriter sw = new StringWriter(buff.length);
			while ((charsRead = isr.read(buff)) != -1) {
				sw.write(buff, 0, charsRead);
			}
			responseBody = sw.toString();
			contentStream.close();
		} 

		catch (IOException ex) {
			throw ex;
		}
		catch (RuntimeException re) {
			// An unexpected runtime error aborts the request so that its connection is not left
			// half-read, then rethrows.
			httpGet.abort();
			throw re;
		}
		finally {
			// Closes the stream on every exit path, including errors thrown while reading.
			if (contentStream != null) {
				contentStream.close();
			}
		}
		//Turn the response into a json object
		return new JSONObject(responseBody);
	}

	
	
	/**
	 * Aborts the latest request, which may still be blocked in doQuery. It does nothing if no
	 * query has been made yet.
	 */
	void cancelWeatherRequest() {
		if (httpGet != null) {
			httpGet.abort();
			Log.i("RealAnimatedWeather","CliMateOpenWeatherMapAPI: cancelWeatherRequest!");
		}
		
	}
}
