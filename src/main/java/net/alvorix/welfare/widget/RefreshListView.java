/*
 * Hides the header with a negative top padding equal to its measured height, and opens it by
 * raising that padding as the finger pulls through the pull states. The touch handler owns the
 * pull and the scroll listener owns load-more. The owner ends either one by calling onLoadComplete
 * or onNoMoreData, and both of these run endRefresh. The footer spinner is shown when a page is
 * asked for and hidden again by the data observer. The noMoreData flag blocks new page requests
 * until onLoadComplete clears it.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list with pull-down refresh and load-more. Pulling the first row down past the header's
 * height and letting go calls onRefresh; the header spins until the owner reports the refresh done
 * (onLoadComplete) or that nothing more comes (onNoMoreData). Coming to rest on the last row calls
 * onLoadMore, unless nothing more comes; the footer spins until the adapter's data changes.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * IDLE means the header is hidden. PULLING means it is partly shown, RELEASE_TO_REFRESH means
	 * it is pulled past its height, and REFRESHING means it is fully open until endRefresh.
	 */
	private static final int IDLE = 0;
	private static final int PULLING = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private LinearLayout header;
	/**
	 * Measured once. A top padding of -headerHeight hides the header, 0 shows all of it, and
	 * values in between show part of it.
	 */
	private int headerHeight;
	private ProgressBar footerProgress;
	private TextView footerText;
	private int state = IDLE;
	/**
	 * Set by onNoMoreData and cleared by onLoadComplete; while it is set, onScrollStateChanged
	 * asks for no more pages.
	 */
	private boolean noMoreData = false;
	/**
	 * Y where the pull started, or -1 when no start is known yet, as when the touch began with the
	 * list scrolled down.
	 */
	private float downY = -1;
	private ListAdapter adapter;
	private OnRefreshListener onRefreshListener;

	/**
	 * Any change in the adapter's data ends a load-more by hiding the footer spinner.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			footerProgress.setVisibility(View.GONE);
		}
	};

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		ProgressBar headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setPadding(0, padding, 0, padding);
		header.addView(headerProgress);
		// Two zero specs mean UNSPECIFIED, which gives the header's natural height before any
		// layout.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setPadding(0, padding, 0, padding);
		footerProgress.setVisibility(View.GONE);
		footer.addView(footerProgress);
		footerText = new TextView(context);
		footerText.setPadding(0, padding, 0, padding);
		footerText.setText("无更多数据了");
		footerText.setVisibility(View.GONE);
		footer.addView(footerText);
		addFooterView(footer, null, false);

		// The list listens to its own scrolling to find when it comes to rest on the footer.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Moves the observer from the old adapter to the new one, so only the current adapter's
		// changes hide the spinner.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Shows the header spinning, as during a refresh, without calling onRefresh: the owner loads
	 * right after.
	 */
	public void startRefresh() {
		state = REFRESHING;
		header.setPadding(0, 0, 0, 0);
	}

	/**
	 * A refresh has brought rows: the header closes, and load-more works again.
	 */
	public void onLoadComplete() {
		noMoreData = false;
		footerText.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		endRefresh();
	}

	/**
	 * onRefreshStart, resetLoadMore and onRefreshComplete all do exactly what onLoadComplete does.
	 */
	public void onRefreshStart() {
		onLoadComplete();
	}

	public void resetLoadMore() {
		onLoadComplete();
	}

	public void onRefreshComplete() {
		onLoadComplete();
	}

	/**
	 * No more rows come: the footer says so, load-more stops until the next refresh brings rows,
	 * and a running refresh ends.
	 */
	public void onNoMoreData() {
		noMoreData = true;
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		endRefresh();
	}

	public void showNoMoreData() {
		onNoMoreData();
	}

	/**
	 * Runs on every onLoadComplete and onNoMoreData, even when no refresh was running, so the
	 * listener hears onRefreshComplete then too.
	 */
	private void endRefresh() {
		state = IDLE;
		header.setPadding(0, -headerHeight, 0, 0);
		if (onRefreshListener != null) {
			onRefreshListener.onRefreshComplete();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can start only while the first row shows; -1 leaves the start to the first
			// move that finds the list at the top.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state != REFRESHING && getFirstVisiblePosition() == 0) {
				if (downY < 0) {
					// The list reached the top during this gesture, so the pull starts here.
					downY = ev.getY();
				}
				// Half the finger's way, so the header follows with some resistance.
				int pulled = (int) ((ev.getY() - downY) / 2);
				if (pulled > 0) {
					header.setPadding(0, pulled - headerHeight, 0, 0);
					// Worked example with a 40 px header. A finger 100 px down gives pulled 50,
					// top padding 10 and RELEASE_TO_REFRESH; a finger 60 px down gives pulled 30,
					// padding -10 and PULLING.
					state = pulled > headerHeight ? RELEASE_TO_REFRESH : PULLING;
					// Holds the list at its top while the header grows.
					setSelection(0);
				} else if (state != IDLE) {
					header.setPadding(0, -headerHeight, 0, 0);
					state = IDLE;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// Only a release past the header's height refreshes. The header then stays fully open
			// until endRefresh.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				header.setPadding(0, 0, 0, 0);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULLING) {
				state = IDLE;
				header.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		// Every event still goes to ListView, so normal scrolling goes on alongside the header
		// padding.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// At rest on the last row (the footer) of a list that has rows: ask for the next page.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& !noMoreData && state != REFRESHING && onRefreshListener != null) {
			// Hidden again by dataObserver, onLoadComplete or onNoMoreData.
			footerProgress.setVisibility(View.VISIBLE);
			onRefreshListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * onRefresh and onLoadMore are asked for by the list; onRefreshComplete tells the end of a refresh.
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();

		void onRefreshComplete();
	}
}
