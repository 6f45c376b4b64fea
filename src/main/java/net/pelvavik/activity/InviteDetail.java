/*
 * Paged invite-detail list with pull-to-refresh. page, pageSize, refreshType, canLoad and params
 * are state held for InviteDetailLoader, which is started with this activity, and for the handler,
 * which is bound to it as well. onRefresh marks a refresh (refreshType 0) and turns loading back
 * on. onLoadMore marks an append (refreshType 1) and moves to the next page before loading.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.TaskListAdapter;
import net.alvorix.welfare.widget.RefreshListView;

public class InviteDetail extends Activity
      implements RefreshListView.OnRefreshListener {

    RefreshListView listView;

    TaskListAdapter adapter;

    Context context = null;

    List items = new ArrayList();

    /**
     * Pages count from 1 with pageSize rows each; onLoadMore increments page.
     */
    int page = 1;
    int pageSize = 20;

    /**
     * 0 for a pull-to-refresh and 1 for load-more, as set by onRefresh and onLoadMore.
     */
    int refreshType = 0;

    /**
     * Gate checked by loadData; among these methods only onRefresh sets it back to true.
     */
    boolean canLoad = true;

    JSONObject params = new JSONObject();

    LinearLayout noDataBox = null;

    Handler handler = new InviteDetailHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_detail);
        context = this;
        initViews();
        loadData();
    }

    private void initViews() {
        TextView title = (TextView)findViewById(R.id.title);
        ImageView backIcon = (ImageView)findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new FinishInviteDetailClickListener(this));

        noDataBox = (LinearLayout)findViewById(R.id.noDataBox);

        listView = (RefreshListView)findViewById(R.id.listView);
        listView.setOnRefreshListener(this);

        // The adapter is built over the items list, which starts empty.
        adapter = new TaskListAdapter(this, items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        // When canLoad is false no loader starts, even though onLoadMore has already advanced
        // page.
        if (canLoad) {
            InviteDetailLoader loader = new InviteDetailLoader(this);
            loader.start();
        }
    }

    @Override
    public void onRefresh() {
        refreshType = 0;
        canLoad = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        refreshType = 1;
        page++;
        loadData();
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
