package net.alvorix.welfare.adapter;

import android.view.View;

/**
 * Passes banner-image taps to the adapter's listener as onGrabClick with this row's holder.
 */
class GrabImageClickListener implements View.OnClickListener {
	final RobFlowAdapter outer;
	final RobFlowAdapter.ViewHolder holder;

	GrabImageClickListener(RobFlowAdapter adapter, RobFlowAdapter.ViewHolder viewHolder) {
		outer = adapter;
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		this.outer.listener.onGrabClick(this.holder);
	}
}
