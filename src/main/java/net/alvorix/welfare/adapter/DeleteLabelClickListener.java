/*
 * Holds no state beyond the host adapter and one row's holder, and does nothing itself on a tap
 * except call host.itemListener.onDelete with that same holder.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports a tap on the delete label as onDelete, like the delete icon, with the row's holder.
 */
class DeleteLabelClickListener implements View.OnClickListener{
    final AddressListAdapter.ViewHolder item;
    final AddressListAdapter host;

    DeleteLabelClickListener(AddressListAdapter host, AddressListAdapter.ViewHolder item){
        this.host = host;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        host.itemListener.onDelete(item);
    }
}
