/*
 * Drives TaskDetailActivity's progress dialog from a download: the known length becomes the
 * maximum, loaded byte counts set the position, and the end is passed to the UI thread to start
 * the install.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.FileUtil;

class TaskDetailShareAppDownloadListener implements FileUtil.DownloadListener {

    final TaskDetailActivity activity;

    TaskDetailShareAppDownloadListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLengthKnown(int length) {
        activity.progressDialog.setMax(length);
    }

    @Override
    public void onProgress(int bytesLoaded) {
        activity.progressDialog.setProgress(bytesLoaded);
    }

    @Override
    public void onFinished() {
        activity.runOnUiThread(new TaskDetailShareAppInstallRunnable(this));
    }

}
