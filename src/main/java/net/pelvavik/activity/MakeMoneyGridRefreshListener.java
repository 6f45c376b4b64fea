/*
 * Drives paging for NewMakeMoneyActivity's grid. A pull to refresh resets the activity's offset,
 * cache flag and page to the first page and calls loadTasks(0). A pull to load more stops at once
 * on page 1 and otherwise calls loadTasks(1).
 */
package net.pelvavik.activity;

import com.cjj.MaterialRefreshLayout;

class MakeMoneyGridRefreshListener extends com.cjj.MaterialRefreshListener {

    final NewMakeMoneyActivity activity;

    MakeMoneyGridRefreshListener(NewMakeMoneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        this.activity.loadOffset = 0;
        this.activity.useCache = true;
//                当前页面
        this.activity.page = 1;
        this.activity.loadTasks(0);
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        super.onRefreshLoadMore(materialRefreshLayout);
        if (this.activity.page == 1) {
            this.activity.gridRefreshLayout.finishRefreshLoadMore();
        } else {
            this.activity.loadTasks(1);
        }
    }

}
