/*
 * Shows reward records, each a map with "icon", "nickname", "createDate" and "money", in rows
 * built entirely in code rather than inflated. getView first builds or recovers the row and its
 * holder, then binds the map's fields. Each of these two phases has its own try block that logs
 * failures to ErrorReporter instead of throwing. updateItems swaps the list and calls
 * notifyDataSetChanged so the list view redraws. Sizes come from DisplayHelper.dpToPx and view ids
 * from AppConfig.nextCallCount.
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

/**
 * 赏金数据适配器
 */
public class RewardRecordAdapter extends BaseAdapter {

    private Context context;

    private List items;

    /**
     * Font color read once in the constructor and applied to every time view.
     */
    private int textColor = 0;

    public RewardRecordAdapter(Context context, List items) {
        super();
        this.context = context;
        this.textColor = context.getResources().getColor(R.color.fontColor);
        this.items = items;
    }

    @Override
    public int getCount() {
        // Unlike the other adapters there is no null check here, so a null list throws.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    /**
     * The new list replaces the old one outright; nothing is merged.
     */
    public void updateItems(List items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RewardRecordViewHolder holder = null;
        Map data = null;
        int iconWidth;
        try {
            // Read before the row is built, so a bad position fails inside the first try block.
            data = (Map) items.get(position);
            int iconSize = DisplayHelper.dpToPx(60.0F);
            // The image request asks for a few pixels more than the view's size. If dpToPx(60)
            // returns 120, the icon view is 120 square and the request is 125 by 125.
            iconWidth = iconSize + 5;
            if (convertView == null) {
                holder = new RewardRecordViewHolder();
                holder.data = data;
                holder.rootLayout = new RelativeLayout(context);
                // Each child gets an id before any RelativeLayout rule reads it through getId,
                // since RIGHT_OF, BELOW and LEFT_OF name their siblings by id.
                holder.rootLayout.setId(AppConfig.nextCallCount());
                int padding = DisplayHelper.dpToPx(10.0F);
                AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                holder.rootLayout.setLayoutParams(rootParams);
                int verticalPadding = DisplayHelper.dpToPx(5.0F);
                holder.rootLayout.setPadding(padding, verticalPadding, padding, verticalPadding);
                holder.rootLayout.setBackgroundColor(Color.WHITE);

                holder.iconView = new ImageView(context);
                holder.iconView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        iconSize,
                        iconSize);
                iconParams.rightMargin = padding;
                holder.iconView.setLayoutParams(iconParams);
                holder.rootLayout.addView(holder.iconView);

                holder.nameView = new TextView(context);
                holder.nameView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The name sits right of the icon.
                nameParams.addRule(RelativeLayout.RIGHT_OF, holder.iconView.getId());
                nameParams.topMargin = DisplayHelper.dpToPx(2.0F);
                holder.nameView.setLayoutParams(nameParams);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                holder.rootLayout.addView(holder.nameView);

                holder.timeView = new TextView(context);
                holder.timeView.setId(AppConfig.nextCallCount());
                holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.timeView.setTextColor(textColor);
                RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The time uses both BELOW the name and RIGHT_OF the icon, so it lines up under
                // the name rather than under the icon.
                timeParams.addRule(RelativeLayout.BELOW, holder.nameView.getId());
                timeParams.addRule(RelativeLayout.RIGHT_OF, holder.iconView.getId());
                timeParams.topMargin = DisplayHelper.dpToPx(8.0F);
                holder.timeView.setLayoutParams(timeParams);
                holder.rootLayout.addView(holder.timeView);

                holder.unitView = new TextView(context);
                holder.unitView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams unitParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The unit label hugs the right edge, vertically centered, and the amount is
                // placed to its left so "元" always follows the number.
                unitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                unitParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.unitView.setLayoutParams(unitParams);
                holder.unitView.setTextColor(Color.GRAY);
                // The one-argument setTextSize uses sp units.
                holder.unitView.setTextSize(18);
                holder.unitView.setText("元");
                holder.rootLayout.addView(holder.unitView);

                holder.moneyView = new TextView(context);
                holder.moneyView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams moneyParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                moneyParams.addRule(RelativeLayout.LEFT_OF, holder.unitView.getId());
                moneyParams.rightMargin = DisplayHelper.dpToPx(1.0F);
                moneyParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.moneyView.setLayoutParams(moneyParams);
                holder.moneyView.setTextColor(Color.RED);
                holder.moneyView.setTextSize(24);
                holder.rootLayout.addView(holder.moneyView);

                // The generated RelativeLayout itself becomes the row view, with the holder as its
                // tag.
                convertView = holder.rootLayout;
                convertView.setTag(holder);
            } else {
                holder = (RewardRecordViewHolder) convertView.getTag();
            }

        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
            // On failure the row returned is convertView as passed in, which is null when no row
            // was being recycled.
            return convertView;
        }

        try {
            holder.data = data;
            // Resetting to the default first keeps a recycled row from showing the previous
            // record's picture when no new image is loaded.
            holder.iconView.setImageResource(R.drawable.hongbao2);
            if(!ObjectUtil.isEmpty(data.get("icon"))) {
                ImageLoader.getInstance().displayImageSized(holder.iconView, data.get("icon").toString(), iconWidth, iconWidth, ImageLoader.TYPE_SMALL);
            }
            // Fields are set in order. If one is missing, or createDate is not a number, the rest
            // are skipped and keep the recycled row's old text.
            holder.nameView.setText(data.get("nickname").toString());
            // createDate is read as milliseconds since the epoch, wrapped in a Date and formatted
            // by DateUtil.
            holder.timeView.setText(DateUtil.getInstance().formatDateTime(new Date(Long.parseLong(data.get("createDate").toString()))));
            holder.moneyView.setText(data.get("money").toString());
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
        return convertView;
    }

    public class RewardRecordViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView timeView;
        public TextView unitView; // 单位
        public TextView moneyView;
        public RelativeLayout rootLayout;
        /**
         * The map last bound to this row.
         */
        public Map data;
    }

}
