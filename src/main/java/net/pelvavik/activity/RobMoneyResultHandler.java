/*
 * Applies a loaded result list to the RobMoneyResult screen. The response string carried in the
 * message is parsed as JSON. A type other than success shows the server's message as a centred
 * toast. A success for message what 1 replaces the items, refreshes the adapter and ends the
 * list's loading state.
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

class RobMoneyResultHandler extends Handler {

    final RobMoneyResult result;

    RobMoneyResultHandler(RobMoneyResult result) {
        this.result = result;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            Map resultMap = JSON.parseObject((String) message.obj);
            if (!resultMap.get("type").toString().equals("success")) {
                DisplayHelper.showToast(result.context, Gravity.CENTER, resultMap.get("message").toString());
            } else {
                // Only code 1 is handled, and RobMoneyResultLoadThread sends its response with
                // that code.
                if (message.what == 1) {
                    List jsonList = (List) resultMap.get("json");
                    result.items.clear();
                    result.items.addAll(jsonList);
                    result.adapter.notifyDataSetChanged();
                    result.refreshListView.onLoadComplete();
                }
            }
        } catch (Exception exception) {
            // Parse or cast failures, including a missing type key, are logged and the list is
            // left unchanged.
            ErrorReporter.getInstance().logException(exception);
        }
    }

}
