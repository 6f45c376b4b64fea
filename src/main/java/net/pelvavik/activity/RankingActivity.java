/*
 * Shows three ranking lists in a ViewPager, each list wrapped in its own pull-to-refresh layout,
 * with a header holding the top three entries and a footer that reports load state. The
 * constructor sets per-list paging state, initView builds and looks up every view, initListener
 * attaches the listeners, and initData sets the adapters and posts a first load for each list.
 * initView has to run first, since the other two dereference views it creates. loadData either
 * marks a list as finished or starts a background loader, and setFooterState switches which footer
 * view is visible. The entry lists data1 to data3 are shared with RankingListAdapter, which turns
 * entries from the fourth onward into rows.
 */
package net.pelvavik.activity;

import android.graphics.drawable.BitmapDrawable;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.widget.NewSwipRefreshLayout;

/**
 * Every concern is tripled, one copy per list, with suffix 1, 2 or 3 matching the tab number used
 * by loadData and setFooterState and the listType of RankingListAdapter; list N sits on ViewPager
 * page N - 1.
 */
public class RankingActivity extends BaseActivity {
    private static final String TAG = "RankingActivity";

    private RadioGroup tabGroup;
    private ImageView backButton;
    ViewPager viewPager;
    
    // Tab按钮
    RadioButton inviteTab, taskTab, recordTab;
    
    // 头部控件(前三位)
    TextView header1FirstMoney, header1FirstName, header1FirstCount;
    /**
     * The header fields come in three groups of fifteen, one group per list, each covering icon,
     * money, name, count and VIP image for ranks one, two and three; RankingListAdapter never
     * touches them, since its rows start at the fourth entry.
     */
    TextView header1SecondMoney, header1SecondName, header1SecondCount;
    TextView header1ThirdMoney, header1ThirdName, header1ThirdCount;
    ImageView header1FirstVip, header1SecondVip, header1ThirdVip;
    ImageView header1FirstIcon, header1SecondIcon, header1ThirdIcon;
    
    TextView header2FirstMoney, header2FirstName, header2FirstCount;
    TextView header2SecondMoney, header2SecondName, header2SecondCount;
    TextView header2ThirdMoney, header2ThirdName, header2ThirdCount;
    ImageView header2FirstVip, header2SecondVip, header2ThirdVip;
    ImageView header2FirstIcon, header2SecondIcon, header2ThirdIcon;
    
    TextView header3FirstMoney, header3FirstName, header3FirstCount;
    TextView header3SecondMoney, header3SecondName, header3SecondCount;
    TextView header3ThirdMoney, header3ThirdName, header3ThirdCount;
    ImageView header3FirstVip, header3SecondVip, header3ThirdVip;
    ImageView header3FirstIcon, header3SecondIcon, header3ThirdIcon;
    
    // 刷新组件
    NewSwipRefreshLayout refreshLayout1, refreshLayout2, refreshLayout3;
    
    // 页脚组件
    private RelativeLayout loadingLayout1, loadingLayout2, loadingLayout3;
    /**
     * Per list, the footer holds four alternatives (loading, load more, no more, no data), and
     * setFooterState shows at most one of them at a time.
     */
    private LinearLayout loadMoreLayout1, loadMoreLayout2, loadMoreLayout3;
    private LinearLayout noMoreLayout1, noMoreLayout2, noMoreLayout3;
    private LinearLayout noDataLayout1, noDataLayout2, noDataLayout3;
    
    // 数据
    List<Map> data1;
    /**
     * Entries are maps read by the keys vip, nickname, icon, num and money; a list's first three
     * entries belong to its header, so row position p of a list shows entry p + 3.
     */
    List<Map> data2;
    List<Map> data3;
    
    // 适配器
    RankingListAdapter adapter1, adapter2, adapter3;
    
    // 列表
    private ListView listView1, listView2, listView3;
    
    // 页码
    int page1, pageSize1;
    int page2, pageSize2;
    int page3, pageSize3;
    
    // 判断
    boolean hasMore1, hasMore2, hasMore3;

    JSONObject requestParams;

    /**
     * Fields are set here rather than in the init methods so that they already hold values before
     * any of those run. hasMore starts true for every list, so the first loadData call for each
     * list always reaches the background loader instead of the no-more branch.
     */
    public RankingActivity() {
        data1 = new ArrayList<Map>();
        data2 = new ArrayList<Map>();
        data3 = new ArrayList<Map>();
        
        page1 = 1;
        pageSize1 = 20;
        page2 = 1;
        pageSize2 = 20;
        page3 = 1;
        pageSize3 = 20;
        
        hasMore1 = true;
        hasMore2 = true;
        hasMore3 = true;
        
        requestParams = new JSONObject();
    }
    
    /**
     * Builds the whole view tree in code apart from the activity layout: three ListViews, each
     * with its own header and footer and wrapped in a refresh layout, which RankingPagerAdapter
     * later places in the pager. setContentView has to come first, because the findViewById calls
     * below search the content it sets.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_ranking);

        // 载入组件
        tabGroup = (RadioGroup) findViewById(R.id.rg_ranking);
        viewPager = (ViewPager) findViewById(R.id.viewpager_ranking);
        backButton = (ImageView) findViewById(R.id.backIcon);
        recordTab = (RadioButton) findViewById(R.id.ranking_record);
        inviteTab = (RadioButton) findViewById(R.id.ranking_invite);
        taskTab = (RadioButton) findViewById(R.id.ranking_task);
        
        // 加载头部视图
        View header1View = View.inflate(this, R.layout.ranking_headview, null);
        // Each list inflates its own copy of the same header layout, since one view can be
        // attached to only one list. The copies share ids, so every lookup below is made on its
        // own header view; none of them is in the activity's hierarchy yet, so findViewById on the
        // activity would not reach them.
        View header2View = View.inflate(this, R.layout.ranking_headview, null);
        View header3View = View.inflate(this, R.layout.ranking_headview, null);
        
        // 加载控件
        header1FirstIcon = (ImageView)header1View.findViewById(R.id.iv_ranking_first);
        header1FirstMoney = (TextView)header1View.findViewById(R.id.tv_money_first);
        header1FirstName = (TextView)header1View.findViewById(R.id.tv_name_first);
        header1FirstCount = (TextView)header1View.findViewById(R.id.tv_count_first);
        header1FirstVip = (ImageView)header1View.findViewById(R.id.iv_vip_first);
        header1SecondIcon = (ImageView)header1View.findViewById(R.id.iv_ranking_second);
        header1SecondMoney = (TextView)header1View.findViewById(R.id.tv_money_second);
        header1SecondName = (TextView)header1View.findViewById(R.id.tv_name_second);
        header1SecondCount = (TextView)header1View.findViewById(R.id.tv_count_second);
        header1SecondVip = (ImageView)header1View.findViewById(R.id.iv_vip_second);
        header1ThirdIcon = (ImageView)header1View.findViewById(R.id.iv_ranking_third);
        header1ThirdMoney = (TextView)header1View.findViewById(R.id.tv_money_third);
        header1ThirdName = (TextView)header1View.findViewById(R.id.tv_name_third);
        header1ThirdCount = (TextView)header1View.findViewById(R.id.tv_count_third);
        header1ThirdVip = (ImageView)header1View.findViewById(R.id.iv_vip_third);
        
        header2FirstIcon = (ImageView)header2View.findViewById(R.id.iv_ranking_first);
        header2FirstMoney = (TextView)header2View.findViewById(R.id.tv_money_first);
        header2FirstName = (TextView)header2View.findViewById(R.id.tv_name_first);
        header2FirstCount = (TextView)header2View.findViewById(R.id.tv_count_first);
        header2FirstVip = (ImageView)header2View.findViewById(R.id.iv_vip_first);
        header2SecondIcon = (ImageView)header2View.findViewById(R.id.iv_ranking_second);
        header2SecondMoney = (TextView)header2View.findViewById(R.id.tv_money_second);
        header2SecondName = (TextView)header2View.findViewById(R.id.tv_name_second);
        header2SecondCount = (TextView)header2View.findViewById(R.id.tv_count_second);
        header2SecondVip = (ImageView)header2View.findViewById(R.id.iv_vip_second);
        header2ThirdIcon = (ImageView)header2View.findViewById(R.id.iv_ranking_third);
        header2ThirdMoney = (TextView)header2View.findViewById(R.id.tv_money_third);
        header2ThirdName = (TextView)header2View.findViewById(R.id.tv_name_third);
        header2ThirdCount = (TextView)header2View.findViewById(R.id.tv_count_third);
        header2ThirdVip = (ImageView)header2View.findViewById(R.id.iv_vip_third);
        
        header3FirstIcon = (ImageView)header3View.findViewById(R.id.iv_ranking_first);
        header3FirstMoney = (TextView)header3View.findViewById(R.id.tv_money_first);
        header3FirstName = (TextView)header3View.findViewById(R.id.tv_name_first);
        header3FirstCount = (TextView)header3View.findViewById(R.id.tv_count_first);
        header3FirstVip = (ImageView)header3View.findViewById(R.id.iv_vip_first);
        header3SecondIcon = (ImageView)header3View.findViewById(R.id.iv_ranking_second);
        header3SecondMoney = (TextView)header3View.findViewById(R.id.tv_money_second);
        header3SecondName = (TextView)header3View.findViewById(R.id.tv_name_second);
        header3SecondCount = (TextView)header3View.findViewById(R.id.tv_count_second);
        header3SecondVip = (ImageView)header3View.findViewById(R.id.iv_vip_second);
        header3ThirdIcon = (ImageView)header3View.findViewById(R.id.iv_ranking_third);
        header3ThirdMoney = (TextView)header3View.findViewById(R.id.tv_money_third);
        header3ThirdName = (TextView)header3View.findViewById(R.id.tv_name_third);
        header3ThirdCount = (TextView)header3View.findViewById(R.id.tv_count_third);
        header3ThirdVip = (ImageView)header3View.findViewById(R.id.iv_vip_third);
        
        // 加载页脚视图
        View footer1View = View.inflate(this, R.layout.item_loadmore, null);
        // Footers follow the same pattern as the headers: one copy of the load-more layout per
        // list, with its four state views looked up inside that copy.
        loadingLayout1 = (RelativeLayout) footer1View.findViewById(R.id.ll_item_loading);
        loadMoreLayout1 = (LinearLayout) footer1View.findViewById(R.id.ll_item_loadmore);
        noMoreLayout1 = (LinearLayout) footer1View.findViewById(R.id.ll_item_nomore);
        noDataLayout1 = (LinearLayout) footer1View.findViewById(R.id.noDataBox);
        
        View footer2View = View.inflate(this, R.layout.item_loadmore, null);
        loadingLayout2 = (RelativeLayout) footer2View.findViewById(R.id.ll_item_loading);
        loadMoreLayout2 = (LinearLayout) footer2View.findViewById(R.id.ll_item_loadmore);
        noMoreLayout2 = (LinearLayout) footer2View.findViewById(R.id.ll_item_nomore);
        noDataLayout2 = (LinearLayout) footer2View.findViewById(R.id.noDataBox);
        
        View footer3View = View.inflate(this, R.layout.item_loadmore, null);
        loadingLayout3 = (RelativeLayout) footer3View.findViewById(R.id.ll_item_loading);
        loadMoreLayout3 = (LinearLayout) footer3View.findViewById(R.id.ll_item_loadmore);
        noMoreLayout3 = (LinearLayout) footer3View.findViewById(R.id.ll_item_nomore);
        noDataLayout3 = (LinearLayout) footer3View.findViewById(R.id.noDataBox);
        
        // 3个ListView
        listView1 = new ListView(this);
        // The lists are created in code rather than taken from the layout; their only container is
        // the refresh layout they are added to below.
        listView2 = new ListView(this);
        listView3 = new ListView(this);
        
        // 添加头部
        listView1.addHeaderView(header1View);
        // Headers and footers are added here, before initData calls setAdapter; on older platform
        // versions ListView rejects addHeaderView once an adapter is set. ListView passes getView
        // positions that exclude the header, so adapter position 0 is the first row under it.
        listView2.addHeaderView(header2View);
        listView3.addHeaderView(header3View);
        
        // 添加尾部
        listView1.addFooterView(footer1View);
        listView2.addFooterView(footer2View);
        listView3.addFooterView(footer3View);
        
        // 去除ListView的分缝线
        listView1.setDividerHeight(0);
        listView2.setDividerHeight(0);
        listView3.setDividerHeight(0);
        
        // 下拉刷新
        refreshLayout1 = new NewSwipRefreshLayout(this);
        refreshLayout2 = new NewSwipRefreshLayout(this);
        refreshLayout3 = new NewSwipRefreshLayout(this);
        // Each list is the single child of its refresh layout; these refresh layouts, not the
        // lists, are the pager's pages.
        refreshLayout1.addView(listView1);
        refreshLayout2.addView(listView2);
        refreshLayout3.addView(listView3);
        refreshLayout1.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.background_dark);
        refreshLayout2.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.background_dark);
        refreshLayout3.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.background_dark);
        
        // 添加监听
        footer1View.setOnClickListener(new RankingEmptyClickListener(this));
        // Clicks on each footer root and header root go to listener objects constructed with this
        // activity; separately, initListener gives each load-more view its own listener, which
        // takes the click when the tap lands on that child.
        footer2View.setOnClickListener(new RankingInviteFooterClickListener(this));
        footer3View.setOnClickListener(new RankingTaskFooterClickListener(this));
        header1View.setOnClickListener(new RankingHeader1VipClickListener(this));
        header3View.setOnClickListener(new RankingHeader3VipClickListener(this));
        header2View.setOnClickListener(new RankingHeader2VipClickListener(this));
        
        // 设置缓存大小
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Runs against views created in initView, so it must be called after it; every listener is
     * constructed with this activity.
     */
    @Override
    public void initListener() {
        // 设置监听器
        tabGroup.setOnCheckedChangeListener(new RankingTabChangeListener(this));
        backButton.setOnClickListener(new RankingFinishClickListener(this));
        // Each list's load-more view gets its own listener class, numbered to match the list.
        loadMoreLayout1.setOnClickListener(new RankingLoadMoreListener1(this));
        loadMoreLayout2.setOnClickListener(new RankingLoadMoreListener2(this));
        loadMoreLayout3.setOnClickListener(new RankingLoadMoreListener3(this));
        viewPager.setOnPageChangeListener(new RankingPageChangeListener(this));
        // Refresh listeners are likewise one per list, numbered to match.
        refreshLayout1.setOnRefreshListener(new RankingRefreshListener1(this));
        refreshLayout2.setOnRefreshListener(new RankingRefreshListener2(this));
        refreshLayout3.setOnRefreshListener(new RankingRefreshListener3(this));
    }

    /**
     * Needs initView to have run, since listView1 to listView3 and the refresh layouts are created
     * there.
     */
    @Override
    public void initData() {
        // 创建适配器
        adapter1 = new RankingListAdapter(1);
        // The number passed becomes listType, which picks the data list, the row click listener
        // and the text formatting an adapter uses.
        adapter2 = new RankingListAdapter(2);
        adapter3 = new RankingListAdapter(3);
        
        // 设置适配器
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        
        // 创建ViewPager适配器
        RankingPagerAdapter pagerAdapter = new RankingPagerAdapter();
        // Once set, the pager obtains its pages through instantiateItem, which adds the refresh
        // layouts built in initView.
        viewPager.setAdapter(pagerAdapter);
        
        // post queues these runnables on the UI thread's message queue, so they run after initData
        // has returned; each shows its tab's spinner and then starts that tab's load. All three
        // tabs are loaded at start, not only the one on screen, so switching tabs can show data
        // at once.
        refreshLayout1.post(new RankingFirstLoadRunnable1(this));

        refreshLayout2.post(new RankingFirstLoadRunnable2(this));

        refreshLayout3.post(new RankingFirstLoadRunnable3(this));
    }
    
    /**
     * Starts loading the next page for a tab, where any value other than 1 or 2 means tab 3. When
     * hasMore for that tab is false, no request is made: the footer switches to "no more" and the
     * refresh spinner is stopped. Otherwise the work runs on a new background thread, so this
     * method returns before any data arrives.
     */
    public void loadData(int tab) {
        // Each branch checks only its own list's flag, so a finished list never blocks the others.
        // For example, loadData(2) with hasMore2 false shows noMoreLayout2 alone and stops
        // refreshLayout2's spinner, while lists 1 and 3 are untouched.
        if (tab == 1){
            // 如果全部加载完毕
            if (!hasMore1) {
                // State 3 is the no-more footer; the spinner is cleared here because this path
                // starts no loader, and a pull or the first-load runnable may have turned it on.
                setFooterState(3, 1);
                refreshLayout1.setRefreshing(false);
                return;
            }
        } else if (tab == 2){
            // 如果全部加载完毕
            if (!hasMore2) {
                setFooterState(3, 2);
                refreshLayout2.setRefreshing(false);
                return;
            }
        } else {
            // 如果全部加载完毕
            if (!hasMore3) {
                setFooterState(3, 3);
                refreshLayout3.setRefreshing(false);
                return;
            }
        }
        
        // 开启线程
        new Thread(new RankingLoader(this, tab)).start();
    }
    
    /**
     * Switches one list's footer by setting the visibility of its four state views: states 1
     * loading, 2 load more, 3 no more and 5 no data each show their own view and hide the other
     * three, and 4 hides all four. A tab other than 1 or 2 is taken as tab 3, matching loadData,
     * and a state outside 1 to 5 matches no case and changes nothing. It touches views, so it has
     * to run on the UI thread.
     */
    public void setFooterState(int state, int tab){
        switch (state){
            // 加载中
            case 1 :
                // Every case repeats the same three-way tab split, so a change to one footer state
                // needs the same change in all three branches.
                if (tab == 1){
                    loadingLayout1.setVisibility(View.VISIBLE);
                    loadMoreLayout1.setVisibility(View.GONE);
                    noMoreLayout1.setVisibility(View.GONE);
                    noDataLayout1.setVisibility(View.GONE);
                } else if (tab == 2) {
                    loadingLayout2.setVisibility(View.VISIBLE);
                    loadMoreLayout2.setVisibility(View.GONE);
                    noMoreLayout2.setVisibility(View.GONE);
                    noDataLayout2.setVisibility(View.GONE);
                } else {
                    loadingLayout3.setVisibility(View.VISIBLE);
                    loadMoreLayout3.setVisibility(View.GONE);
                    noMoreLayout3.setVisibility(View.GONE);
                    noDataLayout3.setVisibility(View.GONE);
                }
                break;
            // 加载更多
            case 2 :
                if (tab == 1){
                    loadingLayout1.setVisibility(View.GONE);
                    loadMoreLayout1.setVisibility(View.VISIBLE);
                    noMoreLayout1.setVisibility(View.GONE);
                    noDataLayout1.setVisibility(View.GONE);
                } else if (tab == 2) {
                    loadingLayout2.setVisibility(View.GONE);
                    loadMoreLayout2.setVisibility(View.VISIBLE);
                    noMoreLayout2.setVisibility(View.GONE);
                    noDataLayout2.setVisibility(View.GONE);
                } else {
                    loadingLayout3.setVisibility(View.GONE);
                    loadMoreLayout3.setVisibility(View.VISIBLE);
                    noMoreLayout3.setVisibility(View.GONE);
                    noDataLayout3.setVisibility(View.GONE);
                }
                break;
            // 已经全部加载了
            case 3 :
                if (tab == 1){
                    loadingLayout1.setVisibility(View.GONE);
                    loadMoreLayout1.setVisibility(View.GONE);
                    noMoreLayout1.setVisibility(View.VISIBLE);
                    noDataLayout1.setVisibility(View.GONE);
                } else if (tab == 2) {
                    loadingLayout2.setVisibility(View.GONE);
                    loadMoreLayout2.setVisibility(View.GONE);
                    noMoreLayout2.setVisibility(View.VISIBLE);
                    noDataLayout2.setVisibility(View.GONE);
                } else {
                    loadingLayout3.setVisibility(View.GONE);
                    loadMoreLayout3.setVisibility(View.GONE);
                    noMoreLayout3.setVisibility(View.VISIBLE);
                    noDataLayout3.setVisibility(View.GONE);
                }
                break;
            // 全部隐藏
            case 4:
                // Hiding all four leaves the footer view in the list with none of its state views
                // visible.
                if (tab == 1){
                    loadingLayout1.setVisibility(View.GONE);
                    loadMoreLayout1.setVisibility(View.GONE);
                    noMoreLayout1.setVisibility(View.GONE);
                    noDataLayout1.setVisibility(View.GONE);
                } else if (tab == 2) {
                    loadingLayout2.setVisibility(View.GONE);
                    loadMoreLayout2.setVisibility(View.GONE);
                    noMoreLayout2.setVisibility(View.GONE);
                    noDataLayout2.setVisibility(View.GONE);
                } else {
                    loadingLayout3.setVisibility(View.GONE);
                    loadMoreLayout3.setVisibility(View.GONE);
                    noMoreLayout3.setVisibility(View.GONE);
                    noDataLayout3.setVisibility(View.GONE);
                }
                break;
            //无数据
            case 5:
                // No data differs from no more only in which view is shown; the caller decides
                // between them.
                if (tab == 1){
                    loadingLayout1.setVisibility(View.GONE);
                    loadMoreLayout1.setVisibility(View.GONE);
                    noMoreLayout1.setVisibility(View.GONE);
                    noDataLayout1.setVisibility(View.VISIBLE);
                } else if (tab == 2) {
                    loadingLayout2.setVisibility(View.GONE);
                    loadMoreLayout2.setVisibility(View.GONE);
                    noMoreLayout2.setVisibility(View.GONE);
                    noDataLayout2.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout3.setVisibility(View.GONE);
                    loadMoreLayout3.setVisibility(View.GONE);
                    noMoreLayout3.setVisibility(View.GONE);
                    noDataLayout3.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // ViewPager适配器
    private class RankingPagerAdapter extends PagerAdapter {

        /**
         * Always exactly three pages, one per list, however much data any list holds.
         */
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity: instantiateItem returns the very view it adds, so the
            // key object and the page are the same.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the refresh layout from the pager but keeps the object in its field, so a
            // later instantiateItem can add the same instance back with its list and adapter.
            container.removeView((View) object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The pager calls the ViewGroup overload above; this deprecated View overload is not
            // reached through it and throws if called directly.
            throw new UnsupportedOperationException("Required method destroyItem was not overridden");
        }

        /**
         * Pages are built once in initView and reused rather than inflated here. With three pages
         * and the offscreen limit of 2 set in initView, every page is within two of any current
         * page, so once created none is destroyed while the pager lives; adding a layout that
         * still had a parent would throw.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;

            // Position 0 maps to list 1, so the page index is always the list number minus one;
            // any position above 1 gives list 3.
            if (position == 0) {
                container.addView(refreshLayout1);
                view = refreshLayout1;
            } else if(position == 1){
                container.addView(refreshLayout2);
                view = refreshLayout2;
            } else {
                container.addView(refreshLayout3);
                view = refreshLayout3;
            }
            
            return view;
        }
    }
    
    // 列表项适配器
    class RankingListAdapter extends BaseAdapter {
        
        final RankingActivity activity = RankingActivity.this;

        private int listType;   // 列表类别，取值1、2、3
        
        /**
         * Caches one row's views so a recycled row does not repeat its findViewById calls; it is
         * stored as the row view's tag.
         */
        public class RankingViewHolder {
            RelativeLayout itemLayout;      // 卡片布局，提供卡片点击事件
            TextView rowNumText;    // 排名号
            ImageView rankIcon;     // 头像
            TextView nameText;      // 昵称
            ImageView vipIcon;      // Vip图标
            TextView moneyText;     // 金额
            TextView countText;     // 次数
        }
        
        /**
         * listType fixes which of data1 to data3 the adapter reads; any value other than 1 or 2
         * reads data3.
         */
        public RankingListAdapter(int listType){
            super();
            this.listType = listType;
        }
        
        @Override
        public int getCount() {
            // The first three entries are shown in the header, so the list only counts the rest.
            // For example, 23 loaded entries give 20 rows for ranks 4 to 23; fewer than three
            // entries give no rows.
            if (listType == 1)
                return Math.max(0, data1.size() - 3);
            else if (listType == 2)
                return Math.max(0, data2.size() - 3);
            else
                return Math.max(0, data3.size() - 3);
        }

        /**
         * Rows are not looked up through the adapter: each row's click listener is given its entry
         * index directly, so getItem and getItemId return fixed values.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds row position to entry position + 3 of the list chosen by listType. Every entry it
         * reads must have non-null nickname, num and money, since their toString is called without
         * a check; vip and icon may be absent.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RankingViewHolder viewHolder = null;
            
            // A fresh row inflates the item layout and caches its views in a holder; a recycled
            // row gets its holder back from the tag, so the holder always matches the row's
            // layout.
            if (convertView == null){
                viewHolder = new RankingViewHolder();
                convertView = View.inflate(RankingActivity.this, R.layout.item_ranking_listview, null);
                viewHolder.moneyText = (TextView)convertView.findViewById(R.id.tv_num_ranking); 
                viewHolder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.rl_ranking_item);
                viewHolder.rankIcon = (ImageView)convertView.findViewById(R.id.iv_icon_ranking);
                viewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_name_ranking);
                viewHolder.countText = (TextView)convertView.findViewById(R.id.tv_count_ranking);
                viewHolder.rowNumText = (TextView)convertView.findViewById(R.id.rowNum);
                viewHolder.vipIcon = (ImageView)convertView.findViewById(R.id.tv_vip_ranking);
                
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (RankingViewHolder)convertView.getTag();
            }
            
            // 列表序号
            int index = position + 3;
            
            // The rank shown is index + 1, counting from 1; position 0 gives index 3 and rank 4,
            // right after the three header places.
            viewHolder.rowNumText.setText(index + 1 + "");
            
            if (listType == 1){
                // The listener is replaced on every bind, because a recycled row may now show a
                // different entry; it receives the adapter and the entry index, not the row
                // position.
                viewHolder.itemLayout.setOnClickListener(new VipRecordClickListener(this, index));
                
                // Vip判断
                if (data1.get(index).get("vip") != null && !data1.get(index).get("vip").toString().equals("") && !data1.get(index).get("vip").toString().equals("1")){
                    // Null, an empty string or 1 fall to the empty drawable below; 2, 3 and 4
                    // select the first, second and third small VIP image. Values are compared
                    // through toString, so a numeric 2 and the text 2 behave alike.
                    if (data1.get(index).get("vip").toString().equals("2"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_1_small);
                    else if (data1.get(index).get("vip").toString().equals("3"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_2_small);
                    else if (data1.get(index).get("vip").toString().equals("4"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_3_small);
                }
                else {
                    // Setting the empty drawable also clears an icon left on a recycled row by its
                    // previous entry.
                    viewHolder.vipIcon.setImageResource(R.drawable.empty);
                }
                
                // 名称
                viewHolder.nameText.setText(data1.get(index).get("nickname").toString());
                
                // 头像
                if (data1.get(index).get("icon") != null){
                    // A non-null icon value is handed to ImageLoader as a string together with the
                    // target view; without one, a bundled picture is decoded and set so the row
                    // still has an image.
                    ImageLoader.getInstance().displayImage(viewHolder.rankIcon, data1.get(index).get("icon").toString());
                }
                else {
                    BitmapDrawable bm = ImageLoader.getInstance().decodeRawResource(RankingActivity.this, R.drawable.icon_robmoney);
                    viewHolder.rankIcon.setImageDrawable(bm);
                }
                
                // 次数
                viewHolder.countText.setText(data1.get(index).get("num").toString() + "个");
                
                // 金额
                viewHolder.moneyText.setText(data1.get(index).get("money").toString() + "元");
            }
            else if (listType == 2){
                // Same binding as list 1 except for the listener class and a space before the
                // currency text.
                viewHolder.itemLayout.setOnClickListener(new VipInviteClickListener(this, index));
                
                // Vip判断
                if (data2.get(index).get("vip") != null && !data2.get(index).get("vip").toString().equals("") && !data2.get(index).get("vip").toString().equals("1")){
                    if (data2.get(index).get("vip").toString().equals("2"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_1_small);
                    else if (data2.get(index).get("vip").toString().equals("3"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_2_small);
                    else if (data2.get(index).get("vip").toString().equals("4"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_3_small);
                }
                else {
                    viewHolder.vipIcon.setImageResource(R.drawable.empty);
                }
                
                // 名称
                viewHolder.nameText.setText(data2.get(index).get("nickname").toString());
                
                // 头像
                if (data2.get(index).get("icon") != null){
                    ImageLoader.getInstance().displayImage(viewHolder.rankIcon, data2.get(index).get("icon").toString());
                }
                else {
                    BitmapDrawable bm = ImageLoader.getInstance().decodeRawResource(RankingActivity.this, R.drawable.icon_robmoney);
                    viewHolder.rankIcon.setImageDrawable(bm);
                }
                
                // 次数
                viewHolder.countText.setText(data2.get(index).get("num").toString() + "个");
                
                // 金额
                viewHolder.moneyText.setText(data2.get(index).get("money").toString() + " 元");
            }
            else {
                // Same binding again with the task listener; here the fallback picture is set from
                // its resource id directly rather than decoded through ImageLoader.
                viewHolder.itemLayout.setOnClickListener(new VipTaskClickListener(this, index));
                
                // Vip判断
                if (data3.get(index).get("vip") != null && !data3.get(index).get("vip").toString().equals("") && !data3.get(index).get("vip").toString().equals("1")){
                    if (data3.get(index).get("vip").toString().equals("2"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_1_small);
                    else if (data3.get(index).get("vip").toString().equals("3"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_2_small);
                    else if (data3.get(index).get("vip").toString().equals("4"))
                        viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_3_small);
                }
                else {
                    viewHolder.vipIcon.setImageResource(R.drawable.empty);
                }
                
                // 名称
                viewHolder.nameText.setText(data3.get(index).get("nickname").toString());
                
                // 头像
                if (data3.get(index).get("icon") != null){
                    ImageLoader.getInstance().displayImage(viewHolder.rankIcon, data3.get(index).get("icon").toString());
                }
                else {
                    viewHolder.rankIcon.setImageResource(R.drawable.icon_robmoney);
                }
                
                // 金额
                viewHolder.moneyText.setText(data3.get(index).get("money").toString() + " 元");
                
                // 次数
                viewHolder.countText.setText(data3.get(index).get("num").toString() + "个");
            }

            // The same view is returned whether new or recycled, now bound to the entry at index.
            return convertView;
        }
    }
}
