/*
 * Radio group listener that turns a tab check into a ViewPager page: rb_money shows page 0,
 * rb_flow shows page 1, and any other id is ignored.
 */
package net.pelvavik.activity;

import android.widget.RadioGroup;

import net.alvorix.welfare.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ExpendDetailAcitivity activity;

    TabCheckedListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_money:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.rb_flow:
                activity.viewPager.setCurrentItem(1);
                break;
        }
    }

}
