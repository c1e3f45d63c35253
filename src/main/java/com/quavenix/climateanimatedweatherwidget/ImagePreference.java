/*
 * Shows a bitmap in the right-hand widget frame of a preference row, dimmed to alpha 160 when
 * disabled and optionally brought in with a fade-and-grow animation. Setting the image or enabled
 * state stores the alpha and calls notifyChanged, and the next onBindView rebuilds the image in
 * the bound view. It also reads a persisted boolean and reports the title and summary text sizes
 * once a view has been bound.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImagePreference extends Preference {
	private Bitmap mImage = null;
	/**
	 * Either 255 (enabled) or 160 (dimmed); setImage compares against 255 to decide whether to
	 * animate.
	 */
	private int mAlpha = 255;
	private boolean mValue = false;
	/**
	 * Never assigned in this class, so getValue's fallback is false.
	 */
	private boolean mDefaultValue = false;
	AnimationSet animatorset;
	LayoutAnimationController controller;
	/**
	 * Last bound row; until onBindView runs it is null, and the size getters return -1.
	 */
	View mView;
	boolean animateicon = true;
	
	public ImagePreference(Context context) {
		super(context);
		init(context, null);
	}

	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public ImagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void setImageBitmap(Bitmap newimage) {//Overloaded
		setImageBitmap(newimage,true);
	}
	
	public void setImageBitmap(Bitmap newimage,boolean enabled) {
		mImage = newimage;
		if (enabled) {
			mAlpha=255;
		} else {
			mAlpha = 160;
		}
		notifyChanged();
	}

	/**
	 * Enabled state and image alpha change together so the icon dims with the row.
	 */
	public void EnablePreference(boolean enabled) {
		setEnabled(enabled);
		if (enabled) {
			mAlpha=255;
		} else {
			mAlpha = 160;
		}
		notifyChanged();
	}
	
	/**
	 * Re-reads the stored value on every call; a key holding a non-boolean throws
	 * ClassCastException and falls back to the default.
	 */
	public boolean getValue() {
    	try {
    		if (isPersistent()) {
    			mValue = getPersistedBoolean(mDefaultValue);
    		}
    	} catch (ClassCastException e) {
    		mValue = mDefaultValue;
    	}
		return(mValue);
	}

	/**
	 * getTextSize returns pixels, so the result is in pixels or -1 when no title view is bound.
	 */
	public float getTitleSize() {
		float size = -1;
		if (mView != null) {
			TextView title = (TextView) mView.findViewById(android.R.id.title);
			if (title != null) {
				size = title.getTextSize();
			}
		}
		return(size);
	}
	
	public float getSummarySize() {
		float size = -1;
		if (mView != null) {
			TextView summary = (TextView) mView.findViewById(android.R.id.summary);
			if (summary != null) {
				size = summary.getTextSize();
			}
		}
		return(size);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// Each icon fades from 0 to full opacity and grows from 30% to full size about its centre,
		// both over 300 ms.
		animatorset = new AnimationSet(true);		
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		animatorset.addAnimation(animation);
		
		Animation animation2 = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation2.setDuration(300);
		animatorset.addAnimation(animation2);		
		controller = new LayoutAnimationController(animatorset);
	}

    @Override
    protected void onBindView(View view) {                
        super.onBindView(view);
        mView = view;
        setImage();
    }
    
    public void AnimateIcon(boolean animate) {
    	animateicon = animate;
    }
    
    private void setImage() {
    	if (mView != null) {
			LinearLayout widgetFrameView = ((LinearLayout) mView.findViewById(android.R.id.widget_frame));
			if (widgetFrameView != null) {
				// A fresh ImageView is created on each bind, and the old children are removed
				// below so the frame holds one image.
				final ImageView iView = new ImageView(getContext());				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)widgetFrameView.getLayoutParams();
				// Layout params are in pixels, giving a fixed 72 by 72 square frame.
				lp.height = 72;
				lp.width = 72;
				widgetFrameView.setVisibility(View.VISIBLE);
				// Only enabled icons animate in; when animateicon is false the frame keeps
				// whatever layout animation it already had.
				if (animateicon) {
					if (mAlpha==255) {
						widgetFrameView.setLayoutAnimation(controller);
					} else {
						widgetFrameView.setLayoutAnimation(null);				
					}
				}

				widgetFrameView.setLayoutParams(lp);
				widgetFrameView.setPadding(widgetFrameView.getPaddingLeft(),
										   widgetFrameView.getPaddingTop(), widgetFrameView.getPaddingRight(),
										   widgetFrameView.getPaddingBottom());
				
				// Bound views can be reused, so earlier images are cleared before adding the new
				// one.
				int count=widgetFrameView.getChildCount();
				if (count>0) {
					widgetFrameView.removeViews(0, count);
				}
				widgetFrameView.addView(iView);
				
				if (mImage != null) {
					iView.setImageBitmap(mImage);
				}
				// Applied even without a bitmap, so a later image set on this view would keep the
				// same dimming.
				iView.setAlpha(mAlpha);
			}
		}
    }    
}
