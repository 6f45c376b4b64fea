package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Passes banner-image taps to the adapter's listener as onGrabClick with this row's holder.
 */
class GrabImageClickListener implements View.OnClickListener {
	final RobFlowAdapter adapter;
	final RobFlowAdapter.ViewHolder holder;

	GrabImageClickListener(RobFlowAdapter adapter, RobFlowAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		this.adapter.listener.onGrabClick(this.holder);
	}
}
