/*
 * Asks the server for up to 99 flow packets of the selected VIP tier within a two-day window, then
 * delivers the raw reply to RobFlow's handler. selectedVip is a static shared by all RobFlow
 * instances and is read when run starts.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DateUtil;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Loads the flow packets of RobFlow's tier from yesterday to tomorrow (as MoneyListLoadThread for
 * RobMoney). The reply goes to the handler as what 2.
 */
class FlowLoadingThread extends Thread {
    final RobFlow flow;

    FlowLoadingThread(RobFlow flow) {
        super();
        this.flow = flow;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            Date now = new Date();
            // Both bounds fall at midnight: a run at noon on day D asks for 00:00 on D-1 up to
            // 00:00 on D+1.
            String sdate = DateUtil.getInstance().formatDay(DateUtil.getInstance().addDays(now, -1)) + " 00:00:00";
            String edate = DateUtil.getInstance().formatDay(DateUtil.getInstance().addDays(now, 1)) + " 00:00:00";
            params.put("sdate", sdate);
            params.put("edate", edate);
            params.put("vip", Integer.valueOf(RobFlow.selectedVip));
            // type is always the tier plus one, so tier 0 sends type 1 and tier 2 sends type 3.
            params.put("type", Integer.valueOf(RobFlow.selectedVip + 1));
            params.put("limit", Integer.valueOf(99));
            // Offset 0 with limit 99 fetches a single page, so rows past the 99th are never
            // requested.
            params.put("offset", Integer.valueOf(0));
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "http://api.welfare.example" + "/flowService/loadMapList";
            Message msg = this.flow.handler.obtainMessage(2, networkUtil.postForm(url, "params=" + JSON.toJSONString(params)));
            this.flow.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
