/*
 * Keeps RankingActivity's view pager in step with its radio group: checking the record, invite or
 * task button shows pager page 0, 1 or 2.
 */
package net.pelvavik.activity;

import android.widget.RadioGroup;

import net.alvorix.welfare.R;

class RankingTabChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RankingActivity activity;

    RankingTabChangeListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup badges, int checkId) {
        // A checked id not listed here leaves the pager on its current page.
        switch (checkId) {
            case R.id.ranking_record:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.ranking_invite:
                activity.viewPager.setCurrentItem(1);
                break;
            case R.id.ranking_task:
                activity.viewPager.setCurrentItem(2);
                break;
        }
    }
}
