/*
 * Background thread that builds the paging parameters for ShowOrder and posts them to the
 * show-order service. The raw response is passed to the handler as message what 1.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class ShowOrderLoadThread extends Thread {

    final ShowOrder activity;

    ShowOrderLoadThread(ShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // A fresh load always restarts from page 1.
            if (activity.loadType == 0) {
                activity.page = 1;
            }
            activity.params.clear();
            activity.params.put("state", 2);
            // Offset counts the rows before this page: page 3 with pageSize 10 gives offset 20.
            activity.params.put("offset", (activity.page - 1) * activity.pageSize);
            activity.params.put("limit", activity.pageSize);
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "http://server.example" + "/productShowService/loadShowOrder";
            String result = util.postForm(url, "params=" + activity.params.toString());
            Message msg = activity.handler.obtainMessage(1, result);
            activity.handler.sendMessage(msg);
        } catch (Exception ex) {
            // Failures are logged and no message is sent to the handler.
            ErrorReporter.getInstance().logException(ex);
        }
    }

}
