/*
 * Keeps the holder given at bind time and, on each tap, hands it to the itemListener the host
 * adapter holds then; a null itemListener makes the tap throw NullPointerException.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports a tap on the delete icon as onDelete, which asks to delete, with the row's holder.
 */
class DeleteIconClickListener implements View.OnClickListener{
    final AddressListAdapter.ViewHolder item;
    final AddressListAdapter host;

    DeleteIconClickListener(AddressListAdapter host, AddressListAdapter.ViewHolder item){
        this.host = host;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        host.itemListener.onDelete(item);
    }
}
