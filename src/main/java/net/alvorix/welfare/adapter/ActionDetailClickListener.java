package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Forwards a detail tap to the adapter's itemListener with the row's holder.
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
        host.itemListener.onDetailClick(item);

    }
}
