/*
 * Shows a product purchase screen. It reads the product's name, price, amount and remaining count
 * from the static sharedParams map, then lets the user pick one of three payment types and a
 * quantity. Submitting starts a background order thread for the chosen type. Views hold part of
 * the state: moneyView's text is parsed back as the amount due, and hongbaoSwitch's tag records
 * whether the balance option is usable. onCreate must bind views, load the product and then select
 * type 2, because setPayType reads the tag that loading sets. openWeixinPay, openAlipay and
 * requestPayment take an order's server data and continue payment through the WeChat SDK or
 * further threads.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.PrefsHelper;

public class PayProduct extends Activity {
	private RelativeLayout weixinLayout;
	private ImageView weixinSwitch;
	private RelativeLayout zfbLayout;
	private ImageView zfbSwitch;
	private RelativeLayout hongbaoLayout;
	private ImageView hongbaoSwitch;
	TextView balanceView;

	private TextView nameView;
	TextView moneyView;
	private Button submitButton;
	private TextView increaseView;
	EditText timesEdit;
	private TextView decreaseView;
	/**
	 * Unit price parsed from sharedParams; updateTimes multiplies it by the quantity to get the
	 * total.
	 */
	private double price;

	ProgressDialog progressDialog;

	Context context = null;
	/**
	 * Order data for the order threads: it starts as a copy of every sharedParams entry, and
	 * updateTimes overwrites its times and money.
	 */
	JSONObject orderParams = new JSONObject();
	int payType = 2;// 1 wechat 2 zfb 3 hongbao
	/**
	 * Replaced in onCreate by sharedParams' leftNum, so 9999 only holds before that.
	 */
	int leftNum = 9999;
	public JSONObject extraParams;

	/**
	 * Static, so one callback is shared by every instance of this screen.
	 */
	public static PayCallback callback;

	/**
	 * Static input for the screen: onCreate and loadProductInfo read leftNum, price, money and
	 * name from it, so these must be present before the activity is created; a missing key makes
	 * toString throw NullPointerException.
	 */
	public static Map sharedParams = new JSONObject();

	public interface PayCallback {
		public void onPayResult(Map customParams);
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_product);
		leftNum = Integer.parseInt(sharedParams.get("leftNum").toString());
		context = this;
		// Views must exist before loadProductInfo writes to them. loadProductInfo must run before
		// setPayType(2), because it sets the hongbaoSwitch tag that setPayType parses; until then
		// getTag() is null.
		initViews();
		loadProductInfo();
		setPayType(2);
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		nameView = (TextView) findViewById(R.id.nameText);
		moneyView = (TextView) findViewById(R.id.moneyText);
		submitButton = (Button) findViewById(R.id.submit);
		increaseView = (TextView) findViewById(R.id.increase);
		timesEdit = (EditText) findViewById(R.id.timesText);
		decreaseView = (TextView) findViewById(R.id.decrease);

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
		balanceView = (TextView) findViewById(R.id.hongbaoBalance);
		// Stored balance as text; updateHongbaoState parses it back with Double.parseDouble, so it
		// must be numeric.
		balanceView.setText(PrefsHelper.getInstance().getString("currentMoney", "0"));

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
				// A tag of switch4_on means the balance is below the amount due, so the click is
				// ignored.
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

		increaseView.setOnClickListener(new IncreaseQuantityListener(this));

		decreaseView.setOnClickListener(new DecreaseQuantityListener(this));
	}

	/**
	 * Records the chosen type and shows switch3_on only for that type's switch; e.g. setPayType(1)
	 * turns the first switch on and the other two off.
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
	 * Sets a new quantity: refreshes the field and the total, writes times and money into
	 * orderParams, then rechecks the balance against the new total. E.g. price 2.5 and times 4
	 * show "￥10.0" and store money 10.0.
	 */
	void updateTimes(int times) {
		timesEdit.setText(times + "");
		moneyView.setText("￥" + (times * price));
		orderParams.put("times", times);
		orderParams.put("money", price * times);
		updateHongbaoState();
	}

	private void loadProductInfo() {
		// A missing or non-numeric price aborts onCreate with an exception.
		price = Double.parseDouble(sharedParams.get("price").toString());
		String money = sharedParams.get("money").toString();
		// The quantity field starts with the money value, and the cursor goes to its end so typing
		// appends.
		timesEdit.setText(money);
		timesEdit.setSelection(money.length());
		nameView.setText(sharedParams.get("name").toString());
		moneyView.setText("￥" + money);
		// Copies every shared entry, including name, price, money and leftNum, into the order
		// data.
		orderParams.putAll(sharedParams);
		updateHongbaoState();
	}

	// 如果余额小于支付价格，则设置支持方式为红包不可用
	private void updateHongbaoState() {
		// Compares the stored balance with the amount shown in moneyView, so moneyView must
		// already hold its "￥"-prefixed total.
		double currentBalance = Double.parseDouble(balanceView.getText()
				.toString());
		String money = moneyView.getText().toString();
		// substring(1) drops the leading currency sign: "￥10.0" becomes 10.0.
		double moneyf = Double.parseDouble(money.substring(1, money.length()));
		// Equal amounts count as enough: a balance of 10 covers ￥10.0.
		if (currentBalance >= moneyf) {
			balanceView.setTextColor(Color.RED);
			if (payType == 3) {
				hongbaoSwitch.setImageResource(R.drawable.switch3_on);
				hongbaoSwitch.setTag(R.drawable.switch3_on);
			} else {
				hongbaoSwitch.setImageResource(R.drawable.switch3_off);
				hongbaoSwitch.setTag(R.drawable.switch3_off);
			}
		} else {
			balanceView.setTextColor(Color.GRAY);
			// The tag, not the image, is what the click handler and setPayType test.
			hongbaoSwitch.setImageResource(R.drawable.switch4_on);
			hongbaoSwitch.setTag(R.drawable.switch4_on);
			// If the balance option was selected but no longer covers the total, selection falls
			// back to type 2; the tag is already switch4_on, so setPayType keeps the disabled
			// image.
			if (payType == 3)
				setPayType(2);
		}
	}

	final void createWeixinOrder() {
		// Passes the current dialog to showProgressDialog and keeps what it returns, so onDestroy
		// can dismiss it; the order request then runs on its own thread.
		progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, "正在创建订单...");
		new WxPayRequestThread(this).start();
	}

	final void createZfbOrder() {
		progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, "正在创建订单...");
		new CreateAlipayOrderThread(this).start();
	}
	
	final void createHongbaoOrder() {
		progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, "正在创建订单...");
		new CreateHongbaoOrderThread(this).start();
	}

	void openWeixinPay(Map orderCallbackParams) {
		// Registers the appid from the server's order data, then copies the signed fields into a
		// PayReq and sends it to WeChat; every key read here must be present, or toString throws
		// NullPointerException.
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
		// AlipayPayRunnable runs on a new thread rather than on the caller's.
		Runnable paymentRun = new AlipayPayRunnable(this, orderId);
		Thread paymentThread = new Thread(paymentRun);
		paymentThread.start();
	}

	// 开始支付
	void requestPayment(String orderId) {
		// Starts UpdateOrderAndProductThread for the given order id and returns at once.
		Thread paymentThread = new UpdateOrderAndProductThread(this, orderId);
		paymentThread.start();
	}

	Handler handler = new PayProductHandler(this);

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
