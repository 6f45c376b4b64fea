/*
 * Wraps the first load of ranking tab 3 in a Runnable so it can be posted. The tab number passed
 * to loadData must match the refresh layout it spins.
 */
package net.pelvavik.activity;

class RankingFirstLoadRunnable3 implements Runnable {

    final RankingActivity activity;

    RankingFirstLoadRunnable3(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the spinner of refreshLayout3, then starts that tab's load. This touches a view,
        // so it must run on the UI thread.
        activity.refreshLayout3.setRefreshing(true);
        activity.loadData(3);
    }
}
