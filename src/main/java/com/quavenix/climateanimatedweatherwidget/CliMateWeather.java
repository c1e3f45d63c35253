/*
 * Turns one weather-provider JSON object into a flat record of readings, either a
 * current-conditions reply or one forecast entry, from one of two services chosen by an integer
 * constant. parseCurrentWeather and parseForecastWeather each branch on that constant, read that
 * service's keys, and convert units so that WorldWeatherOnline temperatures end up in Kelvin and
 * timestamps in epoch seconds. Each condition sub-object is passed to the nested WeatherCondition,
 * whose enums map numeric condition codes. Absent numbers are NaN and absent text or codes are
 * null, and each getter pairs with a has-method that tests for those markers. Many fields are set
 * only when their key is present, so values from an earlier parse on the same object remain for
 * anything the new JSON lacks.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class CliMateWeather
{

	// JSON Weather Data API strings.

	// OpenWeatherMap API data
	private static final String	JSON_COORD			= "coord";					// latitude/longitude
	/**
	 * Keys inside the coord object of an OpenWeatherMap current reply; both are read as doubles
	 * and narrowed to float.
	 */
	private static final String	JSON_LAT			= "lat";
	private static final String	JSON_LON			= "lon";
	private static final String JSON_SYS			= "sys";					// Country and Sunrise/Sunset data
	private static final String	JSON_WEATHER		= "weather";
	private static final String JSON_ID 			= "id";
	private static final String	JSON_MAIN	 		= "main";
	private static final String JSON_NAME			= "name";					// Name of city or area weather for
	private static final String JSON_COUNTRY		= "country";				// Country
	private static final String JSON_WIND			= "wind";					// Wind holds "speed" and "deg"
	private static final String JSON_CLOUDS			= "clouds";
	private static final String JSON_CLOUDS_ALL		= "all";					// Cloud cover inside "clouds"
	private static final String JSON_PRESSURE	 = "pressure";      			// Pressure, hPa		
	private static final String JSON_HUMIDITY	 = "humidity";      			// Humidity, %


	// temperature values - units are Kelvin
	private static final String JSON_TEMP 			= "temp";
	private static final String JSON_MORN 			= "morn";
	private static final String JSON_EVE 			= "eve";
	private static final String JSON_NIGHT 			= "night";
	private static final String JSON_TEMPMIN 		= "temp_min";
	private static final String JSON_TEMPMAX 		= "temp_max";
	/**
	 * speed and deg sit inside the wind object of a current reply but at the top level of an
	 * OpenWeatherMap forecast entry.
	 */
	private static final String JSON_SPEED 			= "speed";
	private static final String JSON_DEG 			= "deg";

	// Date/time of the data
	private static final String JSON_DATETIME 		= "dt";

	// WorldWeatherOnLine API data
	private static final String JSON_CURRENT_CONDITION		= "current_condition";
	/**
	 * WorldWeatherOnline keys. Most values under them arrive as strings and are parsed with
	 * Float.parseFloat or Integer.parseInt. Names such as areaName, region and country are arrays
	 * whose first object holds the text under value.
	 */
	private static final String JSON_NEARESTAREA			= "nearest_area";
	protected static final String JSON_LIST 				= "list";
	private static final String JSON_CLOUDCOVER 		= "cloudcover";
	private static final String JSON_MAX 				= "max";
	private static final String JSON_MIN 				= "min";
	private static final String JSON_WINDSPEEDKMPH 		= "windspeedKmph";
	private static final String JSON_OBSERVATION_TIME 	= "observation_time";
	private static final String JSON_MOONRISE 			= "moonrise";
	private static final String JSON_MOONSET 			= "moonset";
	private static final String JSON_DATE 				= "date";
	private static final String JSON_TEMPC 				= "tempC";	
	private static final String JSON_VALUE 				= "value";
	private static final String JSON_LATITUDE 			= "latitude";
	private static final String JSON_LONGITUDE 				= "longitude";
	private static final String JSON_AREANAME 				= "areaName";
	private static final String JSON_REGIONNAME 			= "region";
	private static final String JSON_ASTRONOMY 				= "astronomy";
	private static final String JSON_HOURLY 				= "hourly";
	/**
	 * temp_C and temp_F are the current-condition temperatures, while tempC, without the
	 * underscore, is the per-hour forecast temperature.
	 */
	private static final String JSON_UNDERSCORE_TEMPC 		= "temp_C";
	private static final String JSON_UNDERSCORE_TEMPF 		= "temp_F";
	private static final String JSON_WINDDIRDEGREE 			= "winddirDegree";	
	/**
	 * Daily forecast extremes in Celsius, converted to Kelvin by adding 273.15 when parsed.
	 */
	private static final String JSON_MAXTEMPC 				= "maxtempC";	
	private static final String JSON_MINTEMPC 				= "mintempC";	

	/**
	 * Place details, where null means no value was read. cityid and countrycode come only from
	 * OpenWeatherMap current replies, and countryname and region only from the WorldWeatherOnline
	 * nearest_area block.
	 */
	private String				cityname		= null;
	private String				countrycode = null;
	private String				countryname = null;
	private String				cityid 		= null;
	private String				region 		= null;
	/**
	 * NaN marks a number not yet read, and each has-method tests Float.isNaN on its field.
	 */
	private Float				longitude	= Float.NaN;
	private Float				latitude	= Float.NaN;
	/**
	 * Filled only from WorldWeatherOnline forecast astronomy data. Hours are on a 24-hour clock
	 * after the AM/PM step, so 07:45 PM stores 19 and 45.
	 */
	private Float				moonrise_hours=Float.NaN;
	private Float				moonrise_minutes=Float.NaN;
	private Float				moonset_hours=Float.NaN;
	private Float				moonset_minutes=Float.NaN;
	
	/**
	 * Epoch seconds. An OpenWeatherMap reply without dt stores Long.MIN_VALUE, which is the only
	 * value hasDateTime treats as absent, so the starting 0 counts as present.
	 */
	private Long				datetime	= 0L;	
	
	private Float				currenttemp	= Float.NaN;  // Kelvin units
	/**
	 * WorldWeatherOnline Celsius values get 273.15 added before landing in these fields, while
	 * OpenWeatherMap values are stored as received.
	 */
	private Float				tempMin		= Float.NaN;
	private Float				tempMax		= Float.NaN;
	private Float				pressure	= Float.NaN;
	private Float				humidity	= Float.NaN;
	/**
	 * WorldWeatherOnline km/h values pass through WeatherHelper.getWindMetersPerSecondfromKPH
	 * before being stored here, while OpenWeatherMap speed is stored as received.
	 */
	private Float				windspeed	= Float.NaN;
	private Float				winddirection	= Float.NaN;
	/**
	 * Read from clouds.all in an OpenWeatherMap current reply, from a bare clouds number in its
	 * forecast entries, and from cloudcover strings in WorldWeatherOnline data.
	 */
	private Float				cloudcover		= Float.NaN;
	/**
	 * A parse sets only the code belonging to its provider, and the other keeps its previous
	 * value, which is null on a fresh object.
	 */
	private WeatherCondition.OWMConditionCode	owmCode		= null;
	private WeatherCondition.WWOConditionCode	wwoCode		= null;
	private String				description	= null;
	/**
	 * Raw observation_time text from a WorldWeatherOnline current reply, kept unparsed. It starts
	 * as an empty string rather than null.
	 */
	public	String				obTimeString= "";
	
	private Float				tempMorning	= Float.NaN; // only filled when forecast
	private Float				tempAfternoon	= Float.NaN; // only filled when forecast
	private Float				tempEvening	= Float.NaN; // only filled when forecast
	private Float				tempNight	= Float.NaN; // only filled when forecast
	
	/**
	 * Per-slot forecast data, filled only when the WorldWeatherOnline hourly array has exactly
	 * four entries, taken from indexes 0 to 3 in morning, afternoon, evening, night order.
	 */
	private WeatherCondition.WWOConditionCode	wwoCodeMorning		= null;
	private String				descriptionMorning	= null;
	private WeatherCondition.WWOConditionCode	wwoCodeAfternoon		= null;
	private String				descriptionAfternoon	= null;
	private WeatherCondition.WWOConditionCode	wwoCodeEvening		= null;
	private String				descriptionEvening	= null;
	private WeatherCondition.WWOConditionCode	wwoCodeNight		= null;
	private String				descriptionNight	= null;
	
	
	/**
	 * Copied from the parse arguments and used only as a prefix in log messages.
	 */
	int	appWidgetId;
	String widgetLocationName;
	
	/**
	 * Reads one condition object, such as an entry of a weather, current_condition or hourly
	 * array, into a code and text, using the provider constant to pick which keys and which enum
	 * apply. Fields that the chosen branch does not fill stay null, and for an unmatched provider
	 * value all of them stay null.
	 */
	public static class WeatherCondition
	{
		// OpenWeatherMap API returns a "weather" array whose zero object has the following
		private static final String	JSON_ID				= "id";
		private static final String	JSON_MAIN			= "main";
		private static final String	JSON_DESCRIPTION	= "description";
		private static final String	JSON_ICON			= "icon";

		// WorldWeatherOnLine API returns a "Value" array index 0 object thats pretty simple
		private static final String	JSON_WEATHER_CODE	= "weatherCode";
		/**
		 * weatherDesc is an array, and only the value string of its first object is taken.
		 */
		private static final String	JSON_WEATHER_DESC	= "weatherDesc";

		/**
		 * Numeric OpenWeatherMap condition ids grouped by hundreds: 2xx thunderstorm, 3xx drizzle,
		 * 5xx rain, 6xx snow, 7xx atmosphere, 8xx clouds and 9xx extreme. Each group's x99 entry
		 * is where the constructor files an unlisted id of that group.
		 */
		public enum OWMConditionCode
		{
			/**
			 * UNKNOWN is what valueof returns when nothing matches. Its id equals the
			 * constructor's fallback for a missing id, so a missing id maps straight to UNKNOWN.
			 */
			UNKNOWN							( Integer.MIN_VALUE ),
			DEFAULT							( 0 ),
			NO_WEATHER						( 1 ),
			THUNDERSTORM_WITH_LIGHT_RAIN 	( 200 ),
			THUNDERSTORM_WITH_RAIN 	( 	201 ),
			THUNDERSTORM_WITH_HEAVY_RAIN 	( 202 ),
			LIGHT_THUNDERSTORM 				( 210 ),
			THUNDERSTORM 					( 211 ),
			HEAVY_THUNDERSTORM 				( 212 ),
			RAGGED_THUNDERSTORM 			( 221 ),
			THUNDERSTORM_WITH_LIGHT_DRIZZLE ( 230 ),
			THUNDERSTORM_WITH_DRIZZLE		( 231 ),
			THUNDERSTORM_WITH_HEAVY_DRIZZLE ( 232 ),	
			// catch-all for unlisted codes in this group
			NEW_THUNDERSTORM				(299),  

			LIGHT_INTENSITY_DRIZZLE			( 300 ),
			DRIZZLE							( 301 ),
			HEAVY_INTENSITY_DRIZZLE			( 302 ),

			LIGHT_INTENSITY_DRIZZLE_RAIN	( 310 ),
			DRIZZLE_RAIN					( 311 ),
			HEAVY_INTENSITY_DRIZZLE_RAIN	( 312 ),

			SHOWER_RAIN_AND_DRIZZLE			( 313 ),
			HEAVY_SHOWER_RAIN_AND_DRIZZLE	( 314 ),

			SHOWER_DRIZZLE 					( 321 ),
			// catch-all for unlisted codes in this group
			NEW_DRIZZLE							(399),
			

			LIGHT_RAIN				( 500 ),
			MODERATE_RAIN			( 501 ),
			HEAVY_INTENSITY_RAIN	( 502 ),
			VERY_HEAVY_RAIN			( 503 ),
			EXTREME_RAIN			( 504 ),
			FREEZING_RAIN		 	( 511 ),
			LIGHT_INTENSITY_SHOWER_RAIN ( 520 ),
			SHOWER_RAIN 			( 521 ),
			HEAVY_INTENSITY_SHOWER_RAIN ( 522 ),
			RAGGED_SHOWER_RAIN 			( 531 ),
			// catch-all for unlisted codes in this group
			NEW_RAIN							(599),
			
			LIGHT_SNOW				( 600 ),
			SNOW					( 601 ),
			HEAVY_SNOW 				( 602 ),
			SLEET 					( 611 ),
			SHOWER_SLEET 			( 612 ),
			LIGHT_RAIN_AND_SNOW 	( 615 ),
			RAIN_AND_SNOW 			( 616 ),
			LIGHT_SHOWER_SNOW 		( 620 ),
			SHOWER_SNOW 			( 621 ),
			HEAVY_SHOWER_SNOW 		( 622 ),
			// catch-all for unlisted codes in this group
			NEW_SNOW							(699),

			MIST					( 701 ),
			SMOKE					( 711 ),
			HAZE					( 721 ),
			SAND_OR_DUST_WHIRLS		( 731 ),
			FOG 					( 741 ),
			SAND 					( 751 ),
			DUST 					( 761 ),
			VOLCANIC_ASH 			( 762 ),
			SQUALLS 				( 771 ),
			TORNADO2 				( 781 ),
			// catch-all for unlisted codes in this group
			NEW_ATMOSPHERE						(799),


			SKY_IS_CLEAR 			( 800 ),
			FEW_CLOUDS 				( 801 ),
			SCATTERED_CLOUDS 		( 802 ),
			BROKEN_CLOUDS 			( 803 ),
			OVERCAST_CLOUDS 		( 804 ),
			// catch-all for unlisted codes in this group
			NEW_CLOUDS							(899),

			TORNADO 				( 900 ),
			TROPICAL_STORM 			( 901 ),
			HURRICANE 				( 902 ),
			COLD 					( 903 ),
			HOT 					( 904 ),
			WINDY 					( 905 ),
			HAIL 					( 906 ),

			SETTING 				( 950 ),
			CALM 					( 951 ),
			LIGHT_BREEZE 			( 952 ),
			GENTLE_BREEZE 			( 953 ),
			MODERATE_BREEZE 		( 954 ),
			FRESH_BREEZE 			( 955 ),
			STRONG_BREEZE 			( 956 ),
			HIGH_WIND				( 957 ),
			GALE 					( 958 ),
			SEVERE_GALE 			( 959 ),
			STORM 					( 960 ),
			VIOLENT_STORM 			( 961 ),
			HURRICANE2 				( 962 ),
			// catch-all for unlisted codes in this group
			NEW_EXTREME							(999),
			;

			private int id;

			private OWMConditionCode( int id )
			{
				this.id = id;
			}

			/**
			 * Scans values() in declaration order and returns the first constant whose id equals
			 * the argument, or UNKNOWN when none does. For example, 804 gives OVERCAST_CLOUDS and
			 * 213 gives UNKNOWN.
			 */
			public static OWMConditionCode valueof( int id )
			{
				for ( OWMConditionCode e : values() )
					if ( e.id == id ) return e;
				return UNKNOWN;
			}

			public int getId() { return this.id; }
		}

		/**
		 * WorldWeatherOnline condition codes, listed in no numeric order. Lookup is by exact id
		 * with no group fallback, so any id not listed here maps to UNKNOWN.
		 */
		public enum WWOConditionCode
		{
			UNKNOWN							( Integer.MIN_VALUE ),
			DEFAULT							( 0 ),
			NO_WEATHER						( 1 ),
			CLEAR 						(   113  ),
			PARTLY_CLOUDY 				(   116  ),
			CLOUDY 						(   119  ),
			OVERCAST 					(   122  ),
			MIST 						(   143  ),
			FOG 						(   248  ),
			PATCHY_LIGHT_RAIN 			(   293  ),
			LIGHT_DRIZZLE 				(   266  ),
			LIGHT_RAIN 					(   296  ),
			PATCHY_LIGHT_DRIZZLE 		(   263  ),
			LIGHT_RAIN_SHOWER 			(   353  ),
			PATCHY_RAIN 				(   176  ),
			MODERATE_RAIN_AT_TIMES 		(   299  ),
			HEAVY_RAIN_AT_TIMES 		(   305  ),
			MODERATE_HEAVY_RAIN 		(   356  ),
			TORRENTIAL_RAIN_SHOWER 		(   359  ),
			HEAVY_RAIN 					(   308  ),
			MODERATE_RAIN 				(   302  ),
			MODERATE_HEAVY_SNOWSHOWERS 	(   371  ),
			LIGHT_SNOW_SHOWERS 			(   368  ),
			PATCHY_LIGHT_SNOW_WITH_THUNDER 	(   392  ),
			LIGHT_SNOW 					(   326  ),
			PATCHY_LIGHT_SNOW 			(  323  ),
			PATCHY_SNOW 				(  179  ),
			PATCHY_HEAVY_SNOW 			(  335  ),
			PATCHY_MODERATE_SNOW 		(  329  ),
			MODERATE_SNOW 				(  332  ),
			MODERATE_OR_HEAVY_SNOW_WITH_THUNDER 	(  395  ),
			BLIZZARD 					(   230  ),
			BLOWING_SNOW 				(  227  ),
			HEAVY_SNOW 					(  338  ),
			PATCHY_FREEZING_DRIZZLE 	(  185  ),
			FREEZING_DRIZZLE 			(  281  ),
			HEAVY_FREEZING_DRIZZLE 		(  284  ),
			MODERATE_OR_HEAVY_FREEZING_RAIN 	(  314  ),
			LIGHT_FREEZING_RAIN 		(  311  ),
			LIGHT_SLEET_SHOWERS 		(  362  ),
			MODERATE_OR_HEAVY_SLEET_SHOWERS 	(   365  ),
			LIGHT_SLEET 				(  317  ),
			PATCHY_SLEET 				(  182  ),
			MODERATE_OR_HEAVY_SLEET 	(  320  ),
			PATCHY_LIGHT_RAIN_WITH_THUNDER 	(  386  ),
			THUNDERY_OUTBREAKS 			(   200  ),
			MODERATE_OR_HEAVY_RAIN_WITH_THUNDER 	(  389  ),
			ICE_PELLETS 				(  350  ),
			LIGHT_SHOWER_ICE_PELLETS_SHOWER 	(  374  ),
			HEAVY_SHOWER_ICE_PELLETS_SHOWER 	(  377  ),
			FREEZING_FOG 				(   260  ),
			;

			private int id;

			private WWOConditionCode( int id )
			{
				this.id = id;
			}

			/**
			 * Uses the same first-match scan as the OpenWeatherMap enum, so 113 gives CLEAR and an
			 * unlisted id such as 114 gives UNKNOWN.
			 */
			public static WWOConditionCode valueof( int id )
			{
				for ( WWOConditionCode e : values() )
					if ( e.id == id ) return e;
				return UNKNOWN;
			}

			public int getId() { return this.id; }
		}

		/**
		 * OpenWeatherMap sets owm_Code, main, description and iconName, while WorldWeatherOnline
		 * sets only wwo_Code and description, leaving the rest null.
		 */
		private OWMConditionCode	owm_Code		= null;
		private WWOConditionCode	wwo_Code		= null;
		private String				main			= null;
		private String				description		= null;
		private String				iconName			= null;

		/**
		 * widgetid and widgetlocationname serve only the log line written for an unlisted
		 * OpenWeatherMap id. json must be non-null for either known provider, because both
		 * branches read from it directly.
		 */
		public WeatherCondition( int weatherProvider, JSONObject json, int widgetid, String widgetlocationname ) 
		{
			if ( weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA )
			{
			    // A missing or non-numeric id yields Integer.MIN_VALUE, which valueof turns into
			    // UNKNOWN.
			    int codeint = json.optInt(JSON_ID, Integer.MIN_VALUE);
				owm_Code = OWMConditionCode.valueof( codeint );
				// optString without a fallback returns an empty string rather than null when the
				// key is absent, so the has-methods below see length 0.
				main = json.optString( JSON_MAIN );
				description = json.optString( JSON_DESCRIPTION );
				iconName = json.optString( JSON_ICON  );
				
				// Falls back to the group catch-all by hundreds. For example, 213 is unlisted,
				// lies in 200 to 299 and becomes NEW_THUNDERSTORM. Ids outside every range, such
				// as 450 or the missing-id Integer.MIN_VALUE, stay UNKNOWN. The ranges do not
				// overlap, so at most one assignment fires.
				if (getOWMCode() == OWMConditionCode.UNKNOWN)
				{
				    // map unlisted codes to the catch-all of their group
				    if ((codeint >= 200) && (codeint <= 299)) owm_Code = OWMConditionCode.NEW_THUNDERSTORM;
				    if ((codeint >= 300) && (codeint <= 399)) owm_Code = OWMConditionCode.NEW_DRIZZLE;
				    if ((codeint >= 500) && (codeint <= 599)) owm_Code = OWMConditionCode.NEW_RAIN;
				    if ((codeint >= 600) && (codeint <= 699)) owm_Code = OWMConditionCode.NEW_SNOW;
				    if ((codeint >= 700) && (codeint <= 799)) owm_Code = OWMConditionCode.NEW_ATMOSPHERE;
				    if ((codeint >= 800) && (codeint <= 899)) owm_Code = OWMConditionCode.NEW_CLOUDS;
				    if ((codeint >= 900) && (codeint <= 999)) owm_Code = OWMConditionCode.NEW_EXTREME;
	                // Logged at error level for every id that valueof did not match, whether or
	                // not a group caught it.
	                Log.e("RealAnimatedWeather", widgetid + widgetlocationname+ " CliMateWeather New condition found! " + codeint + " " + description + " Setting to" + owm_Code );
				}
			}
			else if ( weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA )
			{
				String tempstring = "";
				
				// Weather Code
				tempstring = json.optString(JSON_WEATHER_CODE, "");
				// An absent weatherCode leaves wwo_Code null rather than UNKNOWN, so callers can
				// tell a missing code from an unlisted one. A present but non-numeric string makes
				// Integer.parseInt throw NumberFormatException out of the constructor.
				if (tempstring != "") 
				{
				    int codeint = Integer.parseInt(tempstring);
				    wwo_Code = WWOConditionCode.valueof( codeint );
				}

				// Desc array
				if (json.has(JSON_WEATHER_DESC))  
				{
					// Should only be one object in this array!
					JSONArray jsonDescs = json.optJSONArray(JSON_WEATHER_DESC);
					// optJSONArray returns null when the value is not an array, so a plain-string
					// weatherDesc leaves description null.
					if (jsonDescs != null) 
					{
						// Just first one
						JSONObject jsonDesc = jsonDescs.optJSONObject(0);// returns a JSONObject if the value for name is defined and is a JSONObject. It returns null otherwise. 
						if (jsonDesc != null) 
						{						
							// A first object without value gives an empty description, which
							// hasDescription reports as absent.
							description = jsonDesc.optString(JSON_VALUE, "");
						}
					}	
				}
			}			
		}

		public OWMConditionCode getOWMCode() { return this.owm_Code; }
		public WWOConditionCode getWWOCode() { return this.wwo_Code; }

		/**
		 * These has-methods treat null and empty alike, which matches optString's empty-string
		 * default.
		 */
		public boolean hasMain() { return (this.main != null) && (this.main.length() > 0); }
		public String getMain() { return this.main; }

		public boolean hasDescription() { return (this.description != null) && (this.description.length() > 0); }
		public String getDescription() { return this.description; }

		public boolean hasIconName() { return (this.iconName != null) && (this.iconName.length() > 0); }
		public String getIconName() { return this.iconName; }

	}

	/**
	 * Every field starts at its absent marker (NaN, null or empty), except datetime, which starts
	 * at 0. The getters report those markers until a parse method fills the fields.
	 */
	public CliMateWeather() {}

	/**
	 * Fills the record from a current-conditions reply, branching on weatherProvider. Any other
	 * provider value changes nothing but the widget id and name. Values are overwritten only for
	 * the sub-objects the reply contains, but the OpenWeatherMap branch always rewrites cityid and
	 * datetime.
	 */
	public void parseCurrentWeather(int weatherProvider, JSONObject json, int widgetid, String widgetlocationname)
	{
		appWidgetId = widgetid;
		widgetLocationName = widgetlocationname;

		if (weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA)
		{

			// id is numeric in the reply, so optString turns it into its decimal text, and a
			// missing id resets cityid to null.
			cityid = json.optString( JSON_ID, null);
			String name = json.optString( JSON_NAME, null );
			// Only take the city name when there is one
			if ((name != null) && (name.length() > 0)) 
			{ 
				cityname = json.optString( JSON_NAME, null );
			}  

			// A missing dt stores Long.MIN_VALUE, the value that hasDateTime reads as absent.
			datetime = json.optLong(JSON_DATETIME, Long.MIN_VALUE );

			JSONObject sys = json.optJSONObject(JSON_SYS);
			if (sys != null) 
			{
				countrycode = sys.optString(JSON_COUNTRY, null);	
			}
			Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather id OWM " + cityid + ", name:" + cityname + ", country " + countrycode );

			JSONObject coord = json.optJSONObject(JSON_COORD);
			if (coord != null) 
			{
				// optDouble without a fallback gives NaN for a missing key, so an incomplete coord
				// object leaves hasLatitude or hasLongitude false.
				latitude = (float)coord.optDouble( JSON_LAT );
				longitude = (float)coord.optDouble( JSON_LON );
				Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather OWM latitude " + latitude + " longitude " + longitude  );
			}

			JSONObject wind = json.optJSONObject(JSON_WIND);
			if(wind != null)
			{
				windspeed = (float)wind.optDouble( JSON_SPEED, Double.NaN);
				winddirection = (float)wind.optDouble( JSON_DEG, Double.NaN);
				Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather OWM windspeed " + windspeed + " winddirection " + winddirection );
			}

			JSONObject clouds = json.optJSONObject(JSON_CLOUDS);
			if(clouds != null)
			{
				cloudcover = (float)clouds.optDouble( JSON_CLOUDS_ALL, Double.NaN);	
			}

			JSONObject main = json.optJSONObject(JSON_MAIN);
			if(main != null)
			{
				// Once main exists, all five readings are rewritten, and any key it lacks becomes
				// NaN.
				currenttemp = (float)main.optDouble( JSON_TEMP, Double.NaN);	
				tempMin = (float)main.optDouble( JSON_TEMPMIN, Double.NaN);	
				tempMax = (float)main.optDouble( JSON_TEMPMAX, Double.NaN);	
				humidity = (float)main.optDouble( JSON_HUMIDITY, Double.NaN);	
				pressure = (float)main.optDouble( JSON_PRESSURE, Double.NaN );	
				Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather OWM currenttemp " + currenttemp  + " tempMin " + tempMin + " tempMax " + tempMax);
				Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather OWM humidity " + humidity  + " pressure " + pressure);
			}

			// parse weather condition
			if ( json.has( JSON_WEATHER ) ) 
			{
				JSONArray jsonConditions = json.optJSONArray( JSON_WEATHER );
				if ( jsonConditions != null )
				{
					// Only the first entry of the weather array is used, and any further
					// conditions are ignored.
					JSONObject jsonCondition = jsonConditions.optJSONObject( 0 );
					if ( jsonCondition != null )
					{
						WeatherCondition wc = new WeatherCondition(weatherProvider, jsonCondition, widgetid, widgetlocationname);
						// The condition's main text and icon are not copied, so only its code and
						// description reach this record.
						owmCode = wc.getOWMCode();

						description = wc.getDescription();

						Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather OWM code " + owmCode  + " description " + description);
					}
				}
			}							

		}
		else if (weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA )
		{	
			// First pass handle the current_condition
			if ( json.has( JSON_CURRENT_CONDITION ) ) 
			{
				JSONArray jsonConditions = json.optJSONArray( JSON_CURRENT_CONDITION );
				if ( jsonConditions != null ) 
				{				
					// Only the first current_condition entry is read. Its numbers arrive as
					// strings: an empty or missing one leaves the field as it was, and a
					// non-numeric one makes Float.parseFloat throw NumberFormatException.
					JSONObject jsonCondition = jsonConditions.optJSONObject( 0 );
					if ( jsonCondition != null ) 
					{
						String tempstring = "";

						tempstring = jsonCondition.optString(JSON_HUMIDITY, "");
						if (tempstring != "") humidity = Float.parseFloat(tempstring);	
						
						tempstring = jsonCondition.optString(JSON_PRESSURE, "");
						if (tempstring != "") pressure = Float.parseFloat(tempstring);	
						
						tempstring = jsonCondition.optString(JSON_WINDDIRDEGREE, "");
						if (tempstring != "") winddirection = Float.parseFloat(tempstring);	
					
						tempstring = jsonCondition.optString(JSON_WINDSPEEDKMPH, "");
						// Speed is given in km/h and stored after the WeatherHelper conversion.
						if (tempstring != "") windspeed = WeatherHelper.getWindMetersPerSecondfromKPH(Float.parseFloat(tempstring));	
						
						tempstring = jsonCondition.optString(JSON_CLOUDCOVER, "");
						if (tempstring != "") cloudcover = Float.parseFloat(tempstring);						
							
						tempstring = jsonCondition.optString(JSON_UNDERSCORE_TEMPC, "");
						// Celsius to Kelvin, so 20 becomes 293.15.
						if (tempstring != "") currenttemp = Float.parseFloat(tempstring) + 273.15f; 

						tempstring = jsonCondition.optString(JSON_UNDERSCORE_TEMPF, "");
						// temp_F is used only when hasTemp is false after the Celsius step, for
						// example when temp_C was absent on a fresh record. For instance, 68 F
						// gives (68 - 32) / 1.8 + 273.15 = 293.15 K.
						if ( (tempstring != "") && (!hasTemp())) {
							currenttemp = Float.parseFloat(tempstring);
							// convert F to K
							currenttemp = (currenttemp - 32) / 1.8f + 273.15f;		
						} 	

						// The same current_condition object is also the condition source, so
						// WeatherCondition reads its weatherCode and weatherDesc.
						WeatherCondition wc = new WeatherCondition(weatherProvider, jsonCondition, widgetid, widgetlocationname);
						wwoCode = wc.getWWOCode();
						description = wc.getDescription();

						// parse and create a usable datetime value
						tempstring = jsonCondition.optString( JSON_OBSERVATION_TIME  , "");
						// eg 12:50 PM
						Calendar nowtime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

						// Parse hours and minutes from string
						Integer hours = Integer.parseInt(tempstring.substring(0, 2));
						// observation_time must be hh:mm followed by a space and AM or PM, at
						// least six characters long. An empty or shorter string makes substring
						// throw StringIndexOutOfBoundsException, and non-digits make parseInt
						// throw NumberFormatException.
						Integer minutes = Integer.parseInt(tempstring.substring(3, 5));
						// fix AM/PM
						if (tempstring.substring(6).toUpperCase().equals("PM")) {
							// Converts 12-hour to 24-hour time: 01:05 PM gives 13, 12:50 PM stays
							// 12, 12:50 AM gives 0, and other AM hours are unchanged.
							if (hours < 12) hours += 12;
						} else {
							if (hours == 12) hours = 0;
						}

						// Now create Calendar of it
						nowtime.set(Calendar.HOUR_OF_DAY, hours);
						// Only hour and minute change, so the date, seconds and milliseconds stay
						// those of the current moment in GMT, and the observation is placed on
						// today's UTC date.
						nowtime.set(Calendar.MINUTE, minutes);
						datetime = nowtime.getTimeInMillis()/1000;  // convert from milliseconds to seconds

	            		//Debugging
	                    Calendar phonetime = Calendar.getInstance(); // get's local time and date
	                    // The local-zone copy and the two formatters below only build
	                    // phonetimestring for the log line.
	                    phonetime.setTimeInMillis(nowtime.getTimeInMillis());

	                    SimpleDateFormat weatherdateformat = new SimpleDateFormat("h:mma"); 
	                    weatherdateformat.setCalendar(phonetime);
	                    DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
	                    df.setCalendar(phonetime);

	                    String phonetimestring = weatherdateformat.format(phonetime.getTime()) + " " + df.format(phonetime.getTime());
	                    
	                    // Save for widget filling
	                    obTimeString = tempstring;

						Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather WWO code " + wwoCode  + " description " + description + " current temp " + currenttemp + " cloudcover " + cloudcover + " Ob time " + tempstring + " local " + phonetimestring  );


					}
				}
			} 

			// parse nearest_area, has LatLong and possibly city name and region. Up a level but not super far
			if ( json.has( JSON_NEARESTAREA ) ) 
			{
				JSONArray jsonNearestAreas = json.optJSONArray( JSON_NEARESTAREA );
				if ( jsonNearestAreas != null ) 
				{
					// Only the first nearest_area entry is read, and its latitude and longitude
					// strings are parsed the same way as the current-condition values.
					JSONObject nearestArea = jsonNearestAreas.optJSONObject( 0 );
					if ( nearestArea != null ) 
					{
						String tempstring = "";

						tempstring = nearestArea.optString(JSON_LATITUDE, "");
						if (tempstring != "") latitude = Float.parseFloat(tempstring);

						tempstring = nearestArea.optString(JSON_LONGITUDE, "");
						if (tempstring != "") longitude = Float.parseFloat(tempstring);	

						// Up another level
						JSONArray jsonAreaNames = nearestArea.optJSONArray(JSON_AREANAME);
						if (jsonAreaNames != null) 
						{
							JSONObject areaName = jsonAreaNames.optJSONObject(0); 
							if (areaName != null) 
							{
								// A first areaName object without value sets cityname to null and
								// replaces any earlier name. region and countryname behave the
								// same way below.
								cityname = areaName.optString(JSON_VALUE, null);
							}
						}

						JSONArray jsonRegionNames = nearestArea.optJSONArray(JSON_REGIONNAME);
						if (jsonRegionNames != null) 
						{
							JSONObject regionName = jsonRegionNames.optJSONObject(0); 
							if (regionName != null) 
							{
								region = regionName.optString(JSON_VALUE, null);
							}
						}

						JSONArray jsonCountryNames = nearestArea.optJSONArray(JSON_COUNTRY);
						if (jsonCountryNames != null) 
						{
							JSONObject countryName = jsonCountryNames.optJSONObject(0); 
							if (countryName != null) 
							{
								countryname = countryName.optString(JSON_VALUE, null);
							}
						}
						
					}	
				}
			}
			
			Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather  " + currenttemp + " cityname " + cityname + " countryname " + countryname  );

		}

	}
	



	/**
	 * Fills the record from one forecast entry. For OpenWeatherMap, apistring chooses how the
	 * temperature range is read: a nested temp object for "2.5", separate part temperatures for
	 * "2.3", and nothing for any other value. For WorldWeatherOnline, json is one forecast day
	 * with date, temperature extremes, astronomy and hourly arrays, and apistring is not read.
	 */
	public void parseForecastWeather(int weatherProvider, String apistring, JSONObject json, int widgetid, String widgetlocationname)
	{
		appWidgetId = widgetid;
		widgetLocationName = widgetlocationname;
		
		if (weatherProvider == CliMateAnimatedWeatherWidget.OPEN_WEATHER_MAP_DATA)
		{
			// A missing dt stores Long.MIN_VALUE. The local Calendar and formatters that follow
			// only produce dtstring for logging.
			datetime = json.optLong(JSON_DATETIME, Long.MIN_VALUE );
			Calendar weatherdatetime = Calendar.getInstance(); // get's local time and date
			weatherdatetime.setTimeInMillis(datetime*1000);
			SimpleDateFormat weatherdateformat = new SimpleDateFormat("h:mma"); 
			weatherdateformat.setCalendar(weatherdatetime);
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			df.setCalendar(weatherdatetime);
			String dtstring = weatherdateformat.format(weatherdatetime.getTime()) + " " + df.format(weatherdatetime.getTime());
			Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather forecast for "  + dtstring);

			if (apistring.equals("2.5")) 
			{
				// In this layout temp is an object holding min and max. If temp is a number
				// instead, optJSONObject returns null and the range is left as it was.
				JSONObject tempblock = json.optJSONObject("temp");
				if (tempblock != null) 
				{
					tempMin = (float)tempblock.optDouble( "min", Double.NaN);	
					tempMax = (float)tempblock.optDouble( "max", Double.NaN);	
					humidity = (float)tempblock.optDouble( "humidity", Double.NaN);	
					pressure = (float)tempblock.optDouble( "pressure", Double.NaN );	
				}
			}
			else if (apistring.equals("2.3")) 
			{	
				// Find temps for night, eve, morn, get min and max
				Float temp = (float)json.optDouble( "temp", Double.NaN);
				// In this layout temp, night, eve and morn are plain numbers. A missing one is NaN
				// and is skipped below.
				Float night = (float)json.optDouble( "night", Double.NaN);
				Float eve = (float)json.optDouble( "eve", Double.NaN);
				Float morn = (float)json.optDouble( "morn", Double.NaN);
				// The sentinels start outside the range of expected values, so the first defined
				// reading replaces them and later readings widen the range. For example, temp 290,
				// night 280, eve 285 and morn 283 give min 280 and max 290.
				Float min = (float)1000.0;
				Float max = (float)0.0;
				
				if (!temp.isNaN()) {
					min = temp;
					max = temp;
				} 
				if (!night.isNaN()) {
					if (night < min) min = night;
					if (night > max) max = night;
				} 
				if (!eve.isNaN()) {
					if (eve < min) min = eve;
					if (eve > max) max = eve;
				} 
				if (!morn.isNaN()) {
					if (morn < min) min = morn;
					if (morn > max) max = morn;
				} 
				if (min != 1000.0) tempMin = min;  // Do it this way so TempMin/TempMax remain NaN if none of the above is defined 
				
				if (max != 0.0) tempMax = max;  
			}							
	
			
			// These top-level keys are read for every OpenWeatherMap forecast entry, and a missing
			// key stores NaN.
			humidity = (float)json.optDouble( "humidity", Double.NaN);	
			pressure = (float)json.optDouble( JSON_PRESSURE, Double.NaN );	

			windspeed = (float)json.optDouble( "speed", Double.NaN);	
			winddirection = (float)json.optDouble( JSON_DEG, Double.NaN);	
		
			// In forecast entries clouds is read as a bare number, unlike the clouds.all object of
			// a current reply. If clouds is an object here, optDouble yields NaN.
			cloudcover = (float)json.optDouble( JSON_CLOUDS, Double.NaN);	
			
			Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather forecast tempMin " + tempMin + " tempMax " + tempMax );
			Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather forecast humidity " + humidity + " pressure " + pressure + " cloudcover " + cloudcover );
		
			// parse weather condition
			owmCode = WeatherCondition.OWMConditionCode.BROKEN_CLOUDS;
			// Defaults applied before parsing, so an entry with no usable weather object ends up
			// as BROKEN_CLOUDS with description Unknown.
			description = "Unknown";	

			if ( json.has( JSON_WEATHER ) ) 
			{
				JSONArray jsonConditions = json.optJSONArray( JSON_WEATHER );

				if ( jsonConditions != null )
				{
					JSONObject jsonCondition = jsonConditions.optJSONObject( 0 );
					if ( jsonCondition != null )
					{
						WeatherCondition wc = new WeatherCondition(weatherProvider, jsonCondition, widgetid, widgetlocationname);
						// An unlisted id still becomes UNKNOWN or a group catch-all inside
						// WeatherCondition, and it replaces the BROKEN_CLOUDS default.
						owmCode = wc.getOWMCode();

						description = wc.getDescription();
						
							Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather forecast code " + owmCode  + " description " + description);
					}
				}
			}	

			// description cannot be null here, because it holds either the default or optString's
			// result, which is at least an empty string.
			if ((description.equals("Unknown"))) Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather NO CONDITION, setting to Broken Clouds");

		}	
		else if (weatherProvider == CliMateAnimatedWeatherWidget.WORLD_WEATHER_ONLINE_DATA) 
		{
			String tempstring="";
			tempstring = json.optString( JSON_DATE  , "");
			// GMT is used so that the stored epoch seconds mark 08:00 UTC on the forecast day,
			// whatever the phone's zone.
			Calendar forecastdate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));  // need to get GMT/UTC

			// Parse YYYY-MM-DD from string
			Integer year = Integer.parseInt(tempstring.substring(0, 4));
			// date must be YYYY-MM-DD: the year comes from characters 0 to 3, the month from 5 to
			// 6 and the day from 8 onward. A missing date gives an empty string, and substring
			// then throws StringIndexOutOfBoundsException.
			Integer month = Integer.parseInt(tempstring.substring(5, 7));
			Integer day = Integer.parseInt(tempstring.substring(8));

			// Now create Calendar of it, at 8:00
			forecastdate.set(Calendar.YEAR, year);
			// Calendar months are zero-based, so month 3 in the text becomes 2.
			forecastdate.set(Calendar.MONTH, month-1);
			forecastdate.set(Calendar.DAY_OF_MONTH, day);  
			forecastdate.set(Calendar.HOUR_OF_DAY, 8);
			// MINUTE is zeroed, but seconds and milliseconds keep the values of the moment
			// getInstance ran.
			forecastdate.set(Calendar.MINUTE, 0);
			datetime = forecastdate.getTimeInMillis()/1000;  // convert from milliseconds to seconds

			// weatherdatetime, the two formatters and dtstring serve only the two log lines at the
			// end of this branch.
			Calendar weatherdatetime = Calendar.getInstance(); // get's local time and date
            weatherdatetime.setTimeInMillis(datetime*1000);

            SimpleDateFormat weatherdateformat = new SimpleDateFormat("h:mma"); 
            weatherdateformat.setCalendar(weatherdatetime);
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
            df.setCalendar(weatherdatetime);
            
            String dtstring = weatherdateformat.format(weatherdatetime.getTime()) + " " + df.format(weatherdatetime.getTime());
		
			// convert C to K
			tempstring = json.optString( JSON_MAXTEMPC, "");
			// Celsius to Kelvin, so maxtempC 25 becomes 298.15. Absent keys leave tempMax and
			// tempMin unchanged.
			if (tempstring != "") tempMax = Float.parseFloat(tempstring) + 273.15f; 
			tempstring = json.optString( JSON_MINTEMPC, "");
			if (tempstring != "") tempMin = Float.parseFloat(tempstring) + 273.15f; 

			if (json.has(JSON_ASTRONOMY)) {
			    
				JSONArray jsonAstronomy = json.optJSONArray(JSON_ASTRONOMY);
				if (jsonAstronomy != null) {
					// Only the first astronomy entry is read.
					JSONObject jsonAstro = jsonAstronomy.optJSONObject( 0 );

					tempstring = jsonAstro.optString( JSON_MOONRISE, "");
					if (tempstring != "") {
						// Text starting with No leaves the moonrise fields unchanged. Otherwise
						// the string must be in the same hh:mm AM form as observation_time.
						if (!tempstring.substring(0,2).equals("No"))
						{
							Integer hours = Integer.parseInt(tempstring.substring(0, 2));
							Integer minutes = Integer.parseInt(tempstring.substring(3, 5));

							// fix AM/PM
							if (tempstring.substring(6).toUpperCase().equals("PM")) {
								// Uses the same 12-hour conversion as the observation time, so
								// 07:45 PM becomes 19:45 and 12:10 AM becomes 0:10.
								if (hours < 12) hours += 12;
							} else {
								if (hours == 12) hours = 0;
							}

							moonrise_hours = (float)hours;  
							moonrise_minutes = (float)minutes;  
						} 
	            	}	

					tempstring = jsonAstro.optString( JSON_MOONSET, "");
					if (tempstring != "") 
	            	{
						// Moonset follows the moonrise rules, so a day with a moonrise but a
						// No-marked moonset leaves hasMoonriseMoonset false on a fresh record.
						if (!tempstring.substring(0,2).equals("No"))
						{
							Integer hours = Integer.parseInt(tempstring.substring(0, 2));
							Integer minutes = Integer.parseInt(tempstring.substring(3, 5));

							// fix AM/PM
							if (tempstring.substring(6).toUpperCase().equals("PM")) {
								if (hours < 12) hours += 12;
							} else {
								if (hours == 12) hours = 0;
							}

							moonset_hours = (float)hours;  
							moonset_minutes = (float)minutes;  
						}
	            	}	

		    	}

			}

			// Hourly data: the 2pm entry of a 6hr forecast, or the only entry of a 24hr forecast
			if (json.has(JSON_HOURLY))
			{
				JSONArray jsonHours = json.optJSONArray(JSON_HOURLY);
				if (jsonHours != null) 
				{	
				    JSONObject jsonHour = null;
				    
				    if (jsonHours.length() == 4) {
				        // if it has 4 it is the 6hr Forecast, pick second one at 2pm
		                jsonHour = jsonHours.optJSONObject( 1 );  //time=1400
				    } else {
				        // for sure just pick zeroeth one for 24hr Forecast
				        jsonHour = jsonHours.optJSONObject( 0 ); // time=800		    
				    }

					// The chosen hour supplies the day's code and description, overwriting wwoCode
					// and description.
					WeatherCondition wc = new WeatherCondition(weatherProvider, jsonHour, widgetid, widgetlocationname );

					wwoCode = wc.getWWOCode();
				    description = wc.getDescription();
					
		            if (jsonHours.length() == 4) {
		            	Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + "6HOUR 2pm Forecast " + wwoCode + " " + description);
		            } else {
		            	Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + "24HOUR Forecast " + wwoCode + " " + description);
		            }

						// Humidity, pressure, wind and cloud cover come from the same chosen hour
						// and skip empty strings the same way as the current-conditions path.
						tempstring = jsonHour.optString(JSON_HUMIDITY, "");
						if (tempstring != "") humidity = Float.parseFloat(tempstring);	
						
						tempstring = jsonHour.optString(JSON_PRESSURE, "");
						if (tempstring != "") pressure = Float.parseFloat(tempstring);	
						
						tempstring = jsonHour.optString(JSON_WINDDIRDEGREE, "");
						if (tempstring != "") winddirection = Float.parseFloat(tempstring);	
					
						tempstring = jsonHour.optString(JSON_WINDSPEEDKMPH, "");
						if (tempstring != "") windspeed = WeatherHelper.getWindMetersPerSecondfromKPH(Float.parseFloat(tempstring));	
						
						tempstring = jsonHour.optString(JSON_CLOUDCOVER, "");
						if (tempstring != "") cloudcover = Float.parseFloat(tempstring);						
						
						// If it is a 6 hr forecast, espand with morn, aternoon, evening, night
						if (jsonHours.length() == 4) 
						{
						    
							// Each slot reads tempC into Kelvin and builds its own
							// WeatherCondition, so the four slots follow array order 0 to 3.
							JSONObject jsonHourMorning = jsonHours.optJSONObject( 0 );
							tempstring = jsonHourMorning.optString( JSON_TEMPC, "");
			            	if (tempstring != "") tempMorning = Float.parseFloat(tempstring) + 273.15f;

							WeatherCondition wcMorning = new WeatherCondition(weatherProvider, jsonHourMorning, widgetid, widgetlocationname);

							wwoCodeMorning = wcMorning.getWWOCode();
							descriptionMorning = wcMorning.getDescription();

							// do the same for Afternoon, night, evening
							JSONObject jsonHourAfternoon = jsonHours.optJSONObject( 1 );
							tempstring = jsonHourAfternoon.optString( JSON_TEMPC, "");
			            	if (tempstring != "") tempAfternoon = Float.parseFloat(tempstring) + 273.15f;
			            	
							WeatherCondition wcAfternoon = new WeatherCondition(weatherProvider, jsonHourAfternoon, widgetid, widgetlocationname);
							wwoCodeAfternoon = wcAfternoon.getWWOCode();
							descriptionAfternoon = wcAfternoon.getDescription();
							
							JSONObject jsonHourEvening = jsonHours.optJSONObject( 2 );
							tempstring = jsonHourEvening.optString( JSON_TEMPC, "");
			            	if (tempstring != "") tempEvening = Float.parseFloat(tempstring) + 273.15f;
			            	
							WeatherCondition wcEvening = new WeatherCondition(weatherProvider, jsonHourEvening, widgetid, widgetlocationname);
							wwoCodeEvening = wcEvening.getWWOCode();
							descriptionEvening = wcEvening.getDescription();

							JSONObject jsonHourNight = jsonHours.optJSONObject( 3 );
							tempstring = jsonHourNight.optString( JSON_TEMPC, "");
			            	if (tempstring != "") tempNight = Float.parseFloat(tempstring) + 273.15f;

							WeatherCondition wcNight = new WeatherCondition(weatherProvider, jsonHourNight, widgetid, widgetlocationname);
							wwoCodeNight = wcNight.getWWOCode();
							descriptionNight = wcNight.getDescription();

						}
	            			
				}	
			}
			
			
			
		    Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather forecast WWO for " + dtstring + " tempMin " + tempMin  + " tempMax " + tempMax + " cloudcover " + cloudcover);
	    	Log.i("RealAnimatedWeather", appWidgetId + widgetLocationName + " CliMateWeather WWO forecast for " + dtstring + " WWO Code=" + wwoCode + " description " + description);

		}


	}	
	// getters

	public boolean hasDateTime() { return this.datetime != Long.MIN_VALUE; }
	/**
	 * Epoch seconds. hasDateTime above tests only for Long.MIN_VALUE, so an unparsed record
	 * reports 0 as present.
	 */
	public long getDateTime() { return this.datetime; }	
	
	/**
	 * The city, country, ID and region checks test null only, so an empty string counts as
	 * present.
	 */
	public boolean hasCityName() { return this.cityname != null; }
	public String getCityName() { return this.cityname; }

	public boolean hasCountryCode() { return this.countrycode != null; }
	public String getCountryCode() { return this.countrycode; }

	public boolean hasCountryName() { return this.countryname != null; }
	public String getCountryName() { return this.countryname; }
	
	public boolean hasCityID() { return this.cityid != null; }
	public String getCityID() { return this.cityid; }
	
	public boolean hasRegion() { return this.region != null; }
	public String getRegion() { return this.region; }

	
	public boolean hasLongitude() { return !Float.isNaN(this.longitude);  }
	public float getLongitude() { return this.longitude; }

	public boolean hasCloudCover() { return !Float.isNaN(this.cloudcover);  }
	public float getCloudCover() { return this.cloudcover; }

	public boolean hasLatitude() { return !Float.isNaN(this.latitude);  }
	public float getLatitude() { return this.latitude; }

	/**
	 * True whenever currenttemp holds a number, including a value left from an earlier parse.
	 * parseCurrentWeather also calls it to decide whether temp_F is needed.
	 */
	public boolean hasTemp() { return !Float.isNaN(this.currenttemp );  }

	public float getTemp() {
		return this.currenttemp; }

	/**
	 * Rounds the stored Kelvin value to whole degrees in the chosen scale using the static helpers
	 * below.
	 */
	public String getIntegerTempString( boolean fahrenheit) { return GetIntegerTempString( this.currenttemp, fahrenheit ); }

	public boolean hasTempMin() { return !Float.isNaN(this.tempMin);}
	public float getTempMin() { return this.tempMin; }

	public String getIntegerTempMinString(boolean fahrenheit) { return GetIntegerTempString(this.tempMin, fahrenheit); }

	public boolean hasTempMax() { return !Float.isNaN(this.tempMax);}
	public float getTempMax() { return this.tempMax; }

	// JSON forecast only variables
	public boolean hasTempMorning() { return !Float.isNaN(this.tempMorning);}
	public float getTempMorning() { return this.tempMorning; }
	
	public boolean hasTempAfternoon() { return !Float.isNaN(this.tempAfternoon);}
	public float getTempAfternoon() { return this.tempAfternoon; }

	public boolean hasTempEvening() { return !Float.isNaN(this.tempEvening);}
	public float getTempEvening() { return this.tempEvening; }

	public boolean hasTempNight() { return !Float.isNaN(this.tempNight);}
	public float getTempNight() { return this.tempNight; }
	
	public String getIntegerTempMaxString(boolean fahrenheit) { return GetIntegerTempString(this.tempMax, fahrenheit); }

	public boolean hasPressure() { return !Float.isNaN(this.pressure);}
	public float getPressure() { return this.pressure; }

	public boolean hasHumidity() { return !Float.isNaN(this.humidity);}
	public float getHumidity() { return this.humidity; }

	public boolean hasWindSpeed() { return !Float.isNaN(this.windspeed);}
	public float getWindSpeed() { return this.windspeed; }
	
	public boolean hasWindDirection() { return !Float.isNaN(this.winddirection);}
	public float getWindDirection() { return this.winddirection; }
	
	/**
	 * True only when both the moonrise and moonset parts were parsed, so a day where either was
	 * No-marked returns false on a fresh record.
	 */
	public boolean hasMoonriseMoonset() { return hasMoonriseHours() && hasMoonriseMinutes()
													&& hasMoonsetHours() && hasMoonsetMinutes();}
	
	public boolean hasMoonriseHours() { return !Float.isNaN(this.moonrise_hours);}
	public float getMoonriseHours() { return this.moonrise_hours; }
	public boolean hasMoonriseMinutes() { return !Float.isNaN(this.moonrise_minutes);}
	public float getMoonriseMinutes() { return this.moonrise_minutes; }

	public boolean hasMoonsetHours() { return !Float.isNaN(this.moonset_hours);}
	public float getMoonsetHours() { return this.moonset_hours; }
	public boolean hasMoonsetMinutes() { return !Float.isNaN(this.moonset_minutes);}
	public float getMoonsetMinutes() { return this.moonset_minutes; }

	
	// static utils

	static String GetIntegerTempString( float temp, boolean fahrenheit )  { return  fahrenheit ? GetIntegerTempFahrenheitString( temp ) : GetIntegerTempCelsiusString( temp ); }
	/**
	 * Input is Kelvin. A NaN input floors to NaN, and the int cast turns that into 0, so a missing
	 * temperature prints as 0 in either scale.
	 */
	static String GetIntegerTempCelsiusString( float temp )
	{
		// Adding 0.5 before rounding down gives the nearest degree: 294 K is 20.85, shown as 21.
		Integer inttemp = (int) Math.floor( temp - 273.15f + 0.5f );
		return inttemp.toString() + "\ufffd"; 
	}
	static String GetIntegerTempFahrenheitString( float temp )
	{
		// Adding 0.5 to the 32 offset makes rounding down give the nearest degree, also below
		// zero. For example, 294 K gives 20.85 * 9 / 5 + 32.5 = 70.03, which becomes 70.
		float fahtemp = ( ( ( temp - 273.15f ) * 9 ) / 5 ) + 32.5f;
		Integer inttemp = (int) Math.floor( fahtemp );
		return inttemp.toString() + "\ufffd";
	}

	/**
	 * Every OpenWeatherMap forecast parse sets owmCode, at least to BROKEN_CLOUDS, but a current
	 * parse sets it only when a weather entry exists.
	 */
	public boolean hasOWMCode() { return this.owmCode != null; }
	public WeatherCondition.OWMConditionCode getOWMCode() { return this.owmCode; }

	/**
	 * wwoCode stays null when the chosen condition object has no weatherCode, and is UNKNOWN when
	 * the code is unlisted.
	 */
	public boolean hasWWOCode() { return this.wwoCode != null; }
	public WeatherCondition.WWOConditionCode getWWOCode() { return this.wwoCode; }

	public boolean hasDescription() { return (this.description != null) && (this.description.length() > 0); }
	public String getDescription() { return this.description; }

	/**
	 * The four slot accessors report absent unless a WorldWeatherOnline forecast day had exactly
	 * four hourly entries.
	 */
	public boolean hasWWOCodeMorning() { return this.wwoCodeMorning != null; }
	public WeatherCondition.WWOConditionCode getWWOCodeMorning() { return this.wwoCodeMorning; }

	public boolean hasDescriptionMorning() { return (this.descriptionMorning != null) && (this.descriptionMorning.length() > 0); }
	public String getDescriptionMorning() { return this.descriptionMorning; }
	
	public boolean hasWWOCodeAfternoon() { return this.wwoCodeAfternoon != null; }
	public WeatherCondition.WWOConditionCode getWWOCodeAfternoon() { return this.wwoCodeAfternoon; }

	public boolean hasDescriptionAfternoon() { return (this.descriptionAfternoon != null) && (this.descriptionAfternoon.length() > 0); }
	public String getDescriptionAfternoon() { return this.descriptionAfternoon; }

	public boolean hasWWOCodeEvening() { return this.wwoCodeEvening != null; }
	public WeatherCondition.WWOConditionCode getWWOCodeEvening() { return this.wwoCodeEvening; }

	public boolean hasDescriptionEvening() { return (this.descriptionEvening != null) && (this.descriptionEvening.length() > 0); }
	public String getDescriptionEvening() { return this.descriptionEvening; }

	public boolean hasWWOCodeNight() { return this.wwoCodeNight != null; }
	public WeatherCondition.WWOConditionCode getWWOCodeNight() { return this.wwoCodeNight; }

	public boolean hasDescriptionNight() { return (this.descriptionNight != null) && (this.descriptionNight.length() > 0); }
	public String getDescriptionNight() { return this.descriptionNight; }
}
