/*
 * Stand-in for com.cjj:materialrefreshlayout (MaterialRefreshLayout), which no registry serves.
 * A small working pull-to-refresh: child 0 is the content. A downward drag while the content is at
 * its top calls onRefresh once; an upward drag while it is at its end (with load-more on) calls
 * onRefreshLoadMore once. While either is running, drags are ignored until finishRefresh() /
 * finishRefreshLoadMore().
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private volatile boolean refreshing;
    private volatile boolean loadingMore;
    private float downY;
    private final int touchSlop;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when the content did not take the gesture, or after track() claimed it. A
        // touch-down is taken while the content is shown, so a pull from a part that takes no tap
        // still reaches track(); with the content hidden it goes on to the views beneath.
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && getChildCount() > 0
                && getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** Follows a drag; starts a refresh or a load-more once, and then claims the rest of the gesture. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || loadingMore
                || getChildCount() == 0 || listener == null) {
            return false;
        }
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            // No header or progress is drawn while refreshing, whereas the library shows an
            // animated one above the content.
            refreshing = true;
            listener.onRefresh(this);
            return true;
        }
        if (dy < -touchSlop && loadMore && !content.canScrollVertically(1)) {
            loadingMore = true;
            listener.onRefreshLoadMore(this);
            return true;
        }
        return false;
    }
}
