/*
 * Toggles the tutorial's start button as pages are selected; scrolling callbacks are ignored.
 */
package net.pelvavik.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the start button on the last guide page only.
 */
class TutorialPageListener implements ViewPager.OnPageChangeListener {
	final TutorialActivity activity;

	TutorialPageListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Example: with four guide images the last index is 3, so only page 3 shows the button;
		// GONE on the other pages also frees its layout space.
		if (position == activity.guideImages.length - 1) {
			activity.startButton.setVisibility(View.VISIBLE);
		} else {
			activity.startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
