/*
 * Runs on the UI thread after a successful sign-in: it shows a toast, makes task2Button
 * unclickable and grey, and credits the main screen's money. It then hides the loading view and
 * reloads the task list through fetchTasks.
 */
package net.pelvavik.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;

class RegistrationSuccessRunnable implements Runnable {

    final AddRegistrationTaskRunnable task;

    RegistrationSuccessRunnable(AddRegistrationTaskRunnable addRegistrationTaskRunnable) {
        task = addRegistrationTaskRunnable;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(task.activity, Gravity.CENTER, "签到成功，奖励已发放");
        task.activity.task2Button.setClickable(false);
        task.activity.task2Button.setText("");
        task.activity.task2Button.setTextColor(Color.WHITE);
        task.activity.task2Button.setBackgroundResource(R.drawable.shape_bg_upload_gray);
        // A vip setting that is present, non-blank and not "1" earns 0.5; otherwise 0.2 is added.
        if (AppConfig.settings.get("vip") != null && !AppConfig.settings.get("vip").toString().equals("") && !AppConfig.settings.get("vip").toString().equals("1")) {
            Main.currentActivity.addMoney(0.5, true);
        } else {
            Main.currentActivity.addMoney(0.2, true);
        }
        task.activity.loadingView.setVisibility(View.GONE);
        task.activity.fetchTasks();
    }

}
