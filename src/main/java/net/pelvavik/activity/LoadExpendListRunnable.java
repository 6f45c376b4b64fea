/*
 * Background job that loads one page of either the money list (type 1) or the flow list (other
 * types) for ExpendDetailAcitivity. It fills the activity's shared params map from that list's
 * page counter and page size, then posts the request. On the UI thread it hands the parsed rows to
 * ExpendListResultRunnable, or the failed reply to ExpendListErrorRunnable.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * 载入消费列表任务
 */
class LoadExpendListRunnable implements Runnable {

    final ExpendDetailAcitivity activity;
    final int type;

    LoadExpendListRunnable(ExpendDetailAcitivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            activity.params.clear();
            activity.params.put("userId", AppConfig.userId);
            activity.params.put("type", type);
            // offset is (page - 1) * pageSize; with moneyPage 2 and a page size of 20 this asks
            // for rows 20 to 39.
            activity.params.put("offset", (activity.moneyPage - 1) * activity.moneyPageSize);
            activity.params.put("limit", activity.moneyPageSize);
        } else {
            activity.params.clear();
            activity.params.put("userId", AppConfig.userId);
            activity.params.put("type", type);
            activity.params.put("offset", (activity.flowPage - 1) * activity.flowPageSize);
            activity.params.put("limit", activity.flowPageSize);
        }
        try {
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String resultStr = util.postForm("http://welfare.example" + "/expendService/loadList", "params=" + activity.params.toString());
            LogUtil.log(ExpendDetailAcitivity.class, "" + resultStr);
            Map result = JSON.parseObject(resultStr);
            if (result.get("type").equals("success")) {
                List list = (List) result.get("json");
                activity.runOnUiThread(new ExpendListResultRunnable(this, list));
            } else {
                activity.runOnUiThread(new ExpendListErrorRunnable(this, result));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
