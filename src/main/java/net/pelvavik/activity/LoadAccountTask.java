/*
 * Background job that posts the current userId to the account-loading endpoint, parses the JSON
 * reply and routes it to the UI thread: LoadAccountSuccess for a success type, LoadAccountFailure
 * otherwise, NetworkErrorNotice on any I/O or runtime error.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;

import java.io.IOException;
import java.util.Map;

class LoadAccountTask implements Runnable {
    final Main mainActivity;

    LoadAccountTask(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        try {
            // params is a field shared on Main, so it is cleared first to drop keys left by
            // earlier requests.
            mainActivity.params.clear();
            mainActivity.params.put("userId", AppConfig.userId);

            LogUtil.log(Main.class, "params:" + mainActivity.params);
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String response = network.postForm("http://api.example" + "/userService/loadUserAccount", "params=" + JSON.toJSONString(mainActivity.params));
            LogUtil.log(Main.class, response);
            Map result = JSON.parseObject(response);
            // A reply without a type field throws a NullPointerException here, which the catch
            // turns into the network error notice.
            if (result.get("type").equals("success")) {
                mainActivity.runOnUiThread(new LoadAccountSuccess(this, result));
            } else {
                mainActivity.runOnUiThread(new LoadAccountFailure(this, result));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mainActivity.runOnUiThread(new NetworkErrorNotice(this));
        }
    }
}
