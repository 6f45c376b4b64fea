/*
 * Keeps the ShowOrder page dots in step with the pager. On each page change the old page's dot is
 * re-enabled, currentPage moves, and the new page's dot is disabled to mark it.
 */
package net.alvorix.welfare.adapter;

import android.support.v4.view.ViewPager;

class PagerPageListener implements ViewPager.OnPageChangeListener {
	final ShowOrderAdapter adapter;

	PagerPageListener(ShowOrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		adapter.activity.indexPoints[adapter.currentPage].setEnabled(true);
		adapter.currentPage = position;
		adapter.activity.indexPoints[adapter.currentPage].setEnabled(false);
	}
}
