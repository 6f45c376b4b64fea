/*
 * Mirrors a file download in NewMakeMoneyActivity. The reported length sets the progress dialog's
 * maximum, each progress value moves its bar, and completion sends empty message 2 to the
 * activity's handler.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.FileUtil;

class NewMakeMoneyDownloadListener implements FileUtil.DownloadListener {

    final NewMakeMoneyActivity activity;

    NewMakeMoneyDownloadListener(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLengthKnown(int length) {
        this.activity.progressDialog.setMax(length);
    }

    @Override
    public void onProgress(int progress) {
        this.activity.progressDialog.setProgress(progress);
    }

    @Override
    public void onFinished() {
        this.activity.handler.sendEmptyMessage(2);
    }

}
