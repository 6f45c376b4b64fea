/*
 * Runs on the UI thread when a ranking reply is not a success: it shows the reply's "message" in a
 * SingleToast and stops the refresh spinners of all three tabs.
 */
package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.manager.SingleToast;

class ErrorToastUpdate implements Runnable {
    final RankingLoader owner;
    final Map response;

    ErrorToastUpdate(RankingLoader loader, Map map) {
        owner = loader;
        response = map;
    }

    @Override
    public void run() {
        SingleToast.showSingle(owner.activity, response.get("message").toString());
        owner.activity.refreshLayout1.setRefreshing(false);
        owner.activity.refreshLayout2.setRefreshing(false);
        owner.activity.refreshLayout3.setRefreshing(false);
    }
}
