/*
 * Loading runs on a RobMoneyResultLoadThread, started once from onCreate and again on every pull
 * to refresh. Its results come back through a RobMoneyResultHandler that holds this activity. The
 * static moneyId outlives the screen, so each caller must set it before opening.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.MoneyRecordAdapter;
import net.alvorix.welfare.widget.RefreshListView;

/**
 * Everyone's luck on one red packet: the grabs of the packet moneyId, highest amount first.
 * moneyId is set by RobMoney before this screen opens.
 */
public class RobMoneyResult extends Activity implements RefreshListView.OnRefreshListener {
	public static String moneyId;

	Context context = null;
	List items = new ArrayList();
	MoneyRecordAdapter adapter;
	RefreshListView refreshListView;

	Handler handler = new RobMoneyResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rob_money_result);
		context = this;
		// initViews must run before startRefresh and loadData because it assigns refreshListView
		// and the adapter they use.
		initViews();
		// The list is put into its refreshing state before the first load starts, just as a pull
		// would.
		refreshListView.startRefresh();
		loadData();
	}

	private void initViews() {
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new RobMoneyResultCloseListener(this));

		refreshListView = (RefreshListView) findViewById(R.id.listView);
		refreshListView.setOnRefreshListener(this);
		adapter = new MoneyRecordAdapter(this, items);
		refreshListView.setAdapter(adapter);
	}

	private void loadData() {
		// Each call starts a new thread, so quick repeated refreshes can have several loads
		// running at once.
		new RobMoneyResultLoadThread(this).start();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/**
	 * The list is loaded whole (up to 60 grabs), so there is no next page.
	 */
	@Override
	public void onLoadMore() {
		refreshListView.onNoMoreData();
	}

	@Override
	public void onRefreshComplete() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs every onResume matched by onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
