/*
 * Shows the user's tasks in a ListView, with an upload button on each row. onCreate looks up the
 * views and wires the back icon to this activity's onClick. It then binds a TaskAdapter over the
 * tasks list and starts a background thread running TaskRefreshRunnable. The adapter holds the
 * same list object, so whatever fills tasks appears once the adapter is notified.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.alvorix.welfare.R;

public class MyTaskActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "MyTaskActivity";
	
	private ImageView backIcon;
	
	private ListView taskList;
	
	TaskAdapter adapter;//适配器
	
	List tasks = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_mytask);
		
		initViews();
		
		initListeners();
		
		initAdapter();
	}
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		taskList = (ListView) findViewById(R.id.lv_mytask);
		backIcon = (ImageView) findViewById(R.id.iv_mytask_backIcon);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListeners(){
		backIcon.setOnClickListener(this);
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// The view lookups must run first, because taskList is still null until initViews has set
		// it.
		adapter = new TaskAdapter(MyTaskActivity.this, tasks);
		taskList.setAdapter(adapter);
		// 加载数据
		loadData();
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		new Thread(new TaskRefreshRunnable(this)).start();
	}
	
	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener; any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		// 退出按钮
		case R.id.iv_mytask_backIcon:
			MyTaskActivity.this.finish();
			break;

		default:
			break;
		}
		
	}
	
	public class TaskAdapter extends BaseAdapter {
		
		private static final String PIC_TAG = "selector_pic";
		Context context;
		private List tasks;
		
		/** 构造 */
		public TaskAdapter(Context context, List tasks) {
			this.tasks = tasks;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// A null list is treated as empty, which gives zero rows.
			return tasks != null ? tasks.size() : 0;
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// 将自定义布局xml文件填充成View
				convertView = View.inflate(context, R.layout.item_listview_mytask, null);
				
				// 从布局中获取数据项
				viewHolder.button = (Button) convertView.findViewById(R.id.bt_mytask_item);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_mytask_item);
				viewHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_money_item);
				
				// 将viewHolder存到View中
				convertView.setTag(viewHolder);
			} else {
				// 直接从View中加载布局中的数据项
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Set on every call, not only when a row is created, because a recycled row may now
			// show a different position; each listener gets the adapter and the task at that
			// position.
			viewHolder.button.setOnClickListener(new UploadClickListener(TaskAdapter.this, tasks.get(position)));
			
			return convertView;
		}
		
		/** * 采用ViewHolder模式 */
		class ViewHolder {
			ImageView icon;
			TextView moneyText;
			Button button;
		}
		
	}
}
