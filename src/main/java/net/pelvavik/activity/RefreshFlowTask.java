/*
 * Makes a blocking post, so it must run off the main thread. The raw reply string is not parsed
 * here; it goes to RobFlow's handler, which parses it on that handler's thread.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Reports that the grabbed flow packet was shared (updateBy 2 = flow), as ShareDoneThread does for
 * RobMoney. The reply goes to the handler as what 8.
 */
class RefreshFlowTask implements Runnable {
    final RobFlow flow;

    RefreshFlowTask(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            // selectedItem and its data id must be set before this runs. Otherwise the exception
            // is caught and only reported, and no message is sent.
            params.put("flowId", this.flow.selectedItem.data.get("id").toString());
            params.put("updateBy", 2);
            String url = "http://api.welfare.example" + "/shareService/add";
            String result = NetworkUtil.getInstance().postForm(url, "params=" + JSON.toJSONString(params));
            // obtainMessage takes a Message from the pool instead of allocating a new one.
            Message msg = this.flow.handler.obtainMessage(8, result);
            this.flow.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
