/*
 * Adapter for a task list whose rows come from one inflated layout, with the icon, button and
 * amount views cached in a holder set as the row's tag. The count is the list size, or zero for a
 * null list, and the list items themselves are never read. Each bind sets a new
 * MyTaskClickListener on the row button, so a tap runs that listener's installed-package check.
 */
package net.alvorix.welfare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.alvorix.welfare.R;

public class MyTaskAdapter extends BaseAdapter {

	private static final String TAG = "MyTaskAdapter";
	Context context;

	private List items;

	public MyTaskAdapter(Context context, List items) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	class MyTaskViewHolder {
		ImageView iconView;
		Button actionButton;
		TextView moneyView;
	}
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyTaskViewHolder holder;
		if (convertView == null) {
			holder = new MyTaskViewHolder();
			convertView = View.inflate(context,
					R.layout.item_listview_mytask, null);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.bt_mytask_item);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_mytask_item);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_money_item);
			convertView.setTag(holder);
		}else{
			holder = (MyTaskViewHolder) convertView
					.getTag();
		}
		
		// Replaces any listener the recycled button already carried.
		holder.actionButton.setOnClickListener(new MyTaskClickListener(this));
		
		return convertView;
	}

}
