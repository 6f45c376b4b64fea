/*
 * Fills the static UpLoadActivity.uploadParams for one image and posts them as a form body; the
 * same map is later read by UploadRequestThread, so it must not be refilled before that request is
 * sent.
 */
package net.pelvavik.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;

import net.alvorix.welfare.util.CryptoHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Asks the server whether it already holds the screenshot (by its SHA-1). The image's params are
 * kept in UpLoadActivity.uploadParams, so UploadRequestThread can send the file with them. The
 * reply reaches the handler as what=2.
 */
class UploadFileThread extends Thread {

    final UpLoadActivity activity;
    final File imageFile;

    UploadFileThread(UpLoadActivity activity, File file) {
        this.activity = activity;
        this.imageFile = file;
    }

    @Override
    public void run() {
        try {
            // Cleared first so keys from the previous image never carry over to this one.
            UpLoadActivity.uploadParams.clear();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads just the image size without allocating pixels; if
            // decoding fails, outWidth and outHeight come back as -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            UpLoadActivity.uploadParams.put("width", options.outWidth);
            UpLoadActivity.uploadParams.put("height", options.outHeight);
            // '&' would split the unencoded form body
            String name = imageFile.getName().replaceAll("&", "");
            UpLoadActivity.uploadParams.put("oldName", name);
            // Example: "shot.a&b.png" becomes "shot.ab.png" with format "png"; a name without a
            // dot gives the whole name as its format.
            UpLoadActivity.uploadParams.put("format", name.substring(name.lastIndexOf(".") + 1));
            // Prefixing with "" turns the digest into a String, so a null digest would be sent as
            // "null".
            UpLoadActivity.uploadParams.put("sha", "" + CryptoHelper.getInstance().digestFile(imageFile, CryptoHelper.SHA1));
            UpLoadActivity.uploadParams.put("seq", activity.currentIndex);
            UpLoadActivity.uploadParams.put("taskId", activity.uploadData.get("id").toString());
            String result = NetworkUtil.getInstance().postForm("http://server.example/imageService/checkShaAndSave", "params=" + UpLoadActivity.uploadParams.toString());
            Message msg = activity.handler.obtainMessage(2, result);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
