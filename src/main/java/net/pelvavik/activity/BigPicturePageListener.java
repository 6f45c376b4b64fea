/*
 * Page-change listener for the picture viewer's pager that holds the activity so it can read the
 * page list. None of its three callbacks changes any state or view.
 */
package net.pelvavik.activity;

import android.support.v4.view.ViewPager;

class BigPicturePageListener implements ViewPager.OnPageChangeListener {
    final BigPictureActivity activity;
    BigPicturePageListener(BigPictureActivity a) {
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
        if (position == activity.pageViews.size() - 1) {
        }
    }
}
