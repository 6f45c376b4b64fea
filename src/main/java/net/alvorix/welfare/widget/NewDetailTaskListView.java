/*
 * Each measure pass ignores the height it is offered and passes on a near-unbounded AT_MOST limit
 * instead.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list inside a scroll view: it measures itself tall enough for all its rows, so the scroll view
 * scrolls them.
 */
public class NewDetailTaskListView extends ListView {

	public NewDetailTaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its size in 30 bits, so MAX_VALUE >> 2 is the largest size that
		// fits; with AT_MOST the list measures every row and takes their total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
