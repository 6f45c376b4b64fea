/*
 * Runs on a worker thread: posts one share record for the selected red packet and forwards the raw
 * server reply to RobMoney's handler.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Reports that the grabbed red packet was shared (updateBy 1 = money). The reply goes to the
 * handler as what 8.
 */
class ShareDoneThread implements Runnable {
    final RobMoney money;

    ShareDoneThread(RobMoney money) {
        this.money = money;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            // The id comes from the holder picked on screen; if none is selected or its data lacks
            // "id", the NullPointerException is caught below and nothing reaches the handler.
            params.put("moneyId", this.money.selectedHolder.data.get("id").toString());
            params.put("updateBy", 1);
            String url = "http://api.welfare.example" + "/shareService/add";
            String result = NetworkUtil.getInstance().postForm(url, "params=" + JSON.toJSONString(params));
            Message msg = this.money.handler.obtainMessage(8, result);
            this.money.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
