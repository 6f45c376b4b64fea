/*
 * Shows the server's failure message as a centred toast and hides the sign screen's loading bar.
 * SignThread posts it to the UI thread when the response type is not success.
 */
package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.util.DisplayHelper;

import java.util.Map;

class SignFailRunnable implements Runnable {

    final SignThread signThread;
    final Map result;

    SignFailRunnable(SignThread signThread, Map result) {
        this.signThread = signThread;
        this.result = result;
    }

    @Override
    public void run() {
        DisplayHelper.showToast(signThread.activity, Gravity.CENTER, result.get("message").toString());
        signThread.activity.loadingBar.setVisibility(View.GONE);
    }

}
