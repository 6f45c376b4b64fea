/*
 * Background job that asks the server to record the current user's sign-in task. Depending on the
 * reply, it posts a success, failure or error runnable onto the activity's UI thread.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Map;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * 添加签到任务
 */
class AddRegistrationTaskRunnable implements Runnable {

    final EverydayTaskActivity activity;

    AddRegistrationTaskRunnable(EverydayTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Clearing the shared params map first keeps keys from an earlier request out of this
            // one.
            activity.params.clear();
            activity.params.put("userId", AppConfig.userId);
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String resultStr = util.postForm("http://welfare.example" + "/taskDetailService/addRegistrationTask", "params=" + JSON.toJSONString(activity.params));
            LogUtil.log(Main.class, resultStr);
            Map result = JSON.parseObject(resultStr);
            if (result.get("type").equals("success")) {
                activity.runOnUiThread(new RegistrationSuccessRunnable(this));
            } else {
                activity.runOnUiThread(new RegistrationFailRunnable(this, result));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            activity.runOnUiThread(new RegistrationErrorRunnable(this));
        }
    }

}
