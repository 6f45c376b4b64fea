/*
 * Runs the first-launch guide pager. onCreate stores the launch time in the "Time" preferences, in
 * seconds, and works out the seconds since the previous launch. If the app's "channel" meta-data
 * value appears in its comma-separated "specialChannel" list, the screen sets the "isopened9.2"
 * flag and goes straight to Main. Otherwise it shows the guide images in a ViewPager with a circle
 * indicator and a start button. The page listener, click listener and pager adapter are separate
 * classes built with this activity.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.List;

import net.alvorix.welfare.R;

/**
 * 引导页
 * 
 */
public class TutorialActivity extends Activity {
	protected static final String TAG = "TutorialActivity";
	
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	
	private List<ImageView> imageViews;
	
	/**
	 * The four guide pages, one drawable each.
	 */
	int[] guideImages = { 
			R.drawable.loadlog1,
			R.drawable.loadlog3,
			R.drawable.loadlog5, 
			R.drawable.loadlog7 };	
	Button startButton;
	private ApplicationInfo appInfo;
	/**
	 * On the first launch the stored time defaults to 0, so this holds the whole current epoch
	 * time in seconds.
	 */
	private long elapsedSeconds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		
		try{
			// GET_META_DATA is needed so that appInfo.metaData is filled in for isSpecialChannel.
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			SharedPreferences sp = getSharedPreferences("Time", Context.MODE_PRIVATE);
			long preTime = sp.getLong("time", 0);
			long time = System.currentTimeMillis()/1000;
			elapsedSeconds = time-preTime;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}		
		// This write sits outside the try block, so the new launch time is saved even when the
		// package lookup fails.
		getSharedPreferences("Time", Context.MODE_PRIVATE).edit().putLong("time", System.currentTimeMillis()/1000).commit();
		
		if(isSpecialChannel()){
			// Sets the flag, then opens Main and finishes, so the guide pages are never built on
			// this path.
			getSharedPreferences("isOpened", Context.MODE_PRIVATE).edit().putBoolean("isopened9.2", true).commit();
			startActivity(new Intent(this, Main.class));	
			finish();
		}else{
			findViews();
			bindListeners();
			setupPager();
		}
	}	
	
	private void bindListeners(){
		indicator.setOnPageChangeListener(pageChangeListener);
		startButton.setOnClickListener(startClickListener);
	}

	private void setupPager() {
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
	}	
	
	protected void goToMain(){
		startActivity(new Intent(this,Main.class));	
		finish();
	}	
	
	private void findViews() {		
		viewPager = (ViewPager) findViewById(R.id.vp);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		startButton = (Button) findViewById(R.id.start);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
	}
	
	/**
	 * These listener and adapter fields are set up at construction, before onCreate, so
	 * bindListeners and setupPager can use them.
	 */
	private OnPageChangeListener pageChangeListener = new TutorialPageListener(this);
	
	private OnClickListener startClickListener = new TutorialStartClick(this);
	
	private PagerAdapter pagerAdapter = new TutorialPagerAdapter(this);
	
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

	public boolean isSpecialChannel() {
		if (appInfo.metaData != null) {
			// getInt returns 0 when the "channel" key is absent.
			int channel = appInfo.metaData.getInt("channel");
			String specialChannels = appInfo.metaData.getString("specialChannel");
			List channels = Arrays.asList(specialChannels.split(","));
			// The channel is turned into a string and compared with the split list. Channel 12
			// with "3,12,40" gives ["3","12","40"], which contains "12". Spaces are not trimmed,
			// so "3, 12" yields " 12" and does not match.
			if(channels.contains(channel+""))
				return true;
		}
		return false;
	}
}
