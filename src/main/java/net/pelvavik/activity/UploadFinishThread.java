/*
 * Last step of an upload round: builds one JSON object with user, task, optional task detail,
 * phone and the collected image ids, posts it as a form and forwards the raw reply.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Submits the uploaded screenshots (their ids, comma-separated) and the phone number for the
 * task's review. The reply reaches the handler as what=4.
 */
class UploadFinishThread implements Runnable {

    final UpLoadActivity activity;
    final String phone;

    UploadFinishThread(UpLoadActivity activity) {
        this.activity = activity;
        // read here, on the UI thread
        this.phone = activity.phoneEdit.getText().toString().trim();
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            params.put("userId", AppConfig.userId);
            params.put("taskId", activity.uploadData.get("id").toString());
            // taskDetailId is sent only when the task data carries one; otherwise the key is left
            // out.
            if (activity.uploadData.get("taskDetailId") != null)
                params.put("taskDetailId", activity.uploadData.get("taskDetailId").toString());
            params.put("phone", phone);
            // resultBuffer holds the ids UploadHandler appended, for example "12,34"; an empty
            // buffer sends an empty string.
            params.put("imgIds", activity.resultBuffer.toString());
            String result = NetworkUtil.getInstance().postForm("http://server.example/taskDetailService/addTaskUpload", "params=" + params.toString());
            Message msg = activity.handler.obtainMessage(4, result);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any failure, such as a missing task id, is only logged, and the handler then gets no
            // what=4 message.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
