/*
 * Pull-to-refresh listener for the flow tab (type 2) of ExpendDetailAcitivity. A refresh resets
 * paging and reloads, and load-more fetches the next page.
 */
package net.pelvavik.activity;

import com.cjj.MaterialRefreshLayout;

class FlowRefreshListener extends com.cjj.MaterialRefreshListener {

    final ExpendDetailAcitivity activity;

    FlowRefreshListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        activity.setFooterState(4, 2);
        activity.flowPage = 1;
        activity.flowHasMore = true;
        activity.loadData(2);
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        super.onRefreshLoadMore(materialRefreshLayout);
        // While flowPage is still 1, no page has loaded yet, so load-more only stops its spinner
        // instead of fetching.
        if (activity.flowPage == 1) {
            activity.flowRefreshLayout.finishRefreshLoadMore();
        } else {
            activity.loadData(2);
        }
    }

}
