/*
 * Bound once per row with its holder; each tap reads host.itemListener at that moment, so
 * replacing the adapter's listener later also redirects taps on rows already shown.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports a tap on the default label as onSetDefault, like the default icon, with the row's
 * holder.
 */
class DefaultLabelClickListener implements View.OnClickListener{
    final AddressListAdapter.ViewHolder item;
    final AddressListAdapter host;
    DefaultLabelClickListener(AddressListAdapter host, AddressListAdapter.ViewHolder item){
        this.host = host;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        host.itemListener.onSetDefault(item);

    }
}
