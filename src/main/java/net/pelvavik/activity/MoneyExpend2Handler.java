/*
 * Handles server replies for MoneyExpend2. Any non-success reply hides the progress dialog and
 * toasts the server message, whatever its what. A success acts only for what 1: it deducts the
 * withdrawn amount through Main's current activity, refreshes the Me screen if one exists, and
 * closes the screen.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class MoneyExpend2Handler extends Handler {

    final MoneyExpend2 activity;

    MoneyExpend2Handler(MoneyExpend2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        try {
            String jsonString = (String) msg.obj;
            Map result = JSON.parseObject(jsonString);
            String statusType = result.get("type").toString();
            if (!statusType.equals("success")) {
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.hide();
                }
                DisplayHelper.showToast(this.activity.context, Gravity.CENTER, result.get("message").toString());
            } else {
                if (msg.what == 1) {
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.hide();
                    }
                    // The amount is negated, so a withdrawal of 100 passes -100 to addMoney.
                    Main.currentActivity.addMoney(-this.activity.amount, true);
                    if (Me.instance != null)
                        Me.instance.updateUserInfo();
                    DisplayHelper.showToast(this.activity.context, Gravity.CENTER, "");
                    this.activity.finish();
                }
            }

        } catch (Exception e) {
            // A reply without type or message keys throws and is only logged, which leaves the
            // dialog showing.
            ErrorReporter.getInstance().logException(e);
        }
    }

}
