/*
 * Applies the reply from PrizeOrderLoader to FmtPrize on this handler's thread. A "success" reply
 * with what 1 replaces the whole prize list with the "json" array, hides the progress dialog and
 * switches between the list and the empty placeholder. A failed reply shows the server message as
 * a toast. An exception is logged. Both of these paths hide the progress dialog first.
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

class PrizeListHandler extends Handler {
    final FmtPrize prizeFragment;

    PrizeListHandler(FmtPrize prizeFragment) {
        this.prizeFragment = prizeFragment;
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
                    // Each load replaces the list instead of adding to it, so there is no paging
                    // here.
                    prizeFragment.prizes.clear();
                    prizeFragment.prizes.addAll(list);
                    prizeFragment.prizeAdapter.notifyDataSetChanged();
                    prizeFragment.progressDialog.hide();

                    // Exactly one of listView and noDataBox is visible after a successful load.
                    if (prizeFragment.prizes.size() == 0) {
                        prizeFragment.listView.setVisibility(View.GONE);
                        prizeFragment.noDataBox.setVisibility(View.VISIBLE);

                    } else {
                        prizeFragment.listView.setVisibility(View.VISIBLE);
                        prizeFragment.noDataBox.setVisibility(View.GONE);

                    }
                }

            } else {
                prizeFragment.progressDialog.hide();
                // The toast uses the fragment's buyIn field as its context.
                DisplayHelper.showToast(prizeFragment.buyIn, Gravity.CENTER, result.get("message").toString());
            }
        } catch(Exception e) {
            // Hiding here too means a parse error or a null body does not leave the progress
            // dialog showing.
            prizeFragment.progressDialog.hide();
            ErrorReporter.getInstance().logException(e);
        }
    }
}
