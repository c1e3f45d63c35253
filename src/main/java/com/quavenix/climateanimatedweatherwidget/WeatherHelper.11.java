package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.RemoteViews;

import com.quavenix.climateweatherwidget.R;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Instance methods read mContext and xlarge, so these must be set before calling them. Static
 * methods take a Context instead.
 */
public class WeatherHelper {

	/**
	 * Font sizes are multiplied by screen density, so 16 at density 2 becomes 32 px.
	 */
	static float DEFAULT_AMPM_FONT = 16f;
	static float THUMBNAIL_AMPM_FONT = 22f;
	/**
	 * Passed to getTimeDigit instead of 0-9 to fetch the colon piece.
	 */
	static int MOIRECOLON = 99;

	/**
	 * Thumbnail edge in px. It also serves as the banner clip height.
	 */
	int thumbnailResolution = 48;
	boolean xlarge = false;

	Context mContext;

	// Code for digital and analogue clocks.
	static Bitmap getDigitalClockImage(boolean chinaColours, Context context, Calendar localtime, int clockstyle, 
			boolean thumbnail, int clocksize, int clocklocation) {

		float density = context.getResources().getDisplayMetrics().density;

		Bitmap hour1bitmap = null;
		Bitmap hour2bitmap = null;
		Bitmap colonbitmap = getTimeDigit(chinaColours, context, MOIRECOLON);
		Bitmap minute1bitmap, minute2bitmap;
		Bitmap ampmbitmap = null;

		if (clockstyle == 0) // 12 hour
		{
			SimpleDateFormat weatherdateformat = new SimpleDateFormat("a");
			weatherdateformat.setCalendar(localtime);
			String ampm = weatherdateformat.format(localtime.getTime());
			Integer hour = localtime.get(Calendar.HOUR);
			// Calendar.HOUR runs 0-11, so midnight and noon show as 12.
			if (hour == 0) hour = 12;
			if (hour > 12) hour = hour - 12;
			// Hours 1-9 leave hour1bitmap null; the width sum and drawing both skip it. Hours
			// 10-12 draw a leading 1 and hour % 10, so 12 gives "1","2".
			if (hour < 10)
			{
				hour2bitmap = getTimeDigit(chinaColours, context, hour);		
			}
			else if (hour < 13)
			{
				hour1bitmap = getTimeDigit(chinaColours, context, 1);
				hour2bitmap = getTimeDigit(chinaColours, context, hour % 10);				
			}

			float ampmsize = DEFAULT_AMPM_FONT;
			if (thumbnail) ampmsize = THUMBNAIL_AMPM_FONT;
			int size = (int) (ampmsize * density);

			Paint mPaint = new Paint();
			mPaint.setARGB (255, 255, 255, 255);
			if (chinaColours) mPaint.setARGB (255, 0, 0, 0);
			mPaint.setTextSize (size);
			mPaint.setStyle (Paint.Style.FILL);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setAntiAlias (true);
			Rect bounds = new Rect();
			mPaint.getTextBounds(ampm, 0, ampm.length(), bounds);

			ampmbitmap = GetTransparentBitmap(bounds.width() + 8, bounds.height() + 5);
			Canvas canvas = new Canvas(ampmbitmap);
			// Text bounds are measured from the baseline, so top is negative. Subtracting left and
			// top puts the glyph box at (2,2) inside the padded bitmap.
			canvas.drawText(ampm, 2 - bounds.left, 2 - bounds.top, mPaint);			
		}
		else // 24 hour  
		{
			// HOUR_OF_DAY gives 0-23 and is always two digits, so 7 draws as "0","7".
			Integer hour = localtime.get(Calendar.HOUR_OF_DAY);
			int tens = hour / 10;
			hour = hour % 10;
			hour1bitmap = getTimeDigit(chinaColours, context, tens);
			hour2bitmap = getTimeDigit(chinaColours, context, hour);
		}

		Integer minute = localtime.get(Calendar.MINUTE);
		int tens = minute / 10;
		minute = minute % 10;
		minute1bitmap = getTimeDigit(chinaColours, context, tens);
		minute2bitmap = getTimeDigit(chinaColours, context, minute);

		// Every piece is cropped to this height, so digits and colon are expected to be as tall as
		// the last minute digit.
		int digitalheight = minute2bitmap.getHeight();
		int width = 0;
		if (hour1bitmap != null) width = width + hour1bitmap.getWidth();
		width = width + hour2bitmap.getWidth();
		width = width + colonbitmap.getWidth();
		width = width + minute1bitmap.getWidth();
		width = width + minute2bitmap.getWidth();
		int pos = 0;
		if (ampmbitmap != null) 
		{
			width = width + ampmbitmap.getWidth();
			// Outside thumbnails, locations 1, 4 and 7 add a blank strip as wide as AM/PM on the
			// left and start drawing after it. The digits then sit between equal margins, with
			// AM/PM filling the right one.
			if ((thumbnail==false) && ((clocklocation==1) || (clocklocation==4) || (clocklocation==7)))
			{
				width = width + ampmbitmap.getWidth();
				pos = ampmbitmap.getWidth();
			}
		}
		
		Bitmap digitalclockimage = GetTransparentBitmap(width, digitalheight + 0);
		Canvas canvas = new Canvas(digitalclockimage);
		Paint paint = new Paint();

		int digitwidth;
		Rect cropsource;
		Rect cropdest;

		if (hour1bitmap != null)
		{
			digitwidth = hour1bitmap.getWidth();
			cropsource = new Rect(0, 0, digitwidth, digitalheight);
			cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight + 0);
			canvas.drawBitmap(hour1bitmap, cropsource, cropdest, paint);
			pos = pos + digitwidth;
		}

		digitwidth = hour2bitmap.getWidth();
		cropsource = new Rect(0, 0, digitwidth, digitalheight);
		cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight + 0);
		canvas.drawBitmap(hour2bitmap, cropsource, cropdest, paint);
		pos = pos + digitwidth;

		digitwidth = colonbitmap.getWidth();
		cropsource = new Rect(0, 0, digitwidth, digitalheight);
		cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight + 0);
		canvas.drawBitmap(colonbitmap, cropsource, cropdest, paint);
		pos = pos + digitwidth;

		digitwidth = minute1bitmap.getWidth();
		cropsource = new Rect(0, 0, digitwidth, digitalheight);
		cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight + 0);
		canvas.drawBitmap(minute1bitmap, cropsource, cropdest, paint);
		pos = pos + digitwidth;

		digitwidth = minute2bitmap.getWidth();
		cropsource = new Rect(0, 0, digitwidth, digitalheight);
		cropdest = new Rect(pos, 0, pos + digitwidth, digitalheight + 0);
		canvas.drawBitmap(minute2bitmap, cropsource, cropdest, paint);
		pos = pos + digitwidth;
			
		// In 12-hour style ampmbitmap was always built above, so it is not null here.
		if ((clockstyle == 0))
		{
			digitwidth = ampmbitmap.getWidth();	
			// The AM/PM text sits 3 dp below the digit tops, which is 6 px at density 2.
			int ampmverticaloffset = (int) (3 * density);
			cropsource = new Rect(0, 0, digitwidth, ampmbitmap.getHeight());
			cropdest = new Rect(pos, ampmverticaloffset + 0, pos + digitwidth, 
					ampmbitmap.getHeight() + ampmverticaloffset + 0);
			canvas.drawBitmap(ampmbitmap, cropsource, cropdest, paint);
			pos = pos + digitwidth;
		}

		// This gives 0.5 + 0.05 * clocksize. For example, 0 gives 0.5, 10 gives 1.0 (no scaling),
		// and the thumbnail's 100 gives 5.5.
		float scaledown = 0.5f + ((0.5f * clocksize) / 10f);		

		return getDropShadowedBitmap (context, digitalclockimage, scaledown, chinaColours);
	}

	public static Bitmap getDropShadowedBitmap (Context context, Bitmap unscaledclock, float scaledown, boolean chinaColours)
	{
		float density = context.getResources().getDisplayMetrics().density;
		Bitmap scaledimage = Bitmap.createScaledBitmap(unscaledclock, (int) (unscaledclock.getWidth() * scaledown), 
				(int) (unscaledclock.getHeight() * scaledown), true);

		final Bitmap bmOut = Bitmap.createBitmap(scaledimage.getWidth(), scaledimage.getHeight(),
				Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(bmOut);
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		final Paint ptBlur = new Paint();
		// The blur radius follows density, e.g. 2.2 px at density 3.
		ptBlur.setMaskFilter(new BlurMaskFilter(2.2f * density / 3f, BlurMaskFilter.Blur.NORMAL)); 
		int[] offsetXY = new int[2];
		// The blur spreads past the image edges. offsetXY gets the shift needed to line the mask
		// up with the image.
		Bitmap bmAlpha = scaledimage.extractAlpha(ptBlur, offsetXY);

		Paint ptAlphaColor = new Paint();
		ptAlphaColor.setColor(0xFF000000);
		if (chinaColours) ptAlphaColor.setColor(0xFFFFFFFF);
		// The shadow is drawn first, 0.5 px down and right, and the image goes on top. It is
		// black, or white for chinaColours, opposite to the foreground colour. bmOut is only as
		// big as the scaled image, so any blur past its edges is cut off.
		canvas.drawBitmap(bmAlpha, offsetXY[0] + 0.5f, offsetXY[1] + 0.5f, ptAlphaColor);

		canvas.drawBitmap(scaledimage, 0f, 0f, null);

		// Only the two temporary bitmaps are recycled. unscaledclock stays owned by the caller.
		bmAlpha.recycle();		
		scaledimage.recycle();
		return bmOut;

	}

	static Bitmap getAnalogueClockImage(boolean chinaColours, Context context, Calendar currenttime, int clocksize)
	{
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (90 * density);
		Bitmap clockbitmap = GetTransparentBitmap(size);

		Paint mPaint = new Paint();
		mPaint.setARGB (255, 255, 255, 255);
		if (chinaColours) mPaint.setARGB (255, 0, 0, 0);		
		mPaint.setStrokeWidth (2 * density);
		mPaint.setStyle (Paint.Style.STROKE);
		mPaint.setAntiAlias (true);

		Canvas canvas = new Canvas(clockbitmap);

		float innerx, innery, outerx, outery;
		float ticksize = 8 * density;
		mPaint.setStrokeWidth (4 * density);
		for (int h=0; h<12; h++)	
		{
			// Angles run clockwise from 12 o'clock. y uses minus cos because canvas y grows
			// downward. Ticks end 4 px inside the edge and are ticksize long.
			outerx = (float) (size / 2 + (Math.sin(Math.toRadians(h * 30)) * ((size / 2) - 4)));
			outery = (float) (size / 2 -(Math.cos(Math.toRadians(h * 30)) * ((size / 2) - 4)));

			innerx = (float) (size / 2 + (Math.sin(Math.toRadians(h * 30)) * ((size / 2) - 4 - ticksize)));
			innery = (float) (size / 2 -(Math.cos(Math.toRadians(h * 30)) * ((size / 2) - 4 - ticksize)));
			canvas.drawLine(innerx, innery, outerx, outery, mPaint);
		}

		// Set after the tick loop so only the hands get round ends.
		mPaint.setStrokeCap (Paint.Cap.ROUND);
		int hour = currenttime.get(Calendar .HOUR);
		int minute = currenttime.get (Calendar.MINUTE);

		// The hour hand also moves half a degree per minute, so 3:30 gives 90 + 15 = 105 degrees.
		float hourpos = hour * 30f + (minute / 2f);
		float hourhandsize = size / 4;
		mPaint.setStrokeWidth (4 * density);
		outerx = (float) (size / 2 + (Math.sin(Math.toRadians(hourpos)) * hourhandsize));
		outery = (float) (size / 2 -(Math.cos(Math.toRadians(hourpos)) * hourhandsize));
		innerx = size / 2; 
		innery = size / 2;
		canvas.drawLine(innerx, innery, outerx, outery, mPaint);

		mPaint.setStrokeWidth (3 * density);
		// This keeps the minute hand tip inside the tick ring.
		float minutehandsize = size / 2 - ticksize - (4 * density);
		outerx = (float) (size / 2 + (Math.sin(Math.toRadians(minute * 6)) * minutehandsize));
		outery = (float) (size / 2 -(Math.cos(Math.toRadians(minute * 6)) * minutehandsize));
		innerx = size / 2; 
		innery = size / 2;
		canvas.drawLine(innerx, innery, outerx, outery, mPaint);

		// This gives 0.6 + 0.04 * clocksize, so 10 means full size and 100 means 4.6x.
		float scaledown = 0.6f + ((0.4f * clocksize) / 10f);

		return getDropShadowedBitmap (context, clockbitmap, scaledown, chinaColours);
	}


	// Panel setup - option lists, clock bitmaps, flags etc.
	public Bitmap getClockThumbnail(int clock, int AppWidgetId) {
		int width = thumbnailResolution;
		int height = thumbnailResolution;

		SharedPreferences settings = mContext.getSharedPreferences("climateweatherwidgetsettings",0);
		boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + AppWidgetId, false);		
		String timezoneid = settings.getString("timezone" + AppWidgetId, "NO_TIMEZONE");		

		TimeZone localtimezone = TimeZone.getDefault();
		// Current-location widgets and widgets with no stored zone use the device zone. Java maps
		// an unknown zone id to GMT.
		if ((usecurrentlocation) || (timezoneid.equals("NO_TIMEZONE"))) localtimezone = TimeZone.getDefault();	    		    	
		else localtimezone = TimeZone.getTimeZone(timezoneid);										
		Calendar localTime = Calendar.getInstance(localtimezone);


		Bitmap thumbnailbitmap = GetTransparentBitmap(width, height);
		Canvas thumbnailbitmapcanvas = new Canvas(thumbnailbitmap);
		Paint paintEffects = new Paint();

		if (clock == 0) // digital 12 hour 
		{  
			// thumbnail=true uses the larger AM/PM font and drops the left margin, so
			// clocklocation has no effect here.
			Bitmap imagebitmap = getDigitalClockImage(false, 
					mContext, localTime, 0, true, 100, 4);

			// This keeps the aspect ratio at 48 px wide. For example, a 200x80 image becomes
			// 48x19, centred vertically.
			int scaledheight = imagebitmap.getHeight() * thumbnailResolution / imagebitmap.getWidth();
			Bitmap scaledbitmap = Bitmap.createScaledBitmap(imagebitmap, thumbnailResolution, scaledheight, true);
			Rect cropsource = new Rect(0, 0, scaledbitmap.getWidth(), scaledbitmap.getHeight());
			Rect cropdest = new Rect(0, (thumbnailResolution / 2) - (scaledheight / 2), 
					thumbnailResolution, (thumbnailResolution / 2) + (scaledheight / 2));
			thumbnailbitmapcanvas.drawBitmap(scaledbitmap, cropsource, cropdest, paintEffects);
		}

		if (clock == 1) // digital 24 hour 
		{  
			Bitmap imagebitmap = getDigitalClockImage(false, 
					mContext, localTime, 1, true, 100, 4);

			int scaledheight = imagebitmap.getHeight() * thumbnailResolution / imagebitmap.getWidth();
			Bitmap scaledbitmap = Bitmap.createScaledBitmap(imagebitmap, thumbnailResolution, scaledheight, true);
			Rect cropsource = new Rect(0, 0, scaledbitmap.getWidth(), scaledbitmap.getHeight());
			Rect cropdest = new Rect(0, (thumbnailResolution / 2) - (scaledheight / 2), 
					thumbnailResolution, (thumbnailResolution / 2) + (scaledheight / 2));
			thumbnailbitmapcanvas.drawBitmap(scaledbitmap, cropsource, cropdest, paintEffects);
		}

		if (clock == 2) // analogue 
		{  
			Bitmap imagebitmap = getAnalogueClockImage(false, mContext, localTime, 100);
			// This replaces the blank canvas bitmap entirely. Any clock value other than 0-3
			// returns the blank transparent bitmap.
			thumbnailbitmap = Bitmap.createScaledBitmap(imagebitmap, thumbnailResolution, thumbnailResolution, true);
		}

		if (clock == 3) // no clock  
		{ 
			Bitmap imagebitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.noclock);
			thumbnailbitmap = Bitmap.createScaledBitmap(imagebitmap, thumbnailResolution, thumbnailResolution, true);
		}

		return thumbnailbitmap;
	}


	public static int getCountryFlagResource (String code)
	{
		int flagcode = -1;
		// FlagStrings and FlagResources are parallel arrays, and the first match wins. Returns -1
		// for an unknown code; a null code throws.
		for (int c=0; c<CliMateAnimatedWeatherWidget.FlagStrings.length; c++)
		{
			if (code.equals (CliMateAnimatedWeatherWidget.FlagStrings[c]))
			{
				flagcode = CliMateAnimatedWeatherWidget.FlagResources[c];
				break;
			}
		}	
		return flagcode;
	}

	public Bitmap getLocationIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.locationx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.location);
	}

	public Bitmap getSizePositionIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.sizepositionx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.sizeposition);
	}	

	public Bitmap getSearchLocationIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.searchlocationx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.searchlocation);
	}

	public AnimationDrawable getCurrentLocationDrawable ()
	{
		AnimationDrawable animation = new AnimationDrawable();
		// Frames show off for 500 ms, then on for 700 ms, and loop every 1200 ms.
		if (xlarge)
		{
			animation.addFrame(mContext.getResources().getDrawable(R.drawable.currentlocation_flashoffx), 500);		
			animation.addFrame(mContext.getResources().getDrawable(R.drawable.currentlocation_flashonx), 700);					
		}
		else
		{
			animation.addFrame(mContext.getResources().getDrawable(R.drawable.currentlocation_flashoff), 500);		
			animation.addFrame(mContext.getResources().getDrawable(R.drawable.currentlocation_flashon), 700);					
		}
		animation.setOneShot(false);
		return animation;
	}


	public Bitmap getBannerIcon (int appWidgetId) {

		SharedPreferences settings = mContext.getSharedPreferences ("climateweatherwidgetsettings",0);						
		boolean usecurrentlocation = settings.getBoolean("usecurrentlocation" + appWidgetId, false);		
		String timezoneid = settings.getString("timezone" + appWidgetId, "NO_TIMEZONE");

		TimeZone localtimezone = TimeZone.getDefault();
		if ((usecurrentlocation) || (timezoneid.equals("NO_TIMEZONE"))) localtimezone = TimeZone.getDefault();	    		    	
		else localtimezone = TimeZone.getTimeZone(timezoneid);										
		Calendar localtime = Calendar.getInstance(localtimezone);	
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
		weekday.setCalendar(localtime);
		String dayofweekstring = weekday.format(localtime.getTime());

		String bannertext = settings.getString("bannertext" + appWidgetId, "");
		// An empty banner text falls back to the full weekday name in the widget's zone.
		if (bannertext.equals("")) bannertext = dayofweekstring;

		Paint mPaint = new Paint();
		mPaint.setARGB (255, 0, 0, 0);
		mPaint.setStyle (Paint.Style.STROKE);
		mPaint.setAntiAlias (true);
		
		Bitmap basebanner = null;
		if (xlarge)
		{			
			Bitmap immutableBitmap = BitmapFactory.decodeResource (mContext.getResources(), R.drawable.bannericonbasex);
			// Decoded resources are immutable and Canvas needs a mutable bitmap, so the resource
			// is copied as ARGB_8888.
			basebanner = immutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
			mPaint.setTextSize (15f);
			Canvas canvas = new Canvas(basebanner);
			// The clip cuts long banner text at the strip's edge instead of letting it spill over
			// the artwork.
			canvas.clipRect(15, 0, 60, thumbnailResolution);
			canvas.drawText (bannertext, 16, 41, mPaint);			
		}
		else
		{
			Bitmap immutableBitmap = BitmapFactory.decodeResource (mContext.getResources(), R.drawable.bannericonbase);
			basebanner = immutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
			mPaint.setTextSize (14f);
			Canvas canvas = new Canvas(basebanner);
			canvas.clipRect (10, 0, 38, thumbnailResolution);
			canvas.drawText (bannertext, 11, 28, mPaint);
		}		
		return basebanner;
	}

	static int GetCorrectForecastIndex (Context context, int AppWidgetId, int dayoffset, Calendar initiallocationtime)
	{
		// Finds the stored forecast whose date (day and month, in the location's timezone) matches
		// initiallocationtime moved on by dayoffset days; -1 if none does.
		SharedPreferences settings = context.getSharedPreferences("climateweatherwidgetsettings",0);	
		int forecastindex = -1;								
		// Cloned so the caller's calendar is not moved.
		Calendar requiredlocationtime = (Calendar) initiallocationtime.clone ();
		requiredlocationtime.add (Calendar.DATE, dayoffset);	
		int requiredlocationday = requiredlocationtime.get (Calendar.DATE);
		int requiredlocationmonth = requiredlocationtime.get (Calendar.MONTH);
		
		Calendar forecastobjectdatetime = Calendar.getInstance (initiallocationtime.getTimeZone());
		for (int d=0; d<8; d++)
		{
			// Stored times are in seconds, and 0 marks an empty slot. Slots 0-7 are checked in
			// order.
			long sourcetime = settings.getLong("forecast" + d + "sourcetime" + AppWidgetId, 0);
			if (sourcetime != 0)
			{
				forecastobjectdatetime.setTimeInMillis (sourcetime * 1000);
				int forecastlocationday = forecastobjectdatetime.get (Calendar.DATE);
				int forecastlocationmonth = forecastobjectdatetime.get (Calendar.MONTH);				
				// Only day and month are compared, so the year is ignored.
				if ((forecastlocationday == requiredlocationday) && (forecastlocationmonth == requiredlocationmonth))
				{
					forecastindex = d;
					break;
				}
			}
		}
		return forecastindex;		
	}


	public Bitmap getFacebookIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.facebookiconx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.facebookicon);
	}

	public Bitmap getEmailIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.emailx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.email);
	}

	public Bitmap getWebsiteIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.websitex);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.website);
	}

	public Bitmap getCliMateIcon ()
	{
		if (xlarge) return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.iconsmallx);
		return BitmapFactory.decodeResource (mContext.getResources(), R.drawable.iconsmall);
	}




	static void setDarkForecastBackground (RemoteViews views, boolean boldanddark)
	{
		int col = Color.argb (0,0,0,0);
		// Alpha 64 of 255 is about 25% black. Otherwise the rows are fully transparent. All rows
		// get the same colour so they read as one band.
		if (boldanddark) col = Color.argb (64,0,0,0);
		views.setInt(R.id.forecasts_condition_bottomspacer_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_condition_row_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_minmax_condition_gap_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_daydate_minmax_topspacer_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_6gap_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_daydate_top_gap_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_daydate_minmax_gap_dark, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_daydate, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_minmax, "setBackgroundColor", col);
		views.setInt(R.id.forecasts_conditions, "setBackgroundColor", col);
	}

}
