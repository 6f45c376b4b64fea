/*
 * Ends a share-helper download by closing the progress dialog and opening the downloaded package
 * for installation. It must run on the main thread. The two short constructors take the screen,
 * its dialog and its file path from either callback, so both download paths finish the same way.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.alvorix.welfare.util.ErrorReporter;

/**
 * The share helper app has been downloaded: the progress closes and the app is offered for
 * installation (as TaskDetailInstallRunnable).
 */
class ProgressFinishRunnable implements Runnable {
    final Activity activity;
    final ProgressDialog progressDialog;
    final String filePath;

    ProgressFinishRunnable(RobMoneyProgressCallback callback) {
        this(callback.money, callback.money.progressDialog, callback.money.shareFilePath);
    }

    ProgressFinishRunnable(ShareFileDownloadListener listener) {
        this(listener.flow, listener.flow.progressDialog, listener.flow.shareFilePath);
    }

    ProgressFinishRunnable(Activity activity, ProgressDialog progressDialog, String filePath) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // The dialog is cancelled before the intent is built, so it closes even when starting the
        // installer fails.
        progressDialog.cancel();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // A file URI with the Android package archive MIME type lets the system's installer
            // take the view intent.
            intent.setDataAndType(Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity able to handle the intent, is only reported.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
