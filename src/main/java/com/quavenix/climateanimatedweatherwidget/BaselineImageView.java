/*
 * An ImageView that reports its baseline one eighth of its height above its bottom edge, for
 * layouts that align children by baseline.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaselineImageView extends ImageView {

    public BaselineImageView (Context context) {
        super (context);
    }

    @Override
    public int getBaseline () {
        // A height of 100 gives 100 - 12 = 88, because the eighth is truncated to an int before
        // the subtraction.
        return getHeight() - (int)( (float) getHeight() / 8);
    }

    public BaselineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaselineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
