package net.alvorix.welfare.widget.wheelView;

/**
 * Told when the user starts turning a WheelView and when it has come to rest on an item
 * (getCurrentItem then gives that item). onChanging and onChanged are called at the same moments
 * as onScrollingStarted and onScrollingFinished.
 */
public interface WheelChangeListener {
	default void onScrollingStarted(WheelView wheel) {
	}

	default void onScrollingFinished(WheelView wheel) {
	}

	default void onChanging(WheelView wheel) {
	}

	default void onChanged(WheelView wheel) {
	}
}
