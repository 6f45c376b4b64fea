/*
 * Sends a click on a red-packet row's title to the adapter's ItemActionListener as onItemClick,
 * with that row's holder.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final RedPacketAdapter adapter;
	final RedPacketAdapter.ViewHolder holder;

	TitleClickListener(RedPacketAdapter adapter, RedPacketAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onClick(View v) {
		adapter.listener.onItemClick(holder);
	}
}
