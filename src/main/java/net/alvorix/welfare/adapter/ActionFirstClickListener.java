package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports onDelete (which asks to delete), the same callback as ActionSecondClickListener, and
 * passes only the holder.
 */
class ActionFirstClickListener implements View.OnClickListener{
    final AddressListAdapter.ViewHolder item;
    final AddressListAdapter host;

    ActionFirstClickListener(AddressListAdapter host, AddressListAdapter.ViewHolder item){
        this.host = host;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        host.itemListener.onDelete(item);
    }
}
