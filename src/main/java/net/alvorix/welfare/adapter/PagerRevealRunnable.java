/*
 * Runs once the pager's open animation is done. It shows the dot row, makes one enabled dot
 * visible per image up to the number of dots, hides the rest, and disables the start page's dot to
 * mark it.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

import java.util.List;

class PagerRevealRunnable implements Runnable {
	final ShowOrderAdapter adapter;
	final List images;
	final int position;

	PagerRevealRunnable(ShowOrderAdapter adapter, List images, int position) {
		this.adapter = adapter;
		this.images = images;
		this.position = position;
	}

	@Override
	public void run() {
		adapter.activity.pointLayout.setVisibility(View.VISIBLE);
		final int ISIZE = images.size();
		for (int i = 0; i < adapter.activity.indexPoints.length; i++) {
			if (i < ISIZE) {
				adapter.activity.indexPoints[i].setVisibility(View.VISIBLE);
				adapter.activity.indexPoints[i].setEnabled(true);
			} else {
				adapter.activity.indexPoints[i].setVisibility(View.GONE);
			}
		}
		adapter.activity.indexPoints[position].setEnabled(false);
	}
}
