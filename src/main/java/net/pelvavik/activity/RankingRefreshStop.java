/*
 * Stops the refresh spinner on all three ranking tabs at once, whichever tab loaded. It touches
 * views, so it must be posted to the UI thread.
 */
package net.pelvavik.activity;

class RankingRefreshStop implements Runnable {
    final RankingLoader owner;

    RankingRefreshStop(RankingLoader loader) {
        owner = loader;
    }

    @Override
    public void run() {
        owner.activity.refreshLayout1.setRefreshing(false);
        owner.activity.refreshLayout2.setRefreshing(false);
        owner.activity.refreshLayout3.setRefreshing(false);
    }
}
