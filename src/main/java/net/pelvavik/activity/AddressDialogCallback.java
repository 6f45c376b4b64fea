/*
 * Callback for the activity's select dialog, tied to one address row. Both buttons hide
 * activity.dialog, and only confirm then passes that row to deleteAddress.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.adapter.AddressListAdapter;
import net.alvorix.welfare.widget.SelectDialogHelper;

class AddressDialogCallback
    implements SelectDialogHelper.SelectCallback
{
    final Address activity;
    final AddressListAdapter.ViewHolder item;
    
    
    
    AddressDialogCallback(Address addr, AddressListAdapter.ViewHolder holder)
    {
        this.activity = addr;
        this.item = holder;
    }
    
    
    
    @Override
    public void onConfirm()
    {
        // Hiding comes first, so deleteAddress runs with the dialog already closed.
        activity.dialog.hide();
        
        activity.deleteAddress(item);
    }
    
    
    
    @Override
    public void onCancel()
    {
        activity.dialog.hide();
    }
    
}
