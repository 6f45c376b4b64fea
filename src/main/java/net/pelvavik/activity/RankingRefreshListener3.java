/*
 * Pull-to-refresh for list 3: it resets page3 to 1 and hasMore3 to true before calling
 * loadData(3), so the load sees the reset values.
 */
package net.pelvavik.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class RankingRefreshListener3 implements SwipeRefreshLayout.OnRefreshListener {


    RankingRefreshListener3(RankingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.page3 = 1;
        activity.hasMore3 = true;
        activity.loadData(3);
    }
    final RankingActivity activity;
}
