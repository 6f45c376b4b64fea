/*
 * Keeps RankingActivity's three tabs in step with the pager. The selected page's tab gets the
 * highlight colour and the checked state, and the other two tabs turn white and unchecked. Scroll
 * callbacks are ignored.
 */
package net.pelvavik.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class RankingPageChangeListener implements ViewPager.OnPageChangeListener{

    final RankingActivity activity;

    RankingPageChangeListener(RankingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 maps to recordTab, page 1 to inviteTab, and any other position to taskTab.
        if (position == 0){
            activity.recordTab.setTextColor(Color.parseColor("#D8412E"));
            activity.inviteTab.setTextColor(Color.WHITE);
            activity.taskTab.setTextColor(Color.WHITE);
            // Each branch sets all three tabs, so no earlier highlight is left behind, whichever
            // page came before.
            activity.recordTab.setChecked(true);
            activity.inviteTab.setChecked(false);
            activity.taskTab.setChecked(false);
        }else if(position == 1){
            activity.inviteTab.setTextColor(Color.parseColor("#D8412E"));
            activity.recordTab.setTextColor(Color.WHITE);
            activity.taskTab.setTextColor(Color.WHITE);
            activity.recordTab.setChecked(false);
            activity.inviteTab.setChecked(true);
            activity.taskTab.setChecked(false);
        }else {
            activity.taskTab.setTextColor(Color.parseColor("#D8412E"));
            activity.recordTab.setTextColor(Color.WHITE);
            activity.inviteTab.setTextColor(Color.WHITE);
            activity.recordTab.setChecked(false);
            activity.inviteTab.setChecked(false);
            activity.taskTab.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
