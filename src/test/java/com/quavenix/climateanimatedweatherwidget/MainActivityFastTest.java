/*
 * Tests MainActivityFast, the full-screen view of a widget's weather, against one local HTTP
 * weather server shared by the whole class. addWidget() creates a widget id, runs GetWeatherTask
 * for a city and stores the result with WeatherHelper.UpdateWidgetWeatherSettings into the
 * per-widget preferences that the screen reads. The tests then launch the activity and compare its
 * views with those preferences, and they drive the city chooser, refresh and settings targets.
 * Other tests cover the landscape layout, launches from a widget tap, reuse of the open screen,
 * and the demo screen that opens when no widget exists.
 */
package com.quavenix.climateanimatedweatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.quavenix.climateweatherwidget.R;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


import weatherstandin.WeatherStandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFastTest {

	static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = WeatherStandInServer.start(0);
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** A widget on the home screen whose place was chosen as the location screen does. */
	static int addWidget(String cityid, String name, String countrycode) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(CliMateAnimatedWeatherWidget.class, R.layout.updating);
		final CliMateWeatherSet[] result = new CliMateWeatherSet[1];
		new GetWeatherTask(app, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, cityid, name, countrycode, "GET_TIMEZONE", id, new WeatherTaskListener() {
			public void onGetWeatherTaskFinished(CliMateWeatherSet set, Context context) { result[0] = set; }
			public void onGetWeatherTaskCancelled(CliMateWeatherSet set) { }
		}).execute();
		// The fetch is done on another thread; waitFor idles the main looper until the listener
		// has run.
		LocationSettingsActivityTest.waitFor(() -> result[0] != null);
		WeatherHelper.UpdateWidgetWeatherSettings(app, id, result[0], true);
		return id;
	}

	static String text(MainActivityFast a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherShowsFirstWidgetsWeatherAndSwitchesRefreshesAndOpensSettings() throws Exception {
		int london = addWidget("2643743", "London", "GB");
		int paris = addWidget("2988507", "Paris", "FR");
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivityFast a = Robolectric.buildActivity(MainActivityFast.class, launch).setup().get();

		assertEquals("London", text(a, R.id.location));
		assertEquals("London", text(a, R.id.citytitle));
		// The expected text is the stored temperature formatted by GetIntegerTemp, so the screen
		// and this helper must format it the same way.
		assertEquals(WeatherHelper.GetIntegerTemp(settings.getFloat("currenttemp" + london, Float.NaN), false), text(a, R.id.Temp));
		// The expected condition is the conditionstrings entry at the layout index that
		// getOWMCountrysideLayout gives for the stored condition code and the activity's current
		// time style.
		int layout = WeatherHelper.getOWMCountrysideLayout(CliMateWeather.WeatherCondition.OWMConditionCode.valueof(settings.getInt("currentcondition" + london, 0)), a.currentTimeStyle);
		assertEquals(a.getResources().getStringArray(R.array.conditionstrings)[layout], text(a, R.id.condition));
		for (int n = 0; n < 5; n++) {
			// Row n shows the forecast entry that GetCorrectForecastIndex chooses for day n + 1 at
			// the activity's local time, and its max text must match the stored high for that
			// index.
			int index = WeatherHelper.GetCorrectForecastIndex(a, london, n + 1, a.localTime);
			assertEquals(View.VISIBLE, a.forecastarray.get(n).getVisibility());
			assertFalse(a.day_array.get(n).getText().toString().isEmpty());
			assertEquals(WeatherHelper.GetIntegerTemp(settings.getFloat("forecast" + index + "high" + london, Float.NaN), false), a.max_array.get(n).getText().toString());
		}

		// The city chooser lists the other widget; picking it shows that place
		a.findViewById(R.id.citytarget).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// While London is shown, the chooser's item 0 is Paris, and picking it has to switch
		// AppWidgetId as well as the text.
		shadowOf(chooser).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals(paris, a.AppWidgetId);
		assertEquals("Paris", text(a, R.id.location));

		// Refresh fetches newer weather from the server and redraws
		long before = settings.getLong("sourcetime" + paris, 0);
		// Waits more than a second before refreshing, so that a newer sourcetime can be told apart
		// from the one already stored.
		Thread.sleep(1100);
		a.findViewById(R.id.refreshtarget).performClick();
		LocationSettingsActivityTest.waitFor(() -> settings.getLong("sourcetime" + paris, 0) > before);
		ShadowLooper.idleMainLooper();
		// When shownsourcetime equals the new sourcetime, the redraw used the refreshed data.
		assertEquals(settings.getLong("sourcetime" + paris, 0), settings.getLong("shownsourcetime" + paris, 0));

		// Settings open for the widget on screen
		a.findViewById(R.id.settingstarget).performClick();
		// The settings target starts an activity instead of showing a dialog; Robolectric records
		// the intent it started.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(WeatherSettingsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(paris, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	// A refresh that ends after the user switched to another city is stored under its own widget.
	@Test
	public void refreshEndingAfterASwitchKeepsToItsWidget() throws Exception {
		int london = addWidget("2643743", "London", "GB");
		int paris = addWidget("2988507", "Paris", "FR");
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		MainActivityFast a = Robolectric.buildActivity(MainActivityFast.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		long before = settings.getLong("sourcetime" + london, 0);
		Thread.sleep(1100);
		// The refresh starts for London and the switch to Paris happens before it ends, so the
		// result comes in while another widget is on screen.
		a.findViewById(R.id.refreshtarget).performClick();
		a.findViewById(R.id.citytarget).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The wait is on London's sourcetime: the late result must be stored under London and must
		// not change what is shown or stored for Paris.
		LocationSettingsActivityTest.waitFor(() -> settings.getLong("sourcetime" + london, 0) > before);
		assertEquals("Paris", settings.getString("displayname" + paris, ""));
		assertEquals("Paris", text(a, R.id.location));
	}

	// In landscape the extras row is added at the bottom of the text area: the temperature and the
	// date stand above its content.
	@Test
	@Config(qualifiers = "w731dp-h411dp-land")
	public void landscapeShowsTemperatureAndDateAboveTheExtras() throws Exception {
		addWidget("2643743", "London", "GB");
		MainActivityFast a = Robolectric.buildActivity(MainActivityFast.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		View extras = a.findViewById(R.id.extras_holder);
		for (int id : new int[] { R.id.Temp, R.id.Date }) {
			TextView text = a.findViewById(id);
			// The top of each text plus its baseline must sit at or above the extras holder's top
			// plus its padding, that is, above where the extras content starts.
			assertTrue(text.getTop() + text.getBaseline() <= extras.getTop() + extras.getPaddingTop());
		}
	}

	/** The intent that a tap on the widget sends (its PendingIntent on MainLayout). */
	static Intent tapOnWidget(int id) {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// Builds the widget's views from the stored settings, so the click handler on MainLayout
		// exists before the click.
		CliMateAnimatedWeatherWidget.updateAppWidgetFromConfig(app, manager, id);
		shadowOf(manager).getViewFor(id).findViewById(R.id.MainLayout).performClick();
		// Robolectric records the activity that the click started from the application context.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void tapOnWidgetOpensMainScreenForThatWidget() throws Exception {
		addWidget("2643743", "London", "GB");
		int zurich = addWidget("2657896", "Zürich", "CH");
		// Zürich is the second widget, so the screen must show the tapped widget rather than the
		// first one.
		MainActivityFast a = Robolectric.buildActivity(MainActivityFast.class, tapOnWidget(zurich)).setup().get();
		assertEquals("Zürich", text(a, R.id.location));
	}

	@Test
	public void tapOnWidgetWhileOpenShowsThatWidgetAndKeepsTheCityChosenAfter() throws Exception {
		addWidget("2643743", "London", "GB");
		int paris = addWidget("2988507", "Paris", "FR");
		int zurich = addWidget("2657896", "Zürich", "CH");
		ActivityController<MainActivityFast> c = Robolectric.buildActivity(MainActivityFast.class, new Intent(Intent.ACTION_MAIN)).setup();
		MainActivityFast a = c.get();

		// Home, then a tap on the Paris widget brings the open screen back (singleTop)
		c.pause().stop();
		Intent tap = tapOnWidget(paris);
		// With the screen already created, the tap's intent comes in through newIntent on restart,
		// not through a fresh create.
		c.restart().newIntent(tap).resume();
		assertEquals("Paris", text(a, R.id.location));

		// Zürich chosen, then back from settings: Zürich stays
		a.findViewById(R.id.citytarget).performClick();
		// While Paris is shown, the chooser lists London and Zürich, and the assert below confirms
		// that item 1 is Zürich.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(zurich, a.AppWidgetId);
		a.findViewById(R.id.settingstarget).performClick();
		// Coming back from settings must keep the chosen city instead of going back to the widget
		// that the earlier intent named.
		c.pause().stop().restart().resume();
		assertEquals("Zürich", text(a, R.id.location));
	}

	@Test
	public void launcherWithNoWidgetOpensTheDemo() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivityFast a = Robolectric.buildActivity(MainActivityFast.class, launch).setup().get();
		// With no widgets the launcher entry finishes at once and starts DemoAddWidgetActivity.
		assertTrue(a.isFinishing());
		Intent demo = shadowOf(a).getNextStartedActivity();
		assertEquals(DemoAddWidgetActivity.class.getName(), demo.getComponent().getClassName());

		DemoAddWidgetActivity d = Robolectric.buildActivity(DemoAddWidgetActivity.class, demo).setup().get();
		View hand = d.findViewById(R.id.hand);
		// The hand's animation is cleared first, so the check below can only pass if replay
		// started a new one.
		hand.clearAnimation();
		d.findViewById(R.id.replay).performClick();
		assertTrue(hand.getAnimation() != null);

		// Replay while the long press's ripple runs: that ripple, drawn to its end, no longer moves
		// the hand on.
		View ripple = d.findViewById(R.id.ripple);
		// Steps 20 ms at a time, for at most 100 steps or 2 seconds, until the ripple has an
		// animation that is still running.
		for (int t = 0; t < 100 && (ripple.getAnimation() == null || ripple.getAnimation().hasEnded()); t++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		Animation press = ripple.getAnimation();
		d.findViewById(R.id.replay).performClick();
		Animation first = hand.getAnimation();
		// The captured press animation is driven to its end by hand after replay has started over,
		// and ending it must not replace the hand's new animation.
		press.getTransformation(1, new Transformation());
		press.getTransformation(100000, new Transformation());
		assertSame(first, hand.getAnimation());
	}
}
