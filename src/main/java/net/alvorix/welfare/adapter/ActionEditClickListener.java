package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports onEdit (which opens the editor), the same callback as ActionShareClickListener,
 * and passes only the holder.
 */
class ActionEditClickListener implements View.OnClickListener {
    final AddressListAdapter.ViewHolder item;
    final AddressListAdapter host;

    ActionEditClickListener(AddressListAdapter host, AddressListAdapter.ViewHolder item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        host.itemListener.onEdit(item);
    }
}
