/*
 * Keeps BuyIn's tabs in step with the pager. A newly selected page calls selectTab with its
 * position and false, while tab clicks pass true.
 */
package net.pelvavik.activity;

import android.support.v4.view.ViewPager;

class BuyInPageListener implements ViewPager.OnPageChangeListener {
	final BuyIn activity;
	BuyInPageListener(BuyIn a) {
		this.activity = a;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position,false);
	}
}
