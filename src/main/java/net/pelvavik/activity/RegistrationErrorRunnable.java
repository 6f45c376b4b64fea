/*
 * Runs on the UI thread when the sign-in request threw: it shows a toast and hides the loading
 * view, leaving the task button as it was.
 */
package net.pelvavik.activity;

import android.view.View;

import net.alvorix.welfare.util.DisplayHelper;

class RegistrationErrorRunnable implements Runnable {

    final AddRegistrationTaskRunnable task;

    RegistrationErrorRunnable(AddRegistrationTaskRunnable addRegistrationTaskRunnable) {
        task = addRegistrationTaskRunnable;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(task.activity, "");
        task.activity.loadingView.setVisibility(View.GONE);
    }

}
