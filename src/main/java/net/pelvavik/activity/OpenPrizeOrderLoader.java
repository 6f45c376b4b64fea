/*
 * Worker thread that asks the loadOpenPrizeOrder endpoint for the current user's enabled orders
 * and passes the raw reply to FmtOpen's handler as message 1. The request is a JSON object with
 * enabled 1 and createBy set to AppConfig.userId, sent as the params form field.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class OpenPrizeOrderLoader extends Thread {
    final FmtOpen fragment;

    OpenPrizeOrderLoader(FmtOpen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            params.put("enabled", 1);
            params.put("createBy", AppConfig.userId);

            NetworkUtil util = NetworkUtil.getInstance();
            StringBuilder api = new StringBuilder();
            AppConfig.getInstance();
            api.append("http://app.example");
            api.append("/orderService/loadOpenPrizeOrder");

            String content = util.postForm(api.toString(), "params="+JSON.toJSONString(params));

            Message message = fragment.handler.obtainMessage(1, content);
            fragment.handler.sendMessage(message);

        } catch (Exception e) {
            // On failure nothing reaches the handler, so any loading state it manages is not
            // cleared from here.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
