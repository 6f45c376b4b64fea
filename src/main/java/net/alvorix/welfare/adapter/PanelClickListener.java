/*
 * Holds one RedPacketAdapter row's holder and, on each tap, passes it to
 * adapter.listener.onItemClick, looking the listener up at tap time rather than at construction.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Reports a tap on the red packet panel as an item click.
 */
class PanelClickListener implements View.OnClickListener {
	final RedPacketAdapter adapter;
	final RedPacketAdapter.ViewHolder holder;

	PanelClickListener(RedPacketAdapter adapter, RedPacketAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onClick(View v) {
		adapter.listener.onItemClick(holder);
	}
}
