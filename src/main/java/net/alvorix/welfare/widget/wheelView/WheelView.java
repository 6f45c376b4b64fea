/*
 * Keeps one pixel scroll position and always derives currentItem from it by rounding. A drag moves
 * the position directly through the gesture detector. A fling runs the Scroller, whose value
 * computeScroll feeds through setPosition on every frame. When motion stops, justify glides to the
 * nearest row and finishScrolling snaps exactly onto it. The scrolling flag pairs each started
 * call with one finished call.
 */
package net.alvorix.welfare.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker showing visibleItems rows of its adapter's labels, the current one in the
 * middle between two lines. Dragging or flinging turns it; it always comes to rest on a row, which
 * becomes the current item. Its listeners hear when a turn by the user starts and when it has come
 * to rest; setAdapter and setCurrentItem tell them nothing.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	/**
	 * Sets how many rows tall the view asks to be, and the range of rows drawn.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;
	/** Scroll position in pixels: row i is in the middle at i * itemHeight. */
	private int position = 0;
	/**
	 * 40 dp in pixels; all position maths uses multiples of it.
	 */
	private final int itemHeight;
	private final Paint textPaint;
	private final Paint currentTextPaint;
	private final Paint linePaint;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
	/**
	 * True from the first drag or fling of a turn until finishScrolling.
	 */
	private boolean scrolling = false;

	public WheelView(Context context) {
		super(context);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.GRAY);

		currentTextPaint = new Paint(textPaint);
		currentTextPaint.setColor(Color.BLACK);

		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(metrics.density);

		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener());
		// With long press on, holding the finger still before a drag would stop onScroll calls for
		// that gesture.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		requestLayout();
		// The height depends on visibleItems, so layout must run again.
		invalidate();
	}

	/**
	 * The app passes false only: the wheel always stops at its first and last rows.
	 */
	public void setCyclic(boolean cyclic) {
	}

	/**
	 * Shows these rows from the first one.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		currentItem = 0;
		position = 0;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Moves straight to this row; an index out of range is ignored.
	 */
	public void setCurrentItem(int index) {
		// Also ignored when there is no adapter, as the count is then 0.
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		currentItem = index;
		position = index * itemHeight;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(WheelChangeListener listener) {
		listeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Clamps to the first and last row, then rounds to the current item. With 5 rows of 40 px, 70
	 * stays 70 and gives row 2 (1.75 rounds up), 190 becomes 160 (row 4), and -10 becomes 0.
	 */
	private void setPosition(int newPosition) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		position = Math.max(0, Math.min(newPosition, (count - 1) * itemHeight));
		currentItem = Math.round((float) position / itemHeight);
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (WheelChangeListener listener : listeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * Glides to the nearest row, or, already on one, ends the turn.
	 */
	private void justify() {
		// Nearest row in pixels. With itemHeight 40, position 70 gives round(1.75) = 2, a target
		// of 80, and a 10 px glide over 200 ms.
		int target = Math.round((float) position / itemHeight) * itemHeight;
		if (target != position) {
			// computeScroll runs the glide and calls justify again at its end; the target then
			// equals the position and the turn finishes.
			scroller.startScroll(0, position, 0, target - position, 200);
			invalidate();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		// Lands exactly on the current row.
		position = currentItem * itemHeight;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (WheelChangeListener listener : listeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Every scroller step passes through setPosition, so a fling cannot leave the range of
		// rows.
		if (scroller.computeScrollOffset()) {
			setPosition(scroller.getCurrY());
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			// With no rows, touches are taken and do nothing.
			return true;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A release after a drag with no fling running settles here; a fling settles from
		// computeScroll once it stops.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scrolling && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a fling or glide where it is; lifting the finger then settles the
			// wheel.
			scroller.forceFinished(true);
			// Keeps parents such as a scroll view from taking over this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the last move reversed: moving the finger up gives a positive value and
			// brings later rows to the middle.
			setPosition(position + (int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			// The velocity is negated for the same reason, and the fling stays between the first
			// and last row.
			scroller.fling(0, position, 0, (int) -velocityY, 0, 0, 0, (getItemsCount() - 1) * itemHeight);
			invalidate();
			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
		// Asks for visibleItems rows; for example, 5 rows of 40 px ask for 200 px, within any
		// AT_MOST or EXACTLY limit.
		int height = resolveSize(visibleItems * itemHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// The loop draws visibleItems / 2 + 1 rows on each side, clipped to the list, so rows
		// entering at the edges show. For example, position 70 with itemHeight 40 gives middle 1,
		// and 5 visible rows draw rows 0 to 4.
		int middle = position / itemHeight;
		for (int i = Math.max(0, middle - visibleItems / 2 - 1); i <= Math.min(count - 1, middle + visibleItems / 2 + 1); i++) {
			// Centre of row i in the view; with a 200 px view, row 2 at position 70 sits at 100 +
			// 80 - 70 = 110.
			float y = centerY + (float) i * itemHeight - position;
			Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? currentTextPaint : textPaint;
			// Ascent is negative, so this centres the text's height on y.
			float baseline = y - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItemLabel(i), width / 2f, baseline, paint);
		}
	}
}
