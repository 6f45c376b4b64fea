/*
 * Shows the three paid VIP tiers with their prices and opens PayVip for the tier the user taps.
 * When AppConfig.inActivePeriod is set, each price is struck through and a discounted price and a
 * promo banner are shown. refreshVipState reads the stored "vip" setting, labels the tier already
 * held, and asks Main.currentActivity to update its VIP info. The static instance lets other code
 * reach the live screen, and it is cleared in onDestroy.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.RandomUtils;

/**
 * VIP界面
 *
 */
public class Vip extends Activity {
	private LinearLayout vip1Box;
	private LinearLayout vip2Box;
	private LinearLayout vip3Box;
	
	Context context = null;
	
	public static Vip instance = null;
	
	/**
	 * Public static and changeable, but the prices are read only when initViews builds the text. A
	 * later change does not update a screen that is already showing.
	 */
	public static double vip1Price = 19.99;
	public static double vip2Price = 29.99;
	public static double vip3Price = 59.99;
	/**
	 * Multiplier applied to each price while a promotion is running.
	 */
	public static double discountRate = 0.8;	
	
	int currentVip = 0;	
	private ImageView banner;
	private TextView vip1Text;
	private TextView vip2Text;
	private TextView vip3Text;
	private TextView vip1PriceView;
	private TextView vip2PriceView;
	private TextView vip3PriceView;
	private TextView vip1DiscountView;
	private TextView vip2DiscountView;
	private TextView vip3DiscountView;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vip);
		context = this;
		instance = this;
		initViews();
		refreshVipState();
	}	
	
	private void initViews(){
		TextView title = (TextView)findViewById(R.id.title);
		banner = (ImageView) findViewById(R.id.banner);
		vip1Text = (TextView) findViewById(R.id.vip1Text);
		vip2Text = (TextView) findViewById(R.id.vip2Text);
		vip3Text = (TextView) findViewById(R.id.vip3Text);
		vip1PriceView = (TextView) findViewById(R.id.vip1Price);
		vip2PriceView = (TextView) findViewById(R.id.vip2Price);
		vip3PriceView = (TextView) findViewById(R.id.vip3Price);
		vip1DiscountView = (TextView) findViewById(R.id.vip1PriceDiscount);
		vip2DiscountView = (TextView) findViewById(R.id.vip2PriceDiscount);
		vip3DiscountView = (TextView) findViewById(R.id.vip3PriceDiscount);
		
		if(AppConfig.inActivePeriod){
			vip1PriceView.setText("原 ￥"+vip1Price);
			vip2PriceView.setText("原 ￥"+vip2Price);
			vip3PriceView.setText("原 ￥"+vip3Price);
			// 19.99 × 0.8 gives about 15.992 in double arithmetic before roundWithMode formats it
			// to two places.
			vip1DiscountView.setText("折 ￥"+RandomUtils.roundWithMode(vip1Price*discountRate, 2, 2));
			vip2DiscountView.setText("折 ￥"+RandomUtils.roundWithMode(vip2Price*discountRate, 2, 2));
			vip3DiscountView.setText("折 ￥"+RandomUtils.roundWithMode(vip3Price*discountRate, 2, 2));
			// setFlags replaces the paint's whole flag set, so strike-through becomes its only
			// flag.
			vip1PriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			vip2PriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			vip3PriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			// The discount views are made visible only in this branch. Otherwise they keep the
			// visibility the layout gives them.
			vip1DiscountView.setVisibility(View.VISIBLE);
			vip2DiscountView.setVisibility(View.VISIBLE);
			vip3DiscountView.setVisibility(View.VISIBLE);	
			banner.setImageResource(R.drawable.banner_101);
		}else{
			vip1PriceView.setText("￥"+vip1Price);
			vip2PriceView.setText("￥"+vip2Price);
			vip3PriceView.setText("￥"+vip3Price);
			banner.setImageResource(R.drawable.vip_banner1);
		}
		
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new VipBackClick(this));		
		
		vip1Box = (LinearLayout) findViewById(R.id.vip1Box);
		vip1Box.setOnClickListener(new VipBox1Click(this));
		
		vip2Box = (LinearLayout) findViewById(R.id.vip2Box);
		vip2Box.setOnClickListener(new VipBox2Click(this));
		
		vip3Box = (LinearLayout) findViewById(R.id.vip3Box);
		vip3Box.setOnClickListener(new VipBox3Click(this));		
	}
	
	public void refreshVipState(){
		// An empty setting leaves the labels and currentVip as they were, and Main is not called.
		if(!ObjectUtil.isEmpty(AppConfig.settings.get("vip"))){
			currentVip = Integer.parseInt(AppConfig.settings.get("vip").toString());
			// Uses the same offset as RobMoneyGroup: a stored 2 gives currentVip 1 and marks
			// vip1Text. A stored 1 gives 0, which hits the default case, so all three tiers keep
			// their "开通" labels.
			currentVip = currentVip-1;
			// All labels are reset first, so only one tier shows "已开通".
			vip1Text.setText("开通30天");
			vip2Text.setText("开通60天");
			vip3Text.setText("开通90天");			
			switch (currentVip) {
			case 1:
				vip1Text.setText("已开通");
				break;
			case 2:
				vip2Text.setText("已开通");
				break;
			case 3:
				vip3Text.setText("已开通");
				break;
			default:
				break;
			}
			// Main.currentActivity must be non-null whenever a vip value is stored.
			Main.currentActivity.updateVipInfo();	
		}
	}
	
	final void openPayVip(int vipLevel){		
		// The level is passed through a static field on PayVip rather than an intent extra, so it
		// must be set before the screen starts.
		PayVip.vipLevel = vipLevel;
		startActivity( new Intent(this, PayVip.class));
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
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so no one keeps a reference to the destroyed screen.
		instance = null;
	}
}
