/*
 * Receives the large bitmap for one pager page and shows it in that page's ImageView. It then
 * attaches PhotoViewAttacher for zoom and adds a PhotoTapCloseListener, which reads this
 * callback's adapter and thumbnail view to shrink the pager back.
 */
package net.alvorix.welfare.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import net.alvorix.welfare.util.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

class PagerImageLoadCallback implements ImageLoader.BitmapCallback {
	final ImageView imageView;
	final View view;
	final ShowOrderAdapter adapter;

	PagerImageLoadCallback(ShowOrderAdapter adapter, ImageView imageView, View view) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.view = view;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		attacher.update();
		attacher.setOnPhotoTapListener(new PhotoTapCloseListener(this));
	}
}
