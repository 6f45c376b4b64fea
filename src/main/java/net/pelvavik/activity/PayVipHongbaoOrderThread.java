/*
 * Background thread that asks the order service to create a hongbao order from the vip's
 * orderParams and posts the reply to the PayVip handler as code 5.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class PayVipHongbaoOrderThread extends Thread{
    final PayVip vip;

    PayVipHongbaoOrderThread(PayVip vip){
        super();
        this.vip = vip;
    }

    @Override
    public void run(){
        try{
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "https://api.example" + "/orderService/createHongbaoOrder";
            String result = networkUtil.postForm(url, "params=" + vip.orderParams.toString());

            Message msg = vip.handler.obtainMessage(5, result);
            vip.handler.sendMessage(msg);

        }catch (Exception e){
            ErrorReporter.getInstance().logException(e);
            // On exception, a fail reply with a network-error message is posted. As a code 5 reply
            // without the low-balance text, it only hides the dialog and shows the toast.
            vip.handler.sendMessage(vip.handler.obtainMessage(5, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
