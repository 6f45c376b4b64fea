/*
 * Worker thread that asks the not-open prize order service for the current user's orders, with the
 * enabled flag set to 1. It sends the raw reply to FmtNotOpen's handler as message 1.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class NotOpenLoadThread extends Thread {

    final FmtNotOpen fragment;

    NotOpenLoadThread(FmtNotOpen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            params.put("enabled", 1);
            params.put("createBy", AppConfig.userId);
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String str = util.postForm("http://welfare.example" + "/orderService/loadNotOpenPrizeOrder", "params=" + JSON.toJSONString(params));
            Message message = fragment.handler.obtainMessage(1, str);
            fragment.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
