/*
 * Applies a JSON response string carried in a Message to the RobFlowResult screen on the handler's
 * thread. A response whose type is not "success" shows its message as a centered toast. A success
 * with what code 1 replaces the list items, refreshes the adapter and ends the pull-to-refresh.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

import java.util.List;
import java.util.Map;

class FlowListHandler extends Handler {
    final RobFlowResult activity;

    FlowListHandler(RobFlowResult activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> result = JSON.parseObject((String) msg.obj);
            if (!result.get("type").toString().equals("success")) {
                DisplayHelper.showToast(this.activity.context, Gravity.CENTER, result.get("message").toString());
            } else if (msg.what == 1) {
                List<Map> resultList = (List) result.get("json");
                this.activity.items.clear();
                // Clearing before adding makes each load replace the list rather than append to
                // it.
                this.activity.items.addAll(resultList);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.refreshLayout.onRefreshComplete();
            }
        } catch (Exception e) {
            // A null obj or a missing type or message key throws and is only logged, so the list
            // stays as it was.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
