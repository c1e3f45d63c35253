package com.quavenix.climateanimatedweatherwidget;

import com.quavenix.climateweatherwidget.R;

public class WeatherHelper
{
	// Maps a weather layout ID to its resizable layout resource by checking which weather family the ID belongs to.
	public static int getLayoutResourceFromID(int layout)
	{
		// This stays 0 when no branch matches, for example an ID below the first range or in a gap
		// between two ranges. Callers get 0 rather than an exception and must handle it.
		int resizelayoutid = 0;

		// The equality families are tested before any range, so an ID that also lies inside a
		// later range goes to the first family that lists it. Each family lists nine IDs: plain,
		// skyscape and stonehenge, each in a day, night and sunset form. A new variant left out of
		// its list falls through to the range tests and may return 0.
		if((layout == CliMateAnimatedWeatherWidget.clear42)||(layout == CliMateAnimatedWeatherWidget.clear_night42)||(layout == CliMateAnimatedWeatherWidget.clear_sunset42)||
			(layout == CliMateAnimatedWeatherWidget.skyscape_clear42)||(layout == CliMateAnimatedWeatherWidget.skyscape_clear_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_clear_sunset42)||
			(layout == CliMateAnimatedWeatherWidget.stonehenge_clear42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_clear_sunset42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_clear_night42))
		{
			// The helper gets the original ID so it can pick between the day, night and sunset
			// forms and the three styles within the family.
			resizelayoutid = getResizableClearLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.partlycloudy42)||(layout == CliMateAnimatedWeatherWidget.partlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.partlycloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_partlycloudy42)||(layout == CliMateAnimatedWeatherWidget.skyscape_partlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_partlycloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_partlycloudy42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_sunset42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_partlycloudy_night42))
		{
			resizelayoutid = getResizablePartlyCloudyLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.mostlycloudy42)||(layout == CliMateAnimatedWeatherWidget.mostlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.mostlycloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_mostlycloudy42)||(layout == CliMateAnimatedWeatherWidget.skyscape_mostlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_mostlycloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_mostlycloudy_sunset42))
		{
			resizelayoutid = getResizableMostlyCloudyLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.cloudy42)||(layout == CliMateAnimatedWeatherWidget.cloudy_night42)||(layout == CliMateAnimatedWeatherWidget.cloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_cloudy42)||(layout == CliMateAnimatedWeatherWidget.skyscape_cloudy_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_cloudy_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_cloudy42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_cloudy_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_cloudy_sunset42))
		{
			resizelayoutid = getResizableCloudyLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.chanceofstorm42)||(layout == CliMateAnimatedWeatherWidget.chanceofstorm_night42)||(layout == CliMateAnimatedWeatherWidget.chanceofstorm_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_chanceofstorm42)||(layout == CliMateAnimatedWeatherWidget.skyscape_chanceofstorm_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_chanceofstorm_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_chanceofstorm_sunset42))
		{
			resizelayoutid = getResizableChanceOfStormLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.lightrain42)||(layout == CliMateAnimatedWeatherWidget.lightrain_night42)||(layout == CliMateAnimatedWeatherWidget.lightrain_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_lightrain42)||(layout == CliMateAnimatedWeatherWidget.skyscape_lightrain_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_lightrain_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_lightrain42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_lightrain_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_lightrain_sunset42))
		{
			resizelayoutid = getResizableLightRainLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.raining42)||(layout == CliMateAnimatedWeatherWidget.raining_night42)||(layout == CliMateAnimatedWeatherWidget.raining_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_raining42)||(layout == CliMateAnimatedWeatherWidget.skyscape_raining_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_raining_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_raining42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_raining_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_raining_sunset42))
		{
			resizelayoutid = getResizableRainingLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.rainshowers42)||(layout == CliMateAnimatedWeatherWidget.rainshowers_night42)||(layout == CliMateAnimatedWeatherWidget.rainshowers_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers42)||(layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_rainshowers_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_rainshowers_sunset42))
		{
			resizelayoutid = getResizableRainShowersLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.thunderstorm42)||(layout == CliMateAnimatedWeatherWidget.thunderstorm_night42)||(layout == CliMateAnimatedWeatherWidget.thunderstorm_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_thunderstorm42)||(layout == CliMateAnimatedWeatherWidget.skyscape_thunderstorm_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_thunderstorm_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_thunderstorm42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_thunderstorm_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_thunderstorm_sunset42))
		{
			resizelayoutid = getResizableThunderstormLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.snow42)||(layout == CliMateAnimatedWeatherWidget.snow_night42)||(layout == CliMateAnimatedWeatherWidget.snow_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_snow42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snow_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snow_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_snow42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snow_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snow_sunset42))
		{
			resizelayoutid = getResizableSnowLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.snowshowers42)||(layout == CliMateAnimatedWeatherWidget.snowshowers_night42)||(layout == CliMateAnimatedWeatherWidget.snowshowers_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snowshowers_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_snowshowers42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snowshowers_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snowshowers_sunset42))
		{
			resizelayoutid = getResizableSnowShowersLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.mist42)||(layout == CliMateAnimatedWeatherWidget.mist_night42)||(layout == CliMateAnimatedWeatherWidget.mist_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_mist42)||(layout == CliMateAnimatedWeatherWidget.skyscape_mist_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_mist_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_mist42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_mist_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_mist_sunset42))
		{
			resizelayoutid = getResizableMistLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.ice42)||(layout == CliMateAnimatedWeatherWidget.ice_night42)||(layout == CliMateAnimatedWeatherWidget.ice_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_ice42)||(layout == CliMateAnimatedWeatherWidget.skyscape_ice_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_ice_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_ice42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_ice_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_ice_sunset42))
		{
			resizelayoutid = getResizableIceLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.snowice42)||(layout == CliMateAnimatedWeatherWidget.snowice_night42)||(layout == CliMateAnimatedWeatherWidget.snowice_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_snowice42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snowice_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_snowice_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_snowice42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snowice_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_snowice_sunset42))
		{
			resizelayoutid = getResizableSnowIceLayout(layout);
		}
		else if((layout == CliMateAnimatedWeatherWidget.sleet42)||(layout == CliMateAnimatedWeatherWidget.sleet_night42)||(layout == CliMateAnimatedWeatherWidget.sleet_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.skyscape_sleet42)||(layout == CliMateAnimatedWeatherWidget.skyscape_sleet_night42)||(layout == CliMateAnimatedWeatherWidget.skyscape_sleet_sunset42)||
				(layout == CliMateAnimatedWeatherWidget.stonehenge_sleet42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_sleet_night42)||(layout == CliMateAnimatedWeatherWidget.stonehenge_sleet_sunset42))
		{
			resizelayoutid = getResizableSleetLayout(layout);
		}
		else if(layout == CliMateAnimatedWeatherWidget.updating42)
		{
			// updating42 maps straight to a single fixed layout without a helper, so it has no
			// day, night or sunset variants.
			resizelayoutid = R.layout.updating;
		}
		else if((layout >= CliMateAnimatedWeatherWidget.blackglass_clear42)&&(layout <= CliMateAnimatedWeatherWidget.blackglass_mist_night42))
		{
			// The range tests from here on assume each theme's constants are contiguous and
			// declared in order, here from blackglass_clear42 to blackglass_mist_night42. Any
			// other ID whose value falls inside a range is sent to that theme's helper, whatever
			// its name says.
			resizelayoutid = getResizableBlackGlassLayout(layout);
		}
		else if((layout >= CliMateAnimatedWeatherWidget.china_clear)&&(layout <= CliMateAnimatedWeatherWidget.china_mist_sunset))
		{
			// The China range ends at china_mist_sunset while BlackGlass ends at a _night
			// constant. The closing bound differs from theme to theme, so it must be updated if a
			// variant is added after the current last one.
			resizelayoutid = getResizableChinaLayout(layout);
		}
		else if((layout >= CliMateAnimatedWeatherWidget.transparent_clear_day)&&(layout <= CliMateAnimatedWeatherWidget.transparent_mist_night))
		{
			// The Transparent range runs from transparent_clear_day to transparent_mist_night,
			// both ends included.
			resizelayoutid = getResizableTransparentLayout(layout);
		}
		else if((layout >= CliMateAnimatedWeatherWidget.forresters_clear_day)&&(layout <= CliMateAnimatedWeatherWidget.forresters_mist_sunset))
		{
			// The Forresters range is inclusive at both ends and has to sit below
			// pirate_clear_day, or the open-ended test after it would never be reached for its
			// IDs.
			resizelayoutid = getForrestersLayout(layout);
		}
		else if(layout >= CliMateAnimatedWeatherWidget.pirate_clear_day)
		{
			// This test has no upper bound, so every ID at or above pirate_clear_day comes here,
			// including any constant later declared with a larger value. It must stay the last
			// test, because placed any earlier it would take over every range above it.
			resizelayoutid = getPirateLayout(layout);
		}

		// Only one branch can run, because the tests are an else-if chain. The result is the one
		// chosen helper's value, or 0 when nothing matched.
		return resizelayoutid;
	}
}
