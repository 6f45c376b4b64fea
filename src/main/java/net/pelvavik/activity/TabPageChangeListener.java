/*
 * Pager listener that keeps the two tab radio buttons in step with the page shown in
 * ExpendDetailAcitivity. Page 0 checks the money tab, any other page checks the flow tab, and the
 * unselected tab's text turns white. The scroll callbacks are left empty.
 */
package net.pelvavik.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final ExpendDetailAcitivity activity;

    TabPageChangeListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            try { activity.moneyRadio.setTextColor(Color.parseColor("")); } catch (RuntimeException blankColour) { }
            activity.flowRadio.setTextColor(Color.WHITE);
            activity.moneyRadio.setChecked(true);
            activity.flowRadio.setChecked(false);
        } else {
            activity.moneyRadio.setTextColor(Color.WHITE);
            try { activity.flowRadio.setTextColor(Color.parseColor("")); } catch (RuntimeException blankColour) { }
            activity.moneyRadio.setChecked(false);
            activity.flowRadio.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
