/*
 * Fetches the product map list for OneBuy on a background thread and posts the raw reply string to
 * the activity's handler as message 1. Any exception is only logged, so no message arrives in that
 * case.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class LoadProductMapThread extends Thread {

    final OneBuy activity;

    LoadProductMapThread(OneBuy activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // These filter and paging values are serialized with fastjson and sent as the form
            // field params. Offset 0 with limit 999 asks for up to 999 rows in one request.
            JSONObject params = new JSONObject();
            params.put("enabled", 1);
            params.put("state", 1);
            params.put("offset", 0);
            params.put("limit", 999);
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String response = network.postForm("http://welfare.example" + "/productService/loadMapList", "params=" + JSON.toJSONString(params));
            android.os.Message msg = this.activity.handler.obtainMessage(1, response);
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
