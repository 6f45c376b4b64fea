/*
 * Each instance captures only the screen's handler and the order parameters. run posts the
 * parameters and hands the raw reply string to that handler. The two constructors differ only in
 * which screen the handler is read from.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Creates the VIP order of a grab popup (RobMoney, RobFlow) as an Alipay order, off the main
 * thread. The reply goes back to the screen's handler as what 4.
 */
class CreateVipOrderThread extends Thread {
    final Handler handler;
    final JSONObject params;

    CreateVipOrderThread(RobMoney money, JSONObject params) {
        this.handler = money.handler;
        this.params = params;
    }

    CreateVipOrderThread(RobFlow flow, JSONObject params) {
        this.handler = flow.handler;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String url = "https://api.example" + "/orderService/createZfbOrder";
            // The whole JSON object travels as a single form field named params. Any network or
            // parse failure is logged and no message is sent, so the screen gets no reply.
            String result = NetworkUtil.getInstance().postForm(url, "params=" + params.toString());
            Message msg = handler.obtainMessage(4, result);
            handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
