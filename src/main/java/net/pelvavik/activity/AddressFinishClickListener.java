/*
 * Click handler that closes the Address screen by calling finish on it.
 */
package net.pelvavik.activity;

import android.view.View;

class AddressFinishClickListener
    implements View.OnClickListener
{
    final Address activity;
    
    
    
    AddressFinishClickListener(Address addr)
    {
        this.activity = addr;
    }
    
    
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
