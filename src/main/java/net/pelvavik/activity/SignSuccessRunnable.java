/*
 * Shows a centred toast saying the sign-in red packets are all taken and hides the loading bar.
 * SignThread posts it when the reply type is success.
 */
package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.util.DisplayHelper;

class SignSuccessRunnable implements Runnable {

    final SignThread signThread;

    SignSuccessRunnable(SignThread signThread) {
        this.signThread = signThread;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(signThread.activity, Gravity.CENTER, "签到红包抢完了");
        signThread.activity.loadingBar.setVisibility(View.GONE);
    }

}
