/*
 * Background thread that posts the product's orderParams as the raw form body to a Weixin pay
 * endpoint and hands the reply to the product's handler as code 1.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class WxPayRequestThread extends Thread {
    final PayProduct product;

    WxPayRequestThread(PayProduct product){
        super();
        this.product = product;
    }

    @Override
    public void run() {
        try {

            NetworkUtil networkUtil = NetworkUtil.getInstance();
            String url = "https://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";
            String result = networkUtil.postForm(url, product.orderParams.toString());
            Message msg = product.handler.obtainMessage(1, result);
            product.handler.sendMessage(msg);

        }catch (Exception e){
            ErrorReporter.getInstance().logException(e);
            // On exception, a fail reply with a network-error message is posted under code 1, so
            // PayProductHandler hides its dialog and shows the message.
            product.handler.sendMessage(product.handler.obtainMessage(1, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
