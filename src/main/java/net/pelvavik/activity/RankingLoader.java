/*
 * Loads one page of a ranking for RankingActivity and hands the result to the UI thread. tabType
 * picks the service path, and it picks the page counter and page size that build the offset; any
 * value besides 1 and 2 loads the third ranking. The fields go into the activity's shared
 * requestParams map and are sent as a single params form field. A "success" reply posts
 * RankingUiUpdate with its "json" list, any other reply posts ErrorToastUpdate, and a failure
 * posts RankingRefreshStop.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;

class RankingLoader implements Runnable {
    final RankingActivity activity;
    final int tabType;

    RankingLoader(RankingActivity activity, int tabType) {
        this.activity = activity;
        this.tabType = tabType;
    }

    @Override
    public void run() {
        try {
            String result = "";
            if (tabType == 1) {
                // requestParams is one map shared by all tabs, so it is cleared first to drop keys
                // left by an earlier request.
                activity.requestParams.clear();
                activity.requestParams.put("userId", AppConfig.userId);
                // Offset counts the rows on pages already loaded: page1 3 with pageSize1 20 gives
                // offset 40 and limit 20.
                activity.requestParams.put("offset", (activity.page1 - 1) * activity.pageSize1);
                activity.requestParams.put("limit", activity.pageSize1);
                NetworkUtil network = NetworkUtil.getInstance();
                AppConfig.getInstance();
                result = network.postForm("http://api.example" + "/moneyDetailService/loadMoneyRank",
                        "params=" + activity.requestParams.toString());
                LogUtil.log(RankingActivity.class, result);
            } else if (tabType == 2) {
                activity.requestParams.clear();
                activity.requestParams.put("userId", AppConfig.userId);
                activity.requestParams.put("offset", (activity.page2 - 1) * activity.pageSize2);
                activity.requestParams.put("limit", activity.pageSize2);
                NetworkUtil network = NetworkUtil.getInstance();
                AppConfig.getInstance();
                result = network.postForm("http://api.example" + "/userService/loadInviterRank",
                        "params=" + activity.requestParams.toString());
            } else {
                activity.requestParams.clear();
                activity.requestParams.put("userId", AppConfig.userId);
                activity.requestParams.put("offset", (activity.page3 - 1) * activity.pageSize3);
                activity.requestParams.put("limit", activity.pageSize3);
                NetworkUtil network = NetworkUtil.getInstance();
                AppConfig.getInstance();
                result = network.postForm("http://api.example" + "/taskDetailService/loadTaskRank",
                        "params=" + activity.requestParams.toString());
            }
            LogUtil.log(RankingActivity.class, "" + result);
            // Unparseable text, or a reply without "type", ends in a RuntimeException, which the
            // catch below turns into RankingRefreshStop.
            Map response = JSON.parseObject(result);
            if (response.get("type").equals("success")) {
                List json = (List) response.get("json");
                activity.runOnUiThread(new RankingUiUpdate(this, json));
            } else {
                activity.runOnUiThread(new ErrorToastUpdate(this, response));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            activity.runOnUiThread(new RankingRefreshStop(this));
        }
    }
}
