/*
 * Requests one page of tasks and task details for NewMakeMoneyActivity on a background thread and
 * posts the reply to the activity's handler. The page position comes from the activity's page and
 * pageSize, and loadMode picks the message code.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DeviceInfo;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;
import net.alvorix.welfare.manager.LogUtil;

class LoadTaskThread extends Thread{

    final NewMakeMoneyActivity activity;
    final int loadMode;

    LoadTaskThread(NewMakeMoneyActivity activity, int loadMode) {
        super();
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public void run() {
        try {
            // requestParams is shared with the activity, so it is cleared first; this keeps keys
            // from an earlier request out of this one.
            activity.requestParams.clear();

            activity.requestParams.put("userId", AppConfig.userId);
            // The offset counts the rows to skip, so page 3 with pageSize 10 gives offset 20.
            activity.requestParams.put("offset", (activity.page - 1) * activity.pageSize);
            activity.requestParams.put("limit", activity.pageSize);
            activity.requestParams.put("model", DeviceInfo.getInstance().getModel());
            activity.requestParams.put("brand", DeviceInfo.getInstance().getBrand());
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String response = networkUtil.postForm("http://welfare.example" + "/taskService/loadTaskAndDetail", "params=" + JSON.toJSONString(activity.requestParams));
            LogUtil.log(NewMakeMoneyActivity.class, "" + response);
            // loadMode 0 sends message 3, which TaskListHandler treats as a refresh that replaces
            // the list. Any other mode sends message 1, which appends to it.
            Message msg = this.loadMode == 0 ? activity.handler.obtainMessage(3, response) : activity.handler.obtainMessage(1, response);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
