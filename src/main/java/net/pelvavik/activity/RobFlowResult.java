/*
 * Loading runs on a FlowListLoadThread, started once from onCreate and again on every pull to
 * refresh. Its results come back through a FlowListHandler that holds this activity. The static
 * flowId outlives the screen, so each caller must set it before opening.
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
import net.alvorix.welfare.adapter.RankAdapter;
import net.alvorix.welfare.widget.RefreshListView;

/**
 * Everyone's luck on one flow packet: the grabs of the packet flowId, largest flow first.
 * flowId is set by RobFlow before this screen opens.
 */
public class RobFlowResult extends Activity implements RefreshListView.OnRefreshListener {
	public static String flowId;

	Context context = null;
	List items = new ArrayList();
	RankAdapter adapter;
	RefreshListView refreshLayout;

	Handler handler = new FlowListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rob_flow_result);
		context = this;
		// initViews must run before startRefresh and loadData because it assigns refreshLayout and
		// the adapter they use.
		initViews();
		// The list is put into its refreshing state before the first load starts, just as a pull
		// would.
		refreshLayout.startRefresh();
		loadData();
	}

	private void initViews() {
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new RobFlowResultCloseListener(this));

		refreshLayout = (RefreshListView) findViewById(R.id.listView);
		refreshLayout.setOnRefreshListener(this);
		adapter = new RankAdapter(this, items);
		refreshLayout.setAdapter(adapter);
	}

	private void loadData() {
		// Each call starts a new thread, so quick repeated refreshes can have several loads
		// running at once.
		new FlowListLoadThread(this).start();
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
		refreshLayout.onNoMoreData();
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
