/*
 * Runs GetWeatherTask and the World Weather Online client against a local HTTP server from
 * WeatherStandInServer, whose base URL reaches the code through the "weather.server" system
 * property. The first test executes the task and polls the main looper until the listener has
 * stored the finished set, then checks the current weather, the forecast length and the time zone.
 * The second test points the property at a port whose server is already stopped, so the fetch must
 * end in an IOException.
 */
package com.quavenix.climateanimatedweatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.IOException;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import weatherstandin.WeatherStandInServer;

/** The fetch of a place's weather by id, with the time-zone look-up, from the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GetWeatherTaskTest {

	@Test
	public void fetchesThePlaceByIdAndLooksUpItsTimeZone() throws Exception {
		HttpServer server = WeatherStandInServer.start(0);
		// The property is set before the task is built, because it is the only way the fetch
		// learns the random port that start(0) bound.
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// A one-element array lets the anonymous listener hand its result to the test thread,
		// which a plain local variable could not do.
		final CliMateWeatherSet[] result = new CliMateWeatherSet[1];
		new GetWeatherTask(RuntimeEnvironment.getApplication(), CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA,
				"2657896", "Zürich", "CH", "GET_TIMEZONE", 7, new WeatherTaskListener() {
			public void onGetWeatherTaskFinished(CliMateWeatherSet set, Context context) { result[0] = set; }
			public void onGetWeatherTaskCancelled(CliMateWeatherSet set) {}
		}).execute();
		// Up to 200 rounds of 50 ms, about 10 seconds; each round idles the main looper so the
		// completion callback, which Robolectric queues there, gets delivered.
		for (int i = 0; i < 200 && result[0] == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// The server is stopped before the asserts, so a failing assertion does not leave it
		// running.
		server.stop(0);

		assertEquals(CliMateWeatherSet.NO_ERROR, result[0].mErrorCode);
		CliMateWeather now = result[0].cliMateWeatherArray.getWeatherArray().get(0);
		assertEquals("Zürich", now.getCityName());
		assertEquals(47.3667f, now.getLatitude(), 1e-4);
		assertTrue(now.hasOWMCode() && now.hasTemp());
		assertTrue(result[0].cliMateWeatherForecast.getForecastArray().size() >= 6);
		assertEquals("Europe/Zurich", result[0].timeZone);
	}

	/** A World Weather Online fetch that can't reach its server fails with the IOException it declares. */
	@Test
	public void worldWeatherOnlineWithoutTheServerThrowsIOException() throws Exception {
		HttpServer server = WeatherStandInServer.start(0);
		// Starting on port 0 and stopping at once leaves a real port number with nothing
		// listening, so the connection is refused.
		server.stop(0);
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
		Context ctx = RuntimeEnvironment.getApplication();
		try {
			new CliMateWorldWeatherOnlineAPI(7, "Paris", ctx.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE))
					.getWeatherAtLocation("48.857,2.352", new CliMateWeatherSet(ctx));
			// Reached only when no IOException came out of the fetch.
			fail();
		} catch (IOException expected) {
		}
	}
}
