/*
 * Merges a page of show orders loaded by ShowOrderLoadThread into the ShowOrder list. A loadType
 * of 0 means a fresh load that replaces the list, and any other value appends the page. An empty
 * page turns canLoad off. Afterwards either the list or the empty-data box is shown.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

import java.util.List;
import java.util.Map;

class ShowOrderHandler extends Handler{

    final ShowOrder activity;

    ShowOrderHandler(ShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            Map resultMap = JSON.parseObject((String) message.obj);
            if (!resultMap.get("type").toString().equals("success")) {
                DisplayHelper.showToast(activity.context, Gravity.CENTER, resultMap.get("message").toString());
            } else {
                if (message.what == 1) {
                    List jsonList = (List) resultMap.get("json");
                    if (jsonList.size() > 0) {
                        // On a fresh load the old orders are cleared before the new page is
                        // appended.
                        if (activity.loadType == 0) {
                            activity.orders.clear();
                            activity.listView.onLoadComplete();
                        }
                        activity.orders.addAll(jsonList);
                        activity.orderAdapter.notifyDataSetChanged();
                    } else {
                        //后面不存在数据，采取约束
                        activity.canLoad = false;
                        // An empty fresh load still clears the list, so old orders do not stay on
                        // screen when the server now returns none.
                        if (activity.loadType == 0) {
                            activity.orders.clear();
                            activity.orderAdapter.notifyDataSetChanged();
                        }
                        // Orders can remain here only on an append; for example, 40 loaded orders
                        // followed by an empty page shows the no-more-data footer.
                        if (activity.orders.size() > 0) {
                            //底部显示无更多数据了
                            activity.listView.showNoMoreData();
                        }
                    }
                    // Runs after both branches, so the empty box is shown exactly when no orders
                    // remain.
                    if (activity.orders.size() == 0) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noDataBox.setVisibility(View.VISIBLE);
                    } else {
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.noDataBox.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            // Parse failures or a missing type key are logged and leave the list as it was.
            ErrorReporter.getInstance().logException(ex);
        }
    }

}
