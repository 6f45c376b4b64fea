/*
 * Worker thread that fetches one page of the user's flow detail rows and passes the raw reply to
 * FlowDetail's handler as message 1.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class FlowDetailLoadThread extends Thread {

    final FlowDetail activity;

    FlowDetailLoadThread(FlowDetail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // A fresh load (loadType 0) restarts from page 1.
            if (activity.loadType == 0) {
                activity.page = 1;
            }
            activity.params.clear();
            // offset is (page - 1) * pageSize, so page 3 with pageSize 10 asks for at most 10 rows
            // starting at offset 20.
            activity.params.put("offset", (activity.page - 1) * activity.pageSize);
            activity.params.put("limit", activity.pageSize);
            activity.params.put("createBy", AppConfig.userId);
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String str = util.postForm("http://welfare.example" + "/flowDetailService/loadMapList", "params=" + JSON.toJSONString(activity.params));
            Message message = activity.handler.obtainMessage(1, str);
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }

    }

}
