package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Posts the order to createHongbaoOrder off the main thread.
 */
class CreateHongbaoOrderThread extends Thread{
    final PayProduct product;

    CreateHongbaoOrderThread(PayProduct product){
        super();
        this.product = product;
    }

    @Override
    public void run(){
        try{
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "https://api.example" + "/orderService/createHongbaoOrder";
            String result = networkUtil.postForm(url, "params=" + product.orderParams.toString());

            // Code 5 marks a hongbao order reply for PayProductHandler, which also uses it to spot
            // the low-balance failure. On an exception a network-error refusal is sent.
            Message msg = product.handler.obtainMessage(5, result);
            product.handler.sendMessage(msg);

        }catch (Exception e){
            ErrorReporter.getInstance().logException(e);
            product.handler.sendMessage(product.handler.obtainMessage(5, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
