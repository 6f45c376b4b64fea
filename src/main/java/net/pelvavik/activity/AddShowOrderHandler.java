/*
 * Parses each message's obj as JSON text and steps AddShowOrder through its upload. A reply whose
 * type is not success, at any step, hides the progress dialog and shows the server's message. A
 * success moves the activity to its next step. The image index lives in the activity and is reset
 * to 0 when the show is created.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

/**
 * Replies of the show-order upload: what 1 is the new show (its "id" goes with every image), what 2
 * the sha check of the current image (a "json" in the reply means the server already had that image
 * and linked it, so the file is not sent), what 3 the file upload.
 */
class AddShowOrderHandler extends Handler {

    final AddShowOrder activity;

    AddShowOrderHandler(AddShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // obj must be a String; any exception here is logged and no next step is called.
            Map resultMap = JSON.parseObject((String) msg.obj);
            if (!resultMap.get("type").toString().equals("success")) {
                activity.progressDialog.hide();
                DisplayHelper.showToast(activity.context, Gravity.CENTER, resultMap.get("message").toString());
            } else if (msg.what == 1) {
                activity.uploadParams = (JSONObject) resultMap.get("json");
                activity.currentIndex = 0;
                activity.uploadCurrent();
            } else if (msg.what == 2) {
                if (resultMap.get("json") != null) {
                    activity.uploadNext();
                } else {
                    activity.uploadAll();
                }
            } else if (msg.what == 3) {
                activity.uploadNext();
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
