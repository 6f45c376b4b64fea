/*
 * Steers the upload sequence on the UI thread: each worker reply is parsed, a failure stops the
 * sequence with the server's message, and a success either skips ahead, sends the file or confirms
 * the submit.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

/**
 * what=2: SHA check (a "json" image in the reply means the server already holds the file, so it
 * is not sent again), what=3: file upload, what=4: submit. Each image id goes into resultBuffer.
 */
class UploadHandler extends Handler {

    final UpLoadActivity activity;

    UploadHandler(UpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map result = JSON.parseObject((String) msg.obj);
            // A non-success type ends the round here; a reply that cannot be parsed or lacks a
            // type throws instead and is only logged, so no toast appears.
            if (!result.get("type").toString().equals("success")) {
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                DisplayHelper.showToast(activity, Gravity.CENTER, result.get("message").toString());
                return;
            }
            if (msg.what == 2) {
                if (result.get("json") != null) {
                    addImageId((Map) result.get("json"));
                    activity.nextUpload();
                } else {
                    // Without json the file must be sent first; its what=3 reply then comes back
                    // into this method.
                    activity.startUploadRequest();
                }
            } else if (msg.what == 3) {
                addImageId((Map) result.get("json"));
                activity.nextUpload();
            } else if (msg.what == 4) {
                DisplayHelper.showToast(activity, Gravity.CENTER, "提交成功，等待审核");
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

    private void addImageId(Map image) {
        // The comma goes only between ids: an empty buffer plus 12 gives "12", then 34 gives
        // "12,34".
        if (activity.resultBuffer.length() > 0)
            activity.resultBuffer.append(",");
        activity.resultBuffer.append(image.get("id").toString());
    }
}
