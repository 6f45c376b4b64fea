/*
 * Shows a response's message field as a long toast in the host's context. It must run on a thread
 * with a Looper, and a response without a message entry throws NullPointerException.
 */
package net.pelvavik.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class ShowToastTask
    implements Runnable
{
    final JSONObject response;
    final MessageHostActivity host;
    
    
    
    ShowToastTask(MessageHostActivity host, final JSONObject response)
    {
        this.host = host;
        this.response = response;
    }
    
    
    
    @Override
    public void run()
    {
        Toast.makeText(host.context, response.get("message").toString(), Toast.LENGTH_LONG).show();
    }
}
