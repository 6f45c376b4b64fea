/*
 * Background thread that asks the order service to create an Alipay order from the product's
 * orderParams, sent as a params= form field, and posts the reply to the product's handler as code
 * 2.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class CreateAlipayOrderThread extends Thread{
    final PayProduct product;

    CreateAlipayOrderThread(PayProduct product){
        super();
        this.product = product;
    }

    @Override
    public void run() {

        try {

            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "https://api.example" + "/orderService/createZfbOrder";
            String result = networkUtil.postForm(url, "params=" + product.orderParams.toString());
            Message msg = product.handler.obtainMessage(2, result);
            product.handler.sendMessage(msg);

        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
            // On any exception, a fail reply with a network-error message is posted under the same
            // code, so the handler still hides its progress dialog and shows a toast.
            product.handler.sendMessage(product.handler.obtainMessage(2, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
