/*
 * Shows a list of image paths as a grid of square thumbnails, each a third of the screen wide.
 * getView builds a padded white RelativeLayout holding one ImageView the first time a cell is
 * needed, and keeps both in an ImageViewHolder set as the view's tag so recycled cells skip that
 * work. Each bind then puts the current path in the holder and shows a placeholder while
 * ImageLoader fetches the thumbnail. It also installs an ImageClickListener that hands the holder
 * to the listener given at construction.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.List;

import net.alvorix.welfare.R;
import net.pelvavik.activity.SelectImage;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;

public class ImageGridAdapter extends BaseAdapter {

	public static interface OnImageClickListener {
		void onItemClick(ImageViewHolder holder);
	}

	private List<String> items;
	private Context context;
	/**
	 * Package-private so ImageClickListener can call it; the constructor makes the SelectImage
	 * activity the listener.
	 */
	OnImageClickListener listener;

	public ImageGridAdapter(SelectImage activity, List<String> items) {
		this.listener = activity;
		context = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the given list itself rather than a copy, and asks the attached views to rebind.
	 */
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public class ImageViewHolder {
		public RelativeLayout container;
		public ImageView image;
		public String path;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View container = convertView;
		ImageViewHolder holder = null;
		String item = null;
		try {
			item = items.get(position);
			// E.g. a 1080 px wide screen gives 360 px cells, and thumbnails are requested at 368
			// px.
			final int imgWidth = DisplayHelper.screenWidth / 3;
			final int imgHeight = imgWidth + 8;
			if (container != null) {
				// 从ViewHolder中获取视图
				holder = (ImageViewHolder) container.getTag();
			} else {
				holder = new ImageViewHolder();
				holder.path = item;
				holder.container = new RelativeLayout(context);
				holder.container.setId(AppConfig.nextCallCount());

				AbsListView.LayoutParams containerLayoutParams = new AbsListView.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				holder.container.setLayoutParams(containerLayoutParams);
				holder.container.setBackgroundColor(Color.WHITE);
				holder.container.setPadding(2, 2, 2, 2);

				holder.image = new ImageView(context);
				holder.image.setId(AppConfig.nextCallCount());
				LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
						imgWidth, imgWidth);
				holder.image.setLayoutParams(imgLayoutParams);
				holder.image.setScaleType(ScaleType.CENTER_CROP);
				holder.container.addView(holder.image);

				container = holder.container;
				container.setTag(holder);
			}

			// A recycled holder still has the previous path and picture, so both are replaced
			// before the new load starts.
			holder.path = item;
			holder.image.setImageResource(R.drawable.image_no);
			ImageLoader.getInstance().displayImageSized(holder.image,
					item, imgHeight, imgHeight, ImageLoader.TYPE_SMALL);

			holder.image.setOnClickListener(new ImageClickListener(this,
					holder));
		} catch (Exception e) {
			// Errors are logged, not rethrown, and the container as built so far is returned.
			ErrorReporter.getInstance().logException(e);
		}

		return container;
	}
}
