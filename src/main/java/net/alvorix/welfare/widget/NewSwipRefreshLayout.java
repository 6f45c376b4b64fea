/*
 * The only constructor takes just a Context, so it is built in code. Each gesture is judged once,
 * from its own start point, against the system touch slop.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh page of a pager: a drag that goes sideways first is left to the pager, so
 * only vertical drags pull the refresh.
 */
public class NewSwipRefreshLayout extends SwipeRefreshLayout {
	private final int touchSlop;
	private float startX, startY;
	/**
	 * Once set, it stays set until the next down, up or cancel, so the rest of that gesture never
	 * reaches the refresh.
	 */
	private boolean horizontalDrag;

	public NewSwipRefreshLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			horizontalDrag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (horizontalDrag) {
				return false;
			}
			float dx = Math.abs(ev.getX() - startX);
			float dy = Math.abs(ev.getY() - startY);
			// The move must both pass the slop and be wider than it is tall. With a slop of 16 px,
			// dx 20 and dy 10 marks the drag horizontal, while dx 12 decides nothing yet.
			if (dx > touchSlop && dx > dy) {
				horizontalDrag = true;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			horizontalDrag = false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
