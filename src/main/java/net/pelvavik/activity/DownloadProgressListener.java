/*
 * Mirrors a FileUtil download on the Invite activity's progress dialog. The total length sets its
 * maximum, each report sets its position, and completion runs UiThreadTask on the UI thread.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.FileUtil;

class DownloadProgressListener implements FileUtil.DownloadListener {
    final Invite invite;

    DownloadProgressListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onLengthKnown(int contentLength) {
        invite.progressDialog.setMax(contentLength);
    }

    @Override
    public void onProgress(int progress) {
        invite.progressDialog.setProgress(progress);
    }

    @Override
    public void onFinished() {
        invite.runOnUiThread(new UiThreadTask(this));
    }
}
