/*
 * Drives LocationSettingsActivity the way a launcher configures a new widget, with the weather
 * server on a local port. setUp gives each test a fresh server and widget id; open() launches the
 * screen for that id; tap(), find() and waitFor() click preference rows, type into the find dialog
 * and poll the main looper until background searches post their dialogs. finished() checks that
 * the screen returned RESULT_OK with the id and replaced the widget's updating layout. The tests
 * then read the per-widget preferences, whose keys are a name followed by the widget id.
 */
package com.quavenix.climateanimatedweatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenix.climateweatherwidget.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import weatherstandin.WeatherStandInServer;

/** The location screen as the launcher opens it for a new widget, against the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationSettingsActivityTest {
	HttpServer server;
	Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * This is the preference file the app writes to; per-widget keys carry the widget id as a
	 * suffix, as in "cityid" + id.
	 */
	SharedPreferences settings = ctx.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
	int id;
	ActivityController<LocationSettingsActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = WeatherStandInServer.start(0);
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// The widget starts with the updating layout, and finished() later asserts that a
		// different layout has replaced it.
		id = shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(CliMateAnimatedWeatherWidget.class, R.layout.updating);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** The launcher's configure launch for the new widget. */
	LocationSettingsActivity open() {
		Intent intent = new Intent(ctx, LocationSettingsActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// setup() takes the activity through create, start and resume, so its preference list
		// exists before tap() looks for rows.
		controller = Robolectric.buildActivity(LocationSettingsActivity.class, intent).setup();
		return controller.get();
	}

	/**
	 * Matches the preference by identity among the list adapter's items and clicks its row, which
	 * reaches the preference's click handling as a user tap would; a key not in the list clicks
	 * nothing.
	 */
	static void tap(LocationSettingsActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		// Idling runs whatever the click posted to the main looper, such as showing a dialog.
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 300 rounds of 50 ms, about 15 seconds, idling the main looper each time so results
		// posted from background threads get delivered; the assert after the loop turns a timeout
		// into a failure.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	static EditText editText(View view) {
		// Depth-first search of the view tree for the first EditText; it returns null when the
		// tree has none.
		if (view instanceof EditText) return (EditText) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	/** Types a name into the find dialog, presses OK and returns the dialog the search ends with. */
	static AlertDialog find(LocationSettingsActivity activity, String name) throws InterruptedException {
		tap(activity, "findlocation");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		editText(dialog.getWindow().getDecorView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The search shows a progress dialog and then a result or error dialog, so the wait ends
		// only at the first dialog that is neither the find dialog nor a ProgressDialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the screen to finish as a new widget's configuration ends, and closes it. */
	void finished(LocationSettingsActivity activity) throws InterruptedException {
		waitFor(activity::isFinishing);
		// The screen has already finished, so the controller only takes it through the rest of its
		// lifecycle.
		controller.pause().stop().destroy();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Comparing against the updating layout proves that the widget was redrawn with weather,
		// not just that the result was set.
		assertNotEquals(R.layout.updating, shadowOf(AppWidgetManager.getInstance(ctx)).getViewFor(id).getSourceLayoutResId());
	}

	@Test
	public void findsACityAndConfiguresTheNewWidget() throws Exception {
		LocationSettingsActivity activity = open();
		AlertDialog results = find(activity, "paris");
		assertEquals(2, shadowOf(results).getAdapter().getCount());
		// Row 1 of the two matches is picked, so the stored city id and time zone must be those
		// that the local server returns for that second row.
		shadowOf(results).clickOnItem(1);
		finished(activity);
		assertEquals("4717560", settings.getString("cityid" + id, ""));
		assertEquals("America/Chicago", settings.getString("timezone" + id, ""));
		// With a NaN default the check fails when no temperature was stored at all.
		assertFalse(Float.isNaN(settings.getFloat("currenttemp" + id, Float.NaN)));
	}

	@Test
	public void anUnknownNameGivesTheNoResultsError() throws Exception {
		LocationSettingsActivity activity = open();
		AlertDialog error = find(activity, "Atlantis");
		// The error dialog's title is the entry of error_titles at the error code's index.
		assertEquals(ctx.getResources().getStringArray(R.array.error_titles)[CliMateWeatherSet.ERROR_NO_RESULTS_FOUND],
				shadowOf(error).getTitle().toString());
		assertFalse(activity.isFinishing());
		// A failed search stores nothing for the widget, so the display name keeps its empty
		// default.
		assertEquals("", settings.getString("displayname" + id, ""));
	}

	@Test
	public void theCurrentLocationRowStoresTheNearestPlace() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.49);
		here.setLongitude(-0.1);
		here.setTime(System.currentTimeMillis());
		// The fix is given to the shadow LocationManager before the screen opens, so the
		// current-location row finds it at once.
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		LocationSettingsActivity activity = open();
		tap(activity, "currentlocation");
		finished(activity);
		assertTrue(settings.getBoolean("usecurrentlocation" + id, false));
		assertEquals("London", settings.getString("displayname" + id, ""));
	}

	/**
	 * With no fix, through Google Play services and then through the LocationManager, the wait
	 * ends after a minute with the no-location error, and a cancel ends it at once: the search
	 * that follows runs.
	 */
	@Test
	public void theCurrentLocationWaitEndsWithoutAFix() throws Exception {
		LocationSettingsActivity activity = open();
		String nolocation = ctx.getResources().getStringArray(R.array.error_titles)[CliMateWeatherSet.ERROR_NO_CURRENTLOCATION];
		for (int round = 0; round < 2; round++) {
			tap(activity, "currentlocation");
			// Each round moves the main looper's clock 5 seconds ahead, for at most 100 rounds or
			// 500 simulated seconds, until the latest dialog carries the no-location title, so the
			// minute-long wait passes without real waiting.
			for (int i = 0; i < 100 && !nolocation.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				Thread.sleep(50);
			}
			assertEquals(nolocation, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

			tap(activity, "currentlocation");
			// Cancelling the second wait's dialog must end that wait at once; the find right after
			// it then has to run and list both matches.
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			assertEquals(2, shadowOf(find(activity, "paris")).getAdapter().getCount());
			if (round == 0) {
				// After the first round, which goes through Google Play services, this row turns
				// that global setting off, so the second round goes through the LocationManager.
				tap(activity, "usegoogleplayservices");
				assertFalse(settings.getBoolean("usegoogleplayservices", true));
			}
		}
	}

	/** Two matches of one name and country both get their region, also after a match without a name is dropped. */
	@Test
	public void duplicatesAfterADroppedMatchGetTheirRegions() throws Exception {
		// Overrides the server's find endpoint with a fixed body: a first entry with no name,
		// which must be dropped, then two entries with the same name and country but different
		// coordinates.
		server.createContext("/data/2.5/find", exchange -> {
			byte[] body = ("{\"list\":[{\"id\":1,\"weather\":[{\"id\":800}]},"
					+ "{\"id\":5746545,\"name\":\"Portland\",\"sys\":{\"country\":\"US\"},\"coord\":{\"lat\":45.5234,\"lon\":-122.6762},\"weather\":[{\"id\":800}]},"
					+ "{\"id\":4975802,\"name\":\"Portland\",\"sys\":{\"country\":\"US\"},\"coord\":{\"lat\":43.6615,\"lon\":-70.2553},\"weather\":[{\"id\":800}]}]}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		AlertDialog results = find(open(), "Portland");
		ListView list = results.getListView();
		// Each row's city text is the name followed by its region, so rows that are otherwise
		// alike can be told apart; row order follows the remaining matches.
		assertEquals("Portland, Multnomah County", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.city)).getText().toString());
		assertEquals("Portland, Cumberland County", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.city)).getText().toString());
	}
}
