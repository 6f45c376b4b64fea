/*
 * Worker thread that posts the expense parameters supplied by FlowExpend to the server. It
 * forwards the raw reply string to the activity's handler as message 1, where AddExpendHandler
 * parses it.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class AddExpendThread extends Thread {

    final FlowExpend activity;
    final JSONObject params;

    AddExpendThread(FlowExpend activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String str = util.postForm("http://welfare.example" + "/expendService/add", "params=" + params.toString());
            Message message = activity.handler.obtainMessage(1, str);
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
