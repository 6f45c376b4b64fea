/*
 * List adapter that inflates one row layout per visible item and caches the child views in a
 * holder stored as the view's tag, so recycled rows skip the lookups. The row count follows the
 * list size, or zero for a null list, but rows take no data from the list. Each call only attaches
 * a click listener built from this adapter to the row layout. getItem and getItemId return fixed
 * values of null and 0.
 */
package net.alvorix.welfare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.alvorix.welfare.R;

public class DeepTaskAdapter extends BaseAdapter {

	private static final String TAG = "NewDeepTaskAadapter";
	Context context;

	private List items;

	public DeepTaskAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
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
	class DeepTaskViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView numView;
		TextView moneyView;
		RelativeLayout itemLayout;
	}
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeepTaskViewHolder holder;
		// convertView is null only when the list has no row to recycle; otherwise the holder saved
		// by setTag is reused.
		if (convertView == null) {
			holder = new DeepTaskViewHolder();
			convertView = View.inflate(context,
					R.layout.item_deeptask_listview, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon_deeptask); //任务直接头像
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name_deeptask);
			holder.numView = (TextView) convertView
					.findViewById(R.id.tv_num_deeptask);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_money_deeptask);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_deeptask_item);
			convertView.setTag(holder);
		}else{
			holder = (DeepTaskViewHolder) convertView
					.getTag();
		}
		// A fresh listener is made on every bind and replaces the one a recycled row already held.
		holder.itemLayout.setOnClickListener(new TaskDetailClickListener(this));
		
		return convertView;
	}

}
