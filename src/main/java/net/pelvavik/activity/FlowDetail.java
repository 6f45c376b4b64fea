/*
 * Lists flow records in a RefreshListView whose refresh and load-more callbacks come back to this
 * activity. onCreate builds the list, then loadData starts a FlowDetailLoadThread, but only while
 * needLoad is true. items is the list handed to RecordListAdapter.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.RecordListAdapter;
import net.alvorix.welfare.widget.RefreshListView;

public class FlowDetail extends Activity implements RefreshListView.OnRefreshListener{
    RefreshListView listView;
    RecordListAdapter adapter;

    Context context = null;

    List items = new ArrayList<>();

    /**
     * Paging state: page starts at 1 with 20 rows per page, loadType is 0 for refresh and 1 for
     * load-more, and needLoad gates every load.
     */
    int page = 1;
    int pageSize = 20;
    int loadType = 0;
    boolean needLoad = true;


    JSONObject params = new JSONObject();

    Handler handler = new FlowDetailHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flow_detail);
        context = this;

        initView();
        loadData();
    }

    private void initView() {
        TextView titleLabel = (TextView) findViewById(R.id.title);

        ImageView closeIcon = (ImageView) findViewById(R.id.backIcon);
        closeIcon.setOnClickListener(new FlowDetailCloseListener(this));

        listView = (RefreshListView) findViewById(R.id.listView);

        listView.setOnRefreshListener(this);
        adapter = new RecordListAdapter(this,items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    private void loadData() {

        if(needLoad) {
            new FlowDetailLoadThread(this).start();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh sets loadType to 0 and forces needLoad back to true, so a refresh always starts
        // a thread.
        loadType = 0;
        needLoad = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Load-more moves to the next page, for example from 1 to 2. It leaves needLoad alone, so
        // it loads only while that flag is still true.
        loadType = 1;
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
