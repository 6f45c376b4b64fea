/*
 * Click handler for the second thumbnail cell of a ShowOrderAdapter row; it opens the adapter's
 * image pager at page 1 with that row's images and cells.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

import java.util.List;

class SecondImageClickListener implements View.OnClickListener {
	final List images;
	final List imageViews;
	final ShowOrderAdapter adapter;

	SecondImageClickListener(ShowOrderAdapter adapter, List images, List imageViews) {
		this.adapter = adapter;
		this.images = images;
		this.imageViews = imageViews;
	}

	@Override
	public void onClick(View v) {
		adapter.showImagePager(v, 1, images, imageViews);
	}
}
