/*
 * Shows a selectable location row in a preference list, with a name, a radio button and an
 * optional image, and exposes a persisted boolean value. Setters store state in fields and call
 * notifyChanged so the list rebinds the row. onBindView keeps the bound view and copies the stored
 * name, checked state and image onto the child views found by ID. The size getters read text sizes
 * from that last bound view.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavenix.climateweatherwidget.R;

public class FindPreference extends Preference
{
 private Bitmap mImage = null;
private boolean mValue = false;
 private boolean mDefaultValue = false;
private String mLocationName = "";
private Boolean mChecked = false;

 public FindPreference(Context context) 
 {
 super(context);
 init(context, null);
 }

 public FindPreference(Context context, 
 AttributeSet attrs) 
 {
 super(context, attrs);
 init(context, attrs);
 }

 public FindPreference(Context context, 
 AttributeSet attrs, 
 int defStyle) 
 {
 super(context, attrs, defStyle);
init(context, attrs);
 }
 
 /**
  * Holds the last row view from onBindView. It is null until the first bind, so the size getters
  * return -1 and the private set* helpers do nothing before then.
  */
 View mView;

  public void setImageBitmap(Bitmap newimage)
{
 mImage = newimage;
notifyChanged();
}

  public void setChecked(boolean checked)
{
 mChecked = checked;
notifyChanged();
}

  public void setLocationName(String name)
{
 mLocationName = name;
notifyChanged();
}

public void EnablePreference(boolean enabled)
{
 setEnabled(enabled);
notifyChanged();
}

/**
 * Reads the stored boolean only when persistence is on, and otherwise returns the last value read
 * (false at first). A stored value of another type throws ClassCastException, and the method then
 * falls back to mDefaultValue, which nothing here changes from false.
 */
public boolean getValue()
{
try 
{
      if (isPersistent()) 
mValue = getPersistedBoolean(mDefaultValue);
} 
catch (ClassCastException e) 
      {

    mValue = mDefaultValue;
      }	
return mValue;
}

public float getTitleSize()
{
 float size = -1;
     	    
if(mView != null)
{
 TextView title = (TextView)mView.findViewById(android.R.id.title);
if(title != null)
{
size = title.getTextSize();
}
}
return size;
}

public float getSummarySize()
{
 float size = -1;
     	    
if(mView != null)
{
 TextView summary = (TextView)mView.findViewById(android.R.id.summary);
if(summary != null)
{
 size = summary.getTextSize();
}
}
return size;
}

 private void init(Context context, AttributeSet attrs) 
 {
 }

 @Override
 protected void onBindView(View view) 
 {
 super.onBindView(view);
     	      	
mView = view;
     	
setRadioState();

setLocationState();

setImage();
}

     private void setLocationState() 
{
     	if (mView != null) 
     	{
     		TextView locationname = (TextView)mView.findViewById(R.id.locationname);
        	if (locationname != null)
        	{
         		locationname.setText(mLocationName);
         		
         		// Checked rows get an opaque white background with black text. Unchecked rows get
         		// a fully transparent background with grey text.
         		if(mChecked)
         		{
         			locationname.setBackgroundColor(0xFFFFFFFF);
         			locationname.setTextColor(0xFF000000);
         		}
         		else
         		{
         			locationname.setBackgroundColor(0x00000000);
         			locationname.setTextColor(0xFF444444);
         		}
        	}
     	}
    }
    
     private void setRadioState() 
{
     	if (mView != null) 
     	{
     		RadioButton radiobutton = (RadioButton)mView.findViewById(R.id.radiobutton);
        	if (radiobutton != null) 
        	{
         		radiobutton.setChecked(mChecked);
        	}
     	}
    }
 
     private void setImage() 
{
     	if (mView != null) 
     	{
    	ImageView icon = (ImageView)mView.findViewById(R.id.searchlocation);
    	// A null image leaves the icon showing whatever it already had.
    	if (mImage != null) 
    	{
              	icon.setImageBitmap(mImage);
    	}
     	}
    }
 }
