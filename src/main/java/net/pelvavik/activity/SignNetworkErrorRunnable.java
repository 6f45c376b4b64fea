/*
 * Shows a network error toast and hides the loading bar. SignThread posts it to the UI thread when
 * the request or parsing throws.
 */
package net.pelvavik.activity;

import android.view.View;

import net.alvorix.welfare.util.DisplayHelper;

class SignNetworkErrorRunnable implements Runnable {

    final SignThread signThread;

    SignNetworkErrorRunnable(SignThread signThread) {
        this.signThread = signThread;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(signThread.activity, "网络错误");
        signThread.activity.loadingBar.setVisibility(View.GONE);
    }

}
