/*
 * UI-thread handler for FmtOpen that parses a reply string delivered as message 1. A non-success
 * type hides the progress dialog and shows the server message. Success replaces the fragment's
 * items with the reply's json rows, refreshes the adapter, hides the dialog, and shows either the
 * list or the no-data box depending on whether any rows came back.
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

class OpenHandler extends Handler {

    final FmtOpen fragment;

    OpenHandler(FmtOpen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> results = JSON.parseObject((String) msg.obj);
            if (!results.get("type").toString().equals("success")) {
                fragment.progressDialog.hide();
                DisplayHelper.showToast(fragment.buyIn, Gravity.CENTER, results.get("message").toString());
            } else {
                switch (msg.what) {
                    case 1:
                        List list = (List) results.get("json");
                        // Items are cleared before adding, so each reply replaces the list rather
                        // than extending it.
                        fragment.items.clear();
                        fragment.items.addAll(list);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.progressDialog.hide();
                        if (fragment.items.size() == 0) {
                            fragment.listView.setVisibility(View.GONE);
                            fragment.noDataBox.setVisibility(View.VISIBLE);
                        } else {
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.noDataBox.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Hiding the dialog in the catch as well keeps a failed reply from leaving the
            // progress dialog up.
            fragment.progressDialog.hide();
            ErrorReporter.getInstance().logException(e);
        }
    }

}
