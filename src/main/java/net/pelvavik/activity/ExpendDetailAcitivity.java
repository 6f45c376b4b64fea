/*
 * Shows two pages of spending records in a ViewPager, each page a ListView wrapped in a
 * MaterialRefreshLayout. initView builds the widgets, initData attaches the list and pager
 * adapters, and bindListeners wires the refresh, paging, tab and footer handlers, so the last two
 * rely on fields that initView sets. Creating a pager page calls loadData for that page's type.
 * loadData either marks that list's footer as having no more rows or hands a
 * LoadExpendListRunnable to the background pool. setFooterState flips each footer between its
 * loading, load-more, no-more and no-data views, while ExpendDetailAdapter draws rows from
 * moneyList or flowList.
 */
package net.pelvavik.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.manager.ThreadPoolManager;
import net.alvorix.welfare.util.DateUtil;

/**
 * 消费明细类
 */
public class ExpendDetailAcitivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ExpendDetailAcitivity";
    /**
     * Builds every widget but attaches no adapter. Both footers are added here, before initData
     * calls setAdapter, because older ListView versions reject addFooterView once an adapter is
     * set.
     */
    @Override
    public void initView() {
        // 设置内容布局
        setContentView(R.layout.activity_expenddetail);
        backIcon = (ImageView) findViewById(R.id.backIcon);
        // 初始化控件
        viewPager = (ViewPager) findViewById(R.id.vp_expend_detail);
        typeRadioGroup = (RadioGroup) findViewById(R.id.rg_expend);
        moneyRadio = (RadioButton) findViewById(R.id.rb_money);
        flowRadio = (RadioButton) findViewById(R.id.rb_flow);
        // Each list gets its own inflated footer because one View can have only a single parent.
        // The four child views looked up from each footer are the states that setFooterState
        // toggles.
        View moneyFooterBox = View.inflate(this, R.layout.item_loadmore,
                null);// 佣金记录底部条目
        moneyLoadingItem = (RelativeLayout) moneyFooterBox.findViewById(R.id.ll_item_loading);
        moneyLoadMoreItem = (LinearLayout) moneyFooterBox.findViewById(R.id.ll_item_loadmore);
        moneyNoMoreItem = (LinearLayout) moneyFooterBox.findViewById(R.id.ll_item_nomore);
        moneyNoDataBox = (LinearLayout) moneyFooterBox
                .findViewById(R.id.noDataBox);
        View flowFooterBox = View.inflate(this, R.layout.item_loadmore, null); // 流量记录底部条目
        flowLoadingItem = (RelativeLayout) flowFooterBox.findViewById(R.id.ll_item_loading);
        flowLoadMoreItem = (LinearLayout) flowFooterBox.findViewById(R.id.ll_item_loadmore);
        flowNoMoreItem = (LinearLayout) flowFooterBox.findViewById(R.id.ll_item_nomore);
        flowNoDataBox = (LinearLayout) flowFooterBox
                .findViewById(R.id.noDataBox);

        // The refresh layouts are created in code rather than found in the layout. The pager
        // adapter later nests each ListView inside its layout and adds that layout to the pager.
        moneyRefreshLayout = new MaterialRefreshLayout(this);
        flowRefreshLayout = new MaterialRefreshLayout(this);

        // Turns on the library's pull-up load-more gesture, whose callbacks go to the refresh
        // listeners set in bindListeners.
        moneyRefreshLayout.setLoadMore(true);
        flowRefreshLayout.setLoadMore(true);

        moneyListView = new ListView(this);// 佣金记录保存的容器
        flowListView = new ListView(this);// 流量记录保存的容器

        // 设置ListView的分割线
        moneyListView.setDividerHeight(0);
        flowListView.setDividerHeight(0);

        // A click anywhere on a footer goes to a per-list listener given this activity. The
        // load-more child also gets its own listener in bindListeners.
        moneyFooterBox.setOnClickListener(new ExpendMoneyFooterClickListener(this));
        flowFooterBox.setOnClickListener(new ExpendFlowFooterClickListener(this));

        moneyListView.addFooterView(moneyFooterBox);
        flowListView.addFooterView(flowFooterBox);
    }

    /**
     * Type 1 feeds moneyAdapter from moneyList and type 2 feeds flowAdapter from flowList. The
     * pager adapter is attached last; once attached, the pager instantiates its pages, and that
     * starts the first loads.
     */
    @Override
    public void initData() {
        // 初始化数据
        moneyAdapter = new ExpendDetailAdapter(1);
        flowAdapter = new ExpendDetailAdapter(2);

        moneyListView.setAdapter(moneyAdapter);
        flowListView.setAdapter(flowAdapter);

        ExpendPagerAdapter pagerAdapter = new ExpendPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public void bindListeners() {

        // Each refresh layout and the pager get their own listener object, each constructed with
        // this activity.
        moneyRefreshLayout.setMaterialRefreshListener(new MoneyRefreshListener(this));
        flowRefreshLayout.setMaterialRefreshListener(new FlowRefreshListener(this));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        backIcon.setOnClickListener(this);
        typeRadioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        moneyLoadMoreItem.setOnClickListener(new MoneyTabClickListener(this));
        flowLoadMoreItem.setOnClickListener(new FlowLoadMoreClickListener(this));

    }

    /**
     * Only backIcon registers this activity as its click listener, so any call here closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     *
     * 请求网络数据
     */
    public void loadData(final int mType) {
        LogUtil.log(ExpendDetailAcitivity.class,"");
        // Type 1 checks moneyHasMore and any other value checks flowHasMore. When the flag is
        // false, the footer switches to no-more, finishRefreshLoadMore ends the layout's pending
        // load-more, and no request is made. Both flags start true, so the first call for each
        // type always reaches the pool.
        if (mType == 1) {
            if (!moneyHasMore) {// 没有更多数据，显示没有更多的条目
                setFooterState(3, 1);
                moneyRefreshLayout.finishRefreshLoadMore();
                return;
            }
        } else if (!flowHasMore) {
            setFooterState(3, 2);
            flowRefreshLayout.finishRefreshLoadMore();
            return;
        }
        // Runs the request on ThreadPoolManager.backgroundPool instead of the UI thread, passing
        // this activity and the type.
        ThreadPoolManager.backgroundPool.execute(new LoadExpendListRunnable(this,mType));
    }

    /**
     * 设置footer状态显示
     *
     * @param state
     */
    public void setFooterState(int state, int mType) {
        // State 1 shows loading, 2 shows load-more, 3 shows no-more, 4 hides all four views and 5
        // shows no-data. mType 1 targets the moneyList footer and any other value the flowList
        // one. Each case sets all four views, so the result never depends on the previous state. A
        // state outside 1 to 5, such as 0, changes nothing.
        switch (state) {
            // 加载中
            case 1:
                if (mType == 1) {
                    moneyLoadingItem.setVisibility(View.VISIBLE);
                    moneyLoadMoreItem.setVisibility(View.GONE);
                    moneyNoMoreItem.setVisibility(View.GONE);
                    moneyNoDataBox.setVisibility(View.GONE);
                } else {
                    flowLoadingItem.setVisibility(View.VISIBLE);
                    flowLoadMoreItem.setVisibility(View.GONE);
                    flowNoMoreItem.setVisibility(View.GONE);
                    flowNoDataBox.setVisibility(View.GONE);
                }
                break;
            // 加载更多
            case 2:
                if (mType == 1) {
                    moneyLoadingItem.setVisibility(View.GONE);
                    moneyLoadMoreItem.setVisibility(View.VISIBLE);
                    moneyNoMoreItem.setVisibility(View.GONE);
                    moneyNoDataBox.setVisibility(View.GONE);
                } else {
                    flowLoadingItem.setVisibility(View.GONE);
                    flowLoadMoreItem.setVisibility(View.VISIBLE);
                    flowNoMoreItem.setVisibility(View.GONE);
                    flowNoDataBox.setVisibility(View.GONE);
                }
                break;
            // 没有更多
            case 3:
                if (mType == 1) {
                    moneyLoadingItem.setVisibility(View.GONE);
                    moneyLoadMoreItem.setVisibility(View.GONE);
                    moneyNoMoreItem.setVisibility(View.VISIBLE);
                    moneyNoDataBox.setVisibility(View.GONE);
                } else {
                    flowLoadingItem.setVisibility(View.GONE);
                    flowLoadMoreItem.setVisibility(View.GONE);
                    flowNoMoreItem.setVisibility(View.VISIBLE);
                    flowNoDataBox.setVisibility(View.GONE);
                }
                break;
            // 全部隐藏
            case 4:
                if (mType == 1) {
                    moneyLoadingItem.setVisibility(View.GONE);
                    moneyLoadMoreItem.setVisibility(View.GONE);
                    moneyNoMoreItem.setVisibility(View.GONE);
                    moneyNoDataBox.setVisibility(View.GONE);
                } else {
                    flowLoadingItem.setVisibility(View.GONE);
                    flowLoadMoreItem.setVisibility(View.GONE);
                    flowNoMoreItem.setVisibility(View.GONE);
                    flowNoDataBox.setVisibility(View.GONE);
                }
                break;
            // 无数据
            case 5:
                if (mType == 1) {
                    moneyLoadingItem.setVisibility(View.GONE);
                    moneyLoadMoreItem.setVisibility(View.GONE);
                    moneyNoMoreItem.setVisibility(View.GONE);
                    moneyNoDataBox.setVisibility(View.VISIBLE);
                } else {
                    flowLoadingItem.setVisibility(View.GONE);
                    flowLoadMoreItem.setVisibility(View.GONE);
                    flowNoMoreItem.setVisibility(View.GONE);
                    flowNoDataBox.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 记录ListView的数据适配器
     *
     */
    class ExpendDetailAdapter extends BaseAdapter {

        /**
         * 1 means moneyList rows and any other value means flowList rows, in both getCount and
         * getView.
         */
        private int type;

        public ExpendDetailAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            // The count is read straight from the activity's list each time the ListView asks.
            // With an empty list, only the footer shows.
            return type == 1 ? moneyList.size() : flowList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpendDetailViewHolder holder = null;
            // Inflates a row and caches its five views in a holder tagged on the row only when the
            // ListView has no recycled view to offer. Recycled rows reuse the tagged holder and
            // skip findViewById.
            if (convertView == null) {
                holder = new ExpendDetailViewHolder();
                convertView = View.inflate(ExpendDetailAcitivity.this, R.layout.item_expenddetail_listview,null);
                holder.num = (TextView) convertView
                        .findViewById(R.id.tv_num_expenddetail);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_icon_expenddetail);
                holder.name = (TextView) convertView
                        .findViewById(R.id.tv_name_expenddetail);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time_expenddetail);
                holder.state = (TextView) convertView.findViewById(R.id.tv_record_state);
                convertView.setTag(holder);
            } else {
                holder = (ExpendDetailViewHolder) convertView.getTag();
            }

            // A new listener is attached on every bind and replaces the previous one on a recycled
            // row.
            convertView.setOnClickListener(new ExpendDetailRowClickListener(this));

            // Each row map must hold num, state and account. Calling toString on a missing key
            // throws NullPointerException and aborts the bind.
            if (type == 1) {
                holder.num.setText(moneyList.get(position).get("num")
                        .toString()
                        + "");
                // The state is compared as text, so a numeric 1 and the string "1" both land in
                // case "1". State 1 shows blue and state 3 shows red.
                switch (moneyList.get(position).get("state").toString()) {
                    case "1":
                        holder.state.setText("");
                        holder.state
                                .setTextColor(Color.BLUE);
                        break;
                    case "2":
                        holder.state.setText("");
                        try { holder.state
                                .setTextColor(Color.parseColor("")); } catch (RuntimeException blankColour) { }
                        break;
                    case "3":
                        holder.state.setText("");
                        holder.state
                                .setTextColor(Color.RED);
                        break;
                }
                // createDate is read as epoch milliseconds: parseLong turns the text into a long,
                // and new Date wraps it before DateUtil formats the day. A missing or non-numeric
                // value throws inside the try and is printed, and the rest of the row is still
                // filled.
                try {
                    LogUtil.log(ExpendDetailAcitivity.class, moneyList.get(position).get("createDate").toString());
                    holder.time
                            .setText(DateUtil
                                            .getInstance()
                                            .formatDay(
                                                    new Date(
                                                            Long.parseLong(moneyList
                                                                    .get(position)
                                                                    .get("createDate")
                                                                    .toString()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.name.setText("" + moneyList.get(position).get("account").toString());
                // The icon is fixed by list type and is not read from the row.
                holder.icon.setImageResource(R.drawable.icon_robmoney);
            } else {
                // Same steps as the type 1 branch, reading flowList and using the flow icon
                // instead.
                holder.num.setText(flowList.get(position).get("num")
                        .toString()
                        + "");

                switch (flowList.get(position).get("state").toString()) {
                    case "1":
                        holder.state.setText("");
                        holder.state
                                .setTextColor(Color.BLUE);
                        break;
                    case "2":
                        holder.state.setText("");
                        try { holder.state
                                .setTextColor(Color.parseColor("")); } catch (RuntimeException blankColour) { }
                        break;
                    case "3":
                        holder.state.setText("");
                        holder.state
                                .setTextColor(Color.RED);
                        break;
                }
                try {
                    LogUtil.log(ExpendDetailAcitivity.class, flowList.get(position).get("createDate").toString());
                    holder.time
                            .setText(DateUtil
                                            .getInstance()
                                            .formatDay(
                                                    new Date(
                                                            Long.parseLong(flowList
                                                                    .get(position)
                                                                    .get("createDate")
                                                                    .toString()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.name.setText("" + flowList.get(position).get("account")
                        .toString());
                holder.icon.setImageResource(R.drawable.icon_robflow);
            }

            return convertView;
        }

        /**
         * Keeps a row's views so getView looks them up only once per inflated row.
         */
        public class ExpendDetailViewHolder {
            TextView num;
            ImageView icon;
            TextView name;
            TextView time;
            TextView state;
        }
    }

    /**
     * ViewPager条目的数据适配器
     *
     */
    private class ExpendPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There are always two pages: position 0 holds the moneyList page and any other
            // position the flowList page.
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added. The object passed in is that refresh
            // layout itself.
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns, as the page key, the same
            // refresh layout it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call nests the ListView in its refresh layout, adds that layout to the pager
            // and starts a load for the page's type. So a list's first data request happens when
            // its page is created.
            if (0 == position) {// 第一个条目显示佣金记录
                moneyRefreshLayout.addView(moneyListView);
                container.addView(moneyRefreshLayout);
                loadData(1);
                return moneyRefreshLayout;
            } else {// 第二个条目显示流量记录
                flowRefreshLayout.addView(flowListView);
                container.addView(flowRefreshLayout);
                loadData(2);
                return flowRefreshLayout;
            }

        }

    }

    JSONObject params = new JSONObject();
    /**
     * Row maps for each list. The adapters read them by index and key and take their size as the
     * row count.
     */
    List<Map> moneyList = new ArrayList<>();// 请求返回的佣金记录的数据保存
    List<Map> flowList = new ArrayList<>();// 请求返回的流量记录数据保存
    /**
     * Page numbers start at 1, with 20 rows requested per page.
     */
    int moneyPage = 1;// 佣金记录请求页码
    int moneyPageSize = 20;// 佣金记录请求的代大小
    int flowPage = 1;// 流量记录请求页码
    int flowPageSize = 20;// 流量记录请求的代大小
    /**
     * Both start true, so the first loadData for each type runs the request. Once a flag is false,
     * loadData only shows that list's no-more footer.
     */
    boolean moneyHasMore = true;// 是否有更多佣金数据
    boolean flowHasMore = true;// 是否有更多流量数据
    // loadMore保存成员
    MaterialRefreshLayout moneyRefreshLayout;
    MaterialRefreshLayout flowRefreshLayout;
    // footer保存成员
    private LinearLayout moneyLoadingBox;
    private LinearLayout flowLoadingBox;
    private LinearLayout moneyNoDataBox;
    private LinearLayout flowNoDataBox;
    ExpendDetailAdapter flowAdapter;
    ExpendDetailAdapter moneyAdapter;
    private ListView moneyListView;// 佣金记录保存的容器
    private ListView flowListView;// 流量记录保存的容器
    private int unusedIndex;
    private RadioGroup typeRadioGroup;

    ViewPager viewPager;
    RadioButton moneyRadio;
    RadioButton flowRadio;

    private RelativeLayout moneyLoadingItem;
    private LinearLayout moneyLoadMoreItem;
    private LinearLayout moneyNoMoreItem;
    private RelativeLayout flowLoadingItem;
    private LinearLayout flowLoadMoreItem;
    private LinearLayout flowNoMoreItem;
    private LinearLayout footerBox;
    private ImageView backIcon;

}
