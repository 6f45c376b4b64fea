/*
 * A per-row listener for RedPacketAdapter: the holder is fixed at construction and
 * adapter.listener is looked up on each tap, so the current listener receives onLuckClick.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Passes a tap on the luck text to onLuckClick with that row's holder.
 */
class RedPacketLuckClickListener implements View.OnClickListener {
	final RedPacketAdapter adapter;
	final RedPacketAdapter.ViewHolder holder;

	RedPacketLuckClickListener(RedPacketAdapter adapter, RedPacketAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onClick(View v) {
		adapter.listener.onLuckClick(holder);
	}
}
