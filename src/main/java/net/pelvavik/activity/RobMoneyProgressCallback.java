/*
 * Reports a download's size and progress to RobMoney's progress dialog.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.FileUtil;

class RobMoneyProgressCallback implements FileUtil.DownloadListener {
    final RobMoney money;

    RobMoneyProgressCallback(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onLengthKnown(int length) {
        // The maximum is set once the total length is known, so later progress values are measured
        // against it.
        this.money.progressDialog.setMax(length);
    }

    @Override
    public void onProgress(int progress) {
        this.money.progressDialog.setProgress(progress);
    }

    @Override
    public void onFinished() {
        // Completion handling is posted to the UI thread through ProgressFinishRunnable.
        this.money.runOnUiThread(new ProgressFinishRunnable(this));
    }
}
