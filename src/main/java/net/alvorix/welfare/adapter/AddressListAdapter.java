/*
 * Builds each address row in code, with no layout file: a RelativeLayout holding name and phone on
 * top, then the joined address, a divider, an action bar with default, edit and delete controls,
 * and a gray spacer. getView creates the views once for each recycled row and keeps them in a
 * ViewHolder stored as the row's tag. On every call it rebinds text and state from the row's Map.
 * Each bind attaches fresh click listeners that take the adapter and the holder. ItemListener
 * declares onEdit, onDelete and onSetDefault, each receiving that holder, whose data field points
 * at the map currently shown.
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

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ObjectUtil;

/**
 * A BaseAdapter over a raw List whose elements are Maps. The list is held by reference, not
 * copied, so changes the caller makes show up after the next notifyDataSetChanged, which setItems
 * calls.
 */
public class AddressListAdapter
    extends BaseAdapter
{
    private Context context;
    /**
     * Receiver for row actions; it is package-private, so classes in this package can reach it
     * through the adapter they are given.
     */
    ItemListener itemListener;
    
    private int textColor = 0;
    /**
     * getView casts each element to Map, so an element of any other type fails there and is caught
     * and logged.
     */
    private List items;
    
    
    
    public AddressListAdapter(Context context, ItemListener itemListener, List items)
    {
        this.itemListener = itemListener;
        this.context = context;
        
        
        this.textColor = context.getResources().getColor(R.color.fontColor);
        this.items = items;
    }
    
    
    
    @Override
    public int getCount()
    {
        // items must be non-null; after setItems(null) this throws on the next call.
        return items.size();
    }
    
    
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable: after setItems drops row 0, the
        // address that was row 1 reports id 0.
        return position;
    }
    
    
    
    public void setItems(List items)
    {
        this.items = items;
        
        // Makes the attached list query getCount and getView again; without it the list keeps
        // showing rows built from the old list.
        notifyDataSetChanged();
    }

    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // the recycled view is returned on errors until a new row has been built
        View result = convertView;
        try
        {
            // Each row map needs non-null name, phone and state entries; a missing one makes
            // toString throw below, and the catch logs it.
            Map map = (Map)items.get(position);

            int normalPadding = DisplayHelper.dpToPx(10);
            // bigPadding is 15 dp converted to pixels. It is the margin around each text block and
            // also the height of the bottom spacer.
            int bigPadding = DisplayHelper.dpToPx(15);
            
            
            ViewHolder holder;
            // Recycled views come from earlier calls to this method, which set a ViewHolder as the
            // tag, so the cast holds and only new rows pay for building the views.
            if(convertView != null)
            {
                holder = (ViewHolder)convertView.getTag();
            }
            else
            {
                holder = new ViewHolder();
                RelativeLayout root = new RelativeLayout(context);
                holder.data = map;
                holder.root = root;
                // Each child gets its id right after creation because later siblings anchor to it
                // through getId(). addRule stores the id value at that moment, so creating a view
                // after the sibling that refers to it would anchor that sibling to View.NO_ID.
                root.setId(AppConfig.nextCallCount());
                AbsListView.LayoutParams p11 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                root.setLayoutParams(p11);
                root.setBackgroundColor(Color.WHITE);
                
                
                
                TextView nameView = new TextView(context);
                nameView.setId(AppConfig.nextCallCount());
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                RelativeLayout.LayoutParams p12 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p12.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                p12.topMargin = bigPadding;
                p12.leftMargin = bigPadding;
                nameView.setLayoutParams(p12);
                // Placeholder text that binding replaces; it stays visible only if binding a
                // freshly built row throws, because result already points at the new root by then.
                nameView.setText("nnnnnn");
                root.addView(nameView);
                holder.nameView = nameView;
                
                
                
                TextView phoneView = new TextView(context);
                phoneView.setId(AppConfig.nextCallCount());
                phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                RelativeLayout.LayoutParams p13 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The phone shares the name's top margin but is pinned to the right edge, putting
                // both on the first line of the row.
                p13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                p13.topMargin = bigPadding;
                p13.rightMargin = bigPadding;
                phoneView.setLayoutParams(p13);
                phoneView.setText("55555555555");
                root.addView(phoneView);
                holder.phoneView = phoneView;
                
                
                
                TextView addressView = new TextView(context);
                addressView.setId(AppConfig.nextCallCount());
                addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                RelativeLayout.LayoutParams p14 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The address spans the full width under the name with 15 dp on every side, so a
                // long address wraps and pushes the divider and action bar down.
                p14.addRule(RelativeLayout.BELOW, nameView.getId());
                p14.setMargins(bigPadding, bigPadding, bigPadding, bigPadding);
                addressView.setLayoutParams(p14);
                addressView.setText("\u9ed8444444444444444444\u8ba4\u5730\u5740");
                root.addView(addressView);
                holder.addressView = addressView;
                
                
                
                // LayoutParams take pixels, so the divider is one physical pixel high at every
                // screen density.
                int dividerHeight = 1;
                TextView dividerView = new TextView(context);
                dividerView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams p15 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                p15.addRule(RelativeLayout.BELOW, addressView.getId());
                p15.bottomMargin = bigPadding;
                dividerView.setLayoutParams(p15);
                dividerView.setBackgroundColor(Color.GRAY);
                dividerView.setAlpha(80);
                root.addView(dividerView);
                holder.divider = dividerView;
                
                
                
                
                // mWidth is WRAP_CONTENT and is used for both the width and the height of the edit
                // label. Icons are iconSize square, which is 20 dp.
                int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                int iconSize = DisplayHelper.dpToPx(20);
                int normalMargin = DisplayHelper.dpToPx(6);
                
                
                
                // The action bar hangs below the divider, with the default controls on the left
                // and the delete and edit controls chained from the right edge.
                ImageView defaultIconView = new ImageView(context);
                defaultIconView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams p16 = new RelativeLayout.LayoutParams(iconSize, iconSize);
                p16.addRule(RelativeLayout.BELOW, dividerView.getId());
                p16.leftMargin= bigPadding;
                defaultIconView.setLayoutParams(p16);
                defaultIconView.setImageResource(R.drawable.liuliang2);
                root.addView(defaultIconView);
                holder.defaultIcon = defaultIconView;
                
                
                TextView defaultTextView = new TextView(context);
                defaultTextView.setId(AppConfig.nextCallCount());
                defaultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                defaultTextView.setText("默认地址");
                defaultTextView.setTextColor(Color.GRAY);
                RelativeLayout.LayoutParams p17 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p17.addRule(RelativeLayout.RIGHT_OF, defaultIconView.getId());
                p17.addRule(RelativeLayout.BELOW, dividerView.getId());
                p17.leftMargin = normalMargin;
                defaultTextView.setLayoutParams(p17);
                root.addView(defaultTextView);
                holder.defaultText = defaultTextView;
                
                
                
                // The right side is a chain built from right to left: the delete label sits at the
                // parent's right, the delete icon left of it, the edit label left of that, and the
                // edit icon left of the label. Each piece must exist before the one anchored to
                // it.
                TextView deleteTextView = new TextView(context);
                deleteTextView.setId(AppConfig.nextCallCount());
                deleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                deleteTextView.setText("删除");
                deleteTextView.setTextColor(Color.GRAY);
                RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                p4.addRule(RelativeLayout.BELOW, dividerView.getId());
                p4.leftMargin = normalMargin;
                p4.rightMargin = bigPadding;
                deleteTextView.setLayoutParams(p4);
                root.addView(deleteTextView);
                holder.deleteText = deleteTextView;
                
                
                
                ImageView deleteIconView = new ImageView(context);
                deleteIconView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
                p2.addRule(RelativeLayout.LEFT_OF, deleteTextView.getId());
                p2.addRule(RelativeLayout.BELOW, dividerView.getId());
                deleteIconView.setLayoutParams(p2);
                deleteIconView.setImageResource(R.drawable.del);
                root.addView(deleteIconView);
                holder.deleteIcon = deleteIconView;
                
                
                
                TextView editTextView = new TextView(context);
                editTextView.setId(AppConfig.nextCallCount());
                editTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                editTextView.setText("编辑");
                editTextView.setTextColor(Color.GRAY);
                RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(mWidth, mWidth);
                p3.addRule(RelativeLayout.LEFT_OF, deleteIconView.getId());
                p3.addRule(RelativeLayout.BELOW, dividerView.getId());
                p3.leftMargin = normalMargin;
                // With normalMargin at 6 dp, this leaves 12 dp between the edit label and the
                // delete icon, separating the two action groups.
                p3.rightMargin = 2 * normalMargin;
                editTextView.setLayoutParams(p3);
                root.addView(editTextView);
                holder.editText = editTextView;
                
                
                
                ImageView editIconView = new ImageView(context);
                editIconView.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(iconSize, iconSize);
                p5.addRule(RelativeLayout.LEFT_OF, editTextView.getId());
                p5.addRule(RelativeLayout.BELOW, dividerView.getId());
                editIconView.setLayoutParams(p5);
                editIconView.setImageResource(R.drawable.edit);
                root.addView(editIconView);
                holder.editIcon = editIconView;
                
                
                // A #EEEEEE strip under the action bar, 15 dp high after a 15 dp gap, separates
                // this row from the next.
                TextView bottomSpacer = new TextView(context);
                bottomSpacer.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bigPadding);
                p6.addRule(RelativeLayout.BELOW, editIconView.getId());
                p6.topMargin = bigPadding;
                bottomSpacer.setLayoutParams(p6);
                bottomSpacer.setBackgroundColor(Color.parseColor("#EEEEEE"));
                root.addView(bottomSpacer);
                holder.bottomSpacer = bottomSpacer;
                
                
                
                result = root;
                // The convertView branch above uses this tag to get the holder back when the view
                // is recycled.
                root.setTag(holder);
            }
            
            
            // A reused holder still points at the map of the row it showed before, so data is
            // reassigned on every bind. Anything reading holder.data then sees the row now on
            // screen.
            holder.data = map;
            
            
            holder.nameView.setText(map.get("name").toString());
            holder.phoneView.setText(map.get("phone").toString());
            
            
            // Joins the parts with no separator and drops those ObjectUtil.isEmpty flags. For
            // example, provinceName "A", an empty cityName and street "B" give "AB".
            String addressTxt = (ObjectUtil.isEmpty(map.get("provinceName")) ? "" : map.get("provinceName").toString())
                + (ObjectUtil.isEmpty(map.get("cityName")) ? "" : map.get("cityName").toString())
                + (ObjectUtil.isEmpty(map.get("countyName")) ? "" : map.get("countyName").toString())
                + (ObjectUtil.isEmpty(map.get("townName")) ? "" : map.get("townName").toString())
                + (ObjectUtil.isEmpty(map.get("street")) ? "" : map.get("street").toString());
            
                    
            holder.addressView.setText(addressTxt);
            
            // Because toString() output is compared, a state stored as the number 1 or as the
            // string "1" both mark the default address. Any other value shows the unchecked icon
            // and a gray label with different text.
            if(map.get("state").toString().equals("1"))
            {
                holder.defaultIcon.setImageResource(R.drawable.checkbox_on);
                holder.defaultText.setTextColor(Color.RED);
                holder.defaultText.setText("默认地址");
            }
            else
            {
                holder.defaultIcon.setImageResource(R.drawable.checkbox_normal);
                holder.defaultText.setTextColor(Color.GRAY);
                holder.defaultText.setText("设置为默认地址");
            }
            
            
            // Fresh listeners are set on each bind and replace the previous ones. Each is given
            // this adapter and the holder, not the position; holder.data, reset above, identifies
            // the current row.
            holder.defaultIcon.setOnClickListener(new DefaultIconClickListener(this, holder));
            holder.defaultText.setOnClickListener(new DefaultLabelClickListener(this, holder));
            
            holder.editIcon.setOnClickListener(new EditIconClickListener(this, holder));
            holder.editText.setOnClickListener(new EditLabelClickListener(this, holder));
            
            holder.deleteIcon.setOnClickListener(new DeleteIconClickListener(this, holder));
            holder.deleteText.setOnClickListener(new DeleteLabelClickListener(this, holder));
            
            return result;
        }
        catch(Exception ex)
        {
            ErrorReporter.getInstance().logException(ex);
            return result;
        }
    }
    
    
    
    /**
     * As a non-static inner class, each holder keeps a reference to its adapter. It is public
     * because ItemListener implementations outside this package receive it.
     */
    public class ViewHolder
    {
        public RelativeLayout root;
        
        
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        
        
        public View divider;
        
        
        public View bottomSpacer;
        
        
        public ImageView defaultIcon;
        public TextView defaultText;
        
        
        public ImageView editIcon;
        public TextView editText;
        
        
        public ImageView deleteIcon;
        public TextView deleteText;
        
        

        /**
         * The map last bound into these views. It changes whenever the row is recycled, so code
         * holding the holder sees whichever address the row currently shows.
         */
        public Map data;
    }
    
    
    
    /**
     * Each method takes a row's ViewHolder, so an implementation can read the address from
     * holder.data and reach the row's views directly.
     */
    public interface ItemListener
    {
        public void onEdit(ViewHolder holder);
        public void onDelete(ViewHolder holder);
        public void onSetDefault(ViewHolder holder);
    }
}
