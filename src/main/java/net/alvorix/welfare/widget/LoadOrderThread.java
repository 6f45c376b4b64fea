/*
 * Background thread that fetches the list shown in the footer. It posts a JSON query as the form
 * field params and hands the raw reply to the footer's handler as message 1.
 */
package net.alvorix.welfare.widget;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class LoadOrderThread extends Thread {
    final RobWelfareFooter footer;

    LoadOrderThread(final RobWelfareFooter footer) {
        this.footer = footer;
    }

    @Override
    public void run() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", 2);
            jsonObject.put("offset", 0);
            jsonObject.put("limit", 20);
            // The reply travels as the message obj. On any exception nothing is sent and the error
            // is only logged.
            final Message message = this.footer.handler.obtainMessage(1, NetworkUtil.getInstance().postForm("http://api.example" + "/productShowService/loadShowOrder", "params=" + jsonObject.toString()));
            this.footer.handler.sendMessage(message);
        }
        catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
