/*
 * Shows the user's profile screen: nickname, ID, avatar, VIP badge, red-packet and data balances
 * and a sign-in label, with rows that lead to other screens. onCreate builds the views and gives
 * each row its own listener class, which receives this activity. It then builds a gift PopupWindow
 * and fills the profile through updateUserInfo. Profile data comes from AppConfig.settings,
 * AppConfig.signedIn and two preference stores. updateUserInfo is public, so it can be rerun to
 * refresh the screen after those change, and sign-in work runs on a separate MeSignInThread.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.widget.InputDialog;

public class Me extends Activity {

	/**
	 * Static handle to this screen; onCreate sets it and onDestroy resets it to null.
	 */
	public static Me instance = null;
	
	Context context = null;
	
	TextView moneyText;
	TextView flowText;
	
    private RelativeLayout headLayout;
    RelativeLayout giftLayout;
    
	private RelativeLayout meLayout;
	private RelativeLayout moneyLayout;
	private RelativeLayout flowLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout inviteLayout;
	private RelativeLayout rankingLayout;
	private RelativeLayout taskLayout;
	private RelativeLayout recordLayout;
	
	private TextView headText, idText;
	private TextView flowExpendText, moneyExpendText;
	private ImageView headIcon, signIcon;
	private ImageView vipIcon;// vip图标
	private Button loginButton, logoutButton;

	TextView signText;// 签到
	
	private InputDialog inputDialog;
	
	PopupWindow popupWindow;
	
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.me);
		
		context = this;
		
		instance = this;
		
		// initViews has to come before updateUserInfo, which writes into the text and image views
		// looked up there; those fields would still be null otherwise.
		initViews();
		
		// The popup is built once here and kept in the popupWindow field.
		initPopup();
		
		updateUserInfo();
	}
	
	private void initViews() {
		
		TextView titleLabel = (TextView) findViewById(R.id.title);
		
		ImageView recordIcon = (ImageView) findViewById(R.id.recordIcon);
		recordIcon.setImageDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.qq));
		
		ImageView inviteIcon = (ImageView) findViewById(R.id.inviteIcon);
		inviteIcon.setImageDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.currency_yuan_red));
		
		ImageView rankingIcon = (ImageView) findViewById(R.id.rankingIcon);// 排行榜
		rankingIcon.setImageDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.ranking));
		
		ImageView meIcon = (ImageView) findViewById(R.id.meIcon);
		meIcon.setImageDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.me2));
		
		ImageView moneyIcon = (ImageView) findViewById(R.id.moneyIcon);
		moneyIcon.setImageDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.icon_robmoney));
		
		ImageView flowIcon = (ImageView) findViewById(R.id.flowIcon);
		flowIcon.setImageDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.icon_robflow));
		
		headText = (TextView) findViewById(R.id.headText);// 昵称
		idText = (TextView) findViewById(R.id.idText);// id号
		moneyText = (TextView) findViewById(R.id.moneyText);// 红包
		flowExpendText = (TextView) findViewById(R.id.flowExpend);// 流量
		moneyExpendText = (TextView) findViewById(R.id.moneyExpend);// 提现
		flowText = (TextView) findViewById(R.id.flowText);// 流量
		headIcon = (ImageView) findViewById(R.id.headIcon);// 头像
		vipIcon = (ImageView) findViewById(R.id.vipIcon);// VIP图标
		loginButton = (Button) findViewById(R.id.login);// 登录及注册按钮
		logoutButton = (Button) findViewById(R.id.btnLogout);// 注销
		
		signIcon = (ImageView) findViewById(R.id.iv_me_sign);// 签到图标
		signText = (TextView) findViewById(R.id.tv_me_sign);// 签到
		taskLayout = (RelativeLayout) findViewById(R.id.rl_me_task);// 任务
		recordLayout = (RelativeLayout) findViewById(R.id.rl_record);// 明细
		rankingLayout = (RelativeLayout) findViewById(R.id.rl_ranking);
		
		// Default avatar, which updateUserInfo replaces only when the settings hold a non-empty
		// icon value.
		BitmapDrawable avatar = ImageLoader.getInstance().decodeRawResource(this, R.drawable.zhuan);
		
		headIcon.setImageDrawable(avatar);
		
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		// Every row, icon and label gets a separate listener class constructed with this activity,
		// so the click handling lives in those classes rather than in this one.
		backIcon.setOnClickListener(new MeFinishListener(this));
		
		rankingLayout.setOnClickListener(new RankingOpenListener(this));
		
		headLayout = (RelativeLayout) findViewById(R.id.head);
		headLayout.setOnClickListener(new VipOpenListener(this));
		
		recordLayout.setOnClickListener(new ExpendDetailOpenListener(this));
		
		giftLayout = (RelativeLayout) findViewById(R.id.gift2);
		giftLayout.setOnClickListener(new PopupShowListener(this));
		
		meLayout = (RelativeLayout) findViewById(R.id.me);
		meLayout.setOnClickListener(new AddressOpenListener(this));
		
		moneyLayout = (RelativeLayout) findViewById(R.id.money);//红包
		moneyLayout.setOnClickListener(new MoneyDetailOpenListener(this));
		
		flowLayout = (RelativeLayout) findViewById(R.id.flow);
		flowLayout.setOnClickListener(new FlowDetailOpenListener(this));
		
		inviteLayout = (RelativeLayout) findViewById(R.id.invite);// 邀请
		inviteLayout.setOnClickListener(new InviteDetailOpenListener(this));
		
		taskLayout.setOnClickListener(new MyTaskOpenListener(this));
		
		aboutLayout = (RelativeLayout) findViewById(R.id.about);// 关于
		aboutLayout.setOnClickListener(new AboutOpenListener(this));
		
		// Withdraw and recharge hang off the two text labels themselves, not off a row layout.
		moneyExpendText.setOnClickListener(new MeWithdrawClickListener(this));
		
		flowExpendText.setOnClickListener(new FlowRechargeClickListener(this));
		
		// Hidden once signed in. updateUserInfo repeats this, so the button follows the flag on
		// every refresh.
		loginButton.setVisibility(AppConfig.signedIn ? View.GONE : View.VISIBLE);
		loginButton.setOnClickListener(new LoginOpenListener(this));
		
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		
	}
	
	/**
	 * 签到
	 */
	private void signIn() {
		Log.d("Me", "正在签到。。");
		// The sign-in runs on its own thread so the work stays off the UI thread; nothing here
		// waits for its result.
		new MeSignInThread(this).start();
	}
	
	/**
	 * 更新界面信息,包含头像，积分，vip图片等等
	 */
	public void updateUserInfo(){
		
		// The label comes from the "Config.SETTING" preference file under key "sign" and falls
		// back to "+1" when nothing is stored.
		String sign = getSharedPreferences("Config.SETTING", Context.MODE_PRIVATE).getString("sign", "+1");
		if(sign != null){
			signText.setText(sign);
		}
		
		loginButton.setVisibility(AppConfig.signedIn ? View.GONE : View.VISIBLE);
		// "id" and "nickname" must be present in AppConfig.settings, since toString is called on
		// them with no null check.
		idText.setText("ID: " + AppConfig.settings.get("id").toString());// 用户id
		headText.setText(AppConfig.settings.get("nickname").toString());// 用户昵称
		// Balances are shown exactly as stored strings and are empty when never saved.
		moneyText.setText(PrefsHelper.getInstance().getString("currentMoney", ""));
		flowText.setText(PrefsHelper.getInstance().getString("currentFlow", ""));
		// Only a non-empty icon value starts an image load; otherwise the default avatar set in
		// initViews stays.
		if(!ObjectUtil.isEmpty(AppConfig.settings.get("icon"))){
			// 用户头像
			ImageLoader.getInstance().displayImage(headIcon, AppConfig.settings.get("icon").toString());
		}
		
		// 根据VIP等级显示VIP图标和昵称颜色
		int viptype = 0;
		if(!ObjectUtil.isEmpty(AppConfig.settings.get("vip"))){
			// The stored VIP level is 1-based while the switch is 0-based: vip "3" gives viptype 2
			// and icon_vip_type_2, and no stored vip leaves viptype at 0.
			viptype = Integer.parseInt(AppConfig.settings.get("vip").toString()) - 1;
		}
		// Values outside 0 to 3 match no case and leave the icon as it was; for example, vip "5"
		// gives 4 and vip "0" gives -1.
		switch (viptype) {
		case 0:
			vipIcon.setImageResource(R.drawable.icon_vip_type_0);
			break;
		case 1:
			vipIcon.setImageResource(R.drawable.icon_vip_type_1);
			break;
		case 2:
			vipIcon.setImageResource(R.drawable.icon_vip_type_2);
			break;
		case 3:
			vipIcon.setImageResource(R.drawable.icon_vip_type_3);
			break;
		}
		// Any viptype other than 0, out-of-range ones included, turns the nickname red; level 1 or
		// no level shows it gray.
		if(viptype!=0){ // 昵称设置为红色
			headText.setTextColor(Color.RED);
		}else{
			headText.setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Sets the alpha of the whole activity window, where 1.0 is opaque and lower values fade it.
	 */
	public void setWindowAlpha(float alpha) {
	        WindowManager.LayoutParams lp = getWindow().getAttributes();  
	        lp.alpha = alpha;  
	        getWindow().setAttributes(lp);  
	        
	 }
	 
	 private void initPopup() {
		 
		 // Integer division happens before multiplication: a width of 1080 gives 108 * 9 = 972,
		 // and a height of 1920 gives 480 * 3 = 1440.
		 int width = DisplayHelper.screenWidth / 10 * 9;
		 int height = DisplayHelper.screenHeight / 4 * 3;
		 
		 RelativeLayout layout = new RelativeLayout(context);
		 layout.setLayoutParams(new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		 
		 ImageView closeIcon = new ImageView(context);
		 // Views built in code need an explicit id so RelativeLayout rules can name them; the body
		 // text is placed BELOW titleText by its id.
		 closeIcon.setId(AppConfig.nextCallCount());
		 int closeSize = DisplayHelper.dpToPx(21);
		 int closeMargin = DisplayHelper.dpToPx(8);
		 // A 21dp square, pinned to the top-right corner with 8dp margins.
		 RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(closeSize, closeSize);
		 lp1.topMargin = closeMargin;
		 lp1.rightMargin = closeMargin;
		 lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 closeIcon.setLayoutParams(lp1);
		 closeIcon.setImageResource(R.drawable.close5);
		 layout.addView(closeIcon);
		 
		 closeIcon.setOnClickListener(new PopupDismissClickListener(this));
		 
		 TextView titleText = new TextView(context);
		 titleText.setId(AppConfig.nextCallCount());
		 RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 lp2.topMargin = DisplayHelper.dpToPx(70);
		 lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 titleText.setLayoutParams(lp2);
		 titleText.setGravity(Gravity.CENTER);
		 titleText.setText("神秘礼包");
		 titleText.setTextSize(30);
		 titleText.setTextColor(0xffffffff);
		 layout.addView(titleText);
		 
		 TextView textView = new TextView(context);
		 textView.setId(AppConfig.nextCallCount());
		 RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 int padding = DisplayHelper.dpToPx(40);
		 lp3.setMargins(padding, padding, padding, padding);
		 lp3.addRule(RelativeLayout.BELOW, titleText.getId());
		 textView.setLayoutParams(lp3);
		 textView.setGravity(Gravity.LEFT);
		 textView.setText("现在去各大应用市场搜索本应用好评并留下昵称,可参与每周百元红包抽奖活动,中奖红包直接存入红包余额账户!");
		 textView.setTextSize(19);
		 textView.setTextColor(0xffffffff);
		 layout.addView(textView);
		 
		// The fourth argument makes the popup focusable, so it takes input focus while showing.
		popupWindow = new PopupWindow(layout, width, height, true);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_lm));
		
		// The dismiss listener receives this activity, so it can act on the screen whenever the
		// popup closes, whether through the close icon or otherwise.
		popupWindow.setOnDismissListener(new MePopupDismissListener(this));
		
	}
	
	/**
	 * Created when the instance is constructed, before onCreate runs.
	 */
	private Handler handler = new MeProgressHandler(this);
	
	@Override
	protected void onDestroy() {
		
		// Dialogs still showing when the activity is destroyed would leak their windows, so both
		// are dismissed first.
		if(inputDialog != null){
			inputDialog.dismiss();
		}
		
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		
		// Reset so the static field no longer keeps the destroyed activity reachable.
		instance = null;
		
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics library can time each visit to
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
