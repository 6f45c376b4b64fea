/*
 * Fetches one page of the map list for MakeMoney on a background thread and passes the raw reply
 * string to the activity's handler as message what 1; parsing is left to that handler.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class LoadMapListThread extends Thread {
    final MakeMoney makeMoneyActivity;

    LoadMapListThread(MakeMoney activity) {
        makeMoneyActivity = activity;
    }

    @Override
    public void run() {
        try {
            // loadMode 0 restarts from the first page; any other mode keeps the current page
            // value.
            if (makeMoneyActivity.loadMode == 0) {
                makeMoneyActivity.page = 1;
            }

            makeMoneyActivity.requestParams.clear();
            // offset counts skipped rows: page 3 with pageSize 10 gives (3 - 1) * 10 = 20.
            makeMoneyActivity.requestParams.put("offset", (makeMoneyActivity.page - 1) * makeMoneyActivity.pageSize);
            makeMoneyActivity.requestParams.put("limit", makeMoneyActivity.pageSize);
            makeMoneyActivity.requestParams.put("state", 2);

            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String response = network.postForm("http://api.example" + "/taskService/loadMapList", "params=" + JSON.toJSONString(makeMoneyActivity.requestParams));
            Message msg = makeMoneyActivity.handler.obtainMessage(1, response);
            makeMoneyActivity.handler.sendMessage(msg);
        } catch (Exception e) {
            // On failure the exception is only logged and no message is sent, so the handler never
            // hears of it.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
