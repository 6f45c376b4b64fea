/*
 * Click handler for one ImageGridAdapter cell: it passes the cell's holder, whose path is the
 * bound image, to the adapter's OnImageClickListener.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
	final ImageGridAdapter.ImageViewHolder holder;
	final ImageGridAdapter adapter;

	ImageClickListener(ImageGridAdapter adapter,
			ImageGridAdapter.ImageViewHolder viewHolder) {
		this.adapter = adapter;
		this.holder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(holder);
	}
}
