/*
 * Reports a PayVip Alipay result to the order service's update endpoint. The request sends the
 * order id from tagText, the current user id and the result, and the reply is posted to the PayVip
 * handler as code 4.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class UpdateOrderAndUserThread extends Thread {
    final PayVip vip;
    final String result;

    UpdateOrderAndUserThread(PayVip vip, String result){
        super();
        this.vip = vip;
        this.result = result;

    }

    @Override
    public void run(){
        try {
            JSONObject params = new JSONObject();
            params.put("id", vip.tagText);
            params.put("createBy", AppConfig.userId);
            // The field holding the SDK result is encoded twice; for example, a=b gives a%3Db and
            // then a%253Db. The local result declared after it holds the server reply instead.
            params.put("result", URLEncoder.encode(URLEncoder.encode(result, "utf8"), "utf8"));
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "https://api.example" + "/orderService/updateOrderAndUser";
            String result = networkUtil.postForm(url, "params=" + params.toString());
            Message msg = vip.handler.obtainMessage(4, result);
            vip.handler.sendMessage(msg);

        }catch (Exception e){
            ErrorReporter.getInstance().logException(e);
        }
    }
}
