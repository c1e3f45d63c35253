/*
 * Walks through the app's main flow in Robolectric with native graphics and saves a PNG of each
 * step without asserting anything. It starts the local weather server, creates a widget, resolves
 * the configure activity that the package registers for ACTION_APPWIDGET_CONFIGURE and opens it.
 * It finds the city named by the "city" system property, London by default, through
 * LocationSettingsActivityTest.find and picks the first match. It then broadcasts the widget
 * update and opens MainActivityFast, and save() draws each step. The server is stopped both on the
 * no-results exit and at the normal end.
 */
package com.quavenix.climateanimatedweatherwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavenix.climateweatherwidget.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import weatherstandin.WeatherStandInServer;

/**
 * The start: runs the app as its users do, with Robolectric as the phone. It adds a widget as the
 * launcher does, lets its configure screen find a city, updates the widget and opens the main
 * screen, saving a picture of each under target/screens/. It asserts nothing; it runs only when
 * asked for: mvn -q test -Dtest=StartApp [-Dcity="Paris"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {
	Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The path is relative to the working directory, so the pictures go under target in the
	 * directory the build is run from.
	 */
	File screens = new File("target/screens");

	@Test
	public void start() throws Exception {
		HttpServer server = WeatherStandInServer.start(0);
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
		System.out.println("Weather stand-in server at " + System.getProperty("weather.server"));
		String city = System.getProperty("city", "London");
		screens.mkdirs();

		// The launcher binds a new widget id to the provider and opens the configure activity.
		AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
		int id = shadowOf(manager).createWidget(CliMateAnimatedWeatherWidget.class, R.layout.updating);
		// Resized with the helper from CliMateAnimatedWeatherWidgetTest before the first picture
		// is taken.
		CliMateAnimatedWeatherWidgetTest.resizeTall(manager, id);
		save(shadowOf(manager).getViewFor(id), "1-widget-added");
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(ctx.getPackageName())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// Resolving the activity through the package manager opens the class the manifest declares
		// for widget configuration, as a launcher would, rather than one named here.
		String configureactivity = ctx.getPackageManager().resolveActivity(configure, 0).activityInfo.name;
		System.out.println("Added widget " + id + "; opening its configure activity " + configureactivity);
		ActivityController<LocationSettingsActivity> location = Robolectric.buildActivity(LocationSettingsActivity.class,
				configure.setClassName(ctx, configureactivity)).setup();
		save(location.get().getWindow().getDecorView(), "2-location-screen");

		// Find the city by name and pick the first match.
		System.out.println("Finding '" + city + "'");
		AlertDialog matches = LocationSettingsActivityTest.find(location.get(), city);
		save(matches.getWindow().getDecorView(), "3-matches");
		// The no-results dialog is a plain message, without a list.
		if (matches.getListView() == null) {
			System.out.println("No place found for '" + city + "'; see target/screens/3-matches.png");
			server.stop(0);
			return;
		}
		shadowOf(matches).clickOnItem(0);
		// Picking a match starts the weather fetch; the screen finishes only after it has
		// configured the widget.
		LocationSettingsActivityTest.waitFor(location.get()::isFinishing);
		location.pause().stop().destroy();
		System.out.println("Configured: " + ctx.getSharedPreferences("climateweatherwidgetsettings", Context.MODE_PRIVATE).getString("displayname" + id, ""));

		// The launcher sends the widget its update.
		ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(ctx, CliMateAnimatedWeatherWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		// Idling lets the widget's receiver handle the broadcast and push its views before the
		// picture is drawn.
		ShadowLooper.idleMainLooper();
		save(shadowOf(manager).getViewFor(id), "4-widget");

		// The launcher icon opens the main screen.
		ActivityController<MainActivityFast> main = Robolectric.buildActivity(MainActivityFast.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		ShadowLooper.idleMainLooper();
		save(main.get().getWindow().getDecorView(), "5-main-screen");
		main.pause().stop().destroy();
		server.stop(0);
		System.out.println("Pictures in " + screens.getAbsolutePath());
	}

	/** Draws a view, laid out at the screen's size, into a PNG under target/screens/. */
	void save(View view, String name) throws Exception {
		int width = ctx.getResources().getDisplayMetrics().widthPixels;
		// A view that has no height yet gets width * 420 / 300; for example, a width of 1080
		// pixels gives a height of 1512.
		int height = view.getHeight() > 0 ? view.getHeight() : width * 420 / 300;
		// Only views that were never laid out are measured here, so an activity window keeps the
		// size Robolectric gave it.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
		}
		// The bitmap takes the view's laid-out size, and the view draws into it through a Canvas
		// before compression to PNG at quality 100.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + name + ".png");
	}
}
