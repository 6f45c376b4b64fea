/*
 * Turns gesture callbacks into HorizontalListView actions. Down and fling go to the view's own
 * handlers, and scrolls add up in pendingScrollX for the next layout. Taps and long presses are
 * matched to a child by screen position and reported with its adapter position. Scroll updates
 * hold the list view's lock.
 */
package net.alvorix.welfare.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    ListGestureListener(final HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        return this.listView.handleDown(motionEvent);
    }

    @Override
    public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        return this.listView.handleFling(motionEvent, motionEvent2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        synchronized (this.listView) {
            // The distance is cut to an int and added, so several scrolls before one layout pass
            // add up. A move smaller than 1 pixel adds nothing.
            this.listView.pendingScrollX += (int)distanceX;
        }
        this.listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        // Children are tested in order and the loop stops at the first hit, so one tap reports at
        // most one item.
        for (int i = 0; i < this.listView.getChildCount(); ++i) {
            final View child = this.listView.getChildAt(i);
            if (this.isTouchInside(motionEvent, child)) {
                if (this.listView.onItemClickListener != null) {
                    // Child i maps to adapter position leftViewIndex + 1 + i. For example, with
                    // leftViewIndex 4, a tap on the third child (i = 2) gives position 7.
                    final int position = this.listView.leftViewIndex + 1 + i;
                    this.listView.onItemClickListener.onItemClick(this.listView, child, position, this.listView.adapter.getItemId(position));
                }
                if (this.listView.onItemSelectedListener != null) {
                    final int position = this.listView.leftViewIndex + 1 + i;
                    this.listView.onItemSelectedListener.onItemSelected(this.listView, child, position, this.listView.adapter.getItemId(position));
                }
                break;
            }
        }
        // The tap counts as handled even when it hits no child.
        return true;
    }

    @Override
    public void onLongPress(final MotionEvent motionEvent) {
        for (int childCount = this.listView.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.listView.getChildAt(i);
            if (this.isTouchInside(motionEvent, child)) {
                if (this.listView.onItemLongClickListener != null) {
                    // Uses the same position formula as a single tap. Only the long-click listener
                    // is told.
                    this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(i + (this.listView.leftViewIndex + 1)));
                }
                break;
            }
        }
    }

    // Whether the event's screen position lies within the view's on-screen bounds.
    private boolean isTouchInside(final MotionEvent motionEvent, final View view) {
        final Rect rect = new Rect();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // Raw coordinates are screen-based like getLocationOnScreen, so parent offsets do not skew
        // the test. Rect.contains leaves out the right and bottom edges.
        return rect.contains((int)motionEvent.getRawX(), (int)motionEvent.getRawY());
    }
}
