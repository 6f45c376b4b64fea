/*
 * Submits the product show form on a background thread: owner.formParams is serialized into the
 * params form field and posted to the product show add service. The reply goes to
 * owner.uploadHandler as message code 1.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class ProductShowAddThread
    extends Thread
{
    final AddShowOrder owner;
    
    
    
    ProductShowAddThread(AddShowOrder addShowOrder)
    {
        owner = addShowOrder;
    }
    
    
    
    @Override
    public void run()
    {
        try
        {
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String response = network.postForm("http://server.example/productShowService/add", "params=" + owner.formParams.toString());
            
            // The network-error refusal built in the catch uses the same code 1, so the handler
            // separates success from failure only through the JSON.
            Message msg = owner.uploadHandler.obtainMessage(1, response);
            owner.uploadHandler.sendMessage(msg);
        }
        catch(Exception ex)
        {
            // Failures are logged, and uploadHandler gets a network-error refusal.
            ErrorReporter.getInstance().logException(ex);
            owner.uploadHandler.sendMessage(owner.uploadHandler.obtainMessage(1, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
