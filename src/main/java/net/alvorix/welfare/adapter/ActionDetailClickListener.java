package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Forwards a tap on the default text to the adapter's itemListener (onSetDefault, which sets the
 * row as default) with the row's holder.
 */
class ActionDetailClickListener implements View.OnClickListener{
    final AddressListAdapter.ViewHolder item;
    final AddressListAdapter host;
    ActionDetailClickListener(AddressListAdapter host, AddressListAdapter.ViewHolder item){
        this.host = host;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        host.itemListener.onSetDefault(item);

    }
}
