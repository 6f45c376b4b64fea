package net.pelvavik.activity;

class RankingRefresh2Runnable implements Runnable {

    final RankingActivity activity;

    RankingRefresh2Runnable(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the spinner of refreshLayout2, then starts that tab's load. This touches a view,
        // so it must run on the UI thread.
        activity.refreshLayout2.setRefreshing(true);
        activity.loadData(2);
    }
}
