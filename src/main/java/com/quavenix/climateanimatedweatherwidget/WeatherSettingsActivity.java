/*
 * Runs the settings screen for one home-screen widget instance, identified by the widget id in the
 * launching intent. Each widget's settings live in one named preference file under keys ending in
 * its id. LoadWidgetSettings copies them into plain keys that the preference rows read and write,
 * and SaveWidgetSettings copies them back in onPause before the widget is redrawn. Clock, theme
 * and clock-size choices open picker activities for a result, and onActivityResult refreshes the
 * matching rows. Banner text, the location screen, links, email, a what's-new dialog and an
 * optional debug category complete the screen.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavenix.climateweatherwidget.R;

public class WeatherSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Supplies every row icon and thumbnail plus the screen density used for dialog padding.
	 */
	WeatherHelper weatherhelper;
	/**
	 * Opened on the named file set in onCreate. It holds both the per-widget suffixed keys and the
	 * plain keys the preference rows are bound to.
	 */
	SharedPreferences settings;
	/**
	 * Result intent carrying the widget id, set as RESULT_OK in onCreate.
	 */
	Intent resultValue;
	String CLICK_ACTION = "clicked";
	String CLICKPREVIOUS_ACTION = "clicked_previous";
	String REFRESH_ACTION = "refresh";
	/**
	 * Stays 0 when no extras arrive, and is INVALID_APPWIDGET_ID when extras lack the id. It is
	 * appended to every per-widget key, so widget 7 reads "clockstyle7".
	 */
	int AppWidgetId = 0;
	static String TIMERUPDATE_ACTION = "timer update";
	/**
	 * Request codes matched in onActivityResult; only the theme and clock codes have a case there.
	 */
	protected static final int ACTIVITY_SELECT_THEME = 10;
	protected static final int ACTIVITY_SELECT_CLOCK = 11;
	protected static final int ACTIVITY_SELECT_WEATHER_DATA = 12;
	protected static final int ACTIVITY_CLOCKSIZE = 12;
	
	/**
	 * Taken from the launching intent and only forwarded to the clock size activity.
	 */
	boolean chinaDayColours = false;
	boolean noid = false;
	boolean showingfromwidgetclick = false;
	/**
	 * Cleared when no extras arrive, which stops onPause from saving settings or updating a
	 * widget.
	 */
	boolean updatewidget = true;
	boolean weathervalid = false;

	@Override
	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		weatherhelper = new WeatherHelper(this);
		
		AppWidgetId = 0;
		// Must run before getSharedPreferences and addPreferencesFromResource, so that the rows
		// and this code use the same named file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("climateweatherwidgetsettings");
		settings = getPreferenceManager().getSharedPreferences();
		settings.registerOnSharedPreferenceChangeListener(this);
		// A launch without extras has no widget to configure, so the result is cancelled and the
		// activity finishes.
		if (extras == null)
		{
			//no widget id sent
			noid = true;
			Log.i("RealAnimatedWeather","WeatherSettingsActivity called but not displayed");			
			Log.i("RealAnimatedWeather","WeatherSettingsActivity noid, finishing, ShowingFromWidgetClick=" + showingfromwidgetclick);			
			updatewidget = false;
			setResult(RESULT_CANCELED); //entire activity then quits
			finish();    		
		}
		else
		{
			AppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			showingfromwidgetclick = extras.getBoolean("ShowingFromWidgetClick",false);
			chinaDayColours = extras.getBoolean("chinaDayColours",false);
			// Copies this widget's values into the plain keys before the preference XML is
			// inflated, so every row opens showing this widget's settings, not another widget's.
			LoadWidgetSettings();

		}
		Resources res = getResources();
		
		resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
		// The widget host only keeps a newly placed widget when the configure activity returns
		// RESULT_OK with its id, so the result is set before any row is built.
		setResult(RESULT_OK, resultValue);

		addPreferencesFromResource(R.xml.settings);
		
		//change clock styles
		final String[] clockstylestrings = res.getStringArray(R.array.clockstyles);
		// List values are stored as strings holding an index into the string array. For example
		// "2" selects clockstylestrings[2]; a value past the array's end would throw.
		String clockstring = settings.getString("clockstyle", "0");
		int clockval = Integer.parseInt(clockstring);
		final ImagePreference clock = (ImagePreference)findPreference("clockstyle");
		clock.setSummary(clockstylestrings[clockval]);
		// The thumbnail is drawn for this widget id as well as the style index.
		clock.setImageBitmap(weatherhelper.getClockThumbnail(clockval,AppWidgetId));
		clock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				Intent i = new Intent(WeatherSettingsActivity.this, ClockPickerActivity.class);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
				// The result comes back in onActivityResult, which rereads clockstyle and redraws
				// this row.
				startActivityForResult(i, ACTIVITY_SELECT_CLOCK);
				return true;
			}
		});
		
		//change clock size
		ImagePreference clocksize = (ImagePreference)findPreference("changeclocksize");
		clocksize.setImageBitmap(weatherhelper.getSizePositionIcon());
		clocksize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				Intent i = new Intent(WeatherSettingsActivity.this, ClockSizePositionActivity.class);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
				// The flag from the launching intent is handed on unchanged.
				i.putExtra("chinaDayColours", chinaDayColours);
				startActivityForResult(i, ACTIVITY_CLOCKSIZE);
				return true;
			}
		});

		//change theme
		final String[] themestylestrings = res.getStringArray(R.array.themestyles);
		int themeval = Integer.parseInt(settings.getString("themestyle", "0"));
		ImagePreference theme = (ImagePreference)findPreference("theme");
		theme.setSummary(themestylestrings[themeval]);
		theme.setImageBitmap(weatherhelper.getThemeThumbnail(themeval));
		theme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				Intent i = new Intent(WeatherSettingsActivity.this, ThemePickerActivity.class);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
				// The result is handled in onActivityResult, which updates the summary, thumbnail
				// and border rule.
				startActivityForResult(i, ACTIVITY_SELECT_THEME);
				return true;
			}
		});

		//the transparent theme has no border option
		CheckBoxPreference showborder = (CheckBoxPreference)findPreference("showborder");
		// The transparent theme has no border, so the checkbox is greyed out. This is recomputed in
		// onActivityResult when the theme changes.
		showborder.setEnabled(themeval != CliMateAnimatedWeatherWidget.TRANSPARENT_THEME);

		final ImagePreference banner = (ImagePreference)findPreference("bannertext");
		Boolean showplaneval = settings.getBoolean("showplane", true);
		// The banner row is enabled only while the plane is shown; the listener below keeps it in
		// step.
		banner.EnablePreference(showplaneval);
		CheckBoxPreference showplanepref = (CheckBoxPreference)findPreference("showplane");
		showplanepref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{	
			@Override
			public boolean onPreferenceChange(
					Preference preference, Object newValue) 
			{
				// onPreferenceChange runs before the new value is stored, so the banner follows
				// newValue, a Boolean for a checkbox. Returning true lets the change be saved.
				Boolean newshowplane = (Boolean)newValue;
				banner.EnablePreference(newshowplane);
				return true;
			}
		});
		
		//change wind speed units
		final String[] windspeedstrings = res.getStringArray(R.array.windspeedunitsnames);
		int windspeedval = Integer.parseInt(settings.getString("windspeedunits", "0"));
		final ListPreference windspeedunits = (ListPreference)findPreference("windspeedunits");
		windspeedunits.setSummary(windspeedstrings[windspeedval]);
		windspeedunits.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{	
			@Override
			public boolean onPreferenceChange(
					Preference preference, Object newValue) 
			{
				// A ListPreference passes its new value as a String, so "1" is parsed and shows
				// windspeedstrings[1].
				int newwindspeedval = Integer.parseInt((String)newValue);
				windspeedunits.setSummary(windspeedstrings[newwindspeedval]);
				return true;
			}
		});
		//change refresh period
		final String[] refreshperiodnames = res.getStringArray(R.array.refreshperiodnames);
		// The default is "3", not "0". refreshperiod is not among the keys copied in
		// LoadWidgetSettings or SaveWidgetSettings, so this screen keeps it only under the plain
		// key.
		int refreshperiodval = Integer.parseInt(settings.getString("refreshperiod", "3"));
		final ListPreference refreshperiod = (ListPreference)findPreference("refreshperiod");
		refreshperiod.setSummary(refreshperiodnames[refreshperiodval]);
		refreshperiod.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{	
			@Override
			public boolean onPreferenceChange(
					Preference preference, Object newValue) 
			{
				int newrefreshperiodval = Integer.parseInt((String)newValue);
				refreshperiod.setSummary(refreshperiodnames[newrefreshperiodval]);
				return true;
			}
		});
		
		
		//banner text
		
		banner.setImageBitmap(weatherhelper.getBannerIcon(AppWidgetId), showplaneval);
		// Banner text is read and written directly under the suffixed key, never copied to a plain
		// key. An empty value falls back to the generic summary string.
		String currentbannertext = settings.getString("bannertext" + AppWidgetId, "");
		if (!TextUtils.isEmpty(currentbannertext))
		{
			banner.setSummary(currentbannertext);
		}
		else
		{
			banner.setSummary(getResources().getString(R.string.bannertext_summary));
		}
		banner.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				EditBannerText();
				return true;
			}
		});
		
		CheckBoxPreference showdatepref = (CheckBoxPreference)findPreference("showdate");
		CheckBoxPreference weatheronlypref = (CheckBoxPreference)findPreference("weatheronly");
		// The date checkbox is greyed out while weather-only is set, both at start and on each
		// change below.
		showdatepref.setEnabled(!settings.getBoolean("weatheronly", false));
		
		weatheronlypref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{	
			@Override
			public boolean onPreferenceChange(
					Preference preference, Object newValue) 
			{
				Boolean newweatheronly = (Boolean) newValue;
				showdatepref.setEnabled(!newweatheronly);
				return true;
			}
		});
		
		ImagePreference setlocation = (ImagePreference)findPreference("setlocation");
		setlocation.setImageBitmap(weatherhelper.getLocationIcon());
		setlocation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				Intent i = new Intent(WeatherSettingsActivity.this, LocationSettingsActivity.class);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
				i.putExtra("CallingFromSettings", true);
				// Started without a result, so nothing here refreshes after the location screen
				// closes.
				startActivity(i);
				return true;
			}
		});
		
		//website
		ImagePreference gotowebsite = (ImagePreference)findPreference("gotowebsite");
		gotowebsite.setImageBitmap(weatherhelper.getWebsiteIcon(),true);
		gotowebsite.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            // Opens the link in whatever app handles ACTION_VIEW for it.
	            intent.setData(Uri.parse("http://widgetmaker.example"));
	            startActivity(intent);
				return true;
			}
		});
		
		//facebook
		ImagePreference gotofacebook = (ImagePreference)findPreference("gotofacebook");
		gotofacebook.setImageBitmap(weatherhelper.getFacebookIcon(),true);
		gotofacebook.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse("http://social.example/pages/widgetpage"));
	            startActivity(intent);
				return true;
			}
		});
		
		//email
		String version="";
		String versionnumber="";
		PackageInfo pinfo = null;
		// If the package lookup fails, version and versionnumber stay empty, so the subject
		// carries the bare app name.
		try 
		{
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version=" v" + pinfo.versionName;
			versionnumber=pinfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		final String appname = res.getString(R.string.app_name) + version; //e.g. App v1.2.3
		ImagePreference email = (ImagePreference)findPreference("email");
		email.setImageBitmap(weatherhelper.getEmailIcon(),true);
		email.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) 
			{
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@widgetmaker.example"});
				emailIntent.setType("plain/text");
				// The subject is "Re: " followed by the app name and version built above.
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Re: " + appname);
				startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.email_title)));
				return true;
			}
		});
		
		//whats new
		Spanned whatsnewstring = Html.fromHtml(getResources().getString(R.string.whatsnew_title));
		// With a known version, the summary names it instead of using the generic title.
		if (version != "")
			whatsnewstring = Html.fromHtml(getResources().getString(R.string.whatsnewinversion) + " " + versionnumber);
		ImagePreference whatsnewsetting = (ImagePreference)findPreference("whatsnew");
		whatsnewsetting.setImageBitmap(weatherhelper.getCliMateIcon(),true);
		whatsnewsetting.setSummary(whatsnewstring);
		
		whatsnewsetting.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				ShowWhatsNew();
				return true;
			}
		});
		
		// The key includes the version name, so each new version shows the dialog once until its
		// checkbox is ticked. For example, version "2.0" uses "showwhatsnew2.0".
		Boolean ShowWhatsNew = settings.getBoolean("showwhatsnew" + pinfo.versionName, true);
		
		if (ShowWhatsNew)
		{
			ShowWhatsNew(true); //show checkbox
		}
		
		// Defaults to true, so the debug category is removed unless false has been stored for
		// hidedebug.
		Boolean hidedebug = settings.getBoolean("hidedebug", true);
		if (hidedebug)
		{
			PreferenceScreen preferenceScreen = getPreferenceScreen();
			PreferenceCategory options = (PreferenceCategory)findPreference("options");
			preferenceScreen.removePreference(options);
		}
		else
		{
			//debug options
			final String[] forceconditionnames = res.getStringArray(R.array.conditionnames);
			final ListPreference forcecondition = (ListPreference)findPreference("forcecondition");
			int fc = Integer.parseInt(settings.getString("forcecondition", "0"));
			// This is the only list in the file whose stored index is range-checked before use.
			if (fc < forceconditionnames.length)
				forcecondition.setSummary(forceconditionnames[fc]);
			forcecondition.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{	
				@Override
				public boolean onPreferenceChange(
						Preference preference, Object newValue) 
				{
					int newcondition = Integer.parseInt((String)newValue);
					forcecondition.setSummary(forceconditionnames[newcondition]);
					return true;
				}
			});
	
			//force thumbnail
			final String[] forcethumbnailnames = res.getStringArray(R.array.thumbnailnames);
			final ListPreference forcethumbnail = (ListPreference)findPreference("forcethumbnail");
			int fthumb = Integer.parseInt(settings.getString("forcethumbnail", "0"));
			forcethumbnail.setSummary(forcethumbnailnames[fthumb]);
			forcethumbnail.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{	
				@Override
				public boolean onPreferenceChange(
						Preference preference, Object newValue) 
				{
					int newthumbnail = Integer.parseInt((String)newValue);
					forcethumbnail.setSummary(forcethumbnailnames[newthumbnail]);
					return true;
				}
			});
				
	
			//show original current condition
			final Preference currentweather = findPreference("currentweather");
			
			// The provider id is stored per widget and defaults to the OPEN_WEATHER_MAP_DATA
			// constant. The stored condition code is named using that provider's code enum; any
			// other provider leaves the title from the XML.
			int provider = settings.getInt("weatherprovider" + AppWidgetId, CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA);
			if (provider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA)
				currentweather.setTitle(CliMateWeather.WeatherCondition.OWMConditionCode.valueof(settings.getInt("currentcondition"+ AppWidgetId, 0)).toString());
			else if (provider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA)
				currentweather.setTitle(CliMateWeather.WeatherCondition.WWOConditionCode.valueof(settings.getInt("currentcondition"+ AppWidgetId, 0)).toString());
			
			// Defaults to NaN when no cloud cover has been stored, which then prints as "NaN%".
			Float cloudcover = settings.getFloat("cloudcover"+ AppWidgetId, Float.NaN);
			currentweather.setSummary("Description: " + settings.getString("originaldescription"+ AppWidgetId,"") + ", Cloud Cover: " + cloudcover + "%");
	
			
			//force demo condition
			final String[] forcedemonames = res.getStringArray(R.array.demonames);
			final ListPreference forcedemopref = (ListPreference)findPreference("forcedemo");
			String forcedemostring = settings.getString("forcedemo","0");
			int forcedemoint = Integer.parseInt(forcedemostring);
			forcedemopref.setSummary(forcedemonames[forcedemoint]);
			forcedemopref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{	
				@Override
				public boolean onPreferenceChange(
						Preference preference, Object newValue) 
				{
					int newdemo = Integer.parseInt((String)newValue);
					forcedemopref.setSummary(forcedemonames[newdemo]);
					return true;
				}
			});
	
			//testpercent
			Preference testpercentpreference = findPreference("testpercent");
			testpercentpreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) 
				{
	                // Opens another activity for this widget id, with no result expected.
	                Intent i = new Intent(WeatherSettingsActivity.this, MainActivityFast.class);
	                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);
	                startActivity(i);
	                return true;
				}
			});
			
		}
	}
	
	/**
	 * Dialog for the banner text of this widget. OK saves the trimmed text under "bannertext"+id
	 * and refreshes the banner row. Both buttons, back and a tap outside hide the soft keyboard that
	 * was forced open.
	 */
	public void EditBannerText()
	{
		AlertDialog  edittextdialog = new AlertDialog.Builder(this).create();
		edittextdialog.setTitle(getResources().getString(R.string.bannertext_title));
		
		final EditText input = new EditText(this);
		// The padding is given in pixels, scaled by density. At density 2.0, that is 10 left, 20
		// top, 10 right and 20 bottom.
		edittextdialog.setView(input, (int)(5.0f * weatherhelper.density), (int)(10.0f * weatherhelper.density), (int)(5.0f * weatherhelper.density), (int)(10.0f * weatherhelper.density));
		input.setFocusable(true);
		
		// Prefills the box with the saved text, or leaves it empty when none is stored.
		String currenttext = settings.getString("bannertext"+ AppWidgetId, "");
		input.setText(currenttext);		
		
		edittextdialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Trimming means all-blank input is saved as an empty string, which makes the
				// summary fall back to the default text.
				String newtext = input.getText().toString().trim();
				SharedPreferences.Editor settingsedit = settings.edit();
				settingsedit.putString("bannertext"+ AppWidgetId, newtext);
				// commit writes synchronously, so the icon and summary below read the new text.
				settingsedit.commit();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				ImagePreference banner = (ImagePreference)findPreference("bannertext");
				// The icon is redrawn for this widget with the one-argument overload, unlike the
				// two-argument call in onCreate.
				banner.setImageBitmap(weatherhelper.getBannerIcon(AppWidgetId));
				if (!TextUtils.isEmpty(newtext))
					banner.setSummary(newtext);
				else
					banner.setSummary(getResources().getString(R.string.bannertext_summary));
			}
		});

		edittextdialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			}
		});

		// Back or a tap outside the dialog hides the keyboard too.
		edittextdialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			public void onCancel(DialogInterface dialog) 
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			}
		});

		edittextdialog.show();
		
		// The keyboard is forced open after show(), since the dialog's EditText gets no window
		// token before that. SHOW_FORCED keeps it up until it is hidden explicitly in a button
		// or cancel handler.
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * When a widget is configured, this saves the plain keys back under its id and then redraws
	 * it.
	 */
	@Override
	protected void onPause()
	{
		if (updatewidget)
		{
			// The suffixed keys are committed before the update call, so the widget is redrawn
			// with the values just chosen.
			SaveWidgetSettings();
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherSettingsActivity.this);
			CliMateAnimatedWeatherWidget.updateAppWidgetFromConfig(WeatherSettingsActivity.this, appWidgetManager, AppWidgetId);			
		}
        super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		Log.i("RealAnimatedWeather", "WeatherSettingsActivity onResume");
		// Marks the user as present each time the screen comes forward; the null check covers a
		// resume with no preference file open.
		if (settings != null)
		{
			SharedPreferences.Editor settingsedit = settings.edit();
			settingsedit.putBoolean("userpresent", true);
			settingsedit.commit();
		}
        super.onResume();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy()
	{	
		// Balances the registration in onCreate, so the destroyed activity is not left as a
		// listener on the preference file.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);		
        super.onDestroy();
	}
	
	/**
	 * Copies ten per-widget values into their plain keys in one commit, for example "themestyle7"
	 * to "themestyle" for widget 7. The defaults match those in SaveWidgetSettings, so a widget
	 * with nothing saved yet opens with the same values it would save. The plain keys are shared
	 * by every widget's screen, so they must be reloaded on each launch.
	 */
	public void LoadWidgetSettings()
	{
		SharedPreferences.Editor settingsedit = settings.edit();
		boolean value = settings.getBoolean("units" + AppWidgetId, false);
		settingsedit.putBoolean("units", value);
		String clockstring = settings.getString("clockstyle" + AppWidgetId, "0");
		settingsedit.putString("clockstyle", clockstring);
		String windspeedunitstring = settings.getString("windspeedunits" + AppWidgetId, "0");
		settingsedit.putString("windspeedunits", windspeedunitstring);
		String themestring = settings.getString("themestyle" + AppWidgetId, "0");
		settingsedit.putString("themestyle", themestring);
		

		Boolean showborder = settings.getBoolean("showborder" + AppWidgetId, true);
		settingsedit.putBoolean("showborder", showborder);
		
		Boolean showbirds = settings.getBoolean("showbirds" + AppWidgetId, true);
		settingsedit.putBoolean("showbirds", showbirds);
		
		Boolean showdate = settings.getBoolean("showdate" + AppWidgetId, true);
		settingsedit.putBoolean("showdate", showdate);
		
		Boolean showjetcontrails = settings.getBoolean("showjetcontrails" + AppWidgetId, true);
		settingsedit.putBoolean("showjetcontrails", showjetcontrails);
		
		Boolean showplane = settings.getBoolean("showplane" + AppWidgetId, true);
		settingsedit.putBoolean("showplane", showplane);
		
		Boolean hidewidgettext = settings.getBoolean("weatheronly" + AppWidgetId, false);
		settingsedit.putBoolean("weatheronly", hidewidgettext);


		settingsedit.commit();
	}

	/**
	 * Mirror of LoadWidgetSettings that copies the same ten plain keys back under the suffixed
	 * names, using the same defaults. It is called from onPause, so every pause writes all ten
	 * values even if nothing changed.
	 */
	public void SaveWidgetSettings()
	{
		SharedPreferences.Editor settingsedit = settings.edit();
		boolean value = settings.getBoolean("units", false);
		settingsedit.putBoolean("units" + AppWidgetId, value);
		String clockstring = settings.getString("clockstyle", "0");
		settingsedit.putString("clockstyle" + AppWidgetId, clockstring);
		String windspeedunitsstring = settings.getString("windspeedunits", "0");
		settingsedit.putString("windspeedunits" + AppWidgetId, windspeedunitsstring);
		String themestring = settings.getString("themestyle", "0");
		settingsedit.putString("themestyle" + AppWidgetId, themestring);
		
		Boolean showborder = settings.getBoolean("showborder", true);
		settingsedit.putBoolean("showborder" + AppWidgetId, showborder);
		
		Boolean showbirds = settings.getBoolean("showbirds", true);
		settingsedit.putBoolean("showbirds" + AppWidgetId, showbirds);
		
		Boolean showjetcontrails = settings.getBoolean("showjetcontrails", true);
		settingsedit.putBoolean("showjetcontrails" + AppWidgetId, showjetcontrails);
		
		Boolean showdate = settings.getBoolean("showdate", true);
		settingsedit.putBoolean("showdate" + AppWidgetId, showdate);
		
		Boolean showplane = settings.getBoolean("showplane", true);
		settingsedit.putBoolean("showplane" + AppWidgetId, showplane);
		
		Boolean hidewidgettext = settings.getBoolean("weatheronly", false);
		settingsedit.putBoolean("weatheronly" + AppWidgetId, hidewidgettext);
		
		settingsedit.commit();
	}
	
	
    /**
     * Refreshes a row after a picker returns. Any result other than RESULT_OK leaves the row as it
     * was, and request codes without a case here change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data); 

    	switch (requestCode) 
        {
        	case ACTIVITY_SELECT_THEME:
        		if (resultCode == RESULT_OK) 
        		{
	        		final String[] themestylestrings = getResources().getStringArray(R.array.themestyles);
	        		// Rereads the plain themestyle key rather than anything in the returned
	        		// intent.
	        		String themestring = settings.getString("themestyle", "0");
	        		int themeval = Integer.parseInt(themestring);
	        		ImagePreference theme = (ImagePreference)findPreference("theme");
	        		theme.setSummary(themestylestrings[themeval]);
	        		theme.setImageBitmap(weatherhelper.getThemeThumbnail(themeval));
	        		CheckBoxPreference showborder = (CheckBoxPreference)findPreference("showborder");
	        		// Same transparent-theme rule as in onCreate, so the border checkbox follows a newly
	        		// picked theme.
	        		showborder.setEnabled(themeval != CliMateAnimatedWeatherWidget.TRANSPARENT_THEME);
        		}
        		break;
        	case ACTIVITY_SELECT_CLOCK:
        		if (resultCode == RESULT_OK) 
        		{    	
	            	String[] clockstylestrings = getResources().getStringArray(R.array.clockstyles);
	        		// Like the theme case, this reads the stored key and redraws the thumbnail for
	        		// this widget id.
	        		String clockstring = settings.getString("clockstyle", "0");
	        		int clockval = Integer.parseInt(clockstring);
	        		ImagePreference clock = (ImagePreference)findPreference("clockstyle");
	        		clock.setSummary(clockstylestrings[clockval]);
	        		clock.setImageBitmap(weatherhelper.getClockThumbnail(clockval,AppWidgetId));
		    	}
        		break;
        }
    }
    
	//listener for settings changes
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    {
    	
    }
    
	/**
	 * Opened from the row click, so no "don't show again" box is offered.
	 */
	void ShowWhatsNew()
	{ 
		ShowWhatsNew(false); //dont show checkbox
	}


	/**
	 * Builds the what's-new dialog, titled with the installed version when the package lookup
	 * succeeds. Each entry of the whatsnewitems array becomes one item view in the host layout.
	 * With showcheckbox set, a box is added that stores whether the dialog opens on start for this
	 * version. The positive button opens the website; the negative one only closes.
	 */
	void ShowWhatsNew(boolean showcheckbox)
	{ 
	      AlertDialog.Builder alert = new AlertDialog.Builder(this);
	      Spanned whatsnewtitle = Html.fromHtml(getResources().getString(R.string.whatsnew_title));
	      PackageInfo pinfo = null;
	      try 
	      {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		  	whatsnewtitle = Html.fromHtml(getResources().getString(R.string.whatsnewinversion) + " " + pinfo.versionName + "?");
		  } 
	      catch (PackageManager.NameNotFoundException e) 
		  {
			e.printStackTrace();
		  }
	  	  // Used in the preference key below. If the lookup failed, the key becomes just
	  	  // "showwhatsnew".
	  	  final String versionstring = pinfo == null ? "" : pinfo.versionName; //in case package info not found
		  alert.setTitle(whatsnewtitle);
		  alert.setIcon(R.drawable.icon);
		  LinearLayout newlayout = new LinearLayout(this);
		  View.inflate(this, R.layout.settings_whatsnew, newlayout);
		  LinearLayout holder = (LinearLayout) newlayout.findViewById(R.id.host);
		  CharSequence [] whatsnewitems = getResources().getTextArray(R.array.whatsnewitems);
		  for (int w = 0; w < whatsnewitems.length; w++)
		  {
		      WhatsNewItem item = new WhatsNewItem(this, (String)whatsnewitems[w]);
		      holder.addView(item);
		  }

		  final CheckBox dontshowagain = new CheckBox(this); 
		  dontshowagain.setText(getResources().getString(R.string.dontshowthisagain)); 
		  dontshowagain.setChecked(false);
		  
		  dontshowagain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		  {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) 
				{
  					SharedPreferences.Editor settingsedit = settings.edit();
  					// The stored value is the inverse of the box: ticking it stores false, so
  					// onCreate will not open the dialog for this version again. Unticking restores
  					// true.
  					settingsedit.putBoolean("showwhatsnew" + versionstring, !isChecked);
  					settingsedit.commit();
				}
		  });

		  // Without this flag the box is created and wired but never added, so it cannot change
		  // the setting.
		  if (showcheckbox)
		  {
			  LinearLayout.LayoutParams checkboxparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			  dontshowagain.setLayoutParams(checkboxparams);
			  holder.addView(dontshowagain);
		  }

		  alert.setView(newlayout);
		  
	      alert.setPositiveButton(R.string.moreinfo, new DialogInterface.OnClickListener() 
	      {
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse("http://widgetmaker.example"));
		            startActivity(intent);
		      };
	      }
	      );
	      alert.setNegativeButton(android.R.string.ok, null);
	      alert.show();
	}
}
