/*
 * Shows a list of flow red-packet items and, when one is grabbed, a red-packet popup whose content
 * updateRobView sets by status: 0 offers the open button, 1 means sold out and may switch to a VIP
 * or task gift popup, and 2 shows the amount won and opens a share dialog. onGrabClick records the
 * chosen row in selectedItem, which status 2 later reads, while robState selects both the sold-out
 * offer and the VIP order type. Network and loading work runs on helper threads that receive this
 * activity, and the load start is also signalled through the FlowHandler. The share methods each
 * take a map with shareTitle, shareDescr, url and shareIcon keys, like the one status 2 builds.
 */
package net.pelvavik.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.RobFlowAdapter;
import net.alvorix.welfare.adapter.RobFlowAdapter.ItemListener;
import net.alvorix.welfare.adapter.RobFlowAdapter.ViewHolder;
import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.manager.SingleToast;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.FileUtil;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.util.RandomUtils;
import net.alvorix.welfare.widget.RobWelfareFooter;
import net.alvorix.welfare.widget.ShareDialogHelper;
import net.alvorix.welfare.wxapi.WXEntryActivity;

public class RobFlow extends Activity implements ItemListener {
	Context context = null;
	/**
	 * Built with a reference to this activity; startLoadingFlow posts what-code 5 to it just
	 * before starting its loader thread.
	 */
	Handler handler = new FlowHandler(this);
	/**
	 * The same list instance is handed to the adapter in initViews, so rows reflect its contents
	 * whenever notifyDataSetChanged is called.
	 */
	List items = new ArrayList();
	TextView robMoneyText;
	Dialog shareDialog;
	ListView listView;
	LinearLayout noDataBox;
	RobFlowAdapter adapter;
	RobWelfareFooter footer;
	TextView nextRobTimeText = null;
	int[] positions = null;
	int robIndex = 0;
	Map<String, Object> taskMap;

	String tempText, shareFilePath;
	TextView robResultText;
	private TextView newUserText;
	TextView openVipText;
	/**
	 * 红包弹框
	 */
	PopupWindow hongbaoPopup = null;
	String lastValue;
	/**
	 * Set true when the open icon starts spinning, and false once status 1 or 2 has been shown.
	 */
	boolean canRob = true;
	ImageView openIcon = null;
	private ImageView vipIcon = null;

	PopupWindow taskGiftPopup, vipGiftPopup;
	ProgressDialog progressDialog;
	ObjectAnimator iconAnimator;
	/**
	 * Set by onGrabClick; status 2 in updateRobView builds a preferences key from its data, so it
	 * must be set before that status is shown.
	 */
	ViewHolder selectedItem;
	/**
	 * 分享工具对象
	 */
	private ShareDialogHelper shareHelper;
	/**
	 * 微信分享接口实例
	 */
	IWXAPI wxApi;

	private Tencent tencentApi;
	Runnable pendingTask;
	/**
	 * Static so that RobFlowGroup.openVipPage can record the chosen tier before starting this
	 * activity.
	 */
	public static int selectedVip;
	private RelativeLayout rootLayout = null;

	private final int modeNormal = 0, modeVip = 1, modeShare = 2;

	/**
	 * Starts at -1; in the sold-out branch, -3, -2 and -1 pick different offers, and
	 * createVipOrder treats -2 as the paid one-unit order and any other value as the free order.
	 */
	int robState = -1;
	int vipOrderType = 0;

	/**
	 * Reset to 0 whenever a sold-out or won result is shown.
	 */
	private int pendingState;

	/**
	 * Spins the open icon around its Y axis, one full 0 to 360 degree turn every 500 ms at
	 * constant speed, restarting indefinitely until iconAnimator is cancelled.
	 */
	final void startIconRotation() {
		this.canRob = true;
		iconAnimator = ObjectAnimator.ofFloat(openIcon, "rotationY",
				new float[] { 0.0F, 360.0F });
		iconAnimator.setDuration(500L);
		iconAnimator.setInterpolator(new LinearInterpolator());
		iconAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		iconAnimator.setRepeatMode(ObjectAnimator.RESTART);
		iconAnimator.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rob_flow);
		context = this;
		// The footer is created and reloaded only when Main.currentActivity reports itself not
		// enabled.
		if (!Main.currentActivity.isEnabled()) {
			footer = new RobWelfareFooter(context);
			footer.reload();
		}
		// Views and popups are built first so that listView, adapter and the three popups are
		// non-null before loading starts.
		initViews();
		startLoadingFlow();
	}

	@Override
	public void onDestroy() {
		// Dismisses the windows attached to this activity before it goes away; each one may still
		// be null if it was never created.
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
		if (this.hongbaoPopup != null)
			this.hongbaoPopup.dismiss();
		if (this.shareDialog != null)
			this.shareDialog.dismiss();
		super.onDestroy();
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

	/**
	 * Wires up the list and builds the three focusable popups: red packet, task gift and VIP gift.
	 * All three share one size, e.g. on a 1080x1920 screen 1080/5*4 = 864 wide and 1920/4*3 = 1440
	 * high; dividing first keeps the values integers.
	 */
	private void initViews() {
		this.noDataBox = ((LinearLayout) findViewById(R.id.noDataBox));
		nextRobTimeText = (TextView) findViewById(R.id.nextRobTime);
		TextView titleText = (TextView) findViewById(R.id.title);
		((ImageView) findViewById(R.id.backIcon))
				.setOnClickListener(new RobFlowFinishListener(this));
		this.listView = (ListView) findViewById(R.id.listView);

		// A null divider removes the separator lines between rows.
		this.listView.setDivider(null);
		this.adapter = new RobFlowAdapter(this, this, this.items);
		this.listView.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();
		int popupWidth = DisplayHelper.screenWidth / 5 * 4;
		int popupHeight = DisplayHelper.screenHeight / 4 * 3;
		View hongbaoView = View.inflate(this, R.layout.item_rob_hongbao, null);
		TextView kindText = (TextView) hongbaoView
				.findViewById(R.id.tv_kind_hongbao);
		this.robResultText = ((TextView) hongbaoView
				.findViewById(R.id.tv_rob_result));
		this.openIcon = ((ImageView) hongbaoView.findViewById(R.id.iv_open));
		this.openVipText = ((TextView) hongbaoView
				.findViewById(R.id.tv_open_vip));
		this.newUserText = ((TextView) hongbaoView
				.findViewById(R.id.tv_newuser));
		this.vipIcon = ((ImageView) hongbaoView.findViewById(R.id.iv_openVip));
		this.robMoneyText = ((TextView) hongbaoView
				.findViewById(R.id.tv_rob_money));
		// 关闭按钮
		((ImageView) hongbaoView.findViewById(R.id.iv_close))
				.setOnClickListener(new RobFlowCloseListener(this));

		kindText.setText("");
		this.robResultText.setText("恭喜发财,大吉大利");
		this.newUserText.setText("新用户专享福利");
		// The fourth argument makes the popup focusable, so it takes key and touch input while it
		// is shown.
		this.hongbaoPopup = new PopupWindow(hongbaoView, popupWidth, popupHeight, true);
		BitmapDrawable hongbaoBg = ImageLoader.getInstance()
				.decodeRawResource(this, R.drawable.bg_hongbao);
		this.hongbaoPopup.setBackgroundDrawable(hongbaoBg);
		this.hongbaoPopup.setOnDismissListener(new RobFlowDismissListener(this));
		this.openIcon.setOnClickListener(new RobCountClickListener(this));
		// The VIP offer icon and text stay hidden until a sold-out result (status 1) reveals them.
		this.vipIcon.setVisibility(View.GONE);
		this.openVipText.setVisibility(View.GONE);
		this.vipIcon.setOnClickListener(new RobFlowOpenVipListener(this));

		LinearLayout taskGiftView = (LinearLayout) View.inflate(this,
				R.layout.item_gift_task, null);
		BitmapDrawable taskGiftBg = ImageLoader.getInstance()
				.decodeRawResource(this, R.drawable.task_gift);
		Button closeButton = (Button) taskGiftView.findViewById(R.id.close);
		Button getButton = (Button) taskGiftView.findViewById(R.id.get_gift);
		this.taskGiftPopup = new PopupWindow(taskGiftView, popupWidth, popupHeight, true);
		this.taskGiftPopup.setBackgroundDrawable(taskGiftBg);
		this.taskGiftPopup
				.setOnDismissListener(new RobFlowPopupDismissListener(this));
		closeButton.setOnClickListener(new RobFlowDialogCloseListener(this));
		getButton.setOnClickListener(new RobFlowTaskOpenListener(this));

		LinearLayout vipGiftView = (LinearLayout) View.inflate(this,
				R.layout.item_gift_vip, null);
		BitmapDrawable vipGiftBg = ImageLoader.getInstance()
				.decodeRawResource(this, R.drawable.vip_gift);
		Button vipCloseButton = (Button) vipGiftView.findViewById(R.id.close);
		Button vipGetButton = (Button) vipGiftView.findViewById(R.id.get_gift);
		this.vipGiftPopup = new PopupWindow(vipGiftView, popupWidth, popupHeight, true);
		this.vipGiftPopup.setBackgroundDrawable(vipGiftBg);
		this.vipGiftPopup
				.setOnDismissListener(new RobFlowPopupResetListener(this));
		vipCloseButton.setOnClickListener(new DismissVipGiftPopupListener(this));
		vipGetButton.setOnClickListener(new RobFlowVipGiftListener(this));
	}

	/**
	 * Reads the JSON text stored under "task", parses it with fastjson and returns it cast to a
	 * Map; a stored value that parses to something other than an object fails the cast with
	 * ClassCastException.
	 */
	public Map<String, Object> loadTask(Context context) {
		String taskJson = PrefsHelper.getInstance().getString("task", "");
		LogUtil.log(RobMoney.class, "" + taskJson);
		Map task = (Map) JSONObject.parse(taskJson);
		LogUtil.log(RobMoney.class, "" + task);
		return task;
	}

	/**
	 * Passes an empty amount, so it only suits statuses 0 and 1; status 2 parses the amount as a
	 * double.
	 */
	void showRobResult(int status) {
		updateRobView(status, "");
	}

	void updateRobView(int status, String money) {
		double p;
		switch (status) {
		// Ready state: only the open button is offered, and the amount and VIP offer are hidden.
		case 0:
			this.robResultText.setText("恭喜发财,大吉大利");
			this.openIcon.setVisibility(View.VISIBLE);
			this.robMoneyText.setVisibility(View.GONE);
			this.vipIcon.setVisibility(View.GONE);
			this.openVipText.setVisibility(View.GONE);
			this.newUserText.setText("");
			break;
		// Sold-out state: the open button and the amount are hidden in every case.
		case 1:
			this.robResultText.setText("来晚了,流量已派完");
			this.openIcon.setVisibility(View.GONE);
			this.robMoneyText.setVisibility(View.GONE);
			// For the special-time channel the method stops here, leaving the VIP widgets, canRob
			// and pendingState unchanged.
			if (Main.currentActivity.isSpecialTimeChannel()) {
				break;
			}
			switch (robState) {
			case -3:
				this.vipIcon.setImageResource(R.drawable.free_rob);
				this.openVipText.setText("免费体验一天VIP");
				this.newUserText.setText("新用户专享福利");
				break;
			case -2:

				this.vipIcon.setImageResource(R.drawable.onbuy_rob);
				this.openVipText.setText("一元体验一天VIP");
				this.newUserText.setText("新用户专享福利");
				break;
			case -1:
				this.vipIcon.setImageResource(R.drawable.getmoney_rob);
				// p is in [0,1): below 0.4 the task gift popup replaces the red packet. Otherwise
				// the VIP gift popup is shown when the "vip" setting is missing, empty or "1", and
				// the task gift popup in every other case. For example, p = 0.7 with vip "2" shows
				// the task gift.
				p = Math.random();
				if (p < 0.4) {
					// The red-packet popup is dismissed first so that only one focusable popup is
					// on screen, and the window is then dimmed to 40%.
					this.hongbaoPopup.dismiss();
					this.taskGiftPopup.showAtLocation(
							this.listView.getRootView(), Gravity.CENTER, 0, 0);
					setWindowAlpha(0.4f);
					this.openVipText.setText("");
				} else if ((AppConfig.settings.get("vip") == null)
						|| (AppConfig.settings.get("vip").toString().equals(""))
						|| (AppConfig.settings.get("vip").toString()
								.equals("1"))) {
					this.openVipText.setText("开通VIP秒抢红包");
					this.hongbaoPopup.dismiss();
					this.vipGiftPopup.showAtLocation(
							this.listView.getRootView(), Gravity.CENTER, 0, 0);
					setWindowAlpha(0.4f);
				} else {
					this.openVipText.setText("");
					this.hongbaoPopup.dismiss();
					this.taskGiftPopup.showAtLocation(
							this.listView.getRootView(), Gravity.CENTER, 0, 0);
					setWindowAlpha(0.4f);
					this.openVipText.setText("");
				}
				this.newUserText.setText("");
				break;

			default:
				break;
			}
			// After any robState branch, the VIP icon and text are made visible, and further
			// robbing is blocked until the state is reset.
			this.vipIcon.setVisibility(View.VISIBLE);
			this.openVipText.setVisibility(View.VISIBLE);
			this.canRob = false;
			this.pendingState = 0;
			break;
		// Won state: shows the amount and builds the share data used by ShareDialogListener.
		case 2:
			this.robResultText.setText("恭喜发财,大吉大利");
			this.openIcon.setVisibility(View.GONE);
			this.robMoneyText.setVisibility(View.VISIBLE);
			this.vipIcon.setVisibility(View.GONE);
			this.newUserText.setText("");
			this.canRob = false;
			this.pendingState = 0;
			robMoneyText.setText(money);
			this.shareHelper = new ShareDialogHelper();
			Map data = new HashMap();
			// With a known currentFlow balance, the title states the balance plus this amount,
			// rounded to 2 decimals, e.g. 3.5 + "1.25" gives 4.75; otherwise it states the raw
			// amount. The amount must parse as a double or NumberFormatException is thrown.
			if (Main.balanceData != null
					&& Main.balanceData.get("currentFlow") != null) {
				double currentFlow = Double.parseDouble(Main.balanceData.get(
						"currentFlow").toString());
				double robbedFlow = Double.parseDouble(money);
				data.put("shareTitle", "我在这里抢到了"
						+ RandomUtils.roundWithMode(currentFlow + robbedFlow, 2, 2) + "元红包！天天都有红包送");
			} else {
				data.put("shareTitle", "我在这里抢到了" + money + "元红包！天天都有红包送");
			}
			data.put("shareDescr", "");
			data.put("shareIcon",
					"http://share.example/welfareData/image/user/image1/2/20161014122116574.png");
			data.put("url",
					"http://a.app.qq.com/o/simple.jsp?pkgname=net.alvorix.welfare");
			// Reads a stored value under a key made from the selected item's data plus the suffix
			// "flow"; this needs selectedItem to have been set by onGrabClick.
			String time = PrefsHelper.getInstance().getString(
					selectedItem.data.get("").toString() + "flow", "");

			data.put("", time);
			data.put("updateBy", 2);
			data.put("", true);
			shareDialog = this.shareHelper
					.createDialog(this.context,
							new ShareDialogListener(this, data));
			shareDialog.setCanceledOnTouchOutside(true);
			shareDialog.setCancelable(true);
			this.shareHelper.showShareLayout();
			// Shows the dialog only while the activity is not finishing and the dialog is not
			// already visible.
			if ((!isFinishing()) && (!this.shareDialog.isShowing()))
				this.shareDialog.show();
			shareDialog.show();
		}
	}

	/**
	 * Shows a progress dialog, then sends the order JSON to CreateVipOrderThread. robState -2
	 * gives productId 4 with money 1, and any other value gives productId 5 with money 0.
	 */
	final void createVipOrder() {
		this.progressDialog = DisplayHelper.showProgressDialog(this.context,
				this.progressDialog, "正在创建VIP订单...");
		String orderName = "";
		String orderDetail = "";
		int orderType = 0;
		if (this.robState == -2) {
			orderName = "";
			orderDetail = "";
			orderType = 4;
		} else {
			orderName = "";
			orderDetail = "";
			orderType = 5;
		}
		int price = 1;
		if (this.robState == -2) {
			price = 1;
			orderType = 4;
		} else {
			price = 0;
			orderType = 5;
		}
		JSONObject json = new JSONObject();
		json.put("name", orderName);
		json.put("detail", orderDetail);
		json.put("money", price);
		json.put("productId", orderType);
		json.put("type", 1);
		new CreateVipOrderThread(this, json).start();
	}

	/**
	 * Same flow for the fixed-price order: money and price are 53.99 with productId 3, and
	 * vipOrderType is set to 1 before the thread starts.
	 */
	final void createVipOrderByPrice() {
		this.progressDialog = DisplayHelper.showProgressDialog(this.context,
				this.progressDialog, "正在创建VIP订单...");
		this.vipOrderType = 1;
		JSONObject json = new JSONObject();
		json.put("name", "");
		json.put("detail", "");
		json.put("money", Double.valueOf(53.99));
		json.put("productId", 3);
		json.put("price", Double.valueOf(53.99));
		json.put("type", 1);
		new CreateVipPriceOrderThread(this, json).start();
	}

	public void loadFlowData() {
		new FlowDataThread(this).start();
	}

	@Override
	public void onItemClick(ViewHolder holder) {

	}

	/**
	 * Remembers the row, then picks the popup state. A stored amount for the item means it was
	 * already won (status 2). Otherwise, if "num" is less than or equal to the other integer count
	 * in the item's data, the item is sold out (status 1); for example, 10 and 10 give sold out
	 * and 10 and 7 give ready.
	 */
	@Override
	public void onGrabClick(ViewHolder holder) {

		this.selectedItem = holder;
		String money = PrefsHelper.getInstance().getString(
				holder.data.get("").toString(), "");
		LogUtil.log(RobFlow.class, "" + money);
		// The popup is shown before updateRobView, so the sold-out branch can dismiss it in favour
		// of a gift popup.
		this.hongbaoPopup.showAtLocation(this.listView.getRootView(), Gravity.CENTER, 0, 0);
		setWindowAlpha(0.4F);

		if (!money.equals("")) {
			updateRobView(2, money);
		} else if (Integer.parseInt(this.selectedItem.data.get("num").toString()) <= Integer
				.parseInt(this.selectedItem.data.get("").toString()))
			showRobResult(1);
		else
			showRobResult(0);
	}

	private void fetchRobMoney(String text) {
		new Thread(new FetchRobMoneyTask(this, text)).start();
	}

	final void refreshFlow() {
		new Thread(new RefreshFlowTask(this)).start();
	}

	private void submitRob(final String s) {
		new SubmitRobThread(RobFlow.this, s).start();
	}

	/**
	 * Sets the whole window's alpha (0 to 1); the popups dim it to 0.4 while they are open.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	@Override
	public void onLuckClick(ViewHolder holder) {
		// The id travels through a static field, so it must be assigned before RobFlowResult
		// starts.
		RobFlowResult.flowId = holder.data.get("").toString();
		startActivity(new Intent(this, RobFlowResult.class));
	}

	final void startLoadingFlow() {
		handler.sendEmptyMessage(5);
		new FlowLoadingThread(this).start();
	}

	/**
	 * 分享到微信
	 * 
	 * @param shareType
	 *            分享类型
	 * @param map
	 *            分享内容数据
	 */
	void shareToWeChat(int shareType, final Map map) {
		try {
			if (shareType == 1) {
				// Installation is detected by a substring match on the string form of the whole
				// installed-package list.
				if (!getApplication().getPackageManager()
						.getInstalledPackages(0).toString()
						.contains("com.tencent.mm")) {
					SingleToast.showSingle(this, "");
				} else {
					String fullClassName = AppConfig.settings.get(
							"shareAppPackageName").toString();
					ComponentName comp = new ComponentName(
							AppConfig.settings.get("shareAppPackageName")
									.toString(),
							fullClassName
									+ ".Main");
					try {
						Intent intent = new Intent();
						intent.setComponent(comp);
						intent.putExtra("json", JSONObject.toJSONString(map));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "需要安装微信分享助手才能继续分享",
								Toast.LENGTH_SHORT).show();
						prepareShareFile(map);
					}
				}
			} else {
				String imgUrl = map.get("shareIcon").toString();
				WXEntryActivity.requestType = 2;
				wxApi = WXAPIFactory.createWXAPI(this, "", true);
				wxApi.registerApp("");
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = map.get("url").toString();
				WXMediaMessage msg = new WXMediaMessage(
						webPage);
				msg.title = map.get("shareTitle").toString();
				// 判断描述不为空
				if (!ObjectUtil.isEmpty(map.get("shareDescr")))
					msg.description = map
							.get("shareDescr").toString();
				// The icon loads asynchronously, and the callback receives the message and
				// shareType to finish the share.
				ImageLoader.getInstance().loadBitmapWithCallbackSized(imgUrl,
						new RobFlowWeChatShareCallback(this, imgUrl,
								msg, shareType), 100, 100, ImageLoader.TYPE_SMALL);
			}
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	/**
	 * 准备分享文件
	 * 
	 * @param map
	 *            分享内容数据
	 */
	private void prepareShareFile(Map map) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle("");
		progressDialog.setMessage("");
		progressDialog.show();
		NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		shareFilePath = AppConfig.getInstance().getAppDirectory() + "/share";
		// 如果存在同名文件 先删除
		File file = new File(shareFilePath);
		if (file.exists())
			file.delete();
		// 判断配置文件中存在该项数据
		if (AppConfig.settings.get("shareApp") != null)
			FileUtil.getInstance().downloadFile(
					AppConfig.settings.get("shareApp").toString(),
					shareFilePath, new ShareFileDownloadListener(this));
	}

	/**
	 * 分享到QQ
	 * 
	 * @param map
	 *            分享内容数据
	 */
	void shareToQQ(Map map) {
		try {
			QqShareListener listener = new QqShareListener(this);
			tencentApi = Tencent.createInstance("", context);
			Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("title", map.get("shareTitle").toString());
			// 判断描述不为空
			if (!ObjectUtil.isEmpty(map.get("shareDescr")))
				bundle.putString("summary", map.get("shareDescr").toString());
			bundle.putString("targetUrl", map.get("url").toString());
			bundle.putString("imageUrl", map.get("shareIcon").toString());
			bundle.putString("appName", getResources().getString(
					R.string.app_name));
			tencentApi.shareToQQ(this, bundle, listener);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	/**
	 * 分享到QZONE
	 * 
	 * @param map
	 *            分享内容数据
	 */
	void shareToQzone(Map map) {
		try {
			QzoneShareListener listener = new QzoneShareListener(this);
			tencentApi = Tencent.createInstance("", context);
			QzoneShare qZoneShare = new QzoneShare(this,
					tencentApi.getQQToken());
			final Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("title", map.get("shareTitle").toString());
			// 判断描述不为空
			if (!ObjectUtil.isEmpty(map.get("shareDescr")))
				bundle.putString("summary", map.get("shareDescr").toString());
			bundle.putString("targetUrl", map.get("url").toString());
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(map.get("shareIcon").toString());
			bundle.putStringArrayList("imageUrl", imageUrls);
			qZoneShare.shareToQzone(this, bundle, listener);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	/**
	 * Starts WeChat's launcher activity as a new task; an exception, such as one thrown when the
	 * app is absent, is logged.
	 */
	private void openWeChat() {
		try {
			Intent intent = new Intent();
			// 开启微信
			ComponentName comp = new ComponentName(
					"com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(comp);
			startActivity(intent);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	/**
	 * 分享到weibo
	 * 
	 * @param map
	 *            分享内容数据
	 */
	private void shareToWeibo(Map map) {
		try {
			IWeiboShareAPI weiboApi = WeiboShareSDK.createWeiboAPI(
					this, "");
			weiboApi.registerApp();
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = map.get("shareTitle").toString();
			mediaObject.actionUrl = map.get("url").toString();
			mediaObject.defaultText = " ";
			// 判断描述不为空
			if (!ObjectUtil.isEmpty(map.get("shareDescr")))
				mediaObject.description = map.get("shareDescr").toString();
			else
				mediaObject.description = " ";
			final String imgUrl = map.get("shareIcon").toString();
			ImageLoader.getInstance().loadBitmapWithCallbackSized(imgUrl,
					new WeiboShareImageCallback(this, imgUrl,
							mediaObject, weiboMessage,
							weiboApi), 100, 100, ImageLoader.TYPE_SMALL);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}
}
