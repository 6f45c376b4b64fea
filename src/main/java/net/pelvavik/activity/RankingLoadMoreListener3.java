/*
 * Load-more click handler for ranking tab 3; the tab number in both calls must be the same, here
 * 3.
 */
package net.pelvavik.activity;

import android.view.View;

class RankingLoadMoreListener3 implements View.OnClickListener{

    final RankingActivity activity;

    RankingLoadMoreListener3(RankingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Updates the footer state before loading data for tab 3.
        activity.setFooterState(1, 3);
        activity.loadData(3);
    }
}
