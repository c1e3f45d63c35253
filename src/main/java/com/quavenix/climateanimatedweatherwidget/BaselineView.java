/*
 * A plain View that reports a baseline of zero, so any layout aligning children by baseline treats
 * this view's top edge as its baseline.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaselineView extends View{
	
	  public BaselineView(Context context)
	    {
	        super(context);
	    }

	    @Override
	    public int getBaseline()
	    {
	    	return 0;
	    }

	    public BaselineView(Context context, AttributeSet attrs, int defStyle)
	    {
	        super(context, attrs, defStyle);
	    }

	    public BaselineView(Context context, AttributeSet attrs)
	    {
	        super(context, attrs);
	    }

}
