/*
 * Posts the user id to the daily-task service and hands the outcome back through runOnUiThread. On
 * success it stores the json map in taskData and then posts the update runnable. A reply whose
 * type is not success posts the error runnable. An I/O or runtime failure posts
 * RefreshStopRunnable.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;

class EverydayTaskLoader implements Runnable{
final EverydayTaskActivity activity;
    EverydayTaskLoader(EverydayTaskActivity act){
        this.activity=act;
    }

    @Override
    public void run() {
        // params is shared activity state. It is cleared first so that only userId is sent.
        activity.params.clear();
        activity.params.put("userId",AppConfig.userId);
        try {
            NetworkUtil netUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String result = netUtil.postForm("http://server.example" + "/taskDetailService/loadEverydayTaskInfo", "params=" + JSON.toJSONString(activity.params));
            Map result_map=(Map) JSONObject.parse(result);
            if(result_map.get("type").toString().equals("success")){
                // taskData is written on this thread before the UI runnable that reads it is
                // posted.
                activity.taskData=(Map)result_map.get("json");
                LogUtil.log(EverydayTaskActivity.class,activity.taskData.toString());
                activity.runOnUiThread(new EverydayTaskUpdateRunnable(this));
            }else{
                activity.runOnUiThread(new EverydayTaskErrorRunnable(this,result_map));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            activity.runOnUiThread(new RefreshStopRunnable(this));
        }
    }
}
