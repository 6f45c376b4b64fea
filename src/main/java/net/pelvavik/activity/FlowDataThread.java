/*
 * Builds a grab request from RobFlow's selected row and the combined grab counters, posts it, and
 * delivers the raw reply to RobFlow's handler. selectedItem is read when run starts, so the row
 * must be chosen before start.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Grabs the selected flow packet (as MoneyDetailAddThread for RobMoney). The reply goes to the
 * handler as what 3.
 */
class FlowDataThread extends Thread {
    final RobFlow flow;

    FlowDataThread(RobFlow flow) {
        super();
        this.flow = flow;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            // This throws if no row is selected or the row's data lacks an id; the catch below
            // logs it and no reply is sent.
            params.put("flowId", this.flow.selectedItem.data.get("id").toString());
            params.put("type", Integer.valueOf(2));
            // enabled carries the sum of both counters; for example, 3 money grabs and 2 flow
            // grabs send 5.
            params.put("enabled", Integer.valueOf(AppConfig.robMoneyTimes + AppConfig.robFlowTimes));
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "http://api.welfare.example" + "/flowDetailService/add";
            Message msg = this.flow.handler.obtainMessage(3, networkUtil.postForm(url, "params=" + JSON.toJSONString(params)));
            this.flow.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
