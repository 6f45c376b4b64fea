/*
 * Shows a sliding window of adapter views in one row. Each onLayout turns the gap between
 * currentX, the scroll applied last time, and pendingScrollX, the target, into dx; it drops
 * children that dx pushes off screen into a reuse queue, fills newly exposed space from the
 * adapter, then places every child from displayOffset. Touch input only changes the target,
 * through pendingScrollX or the Scroller, and asks for layout.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right that scrolls sideways by drag and fling. Views that leave the
 * screen are kept and handed back to the adapter for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/**
	 * Adapter index just before the first child; rightViewIndex below is the index just after the
	 * last. -1 and 0 mean nothing is shown yet.
	 */
	int leftViewIndex = -1;
	private int rightViewIndex = 0;
	private int currentX;
	/** Where the next layout scrolls to; the gesture listener adds drag distances to it. */
	int pendingScrollX;
	/**
	 * Largest scroll allowed; it stays unbounded until the last adapter item has been added and
	 * measured.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child, zero or negative once scrolled.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Views dropped off either end; each getView call takes one back out.
	 */
	private Queue<View> removedViewQueue = new LinkedList<View>();
	/** Read by ListGestureListener; nothing in the app sets them. */
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	/**
	 * Checked and cleared at the start of onLayout.
	 */
	boolean dataChanged = false;
	private ListDataObserver dataObserver = new ListDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		pendingScrollX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new ListGestureListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		// adapter must not be null: the observer is registered on it without a check.
		this.adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	/**
	 * Back to the start: indexes, offset and scroll cleared, children removed.
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// true keeps addViewInLayout from requesting another layout while this one runs.
		addViewInLayout(child, viewPos, params, true);
		// AT_MOST lets a child be no wider or taller than this view.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// New data: lay out again from the same scroll position.
			int oldCurrentX = currentX;
			// initView also resets maxX to unbounded; it is worked out again once the last item is
			// added.
			initView();
			removeAllViewsInLayout();
			pendingScrollX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			pendingScrollX = scroller.getCurrX();
		}
		// Clamping at either end also stops a running fling there.
		if (pendingScrollX <= 0) {
			pendingScrollX = 0;
			scroller.forceFinished(true);
		}
		if (pendingScrollX >= maxX) {
			pendingScrollX = maxX;
			scroller.forceFinished(true);
		}
		// Example: moving from currentX 0 to 150 gives dx -150, so every child shifts 150 px left.
		int dx = currentX - pendingScrollX;
		// Removal runs first so filling starts from the surviving edge children, and positioning
		// runs last so displayOffset includes what removal and left filling changed.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = pendingScrollX;
		// Keeps posting while the fling is still running, and each pass reads the scroller's new x
		// above.
		if (!scroller.isFinished()) {
			post(new ListLayoutRunnable(this));
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			// A recycled view from any position may be passed in, so the adapter must rebind it
			// fully.
			View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Example: width 500 and three 100 px items put the last right edge at 300, giving
				// 0 + 300 - 500 = -200, clamped to 0 below, so no scroll is possible.
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// leftViewIndex is the next index to prepend, so this stops at index 0 or once the left
		// edge is covered.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Example: width 300, 100 px items from 0, dx -150: the first child's right 100 - 150 is
		// at most 0, so it is queued, displayOffset grows to 100 and leftViewIndex becomes 0.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A child whose shifted left edge reaches the width is queued and rightViewIndex steps
		// back to its index.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Continuing the example: displayOffset 100 + -150 = -50, so item 1, unshifted at 100,
			// is placed at -50 and the rest follow to its right.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, even one a child already handled, so gestures are
		// detected over children too.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a leftward swipe has negative velocityX but must raise
			// the scroll x; the fling is bounded to 0..maxX.
			scroller.fling(pendingScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean handleDown(MotionEvent e) {
		// A touch stops any running fling where it is.
		scroller.forceFinished(true);
		return true;
	}
}
