/*
 * Turns a list of record maps into rows built entirely in code. Each row has an icon on the left,
 * a nickname and formatted creation time beside it, and a red amount followed by a grey unit label
 * on the right. getView builds the view tree once per new row and keeps it in a RecordViewHolder
 * on the row's tag. Every call then rebinds that holder from the map at the given position.
 * updateRecords swaps the backing list and asks the list to redraw. The map keys read are icon,
 * nickname, createDate and flow.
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

public class RecordListAdapter extends BaseAdapter {
	private Context context;
    /**
     * Raw list of Map items; getView casts each element to Map.
     */
    private List records;
    /**
     * Resolved from R.color.fontColor in the constructor and applied to the creation-time text.
     */
    private int textColor = 0;

	public RecordListAdapter(Context context, List records) {
		this.context = context;
        textColor = context.getResources().getColor(R.color.fontColor);
		this.records = records;
	}
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int pos) {
		return records.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
    /**
     * Replaces the list reference rather than copying it; notifyDataSetChanged then makes the
     * ListView call getView again.
     */
    public void updateRecords(List records){
        this.records = records;
        this.notifyDataSetChanged();
    }

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
        View row = view;
        RecordViewHolder rvh = null;
        Map dataItem = null;
        RelativeLayout.LayoutParams p;
        try {
            dataItem = (Map) records.get(pos);
            // The icon view is 60dp square, and iconSize asks the loader for 5px more; e.g. if
            // dpToPx(60) returns 120, a 120px view requests a 125x125 image.
            int pixelInDp = DisplayHelper.dpToPx(60);
            int iconSize = pixelInDp + 5;
            // Only a null convertView builds the tree; a recycled row already holds every child
            // view in its tag.
            if (row == null) {
                rvh = new RecordViewHolder();
                rvh.data = dataItem;

                rvh.root = new RelativeLayout(context);
                // Ids come from AppConfig.nextCallCount; the RIGHT_OF, BELOW and LEFT_OF rules
                // find siblings by these ids, so the ids must differ within the row.
                rvh.root.setId(AppConfig.nextCallCount());
                int pixelInDp10 = DisplayHelper.dpToPx(10);
                AbsListView.LayoutParams absp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);

                rvh.root.setLayoutParams(absp);
                int pixelInDp5 = DisplayHelper.dpToPx(5);
                rvh.root.setPadding(pixelInDp10, pixelInDp5, pixelInDp10, pixelInDp5);
                rvh.root.setBackgroundColor(Color.WHITE);

                rvh.icon = new ImageView(context);
                rvh.icon.setId(AppConfig.nextCallCount());
                p = new RelativeLayout.LayoutParams(pixelInDp, pixelInDp);
                p.rightMargin = pixelInDp10;
                rvh.icon.setLayoutParams(p);
                rvh.root.addView(rvh.icon);

                rvh.nickname = new TextView(context);
                rvh.nickname.setId(AppConfig.nextCallCount());
                p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.RIGHT_OF, rvh.icon.getId());
                p.topMargin = DisplayHelper.dpToPx(2);
                rvh.nickname.setLayoutParams(p);
                rvh.nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                rvh.root.addView(rvh.nickname);

                rvh.createTime = new TextView(context);
                rvh.createTime.setId(AppConfig.nextCallCount());
                rvh.createTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rvh.createTime.setTextColor(textColor);
                p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.BELOW, rvh.nickname.getId());
                p.addRule(RelativeLayout.RIGHT_OF, rvh.icon.getId());
                p.topMargin = DisplayHelper.dpToPx(8);
                rvh.createTime.setLayoutParams(p);
                rvh.root.addView(rvh.createTime);

                rvh.unitLabel = new TextView(context);
                rvh.unitLabel.setId(AppConfig.nextCallCount());
                p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                p.addRule(RelativeLayout.CENTER_VERTICAL);
                rvh.unitLabel.setLayoutParams(p);
                rvh.unitLabel.setTextColor(Color.GRAY);
                rvh.unitLabel.setTextSize(18);
                rvh.unitLabel.setText("M");
                rvh.root.addView(rvh.unitLabel);

                // Anchored LEFT_OF unitLabel, which is pinned to the right edge, so the amount
                // sits just before the unit.
                rvh.flowText = new TextView(context);
                rvh.flowText.setId(AppConfig.nextCallCount());
                p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.LEFT_OF, rvh.unitLabel.getId());
                p.rightMargin = DisplayHelper.dpToPx(1);
                p.addRule(RelativeLayout.CENTER_VERTICAL);
                rvh.flowText.setLayoutParams(p);
                rvh.flowText.setTextColor(Color.RED);
                rvh.flowText.setTextSize(24);
                rvh.root.addView(rvh.flowText);
                row = rvh.root;
                row.setTag(rvh);

            } else {
                rvh = (RecordViewHolder) row.getTag();
            }
            rvh.data = dataItem;
            // Reset to the default image on every bind, so a recycled row without an icon does not
            // keep the previous record's picture.
            rvh.icon.setImageResource(R.drawable.liuliang2);
            if (!ObjectUtil.isEmpty(dataItem.get("icon"))) {
                ImageLoader.getInstance().displayImageSized(rvh.icon, dataItem.get("icon").toString(), iconSize, iconSize, ImageLoader.TYPE_SMALL);
            }
            rvh.nickname.setText(dataItem.get("nickname").toString());
            // createDate must be a numeric string of epoch milliseconds; anything else throws
            // NumberFormatException, which the catch below logs.
            rvh.createTime.setText(DateUtil.getInstance().formatDateTime(new Date(Long.parseLong(dataItem.get("createDate").toString()))));
            rvh.flowText.setText(dataItem.get("flow").toString());
        }
        catch (Exception ex){
            ErrorReporter.getInstance().logException(ex);
        }
		return row;
	}
    /**
     * Holds the row's child views so a recycled row can be rebound without findViewById; data
     * points at the map last bound.
     */
    public class RecordViewHolder {
        public RelativeLayout root;
        public ImageView icon;
        public TextView nickname;
        public TextView createTime;
        public TextView unitLabel;
        public TextView flowText;
        public Map data;
    }



}
