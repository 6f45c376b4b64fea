/*
 * Background thread that asks the server for the detail list of the current
 * RobMoneyResult.moneyId. It hands the raw response string to the screen's handler as message what
 * 1, and RobMoneyResultHandler parses it there.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class RobMoneyResultLoadThread extends Thread {

    final RobMoneyResult result;

    RobMoneyResultLoadThread(RobMoneyResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject();
            // Requests the first page only: up to 60 entries from offset 0, sorted by money
            // descending.
            object.put("moneyId", RobMoneyResult.moneyId);
            object.put("sort", "moneyDesc");
            object.put("limit", "60");
            object.put("offset", "0");
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "http://server.example" + "/moneyDetailService/loadMapList";
            String postResult = util.postForm(url, "params=" + JSON.toJSONString(object));
            Message message = result.handler.obtainMessage(1, postResult);
            result.handler.sendMessage(message);
        } catch (Exception ex) {
            // On a network or serialization failure the exception is logged and no message is
            // sent, so the list keeps its previous contents.
            ErrorReporter.getInstance().logException(ex);
        }
    }

}
