/*
 * Fetches the first page of flow details for the static RobFlowResult.flowId on a background
 * thread. It posts the raw response to the activity's handler with what code 1, the code
 * FlowListHandler treats as a list load.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class FlowListLoadThread extends Thread {
    final RobFlowResult activity;

    FlowListLoadThread(RobFlowResult activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            params.put("flowId", RobFlowResult.flowId);
            params.put("sort", "flowDesc");
            // Paging is fixed at 60 rows from offset 0, so entries after the sixtieth are never
            // requested.
            params.put("limit", "60");
            params.put("offset", "0");
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            StringBuilder url = new StringBuilder("http://api.welfare.example").append("/").append("flowDetailService").append("/loadMapList");
            // The JSON parameters are sent as a single form field named params.
            Message msg = activity.handler.obtainMessage(1, networkUtil.postForm(url.toString(), new StringBuilder("params=").append(JSON.toJSONString(params)).toString()));
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // On failure nothing is sent to the handler, so the screen gets no reply for this
            // load.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
