/*
 * Sends one address's id, with enabled set to 2, to the address edit service and hands the raw
 * response string to activity.handler as message code 2. Android rejects network calls on the main
 * thread, so the request runs on this thread, and the handler carries the result back.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.adapter.AddressListAdapter;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class EditAddressThread
    extends Thread
{
    final Address activity;
    final AddressListAdapter.ViewHolder item;
    
    
    
    EditAddressThread(Address addr, AddressListAdapter.ViewHolder holder)
    {
        this.activity = addr;
        this.item = holder;
    }
    
    
    
    @Override
    public void run()
    {
        try
        {
            JSONObject params = new JSONObject();
            
            // item.data must hold an id; otherwise the exception is logged and no message is sent.
            params.put("id", item.data.get("id").toString());
            
            params.put("enabled", 2);
            
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String result = network.postForm("http://server.example/addressService/edit", "params=" + JSON.toJSONString(params));
            
            Message msg = activity.handler.obtainMessage(2, result);
            activity.handler.sendMessage(msg);
        }
        catch(Exception ex)
        {
            // A failure sends no message, so the handler never learns that the edit failed.
            ErrorReporter.getInstance().logException(ex);
        }
    }
    
}
