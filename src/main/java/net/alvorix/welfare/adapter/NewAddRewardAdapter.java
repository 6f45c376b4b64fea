/*
 * Binds a list of string-keyed maps to reward rows, each showing an icon, a title and a prize
 * line. Tapping a row opens the detail screen through AddRewardClickListener, which reads the same
 * items list by position. Views are inflated once and kept in a holder stored as the row tag.
 */
package net.alvorix.welfare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.ImageLoader;

public class NewAddRewardAdapter extends BaseAdapter {

	private static final String TAG = "NewAddRewardAdapter";
	Context context;
	/**
	 * Package-visible so the click listener can read the row map.
	 */
	List<Map<String, Object>> items ;
	
	public NewAddRewardAdapter(Context context,ArrayList<Map<String, Object>> items) {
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
	class AddRewardViewHolder {
		ImageView iconView;
		RelativeLayout itemLayout;
		TextView titleView;
		TextView prizeView;
	}
	
	
	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddRewardViewHolder  holder;
		if (convertView == null) {
			holder = new AddRewardViewHolder();
			convertView = View.inflate(context,
					R.layout.item_addreward_listview, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon_addreward); //任务直接头像
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_name_addreward);
			holder.prizeView = (TextView) convertView
					.findViewById(R.id.tv_money_addreward);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_addreward_item);
			convertView.setTag(holder);
		}else{
			holder = (AddRewardViewHolder) convertView
					.getTag();
		}
		// A row with no "icon" entry gets the bundled drawable instead of a loaded image.
		if(items.get(position).get("icon") != null){
			ImageLoader.getInstance().displayImage(holder.iconView, items.get(position).get("icon").toString());
		}else{
			BitmapDrawable drawable = ImageLoader.getInstance().decodeRawResource(context, R.drawable.hongbao2);
			holder.iconView.setImageDrawable(drawable);
		}
		
		
		// "title" and "prizeType" must be present, because a missing key makes toString throw.
		holder.titleView.setText(items.get(position).get("title").toString());
		// With prizeNum 5, prizeType "1" gives " +5元" and "2" gives " +5 M". Any other type leaves
		// the text unchanged, so a recycled row keeps its previous prize line.
		String type = items.get(position).get("prizeType").toString();
		if(type.equals("1")){
			holder.prizeView.setText(" +" + items.get(position).get("prizeNum").toString()  + "元");
		}else if(type.equals("2")){
			holder.prizeView.setText(" +" + items.get(position).get("prizeNum").toString()+" M");
		}
		// The position is fixed into the listener when the row is bound.
		holder.itemLayout.setOnClickListener(new AddRewardClickListener(this, position));
		return convertView;
	}

}
