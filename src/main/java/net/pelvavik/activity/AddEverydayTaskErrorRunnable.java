/*
 * Through the runnable it is given, shows a toast on that runnable's activity and hides its
 * loading view; it touches views, so it belongs on the main thread.
 */
package net.pelvavik.activity;

import android.view.View;

import net.alvorix.welfare.util.DisplayHelper;

class AddEverydayTaskErrorRunnable implements Runnable {

    final AddEverydayTaskRunnable task;

    AddEverydayTaskErrorRunnable(AddEverydayTaskRunnable addEverydayTaskRunnable) {
        task = addEverydayTaskRunnable;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(task.activity, "");
        task.activity.loadingView.setVisibility(View.GONE);
    }

}
