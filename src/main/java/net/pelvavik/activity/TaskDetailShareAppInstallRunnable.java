/*
 * On the UI thread, closes the download dialog, records the package list and opens the system
 * installer for the downloaded file.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

class TaskDetailShareAppInstallRunnable implements Runnable {

    final TaskDetailShareAppDownloadListener listener;

    TaskDetailShareAppInstallRunnable(TaskDetailShareAppDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.progressDialog.cancel();
        listener.activity.baselinePackages = new ArrayList<>();
        listener.activity.baselinePackages = listener.activity.installedPackages;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The apk MIME type is what makes this ACTION_VIEW intent resolve to the package
        // installer.
        intent.setDataAndType(Uri.fromFile(new File(listener.activity.downloadPath)),
                "application/vnd.android.package-archive");
        // Request code 1 makes the installer's return arrive in TaskDetailActivity's
        // onActivityResult with that code.
        listener.activity.startActivityForResult(intent, 1);
    }

}
