/*
 * Shows a VIP purchase screen for the level held in the static vipLevel. It fills orderParams with
 * name, money, price, productId, type and a quantity of 1, lets the user pick one of three payment
 * types, and starts the matching order thread. The balance option is enabled only when the stored
 * balance covers the shown amount, and hongbaoSwitch's tag records this as in PayProduct. onCreate
 * binds views, loads the VIP data and then selects type 2, since setPayType needs the tag that
 * loadVipInfo sets. onVipPurchased records the new level in AppConfig.settings, refreshes the Vip
 * and Me screens and closes.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.util.RandomUtils;

public class PayVip extends Activity {
	private RelativeLayout weixinLayout;
	private ImageView weixinSwitch;
	private RelativeLayout zfbLayout;
	private ImageView zfbSwitch;

	private RelativeLayout hongbaoLayout;
	private ImageView hongbaoSwitch;
	TextView hongbaoBalance;

	private TextView nameView;
	TextView moneyView;
	private Button submitButton;

	ProgressDialog progressDialog;

	Context context = null;
	/**
	 * Order data for the order threads, built entirely by loadVipInfo.
	 */
	JSONObject orderParams = new JSONObject();
	int payType = 2;// 1 wechat 2 zfb 3 hongbao
	/**
	 * Static, so it must be set before this activity starts; loadVipInfo expects 1, 2 or 3.
	 */
	public static int vipLevel;
	public String tagText;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay);
		context = this;
		// initViews binds the views before loadVipInfo writes to them, and loadVipInfo sets the
		// hongbaoSwitch tag that setPayType(2) parses; in another order these calls would hit null
		// views or a null tag.
		initViews();
		loadVipInfo();
		setPayType(2);
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		nameView = (TextView) findViewById(R.id.nameText);
		moneyView = (TextView) findViewById(R.id.moneyText);
		submitButton = (Button) findViewById(R.id.submit);

		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		weixinLayout = (RelativeLayout) findViewById(R.id.weixinLayout);
		weixinSwitch = (ImageView) findViewById(R.id.weixinSwitch);
		zfbLayout = (RelativeLayout) findViewById(R.id.zfbLayout);
		zfbSwitch = (ImageView) findViewById(R.id.zfbSwitch);

		hongbaoLayout = (RelativeLayout) findViewById(R.id.hongbaoLayout);
		hongbaoSwitch = (ImageView) findViewById(R.id.hongbaoSwitch);
		hongbaoBalance = (TextView) findViewById(R.id.hongbaoBalance);
		// updateHongbaoState parses this text back as a number, so a non-numeric stored value
		// would throw there.
		hongbaoBalance.setText(PrefsHelper.getInstance().getString("currentMoney", "0"));
		

		weixinLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPayType(1);
			}
		});
		zfbLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPayType(2);
			}
		});
		hongbaoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while the tag says the balance is below the price.
				if (Integer.parseInt(hongbaoSwitch.getTag().toString()) != R.drawable.switch4_on) {
					setPayType(3);
				}
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (payType) {
				case 1:
					createWeixinOrder();
					break;
				case 2:
					createZfbOrder();
					break;
				case 3:
					createHongbaoOrder();
					break;
				}
			}
		});
	}

	/**
	 * Same switch logic as PayProduct: only the chosen type's switch shows switch3_on, and a
	 * disabled balance switch keeps its switch4_on image.
	 */
	void setPayType(int type) {
		payType = type;
		if (type == 1) {
			weixinSwitch.setImageResource(R.drawable.switch3_on);
		} else {
			weixinSwitch.setImageResource(R.drawable.switch3_off);
		}

		if (type == 2) {
			zfbSwitch.setImageResource(R.drawable.switch3_on);
		} else {
			zfbSwitch.setImageResource(R.drawable.switch3_off);
		}

		if (type == 3) {
			hongbaoSwitch.setImageResource(R.drawable.switch3_on);
		} else if (Integer.parseInt(hongbaoSwitch.getTag().toString()) != R.drawable.switch4_on) {
			hongbaoSwitch.setImageResource(R.drawable.switch3_off);
		}
	}

	/**
	 * 根据VIP等级读取VIP数据
	 */
	private void loadVipInfo() {
		// Any level other than 1 to 3 leaves name and money unset, so moneyView shows "￥null" and
		// updateHongbaoState cannot parse it.
		switch (vipLevel) {
		case 1:
			orderParams.put("name", "开通VIP服务1级");
			// During AppConfig.inActivePeriod the price is Vip.vip1Price times Vip.discountRate,
			// rounded by roundWithMode; e.g. 30 at a rate of 0.8 gives 24 before rounding.
			// Otherwise the full price is used.
			orderParams.put("money", AppConfig.inActivePeriod ? RandomUtils.roundWithMode(Vip.vip1Price * Vip.discountRate, 2, 2) : Vip.vip1Price);
			break;
		case 2:
			orderParams.put("name", "开通VIP服务2级");
			orderParams.put("money", AppConfig.inActivePeriod ? RandomUtils.roundWithMode(Vip.vip2Price * Vip.discountRate, 2, 2) : Vip.vip2Price);
			break;
		case 3:
			orderParams.put("name", "开通VIP服务3级");
			orderParams.put("money", AppConfig.inActivePeriod ? RandomUtils.roundWithMode(Vip.vip3Price * Vip.discountRate, 2, 2) : Vip.vip3Price);
			break;
		default:
			break;
		}
		nameView.setText(orderParams.getString("name"));
		moneyView.setText("￥" + orderParams.getString("money"));
		// The detail text is the name with a fixed suffix appended.
		orderParams.put("detail", orderParams.getString("name") + "详情");
		orderParams.put("productId", vipLevel);
		orderParams.put("type", 1);
		// price is stored as the money value in text form and times is fixed at 1, so the amount
		// due equals the unit price.
		orderParams.put("price", orderParams.get("money").toString());
		orderParams.put("times", 1);
		// Must follow the moneyView update above, since updateHongbaoState reads the total from
		// that view.
		updateHongbaoState();
	}

	// 如果余额小于支付价格，则设置支持方式为红包不可用
	private void updateHongbaoState() {
		// Unlike PayProduct, an affordable balance is always shown as off and payType is left
		// unchanged, since this runs only from loadVipInfo, before any type is chosen.
		double currentBalance = Double.parseDouble(hongbaoBalance.getText()
				.toString());
		String money = moneyView.getText().toString();
		// substring(1) strips the leading "￥", so "￥24.0" parses to 24.0; a balance equal to it
		// counts as enough.
		double moneyf = Double.parseDouble(money.substring(1, money.length()));
		if (currentBalance >= moneyf) {
			hongbaoBalance.setTextColor(Color.RED);
			hongbaoSwitch.setImageResource(R.drawable.switch3_off);
			hongbaoSwitch.setTag(R.drawable.switch3_off);
		} else {
			hongbaoBalance.setTextColor(Color.GRAY);
			hongbaoSwitch.setImageResource(R.drawable.switch4_on);
			hongbaoSwitch.setTag(R.drawable.switch4_on);
		}
	}

	final void createWeixinOrder() {
		progressDialog = DisplayHelper.showProgressDialog(context,
				progressDialog, "正在创建订单...");
		// Keeps the dialog returned by showProgressDialog so onDestroy can dismiss it, and creates
		// the order on a separate thread.
		new PayVipWxRequestThread(this).start();
	}

	final void createZfbOrder() {
		progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, "正在创建订单...");
		new PayVipAlipayOrderThread(this).start();
	}

	final void createHongbaoOrder() {
		progressDialog = DisplayHelper.showProgressDialog(context, progressDialog,
				"正在创建订单...");
		new PayVipHongbaoOrderThread(this).start();
	}

	void openWeixinPay(Map orderCallbackParams) {
		// Builds and sends a WeChat PayReq from the server's signed order fields; the appid used
		// for registration comes from that data, and a missing key throws NullPointerException.
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		String appId = orderCallbackParams.get("appid").toString();
		api.registerApp(appId);

		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = orderCallbackParams.get("partnerid").toString();
		req.prepayId = orderCallbackParams.get("prepayid").toString();
		req.nonceStr = orderCallbackParams.get("noncestr").toString();
		req.timeStamp = orderCallbackParams.get("timestamp").toString();
		req.packageValue = orderCallbackParams.get("package").toString();
		req.sign = orderCallbackParams.get("sign").toString();
		api.sendReq(req);
	}

	void openAlipay(String orderId) {
		// AlipayPayVipRunnable runs on a new thread rather than on the caller's.
		Runnable paymentRun = new AlipayPayVipRunnable(this, orderId);
		Thread paymentThread = new Thread(paymentRun);
		paymentThread.start();
	}

	// 开始支付
	final void requestPayment(String orderId) {
		// Starts UpdateOrderAndUserThread for the order id and returns at once.
		Thread paymentThread = new UpdateOrderAndUserThread(this, orderId);
		paymentThread.start();
	}

	Handler handler = new PayVipHandler(this);

	final void onVipPurchased() {
		// Stores vipLevel + 1 under "vip" before refreshVipState and updateUserInfo run.
		AppConfig.settings.put("vip", vipLevel + 1);
		// Vip.instance must be non-null here; Me.instance is refreshed only if it exists.
		Vip.instance.refreshVipState();
		if (Me.instance != null)
			Me.instance.updateUserInfo();
		DisplayHelper.showToast(context, Gravity.CENTER, "开通会员成功!");
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing dialog from outliving its window when the screen closes.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so Umeng can track the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//  umeng
		MobclickAgent.onPause(this);
	}
}
