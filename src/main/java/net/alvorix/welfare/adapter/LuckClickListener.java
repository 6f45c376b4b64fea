package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Passes luck-text taps to the listener's onLuckClick with this row's holder.
 */
class LuckClickListener implements View.OnClickListener {
	final RobFlowAdapter outer;
	final RobFlowAdapter.ViewHolder holder;

	LuckClickListener(RobFlowAdapter adapter, RobFlowAdapter.ViewHolder viewHolder) {
		outer = adapter;
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		this.outer.listener.onLuckClick(this.holder);
	}
}
