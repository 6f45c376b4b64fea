/*
 * Shows posts, each a map with a user, createDate, comment and up to three images, as rows with an
 * avatar, nickname, time, comment and a row of thumbnail cells. getView builds a row's views once
 * into an OrderViewHolder kept as the tag, and rebinds every field on each call. A tap on a cell
 * calls showImagePager with that cell's index, which fills the activity's ViewPager with pages
 * from buildPagerViews and grows it out of the tapped cell over 300 ms. After 310 ms it posts a
 * PagerRevealRunnable to show the page dots. PagerPageListener then moves the disabled dot as
 * pages change, and each page's bitmap callback lets a tap shrink the pager back. pager and
 * currentPage are package fields those helpers read and write, and each showImagePager call
 * replaces them.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.pelvavik.activity.ShowOrder;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DateUtil;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.widget.ViewPager;

public class ShowOrderAdapter extends BaseAdapter {

	/**
	 * Views of one row, made once per recycled view; item is reset on every bind to the row's
	 * current map.
	 */
	public class OrderViewHolder {
		public RelativeLayout container;

		public ImageView avatar;
		public TextView nicknameText;
		public TextView subtitleText;
		public TextView commentText;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public TextView timeText;
		public Map item;
	}

	private List items;
	private Context context;
	/**
	 * Resolved once from resources; the nickname uses textColor.
	 */
	private int textColor = 0;
	private int bgColor = 0;

	/**
	 * The ShowOrder activity serves as the Context for new views and supplies the pager, the dots
	 * and the dot row used while the pager is open.
	 */
	public ShowOrderAdapter(ShowOrder activity, List items) {
		this.activity = activity;
		this.context = activity;
		textColor = context.getResources().getColor(R.color.fontColor);
		bgColor = context.getResources().getColor(R.color.fontBg);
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
	 * Keeps the given list itself, not a copy, and asks the list to rebind.
	 */
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View container = convertView;
		OrderViewHolder viewHolder = null;
		Map item = null;
		try {
			item = (Map) items.get(position);
			// The three cells share the width left after 79 dp, using integer division: on a 1080
			// px screen where 79 dp is 158 px, (1080 - 158) / 3 gives 307 px cells, loaded at 315
			// px.
			final int CELL_WIDTH = (DisplayHelper.screenWidth
					- DisplayHelper.dpToPx(79f)) / 3;
			final int CELL_HEIGHT = CELL_WIDTH + 8;

			final int HEAD_WIDTH = DisplayHelper.dpToPx(45f);
			// The avatar is drawn 45 dp square but loaded at 60 dp plus 8 px.
			final int HEAD_HEIGHT = DisplayHelper.dpToPx(60f) + 8;

			final int IMAGE_MARGIN = DisplayHelper.dpToPx(1f);
			if (container != null) {
				// 从ViewHolder中获取视图
				viewHolder = (OrderViewHolder) container.getTag();
			} else {
				viewHolder = new OrderViewHolder();
				viewHolder.item = item;
				viewHolder.container = new RelativeLayout(context);
				viewHolder.container.setId(AppConfig.nextCallCount());

				// 10 dp, used for the side padding and the avatar margin, and halved for the
				// comment margins.
				final int PADDING = DisplayHelper.dpToPx(10f);
				AbsListView.LayoutParams containerLayoutParams = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				viewHolder.container.setLayoutParams(containerLayoutParams);
				int paddingTB = DisplayHelper.dpToPx(13f);
				viewHolder.container.setPadding(PADDING, paddingTB, PADDING,
						paddingTB);
				viewHolder.container.setBackgroundColor(Color.WHITE);
				
				viewHolder.avatar = new ImageView(context);
				viewHolder.avatar.setId(AppConfig.nextCallCount());
				// With no placement rules the avatar sits at the top left; the nickname, comment
				// and first cell are placed RIGHT_OF its id.
				LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
						HEAD_WIDTH, HEAD_WIDTH);
				imgLayoutParams.rightMargin = PADDING;
				viewHolder.avatar.setLayoutParams(imgLayoutParams);
				viewHolder.container.addView(viewHolder.avatar);

				viewHolder.nicknameText = new TextView(context);
				viewHolder.nicknameText.setId(AppConfig.nextCallCount());
				LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				descLayoutParams.addRule(RelativeLayout.RIGHT_OF,
						viewHolder.avatar.getId());
				viewHolder.nicknameText.setLayoutParams(descLayoutParams);
				viewHolder.nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						17f);
				viewHolder.nicknameText.setTextColor(textColor);
				viewHolder.container.addView(viewHolder.nicknameText);

				viewHolder.timeText = new TextView(context);
				viewHolder.timeText.setId(AppConfig.nextCallCount());
				viewHolder.timeText.setTextColor(Color.GRAY);
				LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The time has only ALIGN_PARENT_RIGHT, so it sits on the top line at the right
				// edge.
				timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				viewHolder.timeText.setLayoutParams(timeLayoutParams);
				viewHolder.container.addView(viewHolder.timeText);

				viewHolder.commentText = new TextView(context);
				viewHolder.commentText.setId(AppConfig.nextCallCount());
				viewHolder.commentText
						.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				LayoutParams commentLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// BELOW and RIGHT_OF refer to sibling ids, which each view gets from
				// AppConfig.nextCallCount as it is created, before any rule uses them.
				commentLayoutParams.addRule(RelativeLayout.BELOW,
						viewHolder.nicknameText.getId());
				commentLayoutParams.addRule(RelativeLayout.RIGHT_OF,
						viewHolder.avatar.getId());
				commentLayoutParams.setMargins(0, PADDING / 2, 0, PADDING / 2);
				viewHolder.commentText.setLayoutParams(commentLayoutParams);
				viewHolder.container.addView(viewHolder.commentText);

				viewHolder.image1 = new ImageView(context);
				viewHolder.image1.setId(AppConfig.nextCallCount());
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						CELL_WIDTH, CELL_WIDTH);
				layoutParams.setMargins(IMAGE_MARGIN, IMAGE_MARGIN,
						IMAGE_MARGIN, IMAGE_MARGIN);
				// The cells chain left to right: image1 is RIGHT_OF the avatar, image2 is RIGHT_OF
				// image1 and image3 is RIGHT_OF image2, all BELOW the comment.
				layoutParams.addRule(RelativeLayout.RIGHT_OF,
						viewHolder.avatar.getId());
				layoutParams.addRule(RelativeLayout.BELOW,
						viewHolder.commentText.getId());
				viewHolder.image1.setLayoutParams(layoutParams);
				viewHolder.image1.setScaleType(ScaleType.CENTER_CROP);
				viewHolder.container.addView(viewHolder.image1);

				viewHolder.image2 = new ImageView(context);
				viewHolder.image2.setId(AppConfig.nextCallCount());
				layoutParams = new RelativeLayout.LayoutParams(CELL_WIDTH,
						CELL_WIDTH);
				layoutParams.setMargins(IMAGE_MARGIN, IMAGE_MARGIN,
						IMAGE_MARGIN, IMAGE_MARGIN);
				layoutParams.addRule(RelativeLayout.RIGHT_OF,
						viewHolder.image1.getId());
				layoutParams.addRule(RelativeLayout.BELOW,
						viewHolder.commentText.getId());
				viewHolder.image2.setLayoutParams(layoutParams);
				viewHolder.image2.setScaleType(ScaleType.CENTER_CROP);
				viewHolder.container.addView(viewHolder.image2);

				viewHolder.image3 = new ImageView(context);
				viewHolder.image3.setId(AppConfig.nextCallCount());
				layoutParams = new RelativeLayout.LayoutParams(CELL_WIDTH,
						CELL_WIDTH);
				layoutParams.setMargins(IMAGE_MARGIN, IMAGE_MARGIN,
						IMAGE_MARGIN, IMAGE_MARGIN);
				layoutParams.addRule(RelativeLayout.RIGHT_OF,
						viewHolder.image2.getId());
				layoutParams.addRule(RelativeLayout.BELOW,
						viewHolder.commentText.getId());
				viewHolder.image3.setLayoutParams(layoutParams);
				viewHolder.image3.setScaleType(ScaleType.CENTER_CROP);
				viewHolder.container.addView(viewHolder.image3);

				container = viewHolder.container;
				container.setTag(viewHolder);
			}

			// Recycled rows keep the last bind's views and listeners, so every field below is set
			// on each call.
			viewHolder.item = item;

			// user must be a map with a nickname. Its icon is optional, and without it the avatar
			// keeps the head_male placeholder. A missing user or nickname throws, and the catch
			// logs it.
			Map user = (Map) item.get("user");
			viewHolder.avatar.setImageResource(R.drawable.head_male);
			if (!ObjectUtil.isEmpty(user.get("icon"))) {
				ImageLoader.getInstance().displayImageSized(viewHolder.avatar,
						user.get("icon").toString(), HEAD_HEIGHT, HEAD_HEIGHT,
						1);
			}
			viewHolder.nicknameText.setText(user.get("nickname").toString());
			// createDate is read as a decimal count of milliseconds; text that isn't a number
			// makes Long.valueOf throw, which the catch logs.
			viewHolder.timeText.setText(DateUtil.getInstance().formatDateTime(
					new Date(Long.valueOf(item.get("createDate").toString()))));
			viewHolder.commentText.setText(item.get("comment").toString());

			List images = (List) item.get("imgs");
			// One list is shared by all three listeners and holds the three cells in image order,
			// shown or not, so a page's index is its image's index.
			final List<View> imageViews = new ArrayList<View>();
			// Entries past the third get no cell and no pager page.
			int IMAGE_NUM = images.size();
			imageViews.add(viewHolder.image1);
			imageViews.add(viewHolder.image2);
			imageViews.add(viewHolder.image3);
			// A cell shows only if the list reaches it and its entry isn't empty. Otherwise it is
			// set GONE, which also hides a picture left by a recycled row. E.g. an imgs list of
			// two entries shows image1 and image2 and hides image3.
			if (IMAGE_NUM >= 1 && !ObjectUtil.isEmpty(images.get(0))) {
				viewHolder.image1.setVisibility(View.VISIBLE);
				viewHolder.image1.setImageResource(R.drawable.image_no);
				// The thumbnail is httpPath loaded at CELL_HEIGHT, behind the image_no placeholder
				// until it loads.
				ImageLoader.getInstance().displayImageSized(viewHolder.image1,
						((Map) images.get(0)).get("httpPath").toString(),
						CELL_HEIGHT, CELL_HEIGHT, ImageLoader.TYPE_LARGE);
				// Each cell's listener class fixes its page index at 0, 1 or 2, and all three
				// share images and imageViews.
				viewHolder.image1
						.setOnClickListener(new FirstImageClickListener(this,
								images, imageViews));
			} else {
				viewHolder.image1.setVisibility(View.GONE);
			}
			if (IMAGE_NUM >= 2 && !ObjectUtil.isEmpty(images.get(1))) {
				viewHolder.image2.setVisibility(View.VISIBLE);
				viewHolder.image2.setImageResource(R.drawable.image_no);
				ImageLoader.getInstance().displayImageSized(viewHolder.image2,
						((Map) images.get(1)).get("httpPath").toString(),
						CELL_HEIGHT, CELL_HEIGHT, ImageLoader.TYPE_LARGE);
				viewHolder.image2.setOnClickListener(new SecondImageClickListener(
						this, images, imageViews));
			} else {
				viewHolder.image2.setVisibility(View.GONE);
			}
			if (IMAGE_NUM >= 3 && !ObjectUtil.isEmpty(images.get(2))) {
				viewHolder.image3.setVisibility(View.VISIBLE);
				viewHolder.image3.setImageResource(R.drawable.image_no);
				ImageLoader.getInstance().displayImageSized(viewHolder.image3,
						((Map) images.get(2)).get("httpPath").toString(),
						CELL_HEIGHT, CELL_HEIGHT, ImageLoader.TYPE_LARGE);
				viewHolder.image3
						.setOnClickListener(new ThirdImageClickListener(this,
								images, imageViews));
			} else {
				viewHolder.image3.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}

		return container;
	}

	/**
	 * Taken from the activity on each showImagePager call; PhotoTapCloseListener reads it through
	 * the page callback to scale it closed.
	 */
	ViewPager pager;
	private ViewPagerAdapter pagerAdapter;

	ShowOrder activity;
	/**
	 * Index of the page whose dot is disabled; it is set when the pager opens and moved by
	 * PagerPageListener.
	 */
	int currentPage = 0;

	/**
	 * view is the tapped cell and the animation's origin; position is its index, used both as the
	 * start page and as the first disabled dot.
	 */
	final void showImagePager(View view, int position, final List images,
			final List<View> imageViews) {
		pager = activity.viewPager;
		
		List<View> pagerViews = buildPagerViews(images, imageViews);
		pagerAdapter = new ViewPagerAdapter(pagerViews);
		pagerAdapter.setBackgroundColor(Color.BLACK);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		pager.setVisibility(View.VISIBLE);

		// currentPage must match the start page before the page listener is attached, since that
		// listener's first callback re-enables the dot at currentPage.
		currentPage = position;
		pager.setOnPageChangeListener(new PagerPageListener(this));

		// grow the pager out of the tapped thumbnail
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);

		// The pivot is the cell's centre: its left edge plus half its height, since cells are
		// square, and its top made relative by subtracting DisplayHelper.visibleFrame.top. E.g. a
		// 307 px cell at screen (200, 500) with visibleFrame.top 75 gives a pivot of (353, 578).
		pager.setPivotX(rect.left + view.getHeight() / 2);
		pager.setPivotY((rect.top - DisplayHelper.visibleFrame.top)
				+ view.getHeight() / 2);
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(pager, "scaleX", 0, 1);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(pager, "scaleY", 0, 1);
		set.play(anim1).with(anim2);
		set.setDuration(300);
		set.setInterpolator(new DecelerateInterpolator());
		set.start();

		// 310 ms is just past the 300 ms animation, so the dots appear once the pager is full
		// size; the Handler posts to the calling thread's Looper, which is the UI thread for a
		// click.
		new Handler().postDelayed(new PagerRevealRunnable(this, images, position), 310);
	}

	/**
	 * Builds one full-size page per image that has a thumbnail cell, the first three. Each page
	 * shows httpPath at once and gets httpPath2 through a callback; an empty entry's page stays
	 * blank. Each page keeps its thumbnail (imageViews, same index) as its close target.
	 */
	public List<View> buildPagerViews(List images, List<View> imageViews) {
		List<View> pagerViews = new ArrayList<View>();
		ImageView view = null;
		View item;
		for (int index = 0; index < images.size() && index < imageViews.size(); index++) {
			item = imageViews.get(index);
			view = new ImageView(context);
			view.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// For a non-empty entry both httpPath and httpPath2 must be present, because each is
			// read with toString; the callback's later bitmap replaces the httpPath image on the
			// same view.
			if (!ObjectUtil.isEmpty(images.get(index))) {
				ImageLoader.getInstance().displayImage(view,
						((Map)images.get(index)).get("httpPath").toString());
				ImageLoader.getInstance().loadBitmapWithCallback(((Map)images.get(index)).get("httpPath2").toString(),
						new PagerImageLoadCallback(this, view, item), ImageLoader.TYPE_LARGE);
			}
			pagerViews.add(view);
		}
		return pagerViews;
	}
}
