package net.pelvavik.activity;

import com.cjj.MaterialRefreshLayout;

class MakeMoneyLoadListener extends com.cjj.l {

    final NewMakeMoneyActivity activity;

    MakeMoneyLoadListener(NewMakeMoneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(MaterialRefreshLayout materialRefreshLayout) {
        this.activity.loadOffset = 0;
        this.activity.useCache = true;
//                当前页面
        this.activity.page = 1;
        this.activity.loadTasks(0);
    }

    @Override
    public void b(MaterialRefreshLayout materialRefreshLayout) {
        super.b(materialRefreshLayout);
        if (this.activity.page == 1) {
            this.activity.listRefreshLayout.i();
        } else {
            this.activity.loadTasks(1);
        }
    }

}
