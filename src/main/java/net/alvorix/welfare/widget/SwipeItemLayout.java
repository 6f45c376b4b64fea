/*
 * Hosts a row view with a menu view laid out just past its right edge, and reveals the menu by
 * translating both left by offset pixels. On ACTION_UP the row snaps open or closed from the
 * current offset, and a tap is reported through OnSwipeItemAction when the row ends closed.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

public class SwipeItemLayout extends FrameLayout {
	private View item;
	private View menu;
	private android.support.v4.widget.ScrollerCompat scroller;
	public boolean opened = false;
	private Context context;
	private OnSwipeItemAction swipeAction;
	private boolean clickPending;
	private int downX, downY;
	private int deltaX, deltaY;
	private int offset;

	public SwipeItemLayout(Context context) {
		super(context);
	}

	public SwipeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor sets and adds item and menu; the other two leave them null, and
	 * onMeasure and onLayout dereference both.
	 */
	public SwipeItemLayout(final Context context, View item, View menu) {
		super(context);
		this.context = context;
		this.item = item;
		this.menu = menu;
		addView(item);
		addView(menu);
		scroller = android.support.v4.widget.ScrollerCompat.create(this.context);
	}
	
	public View getItem() {
		return item;
	}

	public void setItem(View item) {
		this.item = item;
	}

	public View getMenu() {
		return menu;
	}

	public void setMenu(View menu) {
		this.menu = menu;
	}

	public OnSwipeItemAction getOnSwipeItemAction() {
		return swipeAction;
	}

	public void setOnSwipeItemAction(OnSwipeItemAction action) {
		this.swipeAction = action;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu is measured at its own natural width and at exactly this row's height.
		menu.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
						getMeasuredHeight(), View.MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		item.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// Placed from the row's right edge, the menu stays off-screen until swipeTo shifts it
		// left.
		menu.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menu.getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			offset = 0;
			clickPending = true;
			downX = (int) event.getX();
			downY = (int) event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			deltaX = Math.abs(downX - (int) event.getX());
			deltaY = Math.abs(downY - (int) event.getY());
			// Movement on both axes is needed to cancel the tap; a purely horizontal or purely
			// vertical drag keeps clickPending true.
			if(deltaX > 0 && deltaY > 0) {
				clickPending = false;
			}
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			int menuWidth = menu.getMeasuredWidth();
			int halfMenuWidth = menuWidth / 2;
			// With a 200px menu the threshold is 100: offset 150 opens, 50 closes, and exactly 100
			// does neither.
			if(offset > halfMenuWidth) {
				open();
			} else if (offset < halfMenuWidth) {
				close();
			}
			
			if(offset == 0 && opened) {
				close();
			}
			
			// Tapping an open row at offset 0 closes it above, so opened is already false here and
			// onSwiped still fires.
			if(swipeAction != null && opened == false && clickPending) {
				swipeAction.onSwiped();
			}
		}
		
		return super.onTouchEvent(event);
	}

	/**
	 * Clamps px by state: when closed it is kept within 0 to menu width; when open a positive px
	 * becomes full width and a negative one is added to menu width, so with a 200px menu -50 gives
	 * 150 and -300 gives 0.
	 */
	public void swipeTo(int px) {
		int menuWidth = menu.getMeasuredWidth();
		if(opened) {
			if(px > 0) {
				px = menuWidth;
			}
			if(px < 0) {
				px += menuWidth;
				if(px < 0) {
					px = 0;
				}
			}
		} else {
			if(px > menuWidth) {
				px = menuWidth;
			}
			if(px < 0) {
				px = 0;
			}
		}
		offset = px;
		ViewHelper.setTranslationX(item, -px);
		ViewHelper.setTranslationX(menu, -px);
	}

	public void open() {
		swipeTo(menu.getMeasuredWidth());
		opened = true;
	}

	public void close() {
		swipeTo(-menu.getMeasuredWidth());
		opened = false;
	}
	
	public interface OnSwipeItemAction {
		public void onSwiped();
	}
}
