/*
 * Sums the prizeNum field of every task detail on a worker thread. It then passes the rounded
 * total to PrizeTextRunnable, which runs on the UI thread because the labels it sets are the
 * activity's views.
 */
package net.pelvavik.activity;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.util.RandomUtils;
import net.alvorix.welfare.manager.LogUtil;

class PrizeSumRunnable implements Runnable {

    final TaskListHandler handler;
    final List<Map> details;

    PrizeSumRunnable(TaskListHandler handler, List<Map> details) {
        this.handler = handler;
        this.details = details;
    }

    public void run() {
        double prizeSum = 0.0;
        for (int i = 0; i < details.size(); i++) {
            try {
                // An entry whose prizeNum is missing or not numeric throws and is skipped, so the
                // values 1.5, 2 and x sum to 3.5.
                prizeSum = prizeSum + Double.parseDouble(details.get(i).get("prizeNum").toString());
                LogUtil.log(NewMakeMoneyActivity.class, "" + prizeSum);
            } catch (Exception e) {

            }
        }
        this.handler.activity.runOnUiThread(new PrizeTextRunnable(this, RandomUtils.roundWithMode(prizeSum, 2, 2)));
    }

}
