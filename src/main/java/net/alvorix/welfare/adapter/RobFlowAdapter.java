/*
 * Builds, in code, the rows of a feed in which each row is a card: a centered timestamp, an
 * avatar, a nickname, a tappable banner with a title and a fixed label, up to three optional
 * ranking lines, and a link shown only for items with a nonzero robNum. getView creates the view
 * tree only when no recycled view is passed in, keeps the children in a ViewHolder stored as the
 * view's tag, and rebinds them on each call from the Map at that position. Taps on the banner, the
 * title and the link reach the ItemListener given to the constructor through
 * GrabImageClickListener, GrabTextClickListener and LuckClickListener, each carrying the row's
 * holder so the callback can read its data.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RobFlowAdapter extends BaseAdapter {

	private Context context;

	private List items;
	
	/**
	 * Package-private so the click listener classes in this package can reach it through the
	 * adapter.
	 */
	ItemListener listener;
    
	/**
	 * Each callback gets the row's ViewHolder, whose data field holds the Map bound to that row
	 * when it was tapped.
	 */
	public interface ItemListener{
		public void onItemClick(ViewHolder vh);
		
		public void onGrabClick(ViewHolder vh);
		
		public void onLuckClick(ViewHolder vh);
	}

	public RobFlowAdapter(Context context, ItemListener listener, List items) {
		this.listener = listener;
        this.context = context ;
        // Read once for the adapter; the field initializer below runs before this constructor
        // body, so this value replaces its 0.
        textColor = context.getResources().getColor(R.color.fontColor);
        this.items = items ;
    }

	private int textColor = 0;
	
	@Override
	public int getCount() {
		// Counts whatever list setItems last supplied, or the constructor's list before that.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id does not follow its item if the list is reordered.
		return position;
	}
	
	public void setItems(List items) {
		this.items = items ;
		// Makes the attached list call getCount and getView again against the new list.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		View view = convertView ;
		
		try{
		
			// Every element must be a Map; any other type throws ClassCastException into the outer
			// catch.
			final Map map = (Map)items.get(position) ;
			
			int iconPicSize = DisplayHelper.dpToPx(45);
			
			// The same 10dp spacing pads the row's sides and sets the time label's top and bottom
			// margins.
			int space = DisplayHelper.dpToPx(10);
			
			// A recycled view already carries its ViewHolder as tag, so the view tree is built
			// only when convertView is null.
			if(convertView != null){
				holder = (ViewHolder)convertView.getTag();
			}else{
				holder = new ViewHolder();
				holder.data = map ;
				holder.root = new RelativeLayout(context);
				// RelativeLayout rules find siblings by id, so each child gets an id from
				// AppConfig.nextCallCount() before a later rule reads it with getId.
				holder.root.setId(AppConfig.nextCallCount());
				{
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					holder.root.setLayoutParams(lp);
					int padding = DisplayHelper.dpToPx(5);
					holder.root.setPadding(space, padding, space, padding);
					holder.root.setBackgroundColor(Color.WHITE);
				}
				
				//time
				holder.time = new TextView(context);
				holder.time.setId(AppConfig.nextCallCount());
				holder.time.setTextColor(Color.WHITE) ;
				holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The time label is centered above the card; icon and nickname both hang BELOW
					// it.
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.topMargin = space;
					lp.bottomMargin = space;
					holder.time.setLayoutParams(lp);
					holder.time.setBackgroundResource(R.drawable.bg9) ;
				}
				holder.root.addView(holder.time);

				//icon
				holder.icon = new ImageView(context);
				holder.icon.setId(AppConfig.nextCallCount());
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							iconPicSize, iconPicSize);
					lp.leftMargin = DisplayHelper.dpToPx(2);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.addRule(RelativeLayout.BELOW, holder.time.getId());
					holder.icon.setLayoutParams(lp);
					// The avatar is a fixed drawable decoded through ImageLoader and set as the
					// background; no map key changes it in getView.
					BitmapDrawable rawDrawable = ImageLoader.getInstance().decodeRawResource(context, R.drawable.icon_robflow);
					holder.icon.setBackgroundDrawable(rawDrawable);
				}
				
				holder.root.addView(holder.icon);
				
				//nickname
				holder.nickname = new TextView(context);
				holder.nickname.setId(AppConfig.nextCallCount());
				holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.nickname.setTextColor(Color.GRAY);
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
					lp.addRule(RelativeLayout.BELOW, holder.time.getId());
					lp.leftMargin = DisplayHelper.dpToPx(10);
					holder.nickname.setLayoutParams(lp);
				}
				holder.root.addView(holder.nickname);
				
				// The banner is 200x100dp to the right of the icon; flowImage, title and grabLabel
				// are added after it, so RelativeLayout draws them on top, and their margins place
				// them inside it.
				holder.grabImage = new ImageView(context);
				holder.grabImage.setId(AppConfig.nextCallCount());
				holder.grabImage.setImageResource(R.drawable.flow_bg);
				{
					int width = DisplayHelper.dpToPx(200);
					int height = DisplayHelper.dpToPx(100);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							width,height);
					lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
					lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
					lp.leftMargin = DisplayHelper.dpToPx(10);
					holder.grabImage.setLayoutParams(lp);
				}
				holder.root.addView(holder.grabImage);
				
				{
					{
						holder.flowImage = new ImageView(context);
						holder.flowImage.setId(AppConfig.nextCallCount());
						holder.flowImage.setImageResource(R.drawable.qiang2);
						// Integer math divides before multiplying, giving about two thirds of 45dp
						// in pixels, e.g. 135px gives 45*2 = 90 and 68px gives 22*2 = 44.
						int flowPicSize = DisplayHelper.dpToPx(45) / 3 * 2;
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								flowPicSize, flowPicSize);
						lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
						lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
						lp.leftMargin = DisplayHelper.dpToPx(27);
						lp.topMargin = DisplayHelper.dpToPx(23);
						holder.flowImage.setLayoutParams(lp);
						holder.root.addView(holder.flowImage);
					}
					{
						holder.title = new TextView(context);
						holder.title.setId(AppConfig.nextCallCount());
						holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16) ;
						{
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							// Placed beside the small image so title and label line up inside the
							// banner.
							lp.addRule(RelativeLayout.RIGHT_OF, holder.flowImage.getId());
							lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
							lp.topMargin = DisplayHelper.dpToPx(14);
							lp.leftMargin = DisplayHelper.dpToPx(8);
							holder.title.setLayoutParams(lp);
						}
						holder.title.setTextColor(Color.WHITE);
						holder.root.addView(holder.title);
					}
					
					{
						holder.grabLabel = new TextView(context);
						holder.grabLabel.setId(AppConfig.nextCallCount());
						holder.grabLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13) ;
						{
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							lp.addRule(RelativeLayout.RIGHT_OF, holder.flowImage.getId());
							lp.addRule(RelativeLayout.BELOW, holder.title.getId());
							lp.topMargin = DisplayHelper.dpToPx(5);
							lp.leftMargin = DisplayHelper.dpToPx(8);
							holder.grabLabel.setLayoutParams(lp);
						}
						holder.grabLabel.setTextColor(Color.WHITE);
						// Fixed text, the same on every row; only title changes per item.
						holder.grabLabel.setText("领取流量");
						holder.root.addView(holder.grabLabel);
					}
				}
				
				// The three ranking lines share this left margin and stack: firstLayout below the
				// banner, secondLayout below firstLayout, fastLayout below secondLayout.
				int ilPadding = DisplayHelper.dpToPx(5);
				{
					holder.firstLayout = new LinearLayout(context);
					holder.firstLayout.setId(AppConfig.nextCallCount()) ;
					holder.firstLayout.setBackgroundResource(R.drawable.bg9) ;
					{
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
						lp.addRule(RelativeLayout.BELOW, holder.grabImage.getId());
						lp.topMargin = DisplayHelper.dpToPx(7);
						lp.leftMargin = ilPadding;
						holder.firstLayout.setLayoutParams(lp);
					}
					holder.firstLayout.setOrientation(LinearLayout.HORIZONTAL);
					holder.firstLayout.setGravity(Gravity.CENTER);
					// These paddings are raw pixels, not dp, so their size on screen varies with
					// density.
					holder.firstLayout.setPadding(0, 10, 10, 10);
					
					holder.root.addView(holder.firstLayout);
					
					holder.firstImage = new ImageView(context);
					holder.firstImage.setId(AppConfig.nextCallCount());
					{
						holder.firstImage.setImageResource(R.drawable.first);
						
						// Each ranking icon has a fixed 18dp height with its width left to the
						// drawable.
						int iconSize = DisplayHelper.dpToPx(18);
						
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, iconSize);
						holder.firstImage.setLayoutParams(lp);
					}
					holder.firstLayout.addView(holder.firstImage);
					
					holder.firstText = new TextView(context);
					holder.firstText.setId(AppConfig.nextCallCount());
					{
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						holder.firstText.setLayoutParams(lp);
						holder.firstText.setTextColor(Color.BLACK);
					}
					
					holder.firstLayout.addView(holder.firstText);
				}
				
				{
					holder.secondLayout = new LinearLayout(context);
					holder.secondLayout.setId(AppConfig.nextCallCount()) ;
					holder.secondLayout.setBackgroundResource(R.drawable.bg9) ;
					{
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
						lp.addRule(RelativeLayout.BELOW, holder.firstLayout.getId());
						lp.topMargin = DisplayHelper.dpToPx(7);
						lp.leftMargin = ilPadding;
						holder.secondLayout.setLayoutParams(lp);
					}
					holder.secondLayout.setOrientation(LinearLayout.HORIZONTAL);
					holder.secondLayout.setGravity(Gravity.CENTER);
					holder.secondLayout.setPadding(0, 10, 10, 10);
					
					holder.root.addView(holder.secondLayout);
					
					holder.secondImage = new ImageView(context);
					holder.secondImage.setId(AppConfig.nextCallCount());
					{
						holder.secondImage.setImageResource(R.drawable.second);
						
						int iconSize = DisplayHelper.dpToPx(18);
						
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, iconSize);
						holder.secondImage.setLayoutParams(lp);
					}
					holder.secondLayout.addView(holder.secondImage);
					
					holder.secondText = new TextView(context);
					holder.secondText.setId(AppConfig.nextCallCount());
					{
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						holder.secondText.setLayoutParams(lp);
						holder.secondText.setTextColor(Color.BLACK);
					}
					
					holder.secondLayout.addView(holder.secondText);
				}
				
				{
					holder.fastLayout = new LinearLayout(context);
					holder.fastLayout.setId(AppConfig.nextCallCount()) ;
					holder.fastLayout.setBackgroundResource(R.drawable.bg9) ;
					{
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
						lp.addRule(RelativeLayout.BELOW, holder.secondLayout.getId());
						lp.topMargin = DisplayHelper.dpToPx(7);
						lp.leftMargin = ilPadding;
						holder.fastLayout.setLayoutParams(lp);
					}
					holder.fastLayout.setOrientation(LinearLayout.HORIZONTAL);
					holder.fastLayout.setGravity(Gravity.CENTER);
					holder.fastLayout.setPadding(0, 10, 10, 10);
					
					holder.root.addView(holder.fastLayout);
					
					holder.fastImage = new ImageView(context);
					holder.fastImage.setId(AppConfig.nextCallCount());
					{
						holder.fastImage.setImageResource(R.drawable.fast);
						
						int iconSize = DisplayHelper.dpToPx(18);
						
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, iconSize);
						holder.fastImage.setLayoutParams(lp);
					}
					holder.fastLayout.addView(holder.fastImage);
					
					holder.fastText = new TextView(context);
					holder.fastText.setId(AppConfig.nextCallCount());
					{
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						holder.fastText.setLayoutParams(lp);
						holder.fastText.setTextColor(Color.BLACK);
					}
					
					holder.fastLayout.addView(holder.fastText);
				}
				
				{
					holder.luckText = new TextView(context) ;
					holder.luckText.setId(AppConfig.nextCallCount()) ;
					{
						// Spans the full width so that gravity CENTER centers the text across the
						// row.
						LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) ;
						lp.addRule(RelativeLayout.BELOW, holder.fastLayout.getId());
						lp.topMargin = DisplayHelper.dpToPx(10);
						holder.luckText.setLayoutParams(lp);
					}
					holder.luckText.setGravity(Gravity.CENTER);
					// Fixed text; robNum decides only whether the link is visible.
					holder.luckText.setText("看看大家的手气");
					holder.luckText.setTextColor(Color.BLUE);
					holder.root.addView(holder.luckText);
				}
				view = holder.root ;
				view.setTag(holder);
			}
			
			// A recycled holder still points at the previous item's map, so it is rebound here
			// before any listener is attached.
			holder.data = map ;
			
			{
				String values = null;
				// A missing or unparsable createDate is printed and leaves values null, so setText
				// clears the label instead of keeping a recycled row's date.
				try {
					Date date = new Date(Long.parseLong(map.get("createDate")
							.toString()));
					String times = DateUtil.getInstance().formatDateTime(date);
					// The spaces pad the date inside its bg9 background.
					values = " " + times + " ";
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				holder.time.setText(values);
				
				// nickname and title must be present; a missing key makes toString throw into the
				// outer catch, leaving the rest of the row unbound.
				values = map.get("nickname").toString();
				
				holder.nickname.setText(values);
				
				values = map.get("title").toString();
				
				holder.title.setText(values);
				
				SpannableString spannableString = null;
				
				// the part after ':' is shown in red
				if (!ObjectUtil.isEmpty(map.get("firstText"))) {
					String str = map.get("firstText").toString();
					
					spannableString = new SpannableString(str);
					
					// The span runs from just after the first ':' to the end, e.g. "ab:12" colors
					// "12"; with no ':' indexOf gives -1, so the span starts at 0 and the whole
					// text is red.
					spannableString.setSpan(new ForegroundColorSpan(Color.RED), 
							str.indexOf(":") + 1, str.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.firstText.setText(spannableString) ;
					// Each ranking line is shown only when its key has a value and is set to GONE
					// otherwise, so a recycled row never keeps a previous item's line.
					holder.firstLayout.setVisibility(View.VISIBLE);
				} else {
					holder.firstLayout.setVisibility(View.GONE);
				}

				// Same rule and coloring as firstText, applied to secondText and secondLayout.
				if (!ObjectUtil.isEmpty(map.get("secondText"))) {
					String str = map.get("secondText").toString();
					spannableString = new SpannableString(str);
					
					spannableString.setSpan(new ForegroundColorSpan(Color.RED), 
							str.indexOf(":") + 1, str.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.secondText.setText(spannableString) ;
					holder.secondLayout.setVisibility(View.VISIBLE);
				} else {
					holder.secondLayout.setVisibility(View.GONE);
				}

				// Same rule and coloring again, for fastText and fastLayout.
				if (!ObjectUtil.isEmpty(map.get("fastText"))) {
					String str = map.get("fastText").toString();
					spannableString = new SpannableString(str);
					
					spannableString.setSpan(new ForegroundColorSpan(Color.RED), 
							str.indexOf(":") + 1, str.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.fastText.setText(spannableString);
					holder.fastLayout.setVisibility(View.VISIBLE);
				} else {
					holder.fastLayout.setVisibility(View.GONE);
				}
				
				// The link shows only when robNum is present and its text is not exactly "0"; e.g.
				// "00" still shows it.
				if(ObjectUtil.isEmpty(map.get("robNum")) || map.get("robNum").toString().equals("0")){
					holder.luckText.setVisibility(View.GONE);
				}else{
					holder.luckText.setVisibility(View.VISIBLE);
				}
				
				// Listeners are attached on every bind with this call's holder, so a tap reports
				// the item the row shows now.
				holder.grabImage.setOnClickListener(new GrabImageClickListener(this, holder));
				
				// Tapping the title acts like tapping the banner image, since both call
				// onGrabClick.
				holder.title.setOnClickListener(new GrabTextClickListener(this, holder));
				
				// Routes link taps to onLuckClick with the same holder.
				holder.luckText.setOnClickListener(new LuckClickListener(this, holder));
			}
		}catch(Exception ex){
			// Logging here keeps one bad item from ending the list's drawing; the row returned may
			// be only partly bound.
			ErrorReporter.getInstance().logException(ex);
		}
		
		return view ;
	}
	
	/**
	 * Kept as the row's tag so getView and the click listeners reach the children without
	 * searching; data holds the Map most recently bound to the row.
	 */
	public class ViewHolder {
		
		public RelativeLayout root ;
		
		public ImageView icon ;
		
		public TextView nickname, time, title;
		
		public ImageView grabImage;
		
		public ImageView flowImage;
		
		public TextView grabLabel;
		
		public ImageView firstImage;
		
		public TextView firstText;

		public ImageView secondImage;
		
		public TextView secondText;

		public ImageView fastImage;
		
		public TextView fastText;

		public LinearLayout firstLayout, secondLayout, fastLayout;
		
		public TextView luckText;
		
		public Map data;
	}

}
