/*
 * Pull-to-refresh for list 2: it resets page2 to 1 and hasMore2 to true before calling
 * loadData(2), so the load sees the reset values.
 */
package net.pelvavik.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class RankingRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

    RankingRefreshListener2(RankingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.page2 = 1;
        activity.hasMore2 = true;
        activity.loadData(2);
    }

    final RankingActivity activity;
}
