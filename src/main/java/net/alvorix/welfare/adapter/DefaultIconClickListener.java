/*
 * One instance serves one bound row: the holder is fixed at construction, while
 * adapter.itemListener is read only when the tap happens, so whichever listener the adapter holds
 * then is called.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports a tap on the default icon as onSetDefault, with the holder captured at bind time.
 */
class DefaultIconClickListener implements View.OnClickListener {
	final AddressListAdapter.ViewHolder holder;
	final AddressListAdapter adapter;

	DefaultIconClickListener(AddressListAdapter adapter,
			AddressListAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.holder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		adapter.itemListener.onSetDefault(holder);
	}
}
