/*
 * Shows rows built from maps with icon, name, num and check keys: a 60 dp icon at the left, the
 * name with a grey count below it, and a check mark at the right. getView creates a row's views
 * once and keeps them in an ItemViewHolder set as the row's tag. On every bind it refreshes the
 * holder's map, icon, check mark and texts. Each bind also installs a SelectableItemClickListener
 * built from this adapter and the holder; the OnItemClickListener from the constructor is kept in
 * a package-private field for it.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;

public class SelectableItemAdapter extends BaseAdapter {

	public static interface OnItemClickListener {
		void onItemClick(ItemViewHolder item);
	}

	private List items;
	private Context context;
	
	private int textColor = 0;
	
	OnItemClickListener listener;

	public SelectableItemAdapter(Context c, OnItemClickListener listener,
			List items) {
		this.listener = listener;
		context = c;
		textColor = context.getResources().getColor(R.color.fontColor);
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

	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the list held by the adapter, not a copy, so edits to it show after
	 * notifyDataSetChanged.
	 */
	public List getItems() {
		return this.items;
	}

	/**
	 * One row's views plus the map it currently shows; item is reset on every bind so it matches
	 * the row's position.
	 */
	public class ItemViewHolder {
		public RelativeLayout container;
		public ImageView image;
		public TextView nameText;
		public TextView numText;
		public ImageView checkIcon;
		public Map item;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View container = convertView;
		ItemViewHolder viewHolder = null;
		Map item = null;
		try {
			item = (Map) items.get(position);
			// E.g. if dpToPx(60) is 120 px, the icon is drawn at 120 px and loaded at 128 px.
			final int imgWidth = DisplayHelper.dpToPx(60f);
			final int imgHeight = imgWidth + 8;
			if (container != null) {
				// 从ViewHolder中获取视图
				viewHolder = (ItemViewHolder) container.getTag();
			} else {
				viewHolder = new ItemViewHolder();
				viewHolder.item = item;
				viewHolder.container = new RelativeLayout(context);
				viewHolder.container.setId(AppConfig.nextCallCount());

				// 10 dp, used for the side padding, the icon's right margin and the text margins.
				final int PADDING = DisplayHelper.dpToPx(10f);
				AbsListView.LayoutParams containerLayoutParams = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				viewHolder.container.setLayoutParams(containerLayoutParams);
				int paddingTB = DisplayHelper.dpToPx(5f);
				viewHolder.container.setPadding(PADDING, paddingTB, PADDING,
						paddingTB);
				viewHolder.container.setBackgroundColor(Color.WHITE);

				viewHolder.image = new ImageView(context);
				viewHolder.image.setId(AppConfig.nextCallCount());
				LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
				imgLayoutParams.rightMargin = PADDING;
				imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				viewHolder.image.setLayoutParams(imgLayoutParams);
				viewHolder.image.setScaleType(ScaleType.CENTER_CROP);
				viewHolder.container.addView(viewHolder.image);

				viewHolder.nameText = new TextView(context);
				viewHolder.nameText.setId(AppConfig.nextCallCount());
				LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// RIGHT_OF and BELOW point at sibling ids, which is why each view gets its id from
				// AppConfig.nextCallCount before any rule names it.
				descLayoutParams.addRule(RelativeLayout.RIGHT_OF, viewHolder.image.getId());
				descLayoutParams.topMargin = PADDING;
				descLayoutParams.leftMargin = PADDING;
				viewHolder.nameText.setLayoutParams(descLayoutParams);
				viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
				viewHolder.container.addView(viewHolder.nameText);
				
				viewHolder.checkIcon = new ImageView(context);
				viewHolder.checkIcon.setId(AppConfig.nextCallCount());
				final int checkIconWidth = DisplayHelper.dpToPx(30f);
				RelativeLayout.LayoutParams checkLayoutParams = new RelativeLayout.LayoutParams(checkIconWidth, checkIconWidth);
				// The doubled margin keeps the mark 20 dp in from the row's right padding.
				checkLayoutParams.rightMargin = 2 * PADDING;
				checkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				checkLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				viewHolder.checkIcon.setLayoutParams(checkLayoutParams);
				viewHolder.container.addView(viewHolder.checkIcon);

				viewHolder.numText = new TextView(context);
				viewHolder.numText.setId(AppConfig.nextCallCount());
				viewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				LayoutParams numberLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				numberLayoutParams.addRule(RelativeLayout.BELOW,
						viewHolder.nameText.getId());
				numberLayoutParams.addRule(RelativeLayout.RIGHT_OF,
						viewHolder.image.getId());
				numberLayoutParams.topMargin = PADDING;
				numberLayoutParams.leftMargin = PADDING;
				viewHolder.numText.setLayoutParams(numberLayoutParams);
				viewHolder.numText.setTextColor(Color.GRAY);
				viewHolder.container.addView(viewHolder.numText);

				container = viewHolder.container;
				container.setTag(viewHolder);
			}

			// Recycled rows keep the last bind's values, so every field below is set on each call.
			viewHolder.item = item;
			viewHolder.image.setImageResource(R.drawable.image_no);
			// icon, check, name and num are each read with toString, so a missing key throws; the
			// catch logs it and the row is left partly bound.
			ImageLoader.getInstance().displayImageSized(viewHolder.image,
					item.get("icon").toString(), imgHeight, imgHeight,
					1);
			// The value is compared as text, so both Boolean true and the string "true" show the
			// mark; anything else sets resource 0, which clears a mark left by a recycled row.
			if(item.get("check").toString().equals("true")) {
				viewHolder.checkIcon.setImageResource(R.drawable.yes6);
			} else {
				viewHolder.checkIcon.setImageResource(0);
			}
			viewHolder.nameText.setText(item.get("name").toString());
			// E.g. a num of 12 is shown as "12 张".
			viewHolder.numText.setText(item.get("num").toString() + " 张");

			// A fresh listener per bind ties the click to this holder.
			viewHolder.container.setOnClickListener(new SelectableItemClickListener(this,
					viewHolder));
		} catch (Exception e) {
			// Errors are logged, not rethrown, and the container as built so far is returned.
			ErrorReporter.getInstance().logException(e);
		}

		return container;
	}
}
