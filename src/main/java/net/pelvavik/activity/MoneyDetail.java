/*
 * Lists the user's red-packet reward records in a pull-to-refresh list. onCreate binds the list to
 * a RewardRecordAdapter over dataList and starts a first LoadMoneyDetailThread. The refresh and
 * load-more callbacks set loadType, refreshing and page, then start another such thread.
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
import net.alvorix.welfare.adapter.RewardRecordAdapter;
import net.alvorix.welfare.widget.RefreshListView;

public class MoneyDetail extends Activity implements RefreshListView.OnRefreshListener {

	Context context = null;
	
	RefreshListView listView;
	
	RewardRecordAdapter adapter;
	
	/**
	 * The adapter is given this same list object, so filling it and then notifying the adapter
	 * updates the rows.
	 */
	List dataList = new ArrayList(); //数据列表
	int page = 1;//页
	int pageSize = 20; // 一页中的数据
	/**
	 * loadType and page describe the next load: refresh sets type 0, and load-more sets type 1 and
	 * advances page, for example from 1 to 2 on the first load-more.
	 */
	int loadType = 0;//加载类型 0=刷新，1加载过多数
	boolean refreshing = true;//是否正在刷新
	
	JSONObject requestParams = new JSONObject();
	
	Handler handler = new MoneyDetailHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.money_detail);
		
		context = this;
		
		initViews();
		
		loadData();
	}
	
	private void initViews() {
		
		TextView titleLabel = (TextView) findViewById(R.id.title);
		
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new MoneyDetailFinishListener(this));
		
		listView = (RefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		adapter = new RewardRecordAdapter(this, dataList);
		
		listView.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
	}
	
	private void loadData() {
    // Every load, the first one and each repeat, runs on a new thread constructed with this
    // activity.
    new LoadMoneyDetailThread(this).start();
    
	}

	//加载最新数据
    @Override
    public void onRefresh() {
    	
    	loadType = 0;//类型定为刷新数据
        refreshing = true;//表示处于刷新状态
        loadData();
    }

    //加载更多数据
    @Override
    public void onLoadMore() {
    	
    	loadType = 1;//类型定为加载过多数
        page++;

        loadData();
    }

    /**
     * Nothing extra is done when the list reports that a refresh has finished.
     */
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
