package net.pelvavik.activity;

import com.cjj.MaterialRefreshLayout;

class FlowRefreshListener extends com.cjj.l {

    final ExpendDetailAcitivity activity;

    FlowRefreshListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MaterialRefreshLayout materialRefreshLayout) {
        activity.setFooterState(4, 2);
        activity.flowPage = 1;
        activity.flowHasNoMore = true;
        activity.loadData(2);
    }

    @Override
    public void b(MaterialRefreshLayout materialRefreshLayout) {
        super.b(materialRefreshLayout);
        if (activity.flowPage == 1) {
            activity.flowRefreshLayout.i();
        } else {
            activity.loadData(2);
        }
    }

}
