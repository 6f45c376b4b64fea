/*
 * Load-more click handler for ranking tab 2; the tab number in both calls must be the same, here
 * 2.
 */
package net.pelvavik.activity;

import android.view.View;

class RankingLoadMoreListener2 implements View.OnClickListener{

    final RankingActivity activity;

    RankingLoadMoreListener2(RankingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Updates the footer state before loading data for tab 2.
        activity.setFooterState(1, 2);
        activity.loadData(2);
    }
}
