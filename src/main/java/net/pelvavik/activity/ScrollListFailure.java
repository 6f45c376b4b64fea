/*
 * Shows the server's message from a failed show-list reply as a centered toast; the record banner
 * is left unchanged.
 */
package net.pelvavik.activity;

import android.view.Gravity;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;

class ScrollListFailure implements Runnable {
    final LoadScrollListTask loader;
    final Map response;

    ScrollListFailure(LoadScrollListTask task, Map result) {
        loader = task;
        response = result;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(loader.mainActivity.context, Gravity.CENTER, response.get("message").toString());
    }
}
