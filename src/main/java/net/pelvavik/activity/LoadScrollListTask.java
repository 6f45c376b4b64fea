/*
 * Loads the text for Main's scrolling record banner: posts userId to the show-list endpoint, then
 * runs ScrollListSuccess or ScrollListFailure on the UI thread according to the reply's type.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;

import java.io.IOException;
import java.util.Map;

class LoadScrollListTask implements Runnable {
    final Main mainActivity;

    LoadScrollListTask(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        try {
            // A fresh JSONObject is built here, so Main.params is left untouched by this task.
            JSONObject params = new JSONObject();
            params.put("userId", AppConfig.userId);
            LogUtil.log(Main.class, "加载滚动条数据");
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String response = network.postForm("http://api.example" + "/expendService/loadShowList", "params=" + JSON.toJSONString(params));
            LogUtil.log(Main.class, "滚动条：" + response);
            Map result = JSON.parseObject(response);
            if (result.get("type").equals("success")) {
                mainActivity.runOnUiThread(new ScrollListSuccess(this, result));
            } else {
                mainActivity.runOnUiThread(new ScrollListFailure(this, result));
            }
        } catch (IOException | RuntimeException e) {
            // Errors are only printed; unlike the account load, no UI notice runs, so the banner
            // keeps its current text.
            e.printStackTrace();
        }
    }
}
