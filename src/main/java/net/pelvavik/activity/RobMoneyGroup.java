/*
 * Shows the red-packet tier menu with four tappable tier rows (vip0 to vip3), a back icon and
 * icons for tiers 1 to 3. Each row and the back icon gets its own listener object built with this
 * activity. checkVipAndOpen compares the tapped tier with the stored "vip" setting in
 * AppConfig.settings, then opens either RobMoney or the Vip purchase screen. onResume and onPause
 * report the screen's sessions to Umeng analytics.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;

public class RobMoneyGroup extends Activity {
	private RelativeLayout vip0Layout;
	private RelativeLayout vip1Layout;
	private RelativeLayout vip2Layout;
	private RelativeLayout vip3Layout;
	
	private Context context = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rob_money_group);
		context = this;
		initViews();
	}
	
	//---------------------------------------------------------初始化---------------------------------------------------
	private  void initViews(){
		TextView title = (TextView)findViewById(R.id.title);
		
		vip0Layout = (RelativeLayout) findViewById(R.id.vip0);
		vip1Layout = (RelativeLayout) findViewById(R.id.vip1);
		vip2Layout = (RelativeLayout) findViewById(R.id.vip2);
		vip3Layout = (RelativeLayout) findViewById(R.id.vip3);
		
		ImageView vip1Icon = (ImageView) findViewById(R.id.vip1Icon);
		ImageView vip2Icon = (ImageView) findViewById(R.id.vip2Icon);
		ImageView vip3Icon = (ImageView) findViewById(R.id.vip3Icon);
		// Only tiers 1 to 3 get an icon here, each decoded through the shared ImageLoader and set
		// as the view's background; vip0 keeps whatever the layout gives it.
		vip1Icon.setBackgroundDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.icon_vip1));
		vip2Icon.setBackgroundDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.icon_vip2));
		vip3Icon.setBackgroundDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.icon_vip3));
		
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		// The listeners are separate classes that hold this activity, so they can call its
		// package-private checkVipAndOpen.
		backIcon.setOnClickListener(new RobMoneyGroupCloseListener(this));		
		
		vip0Layout.setOnClickListener(new RobMoneyGroupVip0Listener(this));
		vip1Layout.setOnClickListener(new RobMoneyGroupVip1Listener(this));
		vip2Layout.setOnClickListener(new RobMoneyGroupVip2Listener(this));
		vip3Layout.setOnClickListener(new RobMoneyGroupVip3Listener(this));		
	}
	

	/**
	 * RobMoney.selectedVip is set before the level check, so it holds the tapped tier even when the Vip
	 * screen opens instead. The stored "vip" value is one above the tier index: a "vip" of 3 gives
	 * currentVip 2, which opens tiers 0 to 2. A missing value counts as 0, and a non-numeric one
	 * throws NumberFormatException.
	 */
	final void checkVipAndOpen(int vip){		
		// 设置抢红包类型
		RobMoney.selectedVip = vip;
		// 检查VIP类型
		int currentVip = ObjectUtil.isEmpty(AppConfig.settings.get("vip")) ? 0 : Integer.parseInt(AppConfig.settings.get("vip").toString())-1;
		// Tier 0 opens no matter what level is stored. With no stored vip, currentVip is 0, so
		// only tier 0 reaches RobMoney. A stored "0" gives currentVip -1, and tier 0 still opens
		// because of the first test.
		if(vip==0 || currentVip>=vip){
			startActivity(new Intent(RobMoneyGroup.this, RobMoney.class));
		}else{
			startActivity(new Intent(RobMoneyGroup.this, Vip.class));
		}		
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause must stay paired with MobclickAgent so each visit is counted as one
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
