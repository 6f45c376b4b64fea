/*
 * Reaches Invite through the DownloadProgressListener it was built with and hands the downloaded
 * file to the system installer.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Runs on Invite's UI thread when the share app's download is done: closes the progress dialog
 * and opens the installer for the downloaded file.
 */
class UiThreadTask implements Runnable {
    final DownloadProgressListener listener;

    UiThreadTask(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.invite.progressDialog.cancel();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK puts the installer in a task of its own; no result comes back to Invite, unlike
        // the task-detail install, which asks for one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(listener.invite.shareFilePath)),
                "application/vnd.android.package-archive");
        listener.invite.startActivity(intent);
    }
}
