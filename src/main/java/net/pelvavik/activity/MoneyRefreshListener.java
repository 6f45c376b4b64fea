/*
 * Pull-to-refresh listener for the money tab (type 1) of ExpendDetailAcitivity. A refresh resets
 * paging and reloads, and load-more fetches the next page.
 */
package net.pelvavik.activity;

import com.cjj.MaterialRefreshLayout;

class MoneyRefreshListener extends com.cjj.MaterialRefreshListener {

    final ExpendDetailAcitivity activity;

    MoneyRefreshListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        activity.setFooterState(4, 1);
        activity.moneyPage = 1;
        activity.moneyHasMore = true;
        activity.loadData(1);
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        super.onRefreshLoadMore(materialRefreshLayout);
        // moneyPage 1 means no page has loaded yet, so load-more only stops its spinner rather
        // than fetching.
        if (activity.moneyPage == 1) {
            activity.moneyRefreshLayout.finishRefreshLoadMore();
        } else {
            activity.loadData(1);
        }
    }

}
