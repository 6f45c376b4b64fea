/*
 * UI-thread step that stops the everyday task screen's swipe refresh indicator through the
 * loader's activity reference.
 */
package net.pelvavik.activity;

/**
 * 刷新结束
 */
class RefreshStopRunnable implements Runnable {

    final EverydayTaskLoader parent;

    RefreshStopRunnable(EverydayTaskLoader everydayTaskLoader) {
        parent = everydayTaskLoader;
    }

    @Override
    public void run() {
        parent.activity.refreshLayout.setRefreshing(false);
    }

}
