/*
 * Runs on the UI thread after a reply whose type is not success. It shows the server's message as
 * a single toast and stops the refresh spinner.
 */
package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.manager.SingleToast;

class EverydayTaskErrorRunnable implements Runnable{
    final EverydayTaskLoader loader;
final Map result;
    EverydayTaskErrorRunnable(EverydayTaskLoader loader,Map result){
        this.loader=loader;
        this.result=result;
    }
    @Override
    public void run() {
        // The reply must contain message, or toString throws before the spinner is stopped.
        SingleToast.showSingle(loader.activity,result.get("message").toString());
        loader.activity.refreshLayout.setRefreshing(false);

    }
}
