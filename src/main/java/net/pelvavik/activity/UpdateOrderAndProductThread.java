/*
 * Adds an Alipay SDK result string to the saved order in the product's extraParams, sends that
 * order to the order service's update endpoint and posts the reply to the product's handler as
 * code 4.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

import java.net.URLEncoder;

class UpdateOrderAndProductThread extends Thread {
    final PayProduct product;
    final String result;

    UpdateOrderAndProductThread(PayProduct product, String result){
        super();
        this.product = product;
        this.result = result;

    }

    @Override
    public void run(){
        try {
            // The result is URL-encoded twice; for example, a=b becomes a%3Db and then a%253Db.
            // This writes into the shared extraParams, which the code 2 reply must have set first.
            product.extraParams.put("result", URLEncoder.encode(URLEncoder.encode(result, "utf8"), "utf8"));

            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "https://api.example" + "/orderService/updateOrderAndProduct";
            String result = networkUtil.postForm(url, "params=" + product.extraParams.toString());
            Message msg = product.handler.obtainMessage(4, result);
            product.handler.sendMessage(msg);

        }catch (Exception e){
            ErrorReporter.getInstance().logException(e);
        }
    }
}
