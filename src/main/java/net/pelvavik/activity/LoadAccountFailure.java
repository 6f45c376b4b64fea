/*
 * Runs on the UI thread after an account load whose reply type wasn't success, showing the
 * server's message in a centered toast.
 */
package net.pelvavik.activity;

import android.view.Gravity;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;

class LoadAccountFailure implements Runnable {
    final LoadAccountTask loader;
    final Map response;

    LoadAccountFailure(LoadAccountTask task, Map result) {
        loader = task;
        response = result;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(loader.mainActivity.context, Gravity.CENTER, response.get("message").toString());
        // refreshLayout may be null, so the refresh is only finished when a layout is present.
        if (loader.mainActivity.refreshLayout != null) {
            loader.mainActivity.refreshLayout.finishRefresh();
        }
    }
}
