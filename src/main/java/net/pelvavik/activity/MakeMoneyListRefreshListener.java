/*
 * Applies the same paging rules as the grid listener, but on the list layout. Both listeners write
 * the same loadOffset, useCache and page fields, so a refresh from either view also resets paging
 * for the other.
 */
package net.pelvavik.activity;

import com.cjj.MaterialRefreshLayout;

class MakeMoneyListRefreshListener extends com.cjj.MaterialRefreshListener {

    final NewMakeMoneyActivity activity;

    MakeMoneyListRefreshListener(NewMakeMoneyActivity activity) {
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
            this.activity.listRefreshLayout.finishRefreshLoadMore();
        } else {
            this.activity.loadTasks(1);
        }
    }

}
