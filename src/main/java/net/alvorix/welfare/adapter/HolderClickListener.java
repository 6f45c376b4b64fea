package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports every tap as onSetDefault for the holder captured at bind time.
 */
class HolderClickListener implements View.OnClickListener {
	final AddressListAdapter.ViewHolder holder;
	final AddressListAdapter adapter;

	HolderClickListener(AddressListAdapter adapter,
			AddressListAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.holder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		adapter.itemListener.onSetDefault(holder);
	}
}
