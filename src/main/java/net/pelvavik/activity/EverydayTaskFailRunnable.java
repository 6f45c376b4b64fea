/*
 * Runs on the UI thread after the daily task request gets a non-success reply: it shows the
 * server's message, greys out and disables the reward button so it can't be pressed again, and
 * hides the loading view.
 */
package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;

import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.DisplayHelper;

class EverydayTaskFailRunnable implements Runnable {

    final AddEverydayTaskRunnable task;
    final Map result;

    EverydayTaskFailRunnable(AddEverydayTaskRunnable addEverydayTaskRunnable, Map result) {
        task = addEverydayTaskRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(task.activity, Gravity.CENTER, result.get("message").toString());
        task.activity.rewardButton.setBackgroundResource(R.drawable.shape_bg_upload_gray);
        task.activity.rewardButton.setEnabled(false);
        task.activity.loadingView.setVisibility(View.GONE);
    }

}
