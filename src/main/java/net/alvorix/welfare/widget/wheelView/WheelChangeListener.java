/*
 * WheelView calls both methods once per turn, in this order, on every listener added with
 * addChangingListener.
 */
package net.alvorix.welfare.widget.wheelView;

/**
 * Told when the user starts turning a WheelView and when it has come to rest on an item
 * (getCurrentItem then gives that item).
 */
public interface WheelChangeListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
