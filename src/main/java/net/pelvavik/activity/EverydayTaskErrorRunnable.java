package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.manager.SingleToast;

class EverydayTaskErrorRunnable implements Runnable{
    final EverydayTaskLoader loader;
final Map params;
    EverydayTaskErrorRunnable(EverydayTaskLoader loader,Map params){
        this.loader=loader;
        this.params=params;
    }
    @Override
    public void run() {
        SingleToast.showSingle(loader.activity,params.get("message").toString());
        loader.activity.refreshLayout.setRefreshing(false);

    }
}
