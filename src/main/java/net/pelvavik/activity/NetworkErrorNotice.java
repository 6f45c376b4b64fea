/*
 * UI-thread fallback for LoadAccountTask when the request or parsing throws: shows a network error
 * toast and stops the refresh spinner if a layout exists.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.DisplayHelper;

class NetworkErrorNotice implements Runnable {
    final LoadAccountTask loader;

    NetworkErrorNotice(LoadAccountTask task) {
        loader = task;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(loader.mainActivity.context, "网络错误");
        if (loader.mainActivity.refreshLayout != null) {
            loader.mainActivity.refreshLayout.finishRefresh();
        }
    }
}
