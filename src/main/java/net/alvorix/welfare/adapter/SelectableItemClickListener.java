/*
 * Pairs one SelectableItemAdapter with one ItemViewHolder; each tap looks up adapter.listener at
 * that moment and calls onItemClick with that same holder every time.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Forwards a row tap to the adapter's listener with the holder captured at bind time.
 */
class SelectableItemClickListener implements View.OnClickListener {
	final SelectableItemAdapter.ItemViewHolder holder;
	final SelectableItemAdapter adapter;

	SelectableItemClickListener(SelectableItemAdapter adapter,
			SelectableItemAdapter.ItemViewHolder viewHolder) {
		this.adapter = adapter;
		this.holder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(holder);
	}
}
