/*
 * Runs on the UI thread when the sign-in reply is not a success: it shows the server's message
 * text as a centred toast and hides the loading view, without touching task2Button.
 */
package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;

class RegistrationFailRunnable implements Runnable {

    final AddRegistrationTaskRunnable task;
    final Map result;

    RegistrationFailRunnable(AddRegistrationTaskRunnable addRegistrationTaskRunnable, Map result) {
        task = addRegistrationTaskRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(task.activity, Gravity.CENTER, result.get("message").toString());
        task.activity.loadingView.setVisibility(View.GONE);
    }

}
