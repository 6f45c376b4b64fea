package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Passes title taps to onGrabClick, the same callback as the banner image.
 */
class GrabTextClickListener implements View.OnClickListener {
	final RobFlowAdapter adapter;
	final RobFlowAdapter.ViewHolder holder;

	GrabTextClickListener(RobFlowAdapter adapter, RobFlowAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		this.adapter.listener.onGrabClick(this.holder);
	}
}
