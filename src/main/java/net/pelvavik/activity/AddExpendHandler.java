/*
 * Handler on the UI thread that takes the reply string AddExpendThread sends as message 1 and
 * applies it to FlowExpend. A non-success type hides the progress dialog and shows the server
 * message. Success with what 1 hides the dialog, subtracts the chosen flow from the main screen's
 * amount, refreshes user info and closes the activity.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class AddExpendHandler extends Handler {

    final FlowExpend activity;

    AddExpendHandler(FlowExpend activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A parse failure or a missing field is caught below and only logged, so the progress
            // dialog may stay on screen.
            Map results = JSON.parseObject((String) msg.obj);
            if (!results.get("type").toString().equals("success")) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.hide();
                }
                DisplayHelper.showToast(activity.context, Gravity.CENTER, results.get("message").toString());
            } else {
                switch (msg.what) {
                    case 1:
                        if (activity.progressDialog != null) {
                            activity.progressDialog.hide();
                        }
                        Main.currentActivity.addFlow(-activity.selectedFlow, true);
                        Me.instance.updateUserInfo();
                        DisplayHelper.showToast(activity.context, Gravity.CENTER, "");
                        activity.finish();
                        break;
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
