/*
 * Runnable that runs Alipay's PayTask with the prepared order string and passes on the raw result
 * string.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays a VIP order made from a grab popup (RobMoney, RobFlow) with Alipay, off the main thread. The
 * raw result goes back to the screen's handler as what 6.
 */
class VipOrderPayRunnable implements Runnable {
    final Activity activity;
    final Handler handler;
    final String orderInfo;

    VipOrderPayRunnable(Activity activity, Handler handler, String orderInfo) {
        this.activity = activity;
        this.handler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // pay returns only after the payment screen is done; there is no catch here, so an
        // exception would end the thread and no what=6 message would be sent.
        String result = new PayTask(activity).pay(orderInfo, true);
        Message msg = handler.obtainMessage(6, result);
        handler.sendMessage(msg);
    }
}
