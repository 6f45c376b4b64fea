package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

/**
 * Handles the reply to the address save request on the Handler's thread. A reply whose type is not
 * success shows the server's message. A success with what 1 shows a toast, asks the address list
 * activity to reload, and closes the editor. Parsing errors and missing keys are only logged.
 */
class EditAddressResultHandler extends Handler {
    final EditAddress activity;
    EditAddressResultHandler(EditAddress a) {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map result = JSON.parseObject((String) msg.obj);
            if (!result.get("type").toString().equals("success")) {
                DisplayHelper.showToast(activity.context, Gravity.CENTER
                        , result.get("message").toString());
            } else {
                if (msg.what == 1) {
                    DisplayHelper.showToast(activity.context, Gravity.CENTER
                            , "");
                    // Address.instance must be set; otherwise the exception is logged and the
                    // editor stays open.
                    Address.instance.loadAddresses();
                    activity.finish();
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
