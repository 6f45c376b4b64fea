/*
 * UI-thread handler that takes the reply string FlowDetailLoadThread sends as message 1 and
 * updates the FlowDetail list from it. A non-success type only shows the server message. Success
 * with rows appends them, clearing the list first on a fresh load; success with no rows stops
 * further loading.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class FlowDetailHandler extends Handler {

    final FlowDetail activity;

    FlowDetailHandler(FlowDetail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> results = JSON.parseObject((String) msg.obj);
            if (!results.get("type").toString().equals("success")) {
                DisplayHelper.showToast(activity.context, Gravity.CENTER, results.get("message").toString());
            } else {
                switch (msg.what) {
                    case 1:
                        List list = (List) results.get("json");
                        if (list.size() > 0) {
                            // loadType 0 marks a fresh load, which the load thread also resets to
                            // page 1, so the old rows are replaced rather than kept.
                            if (activity.loadType == 0) {
                                activity.items.clear();
                                activity.listView.onRefreshStart();
                            }
                            activity.items.addAll(list);
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging: needLoad becomes false, and the list
                            // shows no-more-data if it has rows or just ends its refresh if it is
                            // empty.
                            activity.needLoad = false;
                            if (activity.items.size() > 0) {
                                activity.listView.onNoMoreData();
                            } else {
                                activity.listView.onRefreshComplete();
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
