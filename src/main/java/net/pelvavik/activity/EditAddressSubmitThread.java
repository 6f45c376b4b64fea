/*
 * Sends the edited address to the server off the UI thread and passes the raw reply string to the
 * activity's handler as message 1.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class EditAddressSubmitThread extends Thread {
    final EditAddress activity;

    EditAddressSubmitThread(EditAddress a) {
        this.activity = a;
    }

    public void run() {
        try {
            NetworkUtil netUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            // The form field params carries the address map's toString text.
            String result = netUtil.postForm("http://server.example" + "/addressService/edit", "params=" + EditAddress.addressData.toString());
            Message msg = activity.handler.obtainMessage(1, result);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // On a network or other failure no message is sent, so the handler never reacts.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
