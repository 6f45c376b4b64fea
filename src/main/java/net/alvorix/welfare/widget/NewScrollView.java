/*
 * From each ACTION_DOWN, adds up the absolute x and y movement of the gesture, and lets ScrollView
 * intercept only while the vertical sum is at least as large as the horizontal one.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that takes over only drags that are mainly vertical, so a sideways list inside it
 * keeps its horizontal drags.
 */
public class NewScrollView extends ScrollView {
	/**
	 * Sums and last point of the current gesture, reset on every down.
	 */
	private float xDistance, yDistance, lastX, lastY;

	public NewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			xDistance += Math.abs(curX - lastX);
			yDistance += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Ties go to the scroll view. For example, moves of 5 px across and 3 px down give 5 >
			// 3, so the child keeps the event.
			if (xDistance > yDistance) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
