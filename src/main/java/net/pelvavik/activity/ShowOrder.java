/*
 * Shows a paged, pull-to-refresh list of orders, with a ViewPager overlay and three index dots.
 * The page, pageSize, loadType, canLoad and params fields, the orders list and the handler are
 * shared with ShowOrderLoadThread and ShowOrderHandler, which get this activity. onRefresh and
 * onLoadMore set loadType, and onLoadMore also moves the page, before calling loadOrders. Pressing
 * back while the overlay is visible hides it instead of leaving the screen.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.ShowOrderAdapter;
import net.alvorix.welfare.widget.RefreshListView;
import net.alvorix.welfare.widget.ViewPager;

public class ShowOrder extends Activity implements RefreshListView.OnRefreshListener{
	Context context = null;
	public static ShowOrder instance = null;
	RefreshListView listView;
	ShowOrderAdapter orderAdapter;
	LinearLayout noDataBox;
	public ViewPager viewPager;
	public LinearLayout pointLayout;
	/**
	 * The adapter is built over this same list, so changing it and calling notifyDataSetChanged
	 * updates the rows.
	 */
	public List orders = new ArrayList();
	public ImageView[] indexPoints = new ImageView[3];
	JSONObject params = new JSONObject();
	/**
	 * page starts at 1 with 20 items per page. loadType 0 marks a refresh and 1 marks a load-more.
	 * canLoad gates loadOrders.
	 */
	int page = 1;
	int pageSize = 20;
	int loadType = 0;
	boolean canLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_order);
		instance = this;
		context = this;
		initViews();
		// The refresh indicator is started before the first load so it shows while that load runs.
		listView.startRefresh();
		loadOrders();
	}
	
	/**
	 * Field initializers run when the object is built, so this handler exists before onCreate even
	 * though it appears later in the source.
	 */
	Handler handler = new ShowOrderHandler(this);
	
	//------------------------------------------------------初始化---------------------------------------------
	private void initViews(){
		noDataBox = (LinearLayout) findViewById(R.id.noDataBox);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pointLayout = (LinearLayout)findViewById(R.id.pointLayout);
		indexPoints[0] = (ImageView)findViewById(R.id.indexPoint0);
		indexPoints[1] = (ImageView)findViewById(R.id.indexPoint1);
		indexPoints[2] = (ImageView)findViewById(R.id.indexPoint2);
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new ShowOrderCloseListener(this));
		
		ImageView add = (ImageView) findViewById(R.id.add);
		add.setOnClickListener(new ShowOrderAddListener(this));
		
		TextView title = (TextView) findViewById(R.id.title);
		
		listView = (RefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		orderAdapter = new ShowOrderAdapter(this,orders);
		
		listView.setAdapter(orderAdapter);
		orderAdapter.notifyDataSetChanged();
	}
	
	private void loadOrders(){
		// When canLoad is false no thread starts. onRefresh sets it back to true, but onLoadMore
		// does not.
		if(canLoad){
			new ShowOrderLoadThread(this).start();
		}		
	}
	
	
	@Override
	public void onRefresh() {
		loadType = 0;
		canLoad = true;
		loadOrders();
	}
	
	@Override
	public void onLoadMore() {
		loadType = 1;
		page++;
		loadOrders();
	}
	
	@Override
	public void onRefreshComplete() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;		
		// Only the first back press is consumed (repeat count 0), and only while the overlay is
		// visible. Otherwise the key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && viewPager.getVisibility()==View.VISIBLE) {
			viewPager.setVisibility(View.GONE);
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}		
		return flag; 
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
