/*
 * Lists newly added rewards passed in by the Intent that starts it. onCreate sets the static
 * instance, wires the back icon, reads the PayloadBean extra "addrewardDetail" and binds its items
 * to a NewAddRewardAdapter.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.NewAddRewardAdapter;

public class NewAddRewardActivity extends Activity {
	
	private static final String TAG = "NewAddRewardActivity";
	
	private ImageView backIcon;
	
	private ListView rewardList;
	private NewAddRewardAdapter adapter;
	private List<Map<String, Object>> rewards;
	
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static NewAddRewardActivity instance;//实例
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_add_reward);

		//设置单例
		instance = this;
		
		TextView titleLabel = (TextView) findViewById(R.id.title_addreward);
		
		backIcon = (ImageView) findViewById(R.id.backIcon_addreward);
		rewardList = (ListView) findViewById(R.id.lv_addreward);
		
		backIcon.setOnClickListener(new NewAddRewardFinishListener(this));
		
		// 从Intent中获取奖励列表，然后进行显示
		PayloadBean addrewardDetail = (PayloadBean) getIntent().getExtras().get("addrewardDetail");
		rewards = addrewardDetail.getItems();
		
		// getItems must return an ArrayList at runtime, or this cast throws ClassCastException.
		adapter = new NewAddRewardAdapter(this, (ArrayList<Map<String,Object>>) rewards);
		rewardList.setAdapter(adapter);
		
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
