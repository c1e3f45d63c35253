/*
 * Horizontal row that inflates the settings_whatsnewitem layout into itself and shows the given
 * string in its title text view.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenix.climateweatherwidget.R;

public class WhatsNewItem extends LinearLayout {
	TextView mTitle;

	public WhatsNewItem(Context context, String title) {
		super(context);

		//set layout properties
		setOrientation(LinearLayout.HORIZONTAL);

		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		//inflate layout
		inflate(context, R.layout.settings_whatsnewitem, this);

		// Works because inflate attached the layout to this view, so the title view is found among
		// its children.
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(title);
	}
}
