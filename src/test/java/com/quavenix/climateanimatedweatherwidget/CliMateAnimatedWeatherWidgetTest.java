/*
 * Drives the widget provider under Robolectric as a launcher would. A local HTTP server answers
 * the weather fetches, the shadow AppWidgetManager holds the drawn views, and clicks, broadcasts
 * and alarms are replayed against them. widgetJob is one long sequence in which each step relies
 * on the settings left by the step before. The remaining tests check scene choice per theme and
 * time of day, the numbering of scene ids, and the rounding of temperatures.
 */
package com.quavenix.climateanimatedweatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenix.climateanimatedweatherwidget.CliMateWeather.WeatherCondition.OWMConditionCode;
import com.quavenix.climateweatherwidget.R;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import weatherstandin.WeatherStandInServer;

@RunWith(RobolectricTestRunner.class)
public class CliMateAnimatedWeatherWidgetTest {

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/** The launcher's sizes for a widget 300 to 480 wide and 200 to 420 high. */
	static void resizeTall(AppWidgetManager mgr, int id) {
		// In onAppWidgetOptionsChanged these sizes give a portrait ratio of 300/420 ≈ 0.714 and a
		// landscape ratio of 480/200 = 2.4.
		Bundle size = new Bundle();
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300);
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 480);
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 200);
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 420);
		mgr.updateAppWidgetOptions(id, size);
	}

	// The launcher binds the widget; the location screen stores a place; refresh, the size
	// options, the units toggle, the scheduled update, the screen-on tick and the demo step.
	@Test
	public void widgetJob() throws Exception {
		// Port 0 lets the system choose a free port, and the property carries the address that
		// port ends up on.
		HttpServer server = WeatherStandInServer.start(0);
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			Application ctx = RuntimeEnvironment.getApplication();
			SharedPreferences settings = ctx.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
			AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
			// Binding the widget runs onUpdate. With no place stored it draws the updating scene
			// and starts the helper service, which the next lines check.
			int id = shadowOf(mgr).createWidget(CliMateAnimatedWeatherWidget.class, R.layout.updating);
			assertEquals("Updating…", text(shadowOf(mgr).getViewFor(id), R.id.condition));
			Intent service = shadowOf(ctx).getNextStartedService();
			assertEquals(WidgetEventHelperService.class.getName(), service.getComponent().getClassName());

			// The location screen stores the first weather of the chosen place.
			CliMateWeatherSet[] stored = new CliMateWeatherSet[1];
			new GetWeatherTask(ctx, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA, "2643743", "London", "GB",
					"Europe/London", id, new WeatherTaskListener() {
				public void onGetWeatherTaskFinished(CliMateWeatherSet set, Context context) {
					WeatherHelper.UpdateWidgetWeatherSettings(context, id, set, true);
					stored[0] = set;
				}
				public void onGetWeatherTaskCancelled(CliMateWeatherSet set) {
				}
			}).execute();
			// The listener runs after the task finishes, so the test polls until stored[0] is set.
			LocationSettingsActivityTest.waitFor(() -> stored[0] != null);

			// Weather is stored only when newer, and the server's time is in seconds.
			Thread.sleep(1000);
			long first = settings.getLong("sourcetime" + id, 0);
			// The click triggers a new fetch, and the wait ends only once a strictly newer
			// sourcetime is stored.
			shadowOf(mgr).getViewFor(id).findViewById(R.id.RefreshTarget).performClick();
			LocationSettingsActivityTest.waitFor(() -> settings.getLong("sourcetime" + id, 0) > first);
			View widget = shadowOf(mgr).getViewFor(id);
			// The expected text follows the widget's own path: stored condition code to
			// countryside scene id to that scene's conditionstrings entry.
			int layout = WeatherHelper.getOWMCountrysideLayout(
					OWMConditionCode.valueof(settings.getInt("currentcondition" + id, 0)), 0);
			assertEquals(ctx.getResources().getStringArray(R.array.conditionstrings)[layout], text(widget, R.id.condition));
			assertEquals("London", text(widget, R.id.location));
			float kelvin = settings.getFloat("currenttemp" + id, Float.NaN);
			// currenttemp is stored in Kelvin and converted by GetIntegerTemp, as
			// temperaturesRoundToWholeDegrees shows.
			assertEquals(WeatherHelper.GetIntegerTemp(kelvin, false), text(widget, R.id.Temp));
			assertEquals("C", text(widget, R.id.Units));
			assertTrue(((ImageView) widget.findViewById(R.id.clockimage5)).getDrawable() != null);

			// A tall widget (aspect ratio below 0.75) shows the forecast rows with the next five days.
			resizeTall(mgr, id);
			widget = shadowOf(mgr).getViewFor(id);
			assertEquals(View.VISIBLE, widget.findViewById(R.id.forecasts_minmax_row).getVisibility());
			// The formatter and the calendar both use London time, so day boundaries follow the
			// place and not the machine running the test.
			SimpleDateFormat dayname = new SimpleDateFormat("E");
			dayname.setTimeZone(TimeZone.getTimeZone("Europe/London"));
			Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
			int[] days = { R.id.forecast_day1, R.id.forecast_day2, R.id.forecast_day3, R.id.forecast_day4, R.id.forecast_day5 };
			for (int d : days) {
				day.add(Calendar.DAY_OF_MONTH, 1);
				assertEquals(dayname.format(day.getTime()), text(widget, d));
			}

			// The same View object is read again after the looper idles, because the redraw is
			// applied to it in place.
			widget.findViewById(R.id.ToggleUnits).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("F", text(widget, R.id.Units));
			assertEquals(WeatherHelper.GetIntegerTemp(kelvin, true), text(widget, R.id.Temp));

			// The launcher's periodic update fetches once the refresh period has passed.
			settings.edit().putLong("nextscheduledupdatetime" + id, System.currentTimeMillis() - 1).commit();
			Thread.sleep(1000);
			long second = settings.getLong("sourcetime" + id, 0);
			// An explicit ACTION_APPWIDGET_UPDATE with the id list reaches onUpdate through
			// super.onReceive.
			ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(ctx, CliMateAnimatedWeatherWidget.class)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
			LocationSettingsActivityTest.waitFor(() -> settings.getLong("sourcetime" + id, 0) > second);
			assertTrue(settings.getLong("sourcetime" + id, 0) > second);

			// Each update starts the service again; on screen-on after the minute changed it
			// sends one tick, which redraws the clock.
			ServiceController<WidgetEventHelperService> helper = Robolectric.buildService(WidgetEventHelperService.class, service)
					.create().startCommand(0, 1).startCommand(0, 2);
			// -1 never equals a real minute, so screen-on always sees a changed minute and sends
			// exactly one tick.
			settings.edit().putInt("oldminute", -1).commit();
			Drawable clock = ((ImageView) widget.findViewById(R.id.clockimage5)).getDrawable();
			ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
			ShadowLooper.idleMainLooper();
			assertEquals(1, shadowOf(ctx).getBroadcastIntents().stream()
					.filter(i -> CliMateAnimatedWeatherWidget.TIMETICK_ACTION.equals(i.getAction())).count());
			// A different drawable object shows that the clock image was set again. It does not
			// prove that the time shown changed.
			assertNotSame(clock, ((ImageView) widget.findViewById(R.id.clockimage5)).getDrawable());
			helper.destroy();

			// While the screen stays on, the minute alarm redraws the clock; with the user away it
			// only sets the next one.
			AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			clock = ((ImageView) widget.findViewById(R.id.clockimage5)).getDrawable();
			// The next scheduled alarm is the minute tick, and sending its PendingIntent runs the
			// TIMETICK_ACTION branch.
			shadowOf(alarms).getNextScheduledAlarm().operation.send();
			ShadowLooper.idleMainLooper();
			assertNotSame(clock, ((ImageView) widget.findViewById(R.id.clockimage5)).getDrawable());
			// With userpresent false, the tick only reschedules itself. The drawable stays the
			// same object, and an alarm is still pending afterwards.
			settings.edit().putBoolean("userpresent", false).commit();
			clock = ((ImageView) widget.findViewById(R.id.clockimage5)).getDrawable();
			shadowOf(alarms).getNextScheduledAlarm().operation.send();
			ShadowLooper.idleMainLooper();
			assertSame(clock, ((ImageView) widget.findViewById(R.id.clockimage5)).getDrawable());
			assertTrue(shadowOf(alarms).peekNextScheduledAlarm() != null);

			// In demo mode the units target steps to the next demo, after the last back to the first.
			settings.edit().putString("forcedemo", "2").commit();
			CliMateAnimatedWeatherWidget.updateAppWidgetFromConfig(ctx, mgr, id);
			widget = shadowOf(mgr).getViewFor(id);
			assertEquals("Beijing", text(widget, R.id.location));
			widget.findViewById(R.id.ToggleUnits).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("Port Royal", text(shadowOf(mgr).getViewFor(id), R.id.location));
			shadowOf(mgr).getViewFor(id).findViewById(R.id.ToggleUnits).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("Paris", text(shadowOf(mgr).getViewFor(id), R.id.location));
		} finally {
			// Stopping the server in finally frees its port even when an assertion fails.
			server.stop(0);
		}
	}

	// Each theme's clear sky at noon, midnight and sunset: the place sits on the equator in a
	// zone whose clock runs with the sun, so the local time is chosen through the offset.
	@Test
	public void sceneFollowsThemeAndTimeOfDay() {
		Application ctx = RuntimeEnvironment.getApplication();
		SharedPreferences settings = ctx.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
		String[][] scenes = {
				{ "countryside_clear_day", "countryside_clear_night", "countryside_clear_sunset" },
				{ "skyscape_clear_day", "skyscape_clear_night", "skyscape_clear_sunset" },
				{ "blackglass_clear_day", "blackglass_clear_night", "blackglass_clear_day" },
				{ "stonehenge_clear_day", "stonehenge_clear_night", "stonehenge_clear_sunset" },
				{ "china_clear", "china_clear_night", "china_clear_sunset" },
				{ "transparent_clear_day", "transparent_clear_night", "transparent_clear_day" },
				{ "forresters_clear_day", "forresters_clear_night", "forresters_clear_sunset" },
				{ "pirate_clear_day", "pirate_clear_night", "pirate_clear_sunset" } };
		int[] localminutes = { 12 * 60, 0, 18 * 60 + 5 };
		// Id 9 is never bound; UpdateResizableWidget reads only its settings. A fixed place at
		// latitude 0 with condition 800 gives the clear scenes expected above.
		settings.edit().putBoolean("usecurrentlocation9", false).putInt("currentcondition9", 800)
				.putFloat("latitude9", 0f).commit();
		for (int time = 0; time < 3; time++) {
			// The offset is local target minus the current UTC minute of day, wrapped into
			// −720..719. Example: UTC 09:00 is 540 and noon is 720, so (720 − 540 + 2160) % 1440 =
			// 900 and 900 − 720 = 180, i.e. GMT+03:00. Adding 2160 keeps the dividend
			// non-negative.
			int offset = (int) ((localminutes[time] - System.currentTimeMillis() / 60000 % 1440 + 2160) % 1440) - 720;
			// The sun crosses one degree of longitude every four minutes, so longitude offset/4
			// puts sun time on the zone's clock; the 180 above gives 45°.
			settings.edit().putFloat("longitude9", offset / 4f)
					.putString("timezone9", String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)).commit();
			for (int theme = 0; theme < 8; theme++) {
				// Theme indices 0 to 7 follow the theme constants. Black glass and transparent
				// expect their day scene at sunset because they have no sunset ids.
				settings.edit().putString("themestyle9", String.valueOf(theme)).commit();
				int layout = WeatherHelper.UpdateResizableWidget(ctx, 9).getLayoutId();
				assertEquals(scenes[theme][time], ctx.getResources().getResourceEntryName(layout));
			}
		}
	}

	// Every scene id is distinct, numbered densely for R.array.conditionstrings, and reaches the
	// layout of its own name through the theme blocks of getLayoutResourceFromID.
	@Test
	public void everySceneIdReachesItsLayout() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		TreeSet<Integer> ids = new TreeSet<>();
		// Skipping non-int fields and all-caps names leaves only scene ids, once the
		// forecastthumbnail names are dropped as well.
		for (Field f : CliMateAnimatedWeatherWidget.class.getDeclaredFields()) {
			String name = f.getName();
			if (f.getType() != int.class || name.equals(name.toUpperCase()) || name.startsWith("forecastthumbnail")) {
				continue;
			}
			// Examples: clear42 → countryside_clear_day; skyscape_clear_night42 →
			// skyscape_clear_night; china_clear stays as it is; updating42 → updating.
			String expected = name.replaceFirst("42$", "");
			if (!expected.matches("(skyscape|stonehenge|blackglass|china|transparent|forresters|pirate)_.*|updating|no_weather")) {
				expected = "countryside_" + expected;
			}
			if (name.endsWith("42") && !expected.matches(".*_(night|sunset)|updating|no_weather")) {
				expected += "_day";
			}
			assertEquals(name, expected, res.getResourceEntryName(WeatherHelper.getLayoutResourceFromID(f.getInt(null))));
			ids.add(f.getInt(null));
		}
		int count = res.getStringArray(R.array.conditionstrings).length;
		// A set of distinct ids whose size equals count, with smallest 0 and largest count − 1,
		// must contain every value in between. Duplicates or gaps therefore fail here; currently
		// count is 332.
		assertEquals(count, ids.size());
		assertEquals(Integer.valueOf(count - 1), ids.last());
		assertEquals(Integer.valueOf(0), ids.first());
	}

	@Test
	public void temperaturesRoundToWholeDegrees() {
		// 292.7 K is 19.55 °C and shows 20, so values are rounded, not truncated. 263.35 K is −9.8
		// °C and shows −10. 253.15 K is −20 °C, which is −4 °F.
		assertEquals("20°", WeatherHelper.GetIntegerTemp(293.15f, false));
		assertEquals("20°", WeatherHelper.GetIntegerTemp(292.7f, false));
		assertEquals("68°", WeatherHelper.GetIntegerTemp(293.15f, true));
		assertEquals("-10°", WeatherHelper.GetIntegerTemp(263.35f, false));
		assertEquals("-4°", WeatherHelper.GetIntegerTemp(253.15f, true));
		// 294 K is 20.85 °C, which rounds to 21.
		assertTrue(CliMateWeather.GetIntegerTempCelsiusString(294f).startsWith("21"));
	}
}
