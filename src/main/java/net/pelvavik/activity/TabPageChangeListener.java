package net.pelvavik.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.d {

    final ExpendDetailAcitivity activity;

    TabPageChangeListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {

    }

    @Override
    public void a(int position) {
        if (position == 0) {
            activity.moneyRadio.setTextColor(Color.parseColor(""));
            activity.flowRadio.setTextColor(-1);
            activity.moneyRadio.setChecked(true);
            activity.flowRadio.setChecked(false);
        } else {
            activity.moneyRadio.setTextColor(-1);
            activity.flowRadio.setTextColor(Color.parseColor(""));
            activity.moneyRadio.setChecked(false);
            activity.flowRadio.setChecked(true);
        }
    }

    @Override
    public void b(int i) {

    }

}
