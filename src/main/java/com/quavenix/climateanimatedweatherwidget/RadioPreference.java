/*
 * A settings list row with a radio button and a progress bar whose state lives in fields until the
 * row is bound. Each setter stores its value and calls notifyChanged so the list rebinds the row;
 * onBindView keeps the bound view and then pushes the checked state, enabled look and animation
 * into it. getValue reads the persisted boolean, and the size getters read text sizes from the
 * last bound view.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavenix.climateweatherwidget.R;

public class RadioPreference extends Preference {
	
	View mView;	
	private boolean mValue = false;
	private boolean mDefaultValue = false;
	private AnimationDrawable animationDrawable = null;
	private Boolean mChecked = false;
	
	public RadioPreference(Context context) {
		super(context);
		init(context, null);
	}
	
	public RadioPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public RadioPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}		
	
	private void init(Context context, AttributeSet attrs) {
	}
    public void setChecked(boolean checked) 
    {
    	mChecked=checked;
        notifyChanged();
    }
	public void setProgressBarAnimation(AnimationDrawable theAnimation)
	{
		animationDrawable = theAnimation;
		notifyChanged();
	}
	
	public void EnablePreference(boolean enabled)
	{
		this.setEnabled(enabled);
		notifyChanged();
	}
	
	/**
	 * Reads the stored value only when the preference persists; if the stored value is not a
	 * boolean the cast fails and the default false is used; when not persistent, the last value
	 * held in mValue is returned.
	 */
	public boolean getValue()
	{
		try 
		{
            if (isPersistent()) 
            {
                mValue = getPersistedBoolean(mDefaultValue);
            }
        } 
		catch (ClassCastException e) 
        {
            mValue = mDefaultValue;
        }
		return mValue;
	}
	
	/**
	 * Returns -1 when no view has been bound yet or the row has no title, otherwise the title text
	 * size in pixels.
	 */
	public float getTitleSize()
	{
		float titlesize = -1.0f;
		TextView title;
		if(mView != null)
		{
			title = (TextView)mView.findViewById(android.R.id.title);	
			if(title != null)
				titlesize = title.getTextSize();
		}
		return titlesize;
	}	
	
	public float getSummarySize()
	{
		float summarysize = -1.0f;
		TextView summary;
		if(mView != null)
		{
			summary = (TextView)mView.findViewById(android.R.id.summary);	
			if(summary != null)
				summarysize = summary.getTextSize();
		}
		return summarysize;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		this.mView = view;
		setRadioState();
		setProgressBarDrawable();
	}		
	public void setRadioState()
	{
		if (mView != null) 
		{
			final RadioButton radiobutton = (RadioButton)mView.findViewById(R.id.radiobutton);		
			if(radiobutton != null)
			{
				radiobutton.setChecked(mChecked);		
			}
		}			
	}
	
	private void setProgressBarDrawable() 
	{
		if (mView != null) 
		{
			ProgressBar myprogressbar = (ProgressBar) mView.findViewById(R.id.locationanimation);
			// A disabled row shows the bar at 40% opacity instead of hiding it.
			if (isEnabled()) 
			{
				myprogressbar.setAlpha(1.0f);
			}
			else
			{
				myprogressbar.setAlpha(0.4f);
			}
			if (animationDrawable != null) 
			{
				myprogressbar.setIndeterminateDrawable(animationDrawable);
			}
		}
	}

}
