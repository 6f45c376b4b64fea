/*
 * Second step for an image the server does not yet hold: sends activity.currentFile as the
 * multipart part "file", with the prepared params as the field "params".
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Uploads the current screenshot with the params UploadFileThread prepared. The reply reaches the
 * handler as what=3.
 */
class UploadRequestThread extends Thread {

    final UpLoadActivity activity;

    UploadRequestThread(UpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Relies on currentFile and the static params still describing the image that was just
            // checked.
            String result = NetworkUtil.getInstance().uploadFile("http://api.welfare.example/imageService/uploadImage", "file", activity.currentFile, "params", UpLoadActivity.uploadParams.toString());
            Message msg = activity.handler.obtainMessage(3, result);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
