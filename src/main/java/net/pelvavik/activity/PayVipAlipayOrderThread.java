/*
 * Background thread that asks the order service to create an Alipay order from the vip's
 * orderParams, sent as a params= form field, and posts the reply to the PayVip handler as code 2.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class PayVipAlipayOrderThread extends Thread{
    final PayVip vip;

    PayVipAlipayOrderThread(PayVip vip){
        super();
        this.vip = vip;
    }

    @Override
    public void run() {

        try {

            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "https://api.example" + "/orderService/createZfbOrder";
            String result = networkUtil.postForm(url, "params=" + vip.orderParams.toString());
            Message msg = vip.handler.obtainMessage(2, result);
            vip.handler.sendMessage(msg);

        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
            // On any exception, a fail reply with a network-error message is posted under code 2,
            // so the handler hides its progress dialog and shows the message.
            vip.handler.sendMessage(vip.handler.obtainMessage(2, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
