/*
 * Runs on the UI thread after a successful daily task claim: it shows a toast, credits the main
 * screen's money and marks the reward button as claimed.
 */
package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;

class EverydayTaskSuccessRunnable implements Runnable {

    final AddEverydayTaskRunnable task;

    EverydayTaskSuccessRunnable(AddEverydayTaskRunnable addEverydayTaskRunnable) {
        task = addEverydayTaskRunnable;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(task.activity, Gravity.CENTER, "领取成功，奖励已发放");
        // A vip setting that is present, non-blank and not "1" earns 5; a missing or blank value,
        // or "1", earns 3.
        if (AppConfig.settings.get("vip") != null && !AppConfig.settings.get("vip").toString().equals("") && !AppConfig.settings.get("vip").toString().equals("1")) {
            Main.currentActivity.addMoney(5, true);
        } else {
            Main.currentActivity.addMoney(3, true);
        }
        task.activity.loadingView.setVisibility(View.GONE);
        task.activity.rewardButton.setText("已领取每日任务奖励");
    }

}
