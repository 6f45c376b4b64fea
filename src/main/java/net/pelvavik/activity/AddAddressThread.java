/*
 * Sends the address fields collected in AddAddress to the address service on a background thread,
 * then hands the raw reply to the activity's handler as message 1.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class AddAddressThread extends Thread {

    final AddAddress activity;

    AddAddressThread(AddAddress activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            NetworkUtil util = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String url = "http://welfare.example" + "/addressService/add";
            // The body is one form field, params, which holds addressParams.toString(). On any
            // exception the error is only logged, so the handler gets no message.
            String result = util.postForm(url, "params=" + this.activity.addressParams.toString());
            android.os.Message msg = this.activity.handler.obtainMessage(1, result);
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
