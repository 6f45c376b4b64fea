/*
 * Builds the rows of a ranking list entirely in code, with no layout file: each row shows an
 * avatar, a shortened nickname, a VIP badge, a formatted date, a flow value with a fixed unit
 * label, and a medal for the first two positions. getView creates the view tree only when no
 * recycled view is passed in, keeps the children in a ViewHolder stored as the view's tag, and on
 * every call rebinds them from the Map at that position using the keys icon, nickname, vip,
 * createDate and flow. setItems swaps the whole list and asks the list to redraw, and any
 * exception during building or binding is logged instead of thrown.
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
import android.widget.RelativeLayout.LayoutParams;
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

public class RankAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Raw list whose elements getView casts to Map; the reference is kept as given, not copied.
	 */
	private List items;

	public RankAdapter(Context context, List items) {
        this.context = context ;
        // Read once here and applied to every time label; the field initializer below runs before
        // this constructor body, so this value replaces its 0.
        textColor = context.getResources().getColor(R.color.fontColor);
        this.items = items ;
    }

	private int textColor = 0;
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not follow its item if the list is reordered.
		return position;
	}
	
	public void setItems(List items) {
		this.items = items ;
		// Tells the attached list to call getCount and getView again, now against the new list.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		View view = convertView ;
		
		try{
		
			// Every element must be a Map; any other type throws ClassCastException here, which
			// the catch below logs.
			final Map map = (Map)items.get(position);
			
			int iconPicSize = DisplayHelper.dpToPx(60);
			
			// The avatar is requested in pixels slightly larger than its 60dp box, e.g. 120px at a
			// density of 2 becomes 125.
			int toImageSize = iconPicSize + 5 ;
			
			// A recycled view already carries its ViewHolder as tag, so the view tree is built
			// only when convertView is null.
			if(convertView != null){
				holder = (ViewHolder)convertView.getTag();
			}else{
				holder = new ViewHolder();
				holder.data = map ;
				holder.root = new RelativeLayout(context);
				// RelativeLayout rules refer to siblings by id, so each child gets an id from
				// AppConfig.nextCallCount() before any later rule reads it with getId.
				holder.root.setId(AppConfig.nextCallCount());
				int space = DisplayHelper.dpToPx(10);
				{
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					holder.root.setLayoutParams(lp);
					int padding = DisplayHelper.dpToPx(5);
					holder.root.setPadding(space, padding, space, padding);
					holder.root.setBackgroundColor(Color.WHITE);
				}
				
				//icon
				holder.icon = new ImageView(context);
				holder.icon.setId(AppConfig.nextCallCount());
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							iconPicSize, iconPicSize);
					lp.rightMargin = space ;
					holder.icon.setLayoutParams(lp);
				}
				
				holder.root.addView(holder.icon);
				
				//nickname
				holder.nickname = new TextView(context);
				holder.nickname.setId(AppConfig.nextCallCount());
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
					lp.topMargin = DisplayHelper.dpToPx(2) ;
					holder.nickname.setLayoutParams(lp);
				}
				holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				
				holder.root.addView(holder.nickname);
				
				//vip
				holder.vipImage = new ImageView(context);
				holder.vipImage.setId(AppConfig.nextCallCount());
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
							);
					lp.addRule(RelativeLayout.RIGHT_OF, holder.nickname.getId());
					lp.leftMargin = DisplayHelper.dpToPx(3) ;
					lp.topMargin = DisplayHelper.dpToPx(5);
					holder.vipImage.setLayoutParams(lp);
				}
				holder.root.addView(holder.vipImage);
				
				//time
				holder.time = new TextView(context);
				holder.time.setId(AppConfig.nextCallCount());
				holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16) ;
				holder.time.setTextColor(textColor);
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
					lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
					lp.topMargin = DisplayHelper.dpToPx(8);
					holder.time.setLayoutParams(lp);
				}
				holder.root.addView(holder.time);

				holder.unitText = new TextView(context);
				holder.unitText.setId(AppConfig.nextCallCount());
				holder.unitText.setTextColor(Color.GRAY) ;
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// unitText is pinned to the right edge, with flowText LEFT_OF it and
					// rankImage BELOW it.
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.topMargin = DisplayHelper.dpToPx(5);
					holder.unitText.setLayoutParams(lp);
				}
				holder.unitText.setTextColor(Color.GRAY);
				holder.unitText.setTextSize(18);
				holder.unitText.setText("M");
				holder.root.addView(holder.unitText);
				
				holder.flowText = new TextView(context);
				holder.flowText.setId(AppConfig.nextCallCount());
				holder.flowText.setTextColor(Color.GRAY) ;
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.LEFT_OF, holder.unitText.getId());
					lp.rightMargin = DisplayHelper.dpToPx(1);
					holder.flowText.setLayoutParams(lp);
				}
				holder.flowText.setTextColor(Color.RED);
				holder.flowText.setTextSize(24);
				holder.root.addView(holder.flowText);
				
				//rank
				holder.rankImage = new ImageView(context);
				holder.rankImage.setId(AppConfig.nextCallCount());
				{
					int iconSize = DisplayHelper.dpToPx(18);
					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, iconSize
							);
					lp.topMargin = DisplayHelper.dpToPx(5) ;
					// The negative margin pulls the medal 5dp into the row's right padding.
					lp.rightMargin = DisplayHelper.dpToPx(-5) ;
					lp.addRule(RelativeLayout.BELOW, holder.unitText.getId());
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					holder.rankImage.setLayoutParams(lp);
				}
				holder.root.addView(holder.rankImage);
				
				view = holder.root ;
				view.setTag(holder);
			}
			
			// A recycled holder still points at the previous item's map, so it is rebound to this
			// position's map on every call.
			holder.data = map ;
			
			{
				//icon
				holder.icon.setImageResource(R.drawable.icon_robflow);
				if(!ObjectUtil.isEmpty(map.get("icon"))){
					ImageLoader.getInstance().displayImageSized(holder.icon, map.get("icon").toString(), 
							toImageSize, toImageSize, ImageLoader.TYPE_SMALL);
				}
				
				String values = map.get("nickname").toString();
				
				// Names longer than six characters are cut, e.g. "abcdefgh" shows as "abcdef..";
				// six or fewer stay whole.
				if(values.length() > 6){
					values = values.substring(0, 6) + "..";
				}
				
				holder.nickname.setText(values);
				
				// A missing or empty vip counts as level 1, which clears the badge; levels 2 to 4
				// pick one of the three small VIP drawables, and non-numeric text makes parseInt
				// throw into the catch below.
				int vipLevel = ObjectUtil.isEmpty(map.get("vip")) ? 1 : Integer.parseInt(map.get("vip").toString()) ;
				
				switch(vipLevel){
					case 1:
						holder.vipImage.setImageBitmap(null);
						break;
					case 2: 
						holder.vipImage.setImageResource(R.drawable.ic_vip_1_small);
						break;
					case 3: 
						holder.vipImage.setImageResource(R.drawable.ic_vip_2_small);
						break;
					case 4:
						holder.vipImage.setImageResource(R.drawable.ic_vip_3_small);
						break;
				}
				
				// createDate must be epoch milliseconds as text; formatPlain turns it into the
				// label text.
				values = DateUtil.getInstance().formatPlain(new Date(Long.parseLong(map.get("createDate").toString())));
				
				holder.time.setText(values) ;
				
				holder.flowText.setText(map.get("flow").toString()) ;
				
				// Only positions 0 and 1 get a medal; every other row gets the transparent
				// drawable, which also clears a medal left on a recycled row.
				int picId = R.drawable.transparent;
				
				switch(position){
				case 0 :
					picId = R.drawable.first;
					break;
				case 1 :
					picId = R.drawable.second;
					break;
				}
				
				holder.rankImage.setImageResource(picId);
			}
		}catch(Exception ex){
			// Logging here keeps one bad item from ending the list's drawing; the row returned may
			// be only partly bound.
			ErrorReporter.getInstance().logException(ex);
		}
		
		return view ;
	}
	
	/**
	 * Kept as the row's tag so getView reaches the children without searching; data holds the Map
	 * most recently bound to the row.
	 */
	public class ViewHolder {
		
		public RelativeLayout root ;
		
		public ImageView icon ;
		
		public ImageView rankImage;
		
		public ImageView vipImage;
		
		public TextView nickname, time, unitText, flowText;
		
		public Map data;
	}

}
