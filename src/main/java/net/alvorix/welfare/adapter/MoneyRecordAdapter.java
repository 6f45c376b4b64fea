/*
 * Turns a list of maps into list rows showing an avatar, nickname, VIP icon, date, an amount with
 * a unit label, and a rank badge for the first two positions. getView builds a row's views in code
 * on first use, keeps them in a MoneyRecordViewHolder stored as the row's tag, and on reuse only
 * binds the new map into those views. The list is held by reference and can be replaced through
 * setItems, which asks the list to redraw. Any exception while binding goes to ErrorReporter, and
 * the row is returned in whatever state binding reached.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class MoneyRecordAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements getView casts to Map; it is stored by reference, so the caller's
	 * later changes show on the next redraw.
	 */
	private List items;
	/**
	 * Color for the date text, read once from R.color.fontColor in the constructor.
	 */
	private int textColor = 0x0;

	/**
	 * Holds one row's views so a recycled row can be rebound without searching its children; data
	 * is the map bound to it last.
	 */
	public class MoneyRecordViewHolder {
		public RelativeLayout container;
		public ImageView avatar;
		public ImageView vipIcon, rankIcon;
		public TextView nickname;
		public TextView dateText;
		public TextView unitText;
		public TextView moneyText;
		public Map data;
	}

	private Context context;

	public MoneyRecordAdapter(Context context, List items) {
		super();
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

	/**
	 * The position doubles as the id, so an id names a slot, not a record, and changes meaning
	 * after setItems.
	 */
	public long getItemId(int position) {
		return position;
	}

	public void setItems(List items) {
		this.items = items;
		// Without this call the list would keep drawing from the old count and old positions.
		this.notifyDataSetChanged();
	}

	/**
	 * Each map needs nickname, createDate and money, and may have icon and vip. A missing required
	 * key, or a non-numeric vip or createDate, throws and stops binding at that field; the outer
	 * catch logs it and the row keeps what it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		MoneyRecordViewHolder holder;
		View ret = convertView;
		try {
			Map data = (Map) items.get(position);

			// The avatar is requested at decodeSize, 5 px over its view size. For
			// example, 120 px at density 2 gives 125.
			int icon_size = DisplayHelper.dpToPx(60);
			int decodeSize = icon_size + 5;
			if (ret == null) {
				holder = new MoneyRecordViewHolder();
				holder.data = data;
				holder.container = new RelativeLayout(context);
				// Every child gets an id from AppConfig.nextCallCount before any rule refers to
				// it, because the RelativeLayout rules below find siblings through getId().
				holder.container.setId(AppConfig.nextCallCount());
				int ww = DisplayHelper.dpToPx(10);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				holder.container.setLayoutParams(lp);
				int hh = DisplayHelper.dpToPx(5);
				// Padding is 10 dp at left and right and 5 dp at top and bottom.
				holder.container.setPadding(ww, hh, ww, hh);
				holder.container.setBackgroundColor(0xFFFFFFFF);

				holder.avatar = new ImageView(context);
				holder.avatar.setId(AppConfig.nextCallCount());
				RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(icon_size, icon_size);
				mlp.rightMargin = ww;
				holder.avatar.setLayoutParams(mlp);
				holder.container.addView(holder.avatar);

				holder.nickname = new TextView(context);
				holder.nickname.setId(AppConfig.nextCallCount());
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
				mlp.topMargin = DisplayHelper.dpToPx(2);
				holder.nickname.setLayoutParams(mlp);
				holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				holder.container.addView(holder.nickname);

				holder.vipIcon = new ImageView(context);
				holder.vipIcon.setId(AppConfig.nextCallCount());
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.nickname.getId());
				mlp.leftMargin = DisplayHelper.dpToPx(3);
				mlp.topMargin = DisplayHelper.dpToPx(5);
				holder.vipIcon.setLayoutParams(mlp);
				holder.container.addView(holder.vipIcon);

				holder.dateText = new TextView(context);
				holder.dateText.setId(AppConfig.nextCallCount());
				holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.dateText.setTextColor(textColor );
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
				mlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
				mlp.topMargin = DisplayHelper.dpToPx(8);
				holder.dateText.setLayoutParams(mlp);
				holder.container.addView(holder.dateText);

				holder.unitText = new TextView(context);
				holder.unitText.setId(AppConfig.nextCallCount());
				holder.unitText.setTextColor(0xFF888888);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mlp.topMargin = DisplayHelper.dpToPx(5);
				holder.unitText.setLayoutParams(mlp);
				holder.unitText.setTextColor(0xFF888888);
				// setTextSize without a unit is read as sp, so this is 18 sp.
				holder.unitText.setTextSize(18);
				holder.unitText.setText("元");
				holder.container.addView(holder.unitText);

				holder.moneyText = new TextView(context);
				holder.moneyText.setId(AppConfig.nextCallCount());
				holder.moneyText.setTextColor(0xFF888888);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// moneyText is placed left of unitText, so unitText must already have its id; the
				// amount then ends 1 dp before the unit label.
				mlp.addRule(RelativeLayout.LEFT_OF, holder.unitText.getId());
				mlp.rightMargin = DisplayHelper.dpToPx(1);
				holder.moneyText.setLayoutParams(mlp);
				holder.moneyText.setTextColor(0xFFFF0000);
				holder.moneyText.setTextSize(24);
				holder.container.addView(holder.moneyText);

				holder.rankIcon = new ImageView(context);
				holder.rankIcon.setId(AppConfig.nextCallCount());
				ww = DisplayHelper.dpToPx(18);
				mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ww);
				mlp.topMargin = DisplayHelper.dpToPx(5);
				// The negative right margin pulls the badge 5 dp past the container's right
				// padding edge.
				mlp.rightMargin = DisplayHelper.dpToPx(-5);
				mlp.addRule(RelativeLayout.BELOW, holder.unitText.getId());
				mlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.rankIcon.setLayoutParams(mlp);
				holder.container.addView(holder.rankIcon);

				ret = holder.container;
				ret.setTag(holder);
			} else {
				holder = (MoneyRecordViewHolder) ret.getTag();
			}
			// Set on both paths so a reused holder points at the current row's map.
			holder.data = data;

			// The default avatar is set first so a reused row never keeps the previous row's
			// picture when icon is empty or while the loader is still working.
			holder.avatar.setImageResource(R.drawable.icon_robmoney);
			if(!ObjectUtil.isEmpty(data.get("icon"))) {
				ImageLoader.getInstance().displayImageSized(holder.avatar,
						data.get("icon").toString(), decodeSize, decodeSize, ImageLoader.TYPE_SMALL);
			}
			// long nicknames are cut to six characters
			String nick_str = data.get("nickname").toString();
			// For example, a nine-character nickname becomes its first six characters plus "..",
			// eight in all; six or fewer are shown whole.
			if(nick_str.length() > 6){
				nick_str = nick_str.substring(0, 6) + "..";
			}
			holder.nickname.setText(nick_str);

			// A missing vip counts as level 1, which clears the icon; levels 2 to 4 pick the three
			// small VIP drawables, and any other number leaves the icon the reused view already
			// had.
			int vipLevel = ObjectUtil.isEmpty(data.get("vip")) ? 1 : Integer.parseInt(data.get("vip").toString());
			switch(vipLevel){
				case 1:
					holder.vipIcon.setImageBitmap(null);
					break;
				case 2:
					holder.vipIcon.setImageResource(R.drawable.ic_vip_1_small);
					break;
				case 3:
					holder.vipIcon.setImageResource(R.drawable.ic_vip_2_small);
					break;
				case 4:
					holder.vipIcon.setImageResource(R.drawable.ic_vip_3_small);
					break;
			}
			// createDate is parsed as a long of epoch milliseconds and formatted by
			// DateUtil.formatPlain.
			holder.dateText.setText(DateUtil.getInstance().formatPlain(new Date(Long.parseLong(data.get("createDate").toString()))));
			holder.moneyText.setText(data.get("money").toString());

			// the first two rows get a rank badge
			int bg = R.drawable.transparent;
			switch(position){
				case 0:
					bg = R.drawable.first;
					break;
				case 1:
					bg = R.drawable.second;
					break;
			}
			// Every position past the first two resets to the transparent drawable, which clears a
			// badge left on a recycled row.
			holder.rankIcon.setImageResource(bg);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}

		return ret;
	}
}
