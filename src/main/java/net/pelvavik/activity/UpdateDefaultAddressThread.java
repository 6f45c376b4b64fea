/*
 * Moves the default-address flag on a background thread. It posts the previous default id and the
 * chosen row's id to the update-default service and passes the raw reply to activity.handler as
 * message code 3.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.adapter.AddressListAdapter;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class UpdateDefaultAddressThread
    extends Thread
{
    final Address activity;
    final String oldId;
    final AddressListAdapter.ViewHolder item;
    
    
    
    UpdateDefaultAddressThread(Address addr, String oldId, AddressListAdapter.ViewHolder holder)
    {
        this.activity = addr;
        this.oldId = oldId;
        this.item = holder;
    }
    
    
    
    @Override
    public void run()
    {
        try
        {
            JSONObject params = new JSONObject();
            
            params.put("oldId", oldId);
            // The id is read when the thread runs, so if the holder is rebound to another row
            // before then, that row's id is sent.
            params.put("newId", item.data.get("id").toString());
            
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String response = network.postForm("http://server.example/addressService/updateDefault", "params=" + JSON.toJSONString(params));
            
            Message msg = activity.handler.obtainMessage(3, response);
            activity.handler.sendMessage(msg);
        }
        catch(Exception ex)
        {
            // Failures are only logged; the handler gets no message for them.
            ErrorReporter.getInstance().logException(ex);
        }
    }
    
}
