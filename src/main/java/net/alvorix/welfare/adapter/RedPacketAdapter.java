/*
 * Binds a list of maps to red-packet rows: a time banner, avatar, nickname, a 200x100 dp panel
 * with a grab icon, title and claim text over it, up to three highlighted result boxes and a link
 * to see everyone's luck. getView creates a row's views in code once, keeps them in a ViewHolder
 * stored as the tag, and on reuse binds the new map into them. On each bind, clicks on the panel,
 * title and luck link are wired to listener objects that hold this adapter and the holder. Any
 * exception while binding goes to ErrorReporter, and the row is returned in whatever state binding
 * reached.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DateUtil;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;

public class RedPacketAdapter extends BaseAdapter {
	/**
	 * Raw list of Map rows, stored by reference; setItems replaces it.
	 */
	private List items;
	private int textColor = 0x0;
	/**
	 * Package-private so the click listener classes can reach it; TitleClickListener calls it
	 * without a null check, so it must be set before a title is clicked.
	 */
	ItemActionListener listener = null;

	/**
	 * Each callback receives the row's holder, whose data field is the map bound last, so the
	 * receiver can read the clicked row's fields.
	 */
	public interface ItemActionListener {
		public void onLuckClick(ViewHolder holder);
		public void onDetailClick(ViewHolder holder);
		public void onItemClick(ViewHolder holder);
	}

	/**
	 * One row's views, built once and reused; data is refreshed on every bind.
	 */
	public class ViewHolder {
		public RelativeLayout container;
		public TextView timeText;
		public ImageView avatar;
		public ImageView panelImage, grabIcon;
		public TextView nickname;
		public TextView title;
		public TextView claimText;
		public LinearLayout firstLayout;
		public TextView firstText;
		public ImageView firstIcon;
		public LinearLayout secondLayout;
		public TextView secondText;
		public ImageView secondIcon;
		public LinearLayout fastLayout;
		public TextView fastText;
		public ImageView fastIcon;
		public TextView luckText;
		public Map data;
	}

	private Context context;

	public RedPacketAdapter(Context context, ItemActionListener listener, List items) {
		super();
		this.listener = listener;
		this.context = context;
		textColor = context.getResources().getColor(R.color.fontColor);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot, not a record.
		return position;
	}

	public void setItems(List items) {
		this.items = items;
		// Redraws the list so every visible row is rebound from the new list.
		this.notifyDataSetChanged();
	}

	/**
	 * Each map needs nickname and title, and may have createDate, firstText, secondText, fastText
	 * and robNum. A missing nickname or title throws into the outer catch, so the result boxes and
	 * click listeners are not updated on that bind; a bad createDate is caught on its own.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View ret = convertView;
		try {
			Map data = (Map) items.get(position);

			// icon_size is the avatar square; gap is both the container's side padding and the
			// banner's top and bottom margin.
			int icon_size = DisplayHelper.dpToPx(45);
			int gap = DisplayHelper.dpToPx(10);
			if (ret == null) {
				holder = new ViewHolder();
				holder.data = data;
				holder.container = new RelativeLayout(context);
				// Every view gets an id from AppConfig.nextCallCount because the RelativeLayout
				// rules below find siblings through getId().
				holder.container.setId(AppConfig.nextCallCount());
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				holder.container.setLayoutParams(lp);
				int y_gap = DisplayHelper.dpToPx(5);
				holder.container.setPadding(gap, y_gap, gap, y_gap);
				holder.container.setBackgroundColor(0xFFFFFFFF);

				holder.timeText = new TextView(context);
				holder.timeText.setId(AppConfig.nextCallCount());
				holder.timeText.setTextColor(0xFFFFFFFF);
				holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The time banner is centered at the top; the avatar, nickname and panel are all
				// placed below it.
				mlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mlp.topMargin = gap;
				mlp.bottomMargin = gap;
				holder.timeText.setLayoutParams(mlp);
				holder.timeText.setBackgroundResource(R.drawable.bg9);

				holder.container.addView(holder.timeText);

				holder.avatar = new ImageView(context);
				holder.avatar.setId(AppConfig.nextCallCount());
				mlp = new RelativeLayout.LayoutParams(icon_size, icon_size);
				mlp.leftMargin = DisplayHelper.dpToPx(2);
				mlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				mlp.addRule(RelativeLayout.BELOW, holder.timeText.getId());

				holder.avatar.setLayoutParams(mlp);
				holder.container.addView(holder.avatar);

				holder.nickname = new TextView(context);
				holder.nickname.setId(AppConfig.nextCallCount());
				holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.nickname.setTextColor(0xFF888888);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
				mlp.addRule(RelativeLayout.BELOW, holder.timeText.getId());
				mlp.leftMargin = DisplayHelper.dpToPx(10);
				holder.nickname.setLayoutParams(mlp);
				holder.container.addView(holder.nickname);

				holder.panelImage = new ImageView(context);
				holder.panelImage.setId(AppConfig.nextCallCount());
				// This 200x100 dp image is a background panel. grabIcon, title and claimText are
				// positioned on top of it through the margins below.
				BitmapDrawable bd = ImageLoader.getInstance().decodeRawResource(context, R.drawable.money_bg);
				// The panel background is decoded once, when the row is created, and kept for
				// every later bind.
				holder.panelImage.setBackgroundDrawable(bd);
				int ww = DisplayHelper.dpToPx(200);
				int hh = DisplayHelper.dpToPx(100);
				mlp = new RelativeLayout.LayoutParams(ww, hh);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
				mlp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
				mlp.leftMargin = DisplayHelper.dpToPx(10);
				holder.panelImage.setLayoutParams(mlp);
				holder.container.addView(holder.panelImage);

				holder.grabIcon = new ImageView(context);
				holder.grabIcon.setId(AppConfig.nextCallCount());
				holder.grabIcon.setImageResource(R.drawable.qiang2);
				ww = DisplayHelper.dpToPx(45);
				// Integer division truncates before doubling: a 90 px width gives 90 / 3 * 2 = 60
				// px, and 91 px also gives 60.
				int ww1 = ww / 3 * 2;
				mlp = new RelativeLayout.LayoutParams(ww1, ww1);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
				mlp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
				mlp.leftMargin = DisplayHelper.dpToPx(27);
				// Sharing the panel's anchors, these margins put the icon 17 dp in from the
				// panel's left edge (27 dp minus the panel's 10 dp) and 23 dp down from its top.
				mlp.topMargin = DisplayHelper.dpToPx(23);
				holder.grabIcon.setLayoutParams(mlp);
				holder.container.addView(holder.grabIcon);

				holder.title = new TextView(context);
				holder.title.setId(AppConfig.nextCallCount());
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The title is placed right of grabIcon, so it moves whenever the badge size or
				// margin changes.
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.grabIcon.getId());
				mlp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
				mlp.topMargin = DisplayHelper.dpToPx(14);
				mlp.leftMargin = DisplayHelper.dpToPx(8);
				holder.title.setLayoutParams(mlp);
				holder.title.setTextColor(0xFFFFFFFF);
				holder.container.addView(holder.title);

				holder.claimText = new TextView(context);
				holder.claimText.setId(AppConfig.nextCallCount());
				holder.claimText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.grabIcon.getId());
				// claimText stacks under the title and shares its 8 dp gap from grabIcon, so both
				// lines start at the same x.
				mlp.addRule(RelativeLayout.BELOW, holder.title.getId());
				mlp.topMargin = DisplayHelper.dpToPx(5);
				mlp.leftMargin = DisplayHelper.dpToPx(8);
				holder.claimText.setLayoutParams(mlp);
				holder.claimText.setTextColor(0xFFFFFFFF);
				holder.claimText.setText("领取红包");
				holder.container.addView(holder.claimText);

				y_gap = DisplayHelper.dpToPx(5);
				holder.firstLayout = new LinearLayout(context);
				holder.firstLayout.setId(AppConfig.nextCallCount());
				holder.firstLayout.setBackgroundResource(R.drawable.bg9);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
				// The three result boxes stack in order first, second, fast beneath the panel,
				// each 7 dp under its anchor and 5 dp right of the avatar.
				mlp.addRule(RelativeLayout.BELOW, holder.panelImage.getId());
				mlp.topMargin = DisplayHelper.dpToPx(7);
				mlp.leftMargin = y_gap;
				holder.firstLayout.setLayoutParams(mlp);
				holder.firstLayout.setOrientation(LinearLayout.HORIZONTAL);
				holder.firstLayout.setGravity(Gravity.CENTER);
				// These paddings are raw pixels, not dp, so they do not scale with screen density.
				holder.firstLayout.setPadding(0, 10, 10, 10);

				holder.container.addView(holder.firstLayout);

				holder.firstIcon = new ImageView(context);
				holder.firstIcon.setId(AppConfig.nextCallCount());
				holder.firstIcon.setImageResource(R.drawable.first);
				int icon_height = DisplayHelper.dpToPx(18);
				// All three badge icons share the 18 dp height in icon_height, with width
				// following the drawable.
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, icon_height);
				holder.firstIcon.setLayoutParams(mlp);
				holder.firstLayout.addView(holder.firstIcon);
				holder.firstText = new TextView(context);
				holder.firstText.setId(AppConfig.nextCallCount());
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				holder.firstText.setLayoutParams(mlp);
				holder.firstText.setTextColor(0xFF000000);
				holder.firstLayout.addView(holder.firstText);

				holder.secondLayout = new LinearLayout(context);
				holder.secondLayout.setId(AppConfig.nextCallCount());
				holder.secondLayout.setBackgroundResource(R.drawable.bg9);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
				mlp.addRule(RelativeLayout.BELOW, holder.firstLayout.getId());
				mlp.topMargin = DisplayHelper.dpToPx(7);
				mlp.leftMargin = y_gap;
				holder.secondLayout.setLayoutParams(mlp);
				holder.secondLayout.setOrientation(LinearLayout.HORIZONTAL);
				holder.secondLayout.setGravity(Gravity.CENTER);
				holder.secondLayout.setPadding(0, 10, 10, 10);

				holder.container.addView(holder.secondLayout);
				holder.secondIcon = new ImageView(context);
				holder.secondIcon.setId(AppConfig.nextCallCount());
				holder.secondIcon.setImageResource(R.drawable.second);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, icon_height);
				holder.secondIcon.setLayoutParams(mlp);
				holder.secondLayout.addView(holder.secondIcon);
				holder.secondText = new TextView(context);
				holder.secondText.setId(AppConfig.nextCallCount());
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				holder.secondText.setLayoutParams(mlp);
				holder.secondText.setTextColor(0xFF000000);
				holder.secondLayout.addView(holder.secondText);

				holder.fastLayout = new LinearLayout(context);
				holder.fastLayout.setId(AppConfig.nextCallCount());
				holder.fastLayout.setBackgroundResource(R.drawable.bg9);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
				mlp.addRule(RelativeLayout.BELOW, holder.secondLayout.getId());
				mlp.topMargin = DisplayHelper.dpToPx(7);
				mlp.leftMargin = y_gap;
				holder.fastLayout.setLayoutParams(mlp);
				holder.fastLayout.setOrientation(LinearLayout.HORIZONTAL);
				holder.fastLayout.setGravity(Gravity.CENTER);
				holder.fastLayout.setPadding(0, 10, 10, 10);

				holder.container.addView(holder.fastLayout);
				holder.fastIcon = new ImageView(context);
				holder.fastIcon.setId(AppConfig.nextCallCount());
				holder.fastIcon.setImageResource(R.drawable.fast);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, icon_height);
				holder.fastIcon.setLayoutParams(mlp);
				holder.fastLayout.addView(holder.fastIcon);
				holder.fastText = new TextView(context);
				holder.fastText.setId(AppConfig.nextCallCount());
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				holder.fastText.setLayoutParams(mlp);
				holder.fastText.setTextColor(0xFF000000);
				holder.fastLayout.addView(holder.fastText);

				holder.luckText = new TextView(context);
				holder.luckText.setId(AppConfig.nextCallCount());
				mlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// luckText spans the full row width below fastLayout and centers its text.
				mlp.addRule(RelativeLayout.BELOW, holder.fastLayout.getId());
				mlp.topMargin = DisplayHelper.dpToPx(10);
				holder.luckText.setLayoutParams(mlp);
				holder.luckText.setGravity(Gravity.CENTER);
				holder.luckText.setText("看看大家的手气");
				holder.luckText.setTextColor(0xFF0000FF);
				holder.container.addView(holder.luckText);
				ret = holder.container;
				ret.setTag(holder);
			} else {
				holder = (ViewHolder) ret.getTag();
			}
			holder.data = data;

			String time_str = null;
			// Parsing createDate has its own try, so a missing or non-numeric date only leaves
			// time_str null, which setText shows as empty text, and binding goes on.
			try{
				// The formatted time gets one space on each side.
				time_str = " " + DateUtil.getInstance().formatDateTime(new Date(Long.parseLong(data.get("createDate").toString())))
						+ " ";
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			holder.timeText.setText(time_str);

			// The default avatar is decoded again on every bind and set as the background, not as
			// the image.
			BitmapDrawable bd = ImageLoader.getInstance().decodeRawResource(context, ( R.drawable.icon_robmoney));
			holder.avatar.setBackgroundDrawable(bd);
			holder.nickname.setText(data.get("nickname").toString());
			holder.title.setText(data.get("title").toString());

			// the part after the colon is shown in red
			if(!ObjectUtil.isEmpty(data.get("firstText"))) {
				String t = data.get("firstText").toString();
				SpannableString ss = new SpannableString(t);
				// indexOf returns -1 when there is no colon, so the span starts at 0 and the whole
				// text is red; for "Best:8.88" the colon is at 4, so characters 5 to 9, "8.88",
				// are red.
				ss.setSpan(new ForegroundColorSpan(0xFFFF0000), t.indexOf(":") + 1, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.firstText.setText(ss);
				holder.firstLayout.setVisibility(View.VISIBLE);
			} else {
				// A hidden box is GONE, so it takes no space; RelativeLayout places a box anchored
				// below it by that box's own anchor instead, so the remaining boxes move up.
				holder.firstLayout.setVisibility(View.GONE);
			}
			if(!ObjectUtil.isEmpty(data.get("secondText"))){
				String t = data.get("secondText").toString();
				SpannableString ss = new SpannableString(t);
				ss.setSpan(new ForegroundColorSpan(0xFFFF0000), t.indexOf(":") + 1, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.secondText.setText(ss);
				holder.secondLayout.setVisibility(View.VISIBLE);
			}else{
				holder.secondLayout.setVisibility(View.GONE);
			}
			if(!ObjectUtil.isEmpty(data.get("fastText"))){
				String t = data.get("fastText").toString();
				SpannableString ss = new SpannableString(t);
				ss.setSpan(new ForegroundColorSpan(0xFFFF0000), t.indexOf(":") + 1, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.fastText.setText(ss);
				holder.fastLayout.setVisibility(View.VISIBLE);
			}else{
				holder.fastLayout.setVisibility(View.GONE);
			}
			// Only a missing robNum or exactly "0" hides the link; "00" or "0.0" still shows it.
			if(ObjectUtil.isEmpty(data.get("robNum")) || data.get("robNum").toString().equals("0")){
				holder.luckText.setVisibility(View.GONE);
			}else{
				holder.luckText.setVisibility(View.VISIBLE);
			}
			// New listeners are made on every bind with the current holder; as holder.data was
			// updated above, a click reports the row now shown.
			holder.panelImage.setOnClickListener(new PanelClickListener(this, holder));
			holder.title.setOnClickListener(new TitleClickListener(this, holder));
			holder.luckText.setOnClickListener(new RedPacketLuckClickListener(this, holder));
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}

		return ret;
	}
}
