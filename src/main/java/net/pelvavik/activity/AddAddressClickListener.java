/*
 * Opens the AddAddress screen from the Address screen only while fewer than 10 addresses are
 * loaded; at the limit it shows a centered toast instead.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.util.DisplayHelper;

class AddAddressClickListener
    implements View.OnClickListener
{
    final Address activity;
    
    
    
    AddAddressClickListener(Address addr)
    {
        this.activity = addr;
    }
    
    
    
    @Override
    public void onClick(View v)
    {
        // A size of 9 opens the form; a size of 10 or more shows the toast.
        if(activity.addresses.size() >= 10)
        {
            DisplayHelper.showToast(activity.context, Gravity.CENTER, "最多只能添加10个地址");
        }
        else
        {
            Intent intent = new Intent(activity, AddAddress.class);
            activity.startActivity(intent);
        }
    }
}
