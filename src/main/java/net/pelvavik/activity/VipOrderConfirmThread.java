/*
 * Worker thread that sends the order id, the user id and the twice URL-encoded pay result as one
 * JSON form body, then forwards the raw reply.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Reports the Alipay result of a grab popup's VIP order to the server, as UpdateOrderAndUserThread
 * does for PayVip. The reply goes back to the screen's handler as what 7.
 */
class VipOrderConfirmThread extends Thread {
    final Handler handler;
    final String orderId;
    final String result;

    VipOrderConfirmThread(Handler handler, String orderId, String result) {
        this.handler = handler;
        this.orderId = orderId;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            params.put("id", orderId);
            params.put("createBy", AppConfig.userId);
            // Encoded twice: "{" becomes "%7B" and then "%257B", and a space becomes "+" and then
            // "%2B", so no raw '&' or '=' can split the form body.
            params.put("result", URLEncoder.encode(URLEncoder.encode(result, "utf8"), "utf8"));
            String url = "https://api.example" + "/orderService/updateOrderAndUser";
            String reply = NetworkUtil.getInstance().postForm(url, "params=" + params.toString());
            Message msg = handler.obtainMessage(7, reply);
            handler.sendMessage(msg);
        } catch (Exception e) {
            // On failure only the log records it, and the handler gets no what=7 message.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
