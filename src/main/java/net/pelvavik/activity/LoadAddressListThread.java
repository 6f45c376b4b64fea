/*
 * Fetches the current user's address list on a background thread. It posts AppConfig.userId to the
 * list service and hands the raw response to activity.handler as message code 1 for the UI thread
 * to parse.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class LoadAddressListThread
    extends Thread
{
    final Address activity;
    
    
    
    LoadAddressListThread(Address addr)
    {
        this.activity = addr;
    }
    
    
    
    @Override
    public void run()
    {
        try
        {
            JSONObject params = new JSONObject();
            
            params.put("userId", AppConfig.userId);
            
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String result = network.postForm("http://server.example/addressService/loadList", "params=" + JSON.toJSONString(params));
            
            Message msg = activity.handler.obtainMessage(1, result);
            activity.handler.sendMessage(msg);
        }
        catch(Exception ex)
        {
            // Failures are only logged; the handler receives no message for them.
            ErrorReporter.getInstance().logException(ex);
        }
    }
}
