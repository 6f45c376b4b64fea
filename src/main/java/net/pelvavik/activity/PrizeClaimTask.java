/*
 * Makes a blocking network post, so it must run off the main thread. The body is the form field
 * params, holding the JSON of userId and taskId. The reply's type field chooses which runnable is
 * posted to the main looper.
 */
package net.pelvavik.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Claims the reward of a task (taskInfo: the task map) on the calling thread and shows the
 * result on the main thread: PrizeAwardRunnable on success, else MessageToastRunnable.
 */
public class PrizeClaimTask implements Runnable {
    final Context activity;
    final Map<String, Object> taskInfo;

    public PrizeClaimTask(Context activity, Map<String, Object> taskInfo) {
        this.activity = activity;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AppConfig.userId);
        // taskInfo must hold an id entry. A missing one throws NullPointerException, which is not
        // caught here.
        params.put("taskId", taskInfo.get("id").toString());
        try {
            String response = NetworkUtil.getInstance().postForm("http://rewards.example" + "/taskDetailService/addTaskDetailAndPrize", "params=" + JSON.toJSONString(params));
            JSONObject jsonObject = JSON.parseObject(response);
            // A null parse result, for example from an empty reply, posts nothing, so no result is
            // shown.
            if (jsonObject != null) {
                // Binding to the main looper lets the posted runnables touch views whichever
                // thread runs this task.
                Handler handler = new Handler(Looper.getMainLooper());
                if (jsonObject.get("type").toString().equals("success")) {
                    handler.post(new PrizeAwardRunnable(this, jsonObject));
                } else {
                    handler.post(new MessageToastRunnable(this, jsonObject));
                }
            }
        } catch (IOException e) {
            // Only IOException is caught. A network failure is reported and nothing is shown to
            // the user.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
