/*
 * Background thread that posts the vip's orderParams to a Weixin pay endpoint and hands the reply
 * to the PayVip handler as code 1.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class PayVipWxRequestThread extends Thread {
    final PayVip vip;

    PayVipWxRequestThread(PayVip vip){
        super();
        this.vip = vip;
    }

    @Override
    public void run() {
        try {

            NetworkUtil networkUtil = NetworkUtil.getInstance();
            String url = "https://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";
            // The orderParams text itself is the form body here, without the params= prefix that
            // the order-service requests use.
            String result = networkUtil.postForm(url, vip.orderParams.toString());
            Message msg = vip.handler.obtainMessage(1, result);
            vip.handler.sendMessage(msg);

        }catch (Exception e){
            ErrorReporter.getInstance().logException(e);
            // On exception, a fail reply with a network-error message is posted under code 1, so
            // the handler hides its dialog and shows the message.
            vip.handler.sendMessage(vip.handler.obtainMessage(1, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
