/*
 * Builds reward task rows in code, each with a 60 dp icon, a title, a reward label with the prize
 * amount, and an action button on the right. A row is built once, tagged with a RewardViewHolder,
 * and rebound on later getView calls from a Map with "icon", "title", "prizeType" and "prizeNum"
 * entries. Every bind attaches a new RewardTypeClickListener to the button and a
 * RewardRowClickListener to the row. Both route to the TaskActionListener passed to the
 * constructor. Binding errors are logged through ErrorReporter.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.pelvavik.activity.MakeMoney;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.widget.SimpleButton;

public class RewardAdapter extends BaseAdapter
{
    private List    items;
    private Context context;
    /**
     * Font color from resources, read once in the constructor and applied to the reward label.
     */
    private int     textColor = 0;
    
    /**
     * Package-private so the click listeners in this package can reach it; both check it for null
     * before calling.
     */
    TaskActionListener listener;
    
    /**
     * The MakeMoney argument becomes the listener, so that class must implement
     * TaskActionListener; context supplies resources and builds the views.
     */
    public RewardAdapter(MakeMoney listener, Context context, List items) 
    {
        this.context = context;
        this.textColor = context.getResources().getColor(R.color.fontColor);
        this.items   = items;
        this.listener = listener;
    }
    
    /**************************
     * MANAGE DATA
     **************************/
     
    @Override
    public int getCount() { return this.items.size(); }

    @Override
    public Object getItem(int index) { return this.items.get(index); }

    @Override
    public long getItemId(int index) { return index; }
    
    public void setItems(List items)
    {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup)
    {
        try
        {
            Map item = (Map)items.get(index);
            RewardViewHolder holder = null;
            
            // Images are requested 5 px larger than the 60 dp icon box in both directions.
            int iconLoadLength = DisplayHelper.dpToPx(60);
            iconLoadLength += 5;
            
            if (view==null)
            {
                holder = new RewardViewHolder();
                holder.data = item;
                
                holder.rootLayout = new RelativeLayout(context);
                holder.rootLayout.setId(AppConfig.nextCallCount());
                
                int padding = DisplayHelper.dpToPx(10);
                // The row wraps its content, so its height comes from the icon and the text
                // stacked beside it.
                AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                holder.rootLayout.setLayoutParams(rootParams);
                int verticalPadding = DisplayHelper.dpToPx(5);
                holder.rootLayout.setPadding(padding, verticalPadding, padding, verticalPadding);
                holder.rootLayout.setBackgroundColor(Color.WHITE);
                
                holder.iconView = new ImageView(context);
                holder.iconView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DisplayHelper.dpToPx(60), DisplayHelper.dpToPx(60));
                iconParams.rightMargin = padding;
                holder.iconView.setLayoutParams(iconParams);
                holder.rootLayout.addView(holder.iconView);
                
                holder.titleView = new TextView(context);
                holder.titleView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // RIGHT_OF names the icon by id, which is why each child gets an id from
                // AppConfig.nextCallCount() first.
                titleParams.addRule(RelativeLayout.RIGHT_OF, holder.iconView.getId());
                titleParams.topMargin = DisplayHelper.dpToPx(2);
                holder.titleView.setLayoutParams(titleParams);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                holder.rootLayout.addView(holder.titleView);
                
                holder.rewardLabelView = new TextView(context);
                holder.rewardLabelView.setId(AppConfig.nextCallCount());
                holder.rewardLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                holder.rewardLabelView.setTextColor(textColor);
                // Initial text only; binding below sets the label again for every row according to
                // the prize type.
                holder.rewardLabelView.setText("奖励:");
                RelativeLayout.LayoutParams rewardParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rewardParams.addRule(RelativeLayout.BELOW, holder.titleView.getId());
                rewardParams.addRule(RelativeLayout.RIGHT_OF, holder.iconView.getId());
                rewardParams.topMargin = DisplayHelper.dpToPx(8);
                holder.rewardLabelView.setLayoutParams(rewardParams);
                holder.rootLayout.addView(holder.rewardLabelView);
                
                holder.prizeView = new TextView(context);
                holder.prizeView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams prizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                prizeParams.addRule(RelativeLayout.RIGHT_OF, holder.rewardLabelView.getId());
                prizeParams.addRule(RelativeLayout.BELOW, holder.titleView.getId());
                prizeParams.topMargin = DisplayHelper.dpToPx(6);
                holder.prizeView.setLayoutParams(prizeParams);
                holder.prizeView.setTextColor(Color.RED);
                // The one-argument setTextSize uses sp, the same unit as the explicit 17 and 16 sp
                // sizes above.
                holder.prizeView.setTextSize(18f);
                holder.rootLayout.addView(holder.prizeView);
                
                holder.doTaskButton = new SimpleButton(context);
                holder.doTaskButton.setId(AppConfig.nextCallCount());
                holder.doTaskButton.setTextColori(Color.WHITE);
                holder.doTaskButton.setTextSize(16f);
                holder.doTaskButton.setFillet(true);
                holder.doTaskButton.setRadius(8f);
                holder.doTaskButton.setBackgroundResource(R.drawable.btn_selector_bg_blue);
                RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(DisplayHelper.dpToPx(78), DisplayHelper.dpToPx(27));
                btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                btnParams.addRule(RelativeLayout.BELOW, holder.titleView.getId());
                btnParams.topMargin = DisplayHelper.dpToPx(6);
                holder.doTaskButton.setLayoutParams(btnParams);
                holder.rootLayout.addView(holder.doTaskButton);
                
                view = holder.rootLayout;
                view.setTag(holder);
            }
            else
                holder = (RewardViewHolder)view.getTag();
            
            holder.data = item;
            
            // Resets to the placeholder first, so a recycled row whose new item has no icon does
            // not keep the previous item's image.
            holder.iconView.setImageResource(R.drawable.hongbao2);
            
            // 加载图片
            if (!ObjectUtil.isEmpty( item.get("icon")))
                ImageLoader.getInstance().displayImageSized(
                    holder.iconView, 
                    item.get("icon").toString(), 
                    iconLoadLength, iconLoadLength,
                    1
                    );
            
            // A missing title, prizeType or prizeNum throws here and is caught below, leaving the
            // rest of the row bound to the old item.
            holder.titleView.setText(item.get("title").toString());
            String prizeType = item.get("prizeType").toString();
            // unknown prize types keep the raw type as suffix
            String prizeSuffix = prizeType;
            // Each branch sets the label because recycled rows keep their old text; for example
            // prizeType "1" with prizeNum "5" gives the first label and "5.0 元", and prizeType "2"
            // with "300" gives the second label and "300.0 M", since Double.parseDouble prints a
            // trailing .0.
            if (prizeType.equals("1"))
                {holder.rewardLabelView.setText("奖励红包:");prizeSuffix = " 元";}
            else if (prizeType.equals("2"))
                {holder.rewardLabelView.setText("奖励流量:");prizeSuffix = " M";}
            else
                holder.rewardLabelView.setText("奖励:");
            // holder.data was set to this item just above, so this reads the current amount; a
            // non-numeric prizeNum throws NumberFormatException and is logged.
            holder.prizeView.setText(Double.parseDouble(holder.data.get("prizeNum").toString()) + prizeSuffix);

            holder.doTaskButton.setText("做任务");
            
            // New listeners on each bind; they keep the holder, whose data field is updated on
            // each bind, so clicks act on the item now shown.
            holder.doTaskButton.setOnClickListener(new RewardTypeClickListener(this, holder));
            holder.rootLayout.setOnClickListener(new RewardRowClickListener(this, holder));
            
        }
        catch (Exception e)
        {
            // Logged, not rethrown; the returned view is null if a new row failed to build.
            ErrorReporter.getInstance().logException(e);
        }
        
        return view;
    }

    
    /**
     * VIEW STRUCTURE:
     * app_icon
     * title
     * 奖励
     * 100 元
     * 做任务     
     **/
    public class RewardViewHolder
    {
        /**
         * Item currently bound; RewardTypeClickListener reads its "type" at click time.
         */
        public Map             data;
        
        public RelativeLayout  rootLayout;
        public ImageView       iconView;
        public TextView        titleView;
        public TextView        rewardLabelView;
        public TextView        prizeView;
        public SimpleButton    doTaskButton;
    }
    
    
    
    
    // EVENT
    public interface TaskActionListener
    {
        /**
         * One callback per task type 1 to 8, chosen by RewardTypeClickListener from the item's
         * "type" value.
         */
        public void onTaskType1Clicked(RewardViewHolder holder);
        public void onTaskType2Clicked(RewardViewHolder holder);
        public void onTaskType3Clicked(RewardViewHolder holder);
        public void onTaskType4Clicked(RewardViewHolder holder);
        public void onTaskType5Clicked(RewardViewHolder holder);
        public void onTaskType6Clicked(RewardViewHolder holder);
        public void onTaskType7Clicked(RewardViewHolder holder);
        public void onTaskType8Clicked(RewardViewHolder holder);
        
        /**
         * Called when the row itself, rather than its button, is tapped.
         */
        public void onRowClicked(RewardViewHolder holder);
    };

}
