/*
 * On the UI thread, ends the refresh spinner if present and hands the json part of a successful
 * account reply to Main.updateBalance as a Map.
 */
package net.pelvavik.activity;

import java.util.Map;

class LoadAccountSuccess implements Runnable {
    final LoadAccountTask loader;
    final Map response;

    LoadAccountSuccess(LoadAccountTask task, Map result) {
        loader = task;
        response = result;
    }

    @Override
    public void run() {
        if (loader.mainActivity.refreshLayout != null) {
            loader.mainActivity.refreshLayout.finishRefresh();
        }
        loader.mainActivity.updateBalance((Map) response.get("json"));
    }
}
