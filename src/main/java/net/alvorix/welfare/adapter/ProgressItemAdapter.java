/*
 * Shows prize-draw items as cards built entirely in code. Each card has a cover image, an
 * issue-and-name title, the percentage of places taken, a progress bar, a participation count and
 * a draw button. getView builds the view tree once per new row, keeps the holder in its tag, and
 * rebinds text, image and progress from the item map on every call. Button taps go through
 * ButtonClickListener to the ItemClickListener, along with the holder, whose map has gained a
 * computed leftNum.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.RandomUtils;
import net.alvorix.welfare.widget.SimpleButton;

public class ProgressItemAdapter extends BaseAdapter{

	/**
	 * Package-visible so ButtonClickListener can call it. It must be non-null by the time a button
	 * is tapped.
	 */
	ItemClickListener listener;
	private Context context;
	private List items;
	private int textColor = 0;


	public ProgressItemAdapter(Context context, ItemClickListener listener, List items) {
		this.listener = listener;
		this.context = context;
		textColor = context.getResources().getColor(R.color.fontColor);
		this.items = items;
	}

	@Override
	public int getCount() {
		// Requires a non-null items list, including any list passed to setItems.
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the row id.
		return position;
	}

	/**
	 * Replaces the backing list and notifies observers, so the list view calls getView again for
	 * the visible rows.
	 */
	public void setItems(List items){
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		// Any failure while binding, such as a missing key causing a NullPointerException or a
		// non-numeric num, is logged through ErrorReporter. The method still returns whatever view
		// it holds at that point.
		try{
			final Map data = (Map) items.get(index);
			// d is a 13dp spacing converted to pixels. It sets the card's margins, padding and
			// widths below.
			int d = DisplayHelper.dpToPx(13);
			final ProgressItemHolder holder;
			if(view != null){
				holder = (ProgressItemHolder) view.getTag();
			}else{
				holder = new ProgressItemHolder();
				holder.data = data;

				// Each child gets an id from AppConfig.nextCallCount(), because the RelativeLayout
				// rules below (BELOW, RIGHT_OF, LEFT_OF) find siblings by id. An id must be
				// assigned before any rule refers to it.
				holder.rootLayout = new RelativeLayout(context);
				holder.rootLayout.setId(AppConfig.nextCallCount());
				AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				holder.rootLayout.setLayoutParams(rootParams);
				holder.rootLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));


				holder.innerLayout = new RelativeLayout(context);
				holder.innerLayout.setId(AppConfig.nextCallCount());
				RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The white card sits d inside the grey root on every side, which leaves a grey
				// border around it.
				innerParams.setMargins(d, d, d, d);
				holder.innerLayout.setLayoutParams(innerParams);
				holder.innerLayout.setPadding(0, 0, 0, d);
				holder.innerLayout.setBackgroundColor(Color.WHITE);
				holder.rootLayout.addView(holder.innerLayout);

				//coverImage
				holder.coverImage = new ImageView(context);
				holder.coverImage.setId(AppConfig.nextCallCount());
				// The cover is the screen width less the two side margins, e.g. a 1080px screen
				// with d of 39px gives 1002px. FIT_XY stretches the image to that box.
				RelativeLayout.LayoutParams coverImageParams = new RelativeLayout.LayoutParams(DisplayHelper.screenWidth - d*2, LayoutParams.WRAP_CONTENT);
				holder.coverImage.setLayoutParams(coverImageParams);
				holder.coverImage.setScaleType(ScaleType.FIT_XY);
				holder.innerLayout.addView(holder.coverImage);

				// Half of d is used as the vertical gap between the stacked lines.
				int margin = d/2;


				//titleText
				holder.titleText = new TextView(context);
				holder.titleText.setId(AppConfig.nextCallCount());
				holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				titleTextParams.addRule(RelativeLayout.BELOW, holder.coverImage.getId());
				titleTextParams.topMargin = margin;
				titleTextParams.leftMargin = d;
				holder.titleText.setLayoutParams(titleTextParams);
				holder.innerLayout.addView(holder.titleText);

				//openLabelText
				holder.openLabelText = new TextView(context);
				holder.openLabelText.setId(AppConfig.nextCallCount());
				holder.openLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				RelativeLayout.LayoutParams openLabelTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				openLabelTextParams.addRule(RelativeLayout.BELOW, holder.titleText.getId());
				openLabelTextParams.topMargin = margin;
				openLabelTextParams.leftMargin = d;
				holder.openLabelText.setLayoutParams(openLabelTextParams);
				holder.openLabelText.setText("开奖进度");
				holder.openLabelText.setTextColor(Color.GRAY);
				holder.innerLayout.addView(holder.openLabelText);

				//percentText
				holder.percentText = new TextView(context);
				holder.percentText.setId(AppConfig.nextCallCount());
				holder.percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				holder.percentText.setTextColor(Color.RED);
				RelativeLayout.LayoutParams percentTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				percentTextParams.addRule(RelativeLayout.BELOW, holder.titleText.getId());
				percentTextParams.addRule(RelativeLayout.RIGHT_OF, holder.openLabelText.getId());
				percentTextParams.topMargin = margin;
				percentTextParams.leftMargin = 5;
				holder.percentText.setLayoutParams(percentTextParams);
				holder.innerLayout.addView(holder.percentText);

				// The themed context gives this ProgressBar the horizontal style. A plain
				// ProgressBar draws the indeterminate spinner instead.
				holder.progressBar = new ProgressBar(new ContextThemeWrapper(context, R.style.progress_style_horizontal), null, 0);
				holder.progressBar.setId(AppConfig.nextCallCount());

				//progressBar
				RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(DisplayHelper.screenWidth - d*2 - DisplayHelper.dpToPx(120), LayoutParams.WRAP_CONTENT);
				progressBarParams.addRule(RelativeLayout.BELOW, holder.percentText.getId());
				progressBarParams.leftMargin = d;
				progressBarParams.topMargin = margin;
				holder.progressBar.setLayoutParams(progressBarParams);
				holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal));
				holder.innerLayout.addView(holder.progressBar);

				//ButtonText
				holder.actionButton = new SimpleButton(context);
				holder.actionButton.setId(AppConfig.nextCallCount());
				holder.actionButton.setTextColori(Color.WHITE);
				holder.actionButton.setTextSize(16);
				holder.actionButton.setFillet(true);
				holder.actionButton.setRadius(8);
				holder.actionButton.setBackColor(Color.parseColor("#FF6129"));
				holder.actionButton.setBackColorSelected(Color.parseColor("#FF6129"));
				holder.actionButton.setText("立即抽奖");
				RelativeLayout.LayoutParams actionButtParams = new RelativeLayout.LayoutParams(DisplayHelper.dpToPx(85), DisplayHelper.dpToPx(30));
				actionButtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				actionButtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				actionButtParams.rightMargin = d/2;
				holder.actionButton.setLayoutParams(actionButtParams);
				holder.innerLayout.addView(holder.actionButton);

				//countText
				holder.countText= new TextView(context);
				holder.countText.setId(AppConfig.nextCallCount());
				holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				holder.countText.setTextColor(Color.GRAY);
				RelativeLayout.LayoutParams countTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				countTextParams.addRule(RelativeLayout.BELOW, holder.titleText.getId());
				countTextParams.addRule(RelativeLayout.LEFT_OF, holder.actionButton.getId());
				countTextParams.topMargin = margin;
				countTextParams.rightMargin = d;
				holder.countText.setLayoutParams(countTextParams);
				holder.innerLayout.addView(holder.countText);

				// The root layout is the row view, and its tag carries the holder for reuse.
				view = holder.rootLayout;
				view.setTag(holder);
			}

			// Reassigned on every bind because a recycled holder still points at its previous
			// item's map.
			holder.data = data;
			holder.titleText.setText("[" + "第" + data.get("issueNum").toString() + "期] " + data.get("name").toString());
			// The placeholder is set first so a recycled card does not show the old cover while
			// the new one loads.
			holder.coverImage.setImageResource(R.drawable.loading_temp);
			ImageLoader.getInstance().displayImage(holder.coverImage, holder.data.get("icon").toString());

			// num is the total number of places and must be an integer string.
			int totalNum = Integer.parseInt(data.get("num").toString());
			int payCount = 0;
			double percent = 0;

			// If payNum is empty according to ObjectUtil.isEmpty, or is "0", the count and percent
			// stay 0 and show as "0.0%". Otherwise, for example, a payNum of 37 out of a num of
			// 120 gives 30.833…, which roundWithMode cuts to two decimals.
			if (!ObjectUtil.isEmpty(data.get("payNum"))
					&& !data.get("payNum").toString().equals("0")) {
				payCount = Integer.parseInt(data.get("payNum").toString());
				percent = (double) payCount / (double) totalNum * 100;
                percent = RandomUtils.roundWithMode(percent, 2, 2);
			}
			// leftNum is written into the item map itself, so the click callback and anything else
			// holding that map see the places left, e.g. 120 - 37 = 83.
			holder.data.put("leftNum", totalNum - payCount);
			holder.percentText.setText(percent + "%");
			holder.countText.setText("参与人次" + payCount);
			// Max and progress use the raw counts, so the bar fills in the same ratio as the
			// percentage.
			holder.progressBar.setMax(totalNum);
			holder.progressBar.setProgress(payCount);
			// A fresh listener on each bind ties the button to this holder and its current map.
			holder.actionButton.setOnClickListener(new ButtonClickListener(this, holder));
		}catch (Exception e){
			ErrorReporter.getInstance().logException(e);
		}
		return view;
	}


	/**
	 * Keeps one card's views and its item map, and is passed to ItemClickListener when the button
	 * is tapped.
	 */
	public class ProgressItemHolder{
		public RelativeLayout rootLayout;
		public RelativeLayout innerLayout;
		public TextView titleText;
		public Map data;
		public ImageView coverImage;
		public TextView openLabelText;
		public TextView percentText;
		public ProgressBar progressBar;
		public SimpleButton actionButton;
		public TextView countText;
	}


	/**
	 * Implemented by the host to react to a card's draw button.
	 */
	public interface ItemClickListener {
		void onItemClick(final ProgressItemHolder holder);
	}
}
