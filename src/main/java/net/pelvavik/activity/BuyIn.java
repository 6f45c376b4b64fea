/*
 * Hosts three fragment pages, for not-yet-opened, opening and won records, in a ViewPager with one
 * clickable tab label per page. The back icon, each tab and the pager's page changes have their
 * own listener objects built with this activity. selectTab colours the tab at the given index red
 * and the others black. It moves the pager only when load is true, so a caller already on that
 * page can update just the colours. The static instance refers to the running activity between
 * onCreate and onDestroy.
 */
package net.pelvavik.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.FmtPagerAdapter;
import net.alvorix.welfare.widget.ViewPager;

/**
 *
 *	投入中奖记录（未开标、开标中、我的中奖）Activity
 *
 */
public class BuyIn extends FragmentActivity {
	public static BuyIn instance = null;
	private ViewPager viewPager;
	private TextView notOpenTab, openTab, myTab;
	private FmtPagerAdapter pagerAdapter;
	private Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.buy_in);
		instance = this;
		context = this;
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){
		ImageView back = (ImageView) findViewById(R.id.backIcon);
		back.setOnClickListener(new BuyInCloseListener(this));

		notOpenTab = (TextView) findViewById(R.id.notOpen);
		openTab = (TextView) findViewById(R.id.open);
		myTab = (TextView) findViewById(R.id.my);

		notOpenTab.setOnClickListener(new BuyInFirstTabListener(this));
		openTab.setOnClickListener(new BuyInSecondTabListener(this));
		myTab.setOnClickListener(new BuyInThirdTabListener(this));

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Insertion order fixes the page indexes: 0 not opened, 1 opening, 2 won. These match the
		// indexes selectTab colours.
		fragments.add(new FmtNotOpen(this));
		fragments.add(new FmtOpen(this));
		fragments.add(new FmtPrize(this));
		pagerAdapter = new FmtPagerAdapter(
				this.getSupportFragmentManager(), fragments);

		viewPager.setAdapter(pagerAdapter);
		// Opens on the first page; its tab is not coloured here.
		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new BuyInPageListener(this));
	}

	/**
	 * An index outside 0 to 2 leaves all three tabs black.
	 */
	void selectTab(int index, boolean load){
		notOpenTab.setTextColor(index==0?Color.RED:Color.BLACK);
		openTab.setTextColor(index==1?Color.RED:Color.BLACK);
		myTab.setTextColor(index==2?Color.RED:Color.BLACK);

		// With load false only the colours change, leaving the pager where it is.
		if(load)viewPager.setCurrentItem(index);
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

	@Override
	protected void onDestroy(){
		super.onDestroy();
		instance = null;
	}

}
