/*
 * Sends the caller-built params object to the updateInviter endpoint on a background thread and
 * posts the raw reply to Main.uiHandler as message what 2, the code MainHandler treats as the
 * inviter update reply. Exceptions are only logged, so no message is sent then.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class UpdateInviterThread extends Thread {
    final Main mainActivity;
    final JSONObject params;

    UpdateInviterThread(Main activity, JSONObject object) {
        mainActivity = activity;
        params = object;
    }

    @Override
    public void run() {
        try {
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String response = network.postForm("http://api.example" + "/userService/updateInviter", "params=" + params.toString());

            Message msg = mainActivity.uiHandler.obtainMessage(2, response);
            mainActivity.uiHandler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
