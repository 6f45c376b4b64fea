/*
 * Builds the cells of a menu in code: each cell is a fixed-height RelativeLayout holding a
 * centered icon above a gray caption, both read from one Map per item. A cell is created once,
 * then recycled through the MenuViewHolder kept in its tag. On every call, getView rebinds the
 * holder's data and attaches a fresh MenuIconClickListener. Tapping the icon passes the holder to
 * the MenuItemListener, which is the Main activity given to the constructor. Binding errors are
 * logged through ErrorReporter instead of being thrown.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.pelvavik.activity.Main;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

public class MenuAdapter extends BaseAdapter
{
    /**
     * Each element is cast to a Map whose "icon" must parse as an int drawable resource id and
     * whose "name" becomes the caption.
     */
    private List    items;
    private Context context;
    private int     itemHeight;
    
    /**
     * Package-private so MenuIconClickListener can call it; assigned from the Main activity, which
     * must therefore implement MenuItemListener.
     */
    MenuItemListener listener;
    
    public MenuAdapter(Main activity, List items, int itemHeight) 
    {
        this.listener = activity;
        this.context = activity;
        this.items   = items;
        this.itemHeight = itemHeight;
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
            MenuViewHolder holder = null;
            
            // A null view means there is no cell to recycle, so the whole cell is built here;
            // otherwise the holder stored in the tag gives the existing children.
            if (view==null)
            {
                holder = new MenuViewHolder();
                holder.data = item;
                
                holder.rootLayout = new RelativeLayout(context);
                // RelativeLayout rules name siblings by id, so each child gets an id from
                // AppConfig.nextCallCount() before a rule refers to it.
                holder.rootLayout.setId(AppConfig.nextCallCount());
                
                AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
                holder.rootLayout.setLayoutParams(rootParams);
                holder.rootLayout.setBackgroundResource(R.drawable.menu_selector);
                
                holder.iconView = new ImageView(context);
                holder.iconView.setId(AppConfig.nextCallCount());
                int iconPx = DisplayHelper.dpToPx(50);
                int textViewHeight = DisplayHelper.dpToPx(20);
                
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconPx, iconPx);
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Centers icon and caption together vertically: in a 300 px cell with a 150 px
                // icon and a 60 px caption the margin is (300 - 150 - 60) * 0.5 = 45 px; a cell
                // shorter than both gives a negative margin.
                iconParams.topMargin = (int)((itemHeight - iconPx - textViewHeight) * 0.5);
                holder.iconView.setLayoutParams(iconParams);
                holder.iconView.setScaleType(ScaleType.CENTER_CROP);
                holder.rootLayout.addView(holder.iconView);
                
                
                holder.nameView = new TextView(context);
                holder.nameView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, textViewHeight);
                textParams.addRule(RelativeLayout.BELOW, holder.iconView.getId());
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.nameView.setLayoutParams(textParams);
                holder.nameView.setGravity(Gravity.CENTER);
                holder.nameView.setTextColor(Color.GRAY);
                holder.rootLayout.addView(holder.nameView);

                view = holder.rootLayout;
                view.setTag(holder);
            }
            else
                holder = (MenuViewHolder)view.getTag();
            
            // Set on every call because a recycled holder still points at the item it showed
            // before.
            holder.data = item;
            
            // image resource
            holder.iconView.setImageResource(Integer.parseInt(item.get("icon").toString()));
            
            // item name
            holder.nameView.setText(item.get("name").toString());
            
            // icon click
            holder.iconView.setOnClickListener(new MenuIconClickListener(this, holder));
            
        }
        catch (Exception e)
        {
            // A missing key or a non-numeric icon lands here; the view is returned as it stands,
            // which is null if building a new cell failed.
            ErrorReporter.getInstance().logException(e);
        }
        
        return view;
    }

    
    /**
     * VIEW STRUCTURE:
     * 
     * ImageView (icon)
     * TextView  (name)
     **/
    public class MenuViewHolder
    {
        /**
         * Item currently bound to the cell, which is how the listener learns what was tapped.
         */
        public Map             data;
        
        public RelativeLayout  rootLayout;
        public ImageView       iconView;
        public TextView        nameView;
    }
    
    
    
    
    // EVENT
    public interface MenuItemListener
    {
        public void onMenuItemClick(MenuViewHolder holder);
    };

}
