package com.quavenix.climateanimatedweatherwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavenix.climateweatherwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsTest {
	Context ctx = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = ctx.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE);
	ActivityController<WeatherSettingsActivity> controller;

	@Test
	public void settingsJob() {
		prefs.edit().putInt("currentcondition1", 800).commit(); // the widget has weather: clear sky
		AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
		int id = shadowOf(manager).createWidget(CliMateAnimatedWeatherWidget.class, R.layout.updating);
		int scene = ((ColorDrawable) shadowOf(manager).getViewFor(id).getBackground()).getColor();
		WeatherSettingsActivity settings = open(id);
		assertTrue(rowIcon("clockstyle") instanceof ImageView);

		// What's new opens by itself the first time, with its "don't show again" box
		AlertDialog whatsnew = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout host = shadowOf(whatsnew).getView().findViewById(R.id.host);
		((CheckBox) host.getChildAt(host.getChildCount() - 1)).performClick();
		whatsnew.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(whatsnew.isShowing());
		assertFalse(prefs.getBoolean("showwhatsnew1.0", true));

		// Clock style: pick the analogue clock
		Intent pick = clickRow("clockstyle", ClockPickerActivity.class, 11);
		ClockPickerActivity clockpicker = Robolectric.buildActivity(ClockPickerActivity.class, pick).setup().get();
		clickCell(clockpicker.findViewById(R.id.gridview), 2);
		returnTo(clockpicker, pick);
		assertEquals("2", prefs.getString("clockstyle" + id, ""));
		assertEquals("Analogue clock", settings.findPreference("clockstyle").getSummary());

		// Clock size and position: drag the clock from the centre to the top left cell, tap the size bar
		pick = clickRow("changeclocksize", ClockSizePositionActivity.class, 12);
		ClockSizePositionActivity sizer = Robolectric.buildActivity(ClockSizePositionActivity.class, pick).setup().get();
		ShadowLooper.idleMainLooper();
		View holder = sizer.findViewById(R.id.timeblockholder);
		View clock = sizer.findViewById(R.id.image5);
		touch(sizer, holder, MotionEvent.ACTION_DOWN, clock.getLeft() + clock.getWidth() / 2, clock.getTop() + clock.getHeight() / 2);
		touch(sizer, holder, MotionEvent.ACTION_MOVE, holder.getWidth() / 6, holder.getHeight() / 6);
		touch(sizer, holder, MotionEvent.ACTION_UP, holder.getWidth() / 6, holder.getHeight() / 6);
		assertEquals(0, prefs.getInt("clocklocation" + id, 4));
		View bar = sizer.findViewById(R.id.clocksizebar);
		touch(sizer, bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 3 / 4, bar.getHeight() / 2);
		touch(sizer, bar, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4, bar.getHeight() / 2);
		assertTrue(prefs.getInt("clocksize" + id, 10) > 10);
		sizer.onBackPressed();
		returnTo(sizer, pick);

		// Banner text through its dialog; an empty text keeps the default summary
		assertEquals("Over the hills", editBanner("  Over the hills "));
		assertEquals("Over the hills", prefs.getString("bannertext" + id, ""));
		assertEquals(ctx.getString(R.string.bannertext_summary), editBanner("   "));
		assertEquals("", prefs.getString("bannertext" + id, "x"));

		// Theme: pick Stonehenge
		pick = clickRow("theme", ThemePickerActivity.class, 10);
		ThemePickerActivity themepicker = Robolectric.buildActivity(ThemePickerActivity.class, pick).setup().get();
		clickCell(themepicker.findViewById(R.id.gridview), 3);
		returnTo(themepicker, pick);
		assertEquals("3", prefs.getString("themestyle" + id, ""));
		assertEquals("Stonehenge", settings.findPreference("theme").getSummary());

		// Leaving the screen saves and redraws the widget in the new theme
		assertEquals(scene, ((ColorDrawable) shadowOf(manager).getViewFor(id).getBackground()).getColor());
		controller.pause();
		assertEquals("2", prefs.getString("clockstyle" + id, ""));
		View widget = shadowOf(manager).getViewFor(id);
		assertNotEquals(scene, ((ColorDrawable) widget.getBackground()).getColor());
		// the clock is drawn in the top left cell, the centre cell is blank
		assertNotEquals(R.drawable.empty_clock, shadowOf(((ImageView) widget.findViewById(R.id.clockimage1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.empty_clock, shadowOf(((ImageView) widget.findViewById(R.id.clockimage5)).getDrawable()).getCreatedFromResId());

		// Show plane and Show border unticked, then ticked again: the same scene shows them again
		for (int visibility : new int[] { View.GONE, View.VISIBLE }) {
			controller.resume();
			clickRow("showplane", null, 0);
			clickRow("showborder", null, 0);
			controller.pause();
			assertEquals(visibility, widget.findViewById(R.id.planeandbanner_holder).getVisibility());
			assertEquals(visibility, widget.findViewById(R.id.frametop).getVisibility());
		}
		assertSame(widget, shadowOf(manager).getViewFor(id));
	}

	@Test
	public void bannerRowIsDimmedWithoutThePlane() {
		prefs.edit().putBoolean("showplane3", false).commit();
		open(3);
		assertFalse(controller.get().findPreference("bannertext").isEnabled());
		assertEquals(160, ((ImageView) rowIcon("bannertext")).getImageAlpha());
	}

	WeatherSettingsActivity open(int id) {
		Intent start = new Intent(ctx, WeatherSettingsActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
				.putExtra("ShowingFromWidgetClick", true).putExtra("chinaDayColours", false);
		controller = Robolectric.buildActivity(WeatherSettingsActivity.class, start).setup();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	// Scrolls the preference's row into view and returns it
	View row(String key) {
		ListView list = controller.get().getListView();
		int pos = 0;
		while (list.getAdapter().getItem(pos) != controller.get().findPreference(key))
			pos++;
		list.setSelection(pos);
		ShadowLooper.idleMainLooper();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	View rowIcon(String key) {
		return ((ViewGroup) row(key).findViewById(android.R.id.widget_frame)).getChildAt(0);
	}

	Intent clickRow(String key, Class<?> expected, int requestCode) {
		View view = row(key);
		ListView list = controller.get().getListView();
		int pos = list.getPositionForView(view);
		list.performItemClick(view, pos, pos);
		if (expected == null)
			return null;
		ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		controller.pause().stop();
		return started.intent;
	}

	void clickCell(AdapterView<?> grid, int pos) {
		ShadowLooper.idleMainLooper();
		grid.performItemClick(grid.getChildAt(pos - grid.getFirstVisiblePosition()), pos, pos);
	}

	void returnTo(Activity picker, Intent pick) {
		assertTrue(picker.isFinishing());
		shadowOf(controller.get()).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		controller.restart().resume();
	}

	String editBanner(String text) {
		clickRow("bannertext", null, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return controller.get().findPreference("bannertext").getSummary().toString();
	}

	// Touches the view at (x, y) in its own coordinates, through the activity's window
	void touch(Activity activity, View view, int action, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper();
	}
}
