package net.pelvavik.activity;

import android.support.v4.view.ViewPager;

class BigPicturePageListener implements ViewPager.d {
    final BigPictureActivity activity;
    BigPicturePageListener(BigPictureActivity a) {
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
        if (position == activity.pageViews.size() - 1) {
        }
    }
}
