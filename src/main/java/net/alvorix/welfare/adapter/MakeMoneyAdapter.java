/*
 * Binds a list of task maps to rows of a list or a grid, chosen by viewType, showing icon, title,
 * finished and total counts, reward and an optional VIP reward. getView reuses a holder kept in
 * the view's tag and rebinds every field on each call. It attaches fresh click listeners that hold
 * a reference back to this adapter: a claimable row goes to the ItemActionListener, a fully
 * claimed row shows a toast, and the VIP area opens the Vip screen. Each item map needs title,
 * prizeType and prizeNum, and the other keys are optional.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.pelvavik.activity.NewMakeMoneyActivity;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ImageLoader;

public class MakeMoneyAdapter extends BaseAdapter {

    private static final String TAG = "NewMakeMoneyAdapter";
    /**
     * ClaimClickListener reads this to deliver claim taps. It may be null, and then taps on
     * claimable rows do nothing.
     */
    ItemActionListener listener;
    /**
     * The toast and VIP listeners read this to show messages and start the Vip activity.
     */
    Context context;
    /**
     * 0 selects the list row layout, and any other value selects the grid layout with its own
     * reward area.
     */
    private int  viewType;
    /**
     * Each element is a Map of task fields. A null list gives zero rows.
     */
    private List items;
    private int redColor = 0;

    /**
     * The activity passed as listener is stored in the ItemActionListener field, so it must
     * implement that interface.
     */
    public MakeMoneyAdapter(NewMakeMoneyActivity listener, Context context, List items, int viewType) {
        this.context = context;
        redColor = context.getResources().getColor(R.color.red);
        this.items = items;
        this.listener = listener;
        this.viewType = viewType;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position. A bound row's map is reachable through its holder's
        // data field instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        MakeMoneyHolder holder;

        // A view is inflated only when the list has none to recycle. The holder caches the
        // children found here, so later binds skip findViewById.
        if (null == view) {
            holder = new MakeMoneyHolder();

            if (viewType == 0) {
                view = View.inflate(context, R.layout.item_makemoney_listview, null);
            } else {
                view = View.inflate(context, R.layout.item_gridview_makemoney, null);
                // Only grid rows look up this reward area. In list mode gridRewardLayout stays
                // null and vipLayout is used instead.
                holder.gridRewardLayout = (LinearLayout)view.findViewById(R.id.ll_reward); //vip 按钮总布局
            }

            holder.layoutItem = (RelativeLayout) view.findViewById(R.id.rl_makemoney_item);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_makemoney_item);
            holder.titleText = (TextView) view.findViewById(R.id.tv_needtodo_item);
            holder.moneyText = (TextView) view.findViewById(R.id.tv_money_item);
            holder.statusText = (TextView) view.findViewById(R.id.tv_task_item);

            holder.rewardText = (TextView) view.findViewById(R.id.tv_reward_item);
            holder.taskDetailVipText = (TextView) view.findViewById(R.id.tv_taskdetail_vip);
            holder.finishNumText = (TextView) view.findViewById(R.id.tv_num_get1);
            holder.taskNumText = (TextView) view.findViewById(R.id.tv_num_get2);

            holder.vipRewardText = (TextView) view.findViewById(R.id.tv_vipreward_item);
            holder.vipMoneyText = (TextView) view.findViewById(R.id.tv_vipmoney_item);
            holder.vipLayout = (LinearLayout) view.findViewById(R.id.ll_vip);
            holder.moneyTypeText = (TextView) view.findViewById(R.id.tv_moneytype_item);
            holder.vipTypeText = (TextView) view.findViewById(R.id.tv_viptype_item);



            view.setTag(holder);
        } else {
            holder = (MakeMoneyHolder) view.getTag();
        }

        // The holder keeps the current item's map, so the claim callback reads the row now shown
        // rather than the item the recycled view held before.
        holder.data = (Map) items.get(index);

        // Without an icon URL the hongbao2 drawable is set, so a recycled row does not keep the
        // previous item's image.
        if(((Map)items.get(index)).get("icon") != null) {
            ImageLoader.getInstance().displayImage(holder.iconView, ((Map)items.get(index)).get("icon").toString());
        }else{
            BitmapDrawable drawable = ImageLoader.getInstance().decodeRawResource(context, R.drawable.hongbao2);
            holder.iconView.setImageDrawable(drawable);
        }

        if(((Map)items.get(index)).get("finishNum") != null) {
            holder.finishNumText.setText(((Map)items.get(index)).get("finishNum").toString());
        }else{//没有完成数时显示600到710之间的随机数
            // For example, random draws of 0.5 and 0.3 give 600 + 50 + 3 = 653.
            holder.finishNumText.setText((int)(600+Math.random()*100+Math.random()*10) + "");
        }
        // When taskNum is absent, taskNumText shows the layout's "0", as on a new row.
        if(((Map)items.get(index)).get("taskNum") != null)
            holder.taskNumText.setText(((Map)items.get(index)).get("taskNum").toString());
        else
            holder.taskNumText.setText("0");

        // Both counts are read back from the text views and compared as numbers. finishNum 8
        // against taskNum 10 is claimable, while 10 against 10, or any count against the fallback
        // "0", is not. Every bind replaces the row's click listener to match the status.
        if (Double.parseDouble((String) holder.finishNumText.getText()) >= Double.parseDouble((String) holder.taskNumText.getText())) {
            holder.statusText.setText("不可领取");
            holder.layoutItem.setOnClickListener(new AlreadyClaimedListener(this));
        } else {
            holder.statusText.setText("可领取");
            holder.layoutItem.setOnClickListener(new ClaimClickListener(this, holder));
        }

        holder.titleText.setText(((Map)items.get(index)).get("title").toString());

        // prizeType "1" labels amounts 元 and "2" labels them M. Any other value leaves the three
        // labels as they were.
        String prizeType = ((Map) items.get(index)).get("prizeType").toString();
        if (prizeType.equals("1")) {
            holder.rewardText.setText("奖励 ");
            holder.vipTypeText.setText("元");
            holder.moneyTypeText.setText("元");
        } else if (prizeType.equals("2")) {
            holder.rewardText.setText("奖励 ");
            holder.vipTypeText.setText("M");
            holder.moneyTypeText.setText("M");
        }
        // prizeNum is parsed and printed as a double, so "5" shows as "5.0".
        holder.moneyText.setText("" + Double.parseDouble(holder.data.get("prizeNum").toString()));

        Object vip = AppConfig.settings.get("vip");
        // The VIP figures appear when the "vip" setting is missing, empty or "1", and the item has
        // extraMoney; else they are hidden and take no tap, as on a new row.
        holder.vipRewardText.setVisibility(View.GONE);
        holder.vipMoneyText.setVisibility(View.GONE);
        holder.vipTypeText.setVisibility(View.GONE);
        // The VIP click area depends on the layout: vipLayout for list rows and gridRewardLayout
        // for grid rows.
        View vipArea = viewType == 0 ? holder.vipLayout : holder.gridRewardLayout;
        // Clearing the listener and clickability first stops a recycled row from opening the Vip
        // screen when its new item has no VIP price. Setting a listener again later makes the area
        // clickable.
        vipArea.setOnClickListener(null);
        vipArea.setClickable(false);
        if (vip == null || vip.toString().equals("") || AppConfig.settings.get("vip").toString().equals("1")) {
            if (holder.data.get("extraMoney") != null) {
                holder.vipRewardText.setVisibility(View.VISIBLE);
                holder.vipMoneyText.setVisibility(View.VISIBLE);
                holder.vipTypeText.setVisibility(View.VISIBLE);
                // The VIP price is prizeNum plus extraMoney, e.g. 1.5 + 0.5 prints "2.0". Both
                // values must parse as numbers.
                holder.vipMoneyText.setText(""+ ((Double.parseDouble(holder.data.get("prizeNum").toString()))
                        + (Double.parseDouble(holder.data.get("extraMoney").toString()))));
                if (viewType == 0) {
                    holder.vipLayout.setOnClickListener(new VipClickListener(this));
                } else {
                    holder.gridRewardLayout.setOnClickListener(new VipGridClickListener(this));
                }
            }
        }
        return view;
    }

    /**
     * Caches one row's child views together with its item map. It travels in the view's tag and is
     * handed to listener callbacks.
     */
    public class MakeMoneyHolder {

        public Map data;
        public RelativeLayout layoutItem;
        public ImageView iconView;
        public TextView titleText;
        public TextView moneyText;
        public TextView unusedText;

        public TextView statusText;
        public Button claimButton;
        public TextView rewardText;

        public TextView taskDetailVipText;
        public TextView finishNumText;
        public TextView taskNumText;
        public TextView vipRewardText;
        public TextView vipMoneyText;
        public LinearLayout vipLayout;
        public LinearLayout gridRewardLayout;

        public TextView moneyTypeText;
        public TextView vipTypeText;


    }

    /**
     * Callbacks a host implements to act on a row. ClaimClickListener calls onClaim with the
     * tapped row's holder.
     */
    public interface ItemActionListener {

        void onCopyKeywordAndOpenWeChat(MakeMoneyHolder holder);

        void onShareToWeChatTimeline(MakeMoneyHolder holder);

        void onShareToQzone(MakeMoneyHolder holder);

        void onShareToQq(MakeMoneyHolder holder);

        void onOpenDetail(MakeMoneyHolder holder);

        void onShare(MakeMoneyHolder holder);

        void onShareToWeibo(MakeMoneyHolder holder);

        void onClaim(MakeMoneyHolder holder);

        void onShareToWeChatFriends(MakeMoneyHolder holder);
    }
}
