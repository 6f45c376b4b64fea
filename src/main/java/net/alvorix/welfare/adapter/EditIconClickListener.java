/*
 * Ties a tap to one row: the holder is fixed when the listener is built, and onEdit goes to
 * whichever itemListener the adapter has at the moment of the tap.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports a tap on the edit icon as onEdit, which opens the editor, with the row's holder.
 */
class EditIconClickListener implements View.OnClickListener {
    final AddressListAdapter.ViewHolder item;
    final AddressListAdapter host;

    EditIconClickListener(AddressListAdapter host, AddressListAdapter.ViewHolder item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        host.itemListener.onEdit(item);
    }
}
