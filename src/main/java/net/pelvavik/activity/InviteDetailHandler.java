/*
 * Takes the reply text that InviteDetailLoader posts and applies it to the InviteDetail list on
 * this handler's thread. A "success" reply with what 1 carries a "json" list. On a fresh load it
 * replaces the rows, and on a later page it is appended to them. An empty page turns off further
 * loading. Any other type shows the server's "message" as a toast.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class InviteDetailHandler extends Handler {
    final InviteDetail inviteDetail;

    InviteDetailHandler(InviteDetail inviteDetail) {
        this.inviteDetail = inviteDetail;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String content = (String) msg.obj;
            Map result = JSON.parseObject(content);
            String type = result.get("type").toString();
            if (type.equals("success")) {
                if (msg.what == 1) {
                    List list = (List) result.get("json");
                    if (list.size() > 0) {
                        // refreshType 0 is a fresh load, the same case in which the loader resets
                        // page to 1. Old rows and the load-more footer are cleared before page one
                        // is added.
                        if (inviteDetail.refreshType == 0) {
                            inviteDetail.items.clear();
                            inviteDetail.listView.resetLoadMore();
                        }

                        inviteDetail.items.addAll(list);
                        inviteDetail.adapter.notifyDataSetChanged();

                    } else {
                        // An empty page ends paging. With rows already shown, the footer reports
                        // no more data. Otherwise only the pull-to-refresh is completed.
                        inviteDetail.canLoad = false;
                        if (inviteDetail.items.size() > 0) {
                            inviteDetail.listView.showNoMoreData();
                        } else {
                            inviteDetail.listView.onRefreshComplete();
                        }
                    }

                    // Runs after both branches, so the placeholder and its toast appear whenever
                    // the list is still empty, including after a refresh that returned nothing.
                    if (inviteDetail.items.size() > 0) {
                        inviteDetail.noDataBox.setVisibility(View.GONE);
                    } else {
                        inviteDetail.noDataBox.setVisibility(View.VISIBLE);
                        DisplayHelper.showToast(inviteDetail.context, Gravity.CENTER, "一个徒弟都没有,赶快去收徒吧!");
                    }
                }

            } else {
                DisplayHelper.showToast(inviteDetail.context, Gravity.CENTER, result.get("message").toString());
            }
        } catch(Exception e) {
            // A missing "type" key, a null body or a "json" value that is not a list ends here and
            // leaves the list unchanged.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
