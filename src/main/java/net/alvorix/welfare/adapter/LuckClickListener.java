package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Passes luck-text taps to the listener's onLuckClick with this row's holder.
 */
class LuckClickListener implements View.OnClickListener {
	final RobFlowAdapter adapter;
	final RobFlowAdapter.ViewHolder holder;

	LuckClickListener(RobFlowAdapter adapter, RobFlowAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		this.adapter.listener.onLuckClick(this.holder);
	}
}
