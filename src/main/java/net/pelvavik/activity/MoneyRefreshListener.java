package net.pelvavik.activity;

import com.cjj.MaterialRefreshLayout;

class MoneyRefreshListener extends com.cjj.l {

    final ExpendDetailAcitivity activity;

    MoneyRefreshListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MaterialRefreshLayout materialRefreshLayout) {
        activity.setFooterState(4, 1);
        activity.moneyPage = 1;
        activity.moneyHasNoMore = true;
        activity.loadData(1);
    }

    @Override
    public void b(MaterialRefreshLayout materialRefreshLayout) {
        super.b(materialRefreshLayout);
        if (activity.moneyPage == 1) {
            activity.moneyRefreshLayout.i();
        } else {
            activity.loadData(1);
        }
    }

}
