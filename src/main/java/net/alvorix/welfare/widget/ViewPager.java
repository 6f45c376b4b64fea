/*
 * Changes no behaviour; its single constructor with attributes is the one that layout inflation
 * calls.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager under the project's name, for layouts.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
