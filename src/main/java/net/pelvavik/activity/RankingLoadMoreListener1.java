/*
 * Loads more of ranking tab 1: footer state 1 is set for tab 1 first, then loadData(1) runs.
 */
package net.pelvavik.activity;

import android.view.View;

class RankingLoadMoreListener1 implements View.OnClickListener {
    final RankingActivity activity;

    RankingLoadMoreListener1(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                activity.setFooterState(1, 1);
                activity.loadData(1);
            }
}
