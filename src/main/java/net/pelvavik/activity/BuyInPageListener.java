package net.pelvavik.activity;

import android.support.v4.view.ViewPager;

class BuyInPageListener implements ViewPager.d {
	final BuyIn activity;
	BuyInPageListener(BuyIn a) {
		this.activity = a;
	}
	@Override
	public void b(int state) {
	}
	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void a(int position) {
		activity.selectTab(position,false);
	}
}
