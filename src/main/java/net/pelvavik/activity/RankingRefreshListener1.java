/*
 * Pull-to-refresh for list 1: it resets page1 to 1 and hasMore1 to true before calling
 * loadData(1), so the load sees the reset values.
 */
package net.pelvavik.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class RankingRefreshListener1 implements SwipeRefreshLayout.OnRefreshListener {

    RankingRefreshListener1(RankingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.page1 = 1;
        activity.hasMore1 = true;
        activity.loadData(1);
    }
    final RankingActivity activity;
}
