/*
 * Mirrors a download in RobFlow's progress dialog: the total length sets the maximum, each
 * progress value moves the bar, and the end hands over to ProgressFinishRunnable.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.FileUtil;

/**
 * Download of the share helper app for RobFlow (as RobMoneyProgressCallback for RobMoney).
 */
class ShareFileDownloadListener implements FileUtil.DownloadListener {
    final RobFlow flow;

    ShareFileDownloadListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onLengthKnown(int length) {
        this.flow.progressDialog.setMax(length);
    }

    @Override
    public void onProgress(int progress) {
        this.flow.progressDialog.setProgress(progress);
    }

    @Override
    public void onFinished() {
        // Posted with runOnUiThread so the finishing work runs on the UI thread, whatever thread
        // reports the end.
        this.flow.runOnUiThread(new ProgressFinishRunnable(this));
    }
}
