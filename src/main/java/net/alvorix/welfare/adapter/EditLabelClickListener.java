/*
 * Gives the edit label the same behaviour as the edit icon by making the identical call,
 * host.itemListener.onEdit, with the holder captured when the row was bound.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports a tap on the edit label as onEdit, like the edit icon, with the row's holder.
 */
class EditLabelClickListener implements View.OnClickListener{
    final AddressListAdapter.ViewHolder item;
    final AddressListAdapter host;

    EditLabelClickListener(AddressListAdapter host, AddressListAdapter.ViewHolder item){
        this.host = host;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        host.itemListener.onEdit(item);
    }
}
