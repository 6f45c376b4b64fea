/*
 * Runs the sign request off the UI thread by posting the user id to the account service and
 * parsing the reply. It then posts one of three runnables back to the UI thread, for success,
 * server failure or exception. Each of those runnables hides the loading bar.
 */
package net.pelvavik.activity;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;

import java.io.IOException;
import java.util.Map;

class SignThread implements Runnable {

    final SignActivity activity;

    SignThread(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.params.clear();
            activity.params.put("userId", AppConfig.userId);
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "http://server.example" + "/userService/loadUserAccount";
            String postResult = util.postForm(url, "params=" + JSON.toJSONString(activity.params));
            // Waits half a second after the reply arrives before the screen is updated.
            SystemClock.sleep(500);
            LogUtil.log(Main.class, postResult);
            Map resultMap = JSON.parseObject(postResult);
            // A reply without a type key throws a NullPointerException here, which is handled
            // below as a network error.
            if (resultMap.get("type").equals("success")) {
                activity.runOnUiThread(new SignSuccessRunnable(this));
            } else {
                activity.runOnUiThread(new SignFailRunnable(this, resultMap));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Parse errors and other runtime exceptions also end up here, not only I/O failures.
            activity.runOnUiThread(new SignNetworkErrorRunnable(this));
        }
    }

}
