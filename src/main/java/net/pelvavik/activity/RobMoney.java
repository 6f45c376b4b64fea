/*
 * Runs the red-packet screen: a list of packets comes in from a background loader, and tapping one
 * opens a popup that lets the user open it, reports it already taken (with gift or VIP offers), or
 * shows the amount and a share dialog. Network and order work runs on helper threads that hold
 * this activity and report back through RobHandler and the listener classes, which read and write
 * its package-private fields. Sharing goes to WeChat, QQ, Qzone or Weibo; a Weibo reply returns
 * through onNewIntent and onResponse, which then submits the share result. initViews must run
 * before updateRobView or onItemClick, because it creates every popup and text view they touch.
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
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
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
import net.alvorix.welfare.adapter.RedPacketAdapter;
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
import net.alvorix.welfare.widget.GiftTaskDialog;
import net.alvorix.welfare.widget.RobWelfareFooter;
import net.alvorix.welfare.widget.ShareDialogHelper;
import net.alvorix.welfare.wxapi.WXEntryActivity;

/**
 * Acts as the Weibo response handler and as the adapter's item listener, so taps on list rows
 * arrive as onItemClick, onDetailClick and onLuckClick.
 */
public class RobMoney extends Activity implements IWeiboHandler.Response, RedPacketAdapter.ItemActionListener {

	/**
	 * Set to this activity in onCreate; the share dialog and the Tencent instances are built with
	 * it.
	 */
	Context context = null;
	
	private Tencent tencentApi;
	
	private ShareDialogHelper shareHelper;
    
	/**
	 * Created only inside shareToWeibo; onNewIntent relies on it already being set.
	 */
	IWeiboShareAPI weiboApi;
	IWXAPI wxApi;
	
	ProgressDialog progressDialog;
	Dialog shareDialog;
	
	Runnable pendingTask;
	
	RedPacketAdapter adapter;
	
	private RelativeLayout rootLayout = null;
	private Dialog taskDialog;
	private GiftTaskDialog giftTaskDialog;
	
	private PopupWindow popup;
	PopupWindow hongbaoPopup = null;
	PopupWindow taskGiftPopup; // 任务礼品popwindow
	PopupWindow vipGiftPopup; // vip礼品popwindow
	/**
	 * Starts true and becomes false once result 1 or 2 has been shown.
	 */
	boolean canRob = true;
	
	ListView listView;
	
	/**
	 * Raw list handed to the adapter in initViews; the adapter sees whatever the loader threads
	 * put into this same list.
	 */
	List items = new ArrayList();
	ImageView openIcon = null;
	TextView robResultText,robMoneyText,nextRobTimeText = null;
	private ImageView vipIcon = null;
	TextView openVipText;
	private TextView newUserText;
	int[] positions = null;
	
	private List<Map<String, Object>> taskList;
	LinearLayout noDataBox;

	int robIndex = 0;
	
	RobWelfareFooter footer;
	
	/**
	 * Filled by prepareShareFile with the app directory plus "/share", the download target.
	 */
	String shareFilePath;

	String text;
	/**
	 * Reset to 0 whenever a taken or successful result is shown.
	 */
	private int pendingState;
	
	String lastValue;
	
	/**
	 * Keeps the running open-icon animator so other code can stop it; each startOpenAnimation call
	 * replaces it.
	 */
	ObjectAnimator iconAnimator;
	
	/**
	 * Row tapped last, set in onItemClick; updateRobView case 2 reads its data, so it must be set
	 * before that case runs.
	 */
	RedPacketAdapter.ViewHolder selectedHolder;
	
	Map<String, Object> taskMap;

	/**
	 * requestWindowFeature has to come before setContentView, because Android rejects feature
	 * requests once content has been added. The footer is built and reloaded only when
	 * Main.currentActivity reports itself not enabled. initViews runs before loadMoneyList so that
	 * the views exist when handler messages arrive.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rob_money);
		context = this;
        if (!Main.currentActivity.isEnabled()) {
        	footer = new RobWelfareFooter(context);
        	footer.reload();
        }
        initViews();
        loadMoneyList();
	}
	
	final private int modeNormal = 0;
	final private int modeVip = 1;
	final private int modeShare = 2;
	
	/**
	 * Static, so the value is shared by every instance and by other classes.
	 */
	public static int currentState;

	public static int selectedVip;

	/**
	 * Picks the branch in updateRobView case 1 (-1, -2 or -3) and the product in createVipOrder;
	 * it starts at -1.
	 */
	int robState = -1;
	/**
	 * Set to 1 by createGiftOrder before its order thread starts.
	 */
	int vipOrderType = 0;

	/**
	 * Builds the list and three focusable popups (red packet, task gift, VIP gift), and wires each
	 * button to a listener class that holds this activity.
	 */
	private void initViews(){
		noDataBox = (LinearLayout) findViewById(R.id.noDataBox);
    	nextRobTimeText = (TextView) findViewById(R.id.nextRobTime);
    	TextView title = (TextView) findViewById(R.id.title);
    	ImageView closeImage = (ImageView) findViewById(R.id.backIcon);
    	closeImage.setOnClickListener(new RobMoneyCloseListener(this));
    	
    	listView = (ListView) findViewById(R.id.listView);
    	listView.setDivider(null);
    	
    	// The activity is passed twice, once as the context and once as the ItemActionListener.
    	adapter = new RedPacketAdapter(this, this, items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// Integer division runs before the multiply: a 1080x1920 screen gives 1080/5*4 = 864 wide
		// and 1920/4*3 = 1440 high, and a 1081 width still gives 864.
		int popW = DisplayHelper.screenWidth/5*4;
    	int popH = DisplayHelper.screenHeight/4*3;
    	
    	View hongbao = View.inflate(this, R.layout.item_rob_hongbao, null);
    	TextView hTitle = (TextView) hongbao.findViewById(R.id.tv_kind_hongbao);
    	robResultText = (TextView) hongbao.findViewById(R.id.tv_rob_result);
    	openIcon = (ImageView) hongbao.findViewById(R.id.iv_open);
    	openVipText = (TextView) hongbao.findViewById(R.id.tv_open_vip);
    	newUserText = (TextView) hongbao.findViewById(R.id.tv_newuser);
    	vipIcon = (ImageView) hongbao.findViewById(R.id.iv_openVip);
    	robMoneyText = (TextView) hongbao.findViewById(R.id.tv_rob_money);
    	ImageView closeIcon = (ImageView) hongbao.findViewById(R.id.iv_close);
    	closeIcon.setOnClickListener(new RobMoneyPopupCloseListener(this));
    	
    	hTitle.setText("");
    	robResultText.setText("恭喜发财,大吉大利");
    	newUserText.setText("新用户专享福利");
    	BitmapDrawable popupBg = ImageLoader.getInstance().decodeRawResource(this, R.drawable.bg_hongbao);
    	// The fourth argument makes the popup focusable, so it takes key and touch focus while
    	// shown.
    	hongbaoPopup = new PopupWindow(hongbao, popW, popH, true);
    	hongbaoPopup.setBackgroundDrawable(popupBg);
    	hongbaoPopup.setOnDismissListener(new HongbaoDismissListener(this));
    	openIcon.setOnClickListener(new OpenClickListener(this));
    	
    	// The VIP icon and its text stay hidden until updateRobView case 1 turns them on.
    	vipIcon.setVisibility(View.GONE);
    	openVipText.setVisibility(View.GONE);
    	vipIcon.setOnClickListener(new RobMoneyOpenVipListener(this));
    	

		LinearLayout giftTask = (LinearLayout) View.inflate(this, R.layout.item_gift_task, null);
		BitmapDrawable giftBg = ImageLoader.getInstance().decodeRawResource(this, R.drawable.task_gift);
		Button giftClose = (Button) giftTask.findViewById(R.id.close);
		Button giftGet = (Button) giftTask.findViewById(R.id.get_gift);
		taskGiftPopup = new PopupWindow(giftTask, popW, popH, true);
		taskGiftPopup.setBackgroundDrawable(giftBg);
		// The task-gift and VIP-gift popups share the same dismiss listener class, each with its
		// own instance.
		taskGiftPopup.setOnDismissListener(new RobMoneyDismissListener(this));
		giftClose.setOnClickListener(new GiftCloseListener(this));
		giftGet.setOnClickListener(new RobMoneyTaskOpenListener(this));
		
		LinearLayout giftVip = (LinearLayout) View.inflate(this, R.layout.item_gift_vip, null);
		BitmapDrawable vipGiftBg = ImageLoader.getInstance().decodeRawResource(this, R.drawable.vip_gift);
		Button vipClose = (Button) giftVip.findViewById(R.id.close);
		Button vipGet = (Button) giftVip.findViewById(R.id.get_gift);
		vipGiftPopup = new PopupWindow(giftVip, popW, popH, true);
		vipGiftPopup.setBackgroundDrawable(vipGiftBg);
		vipGiftPopup.setOnDismissListener(new RobMoneyDismissListener(this));
		vipClose.setOnClickListener(new RobMoneyDialogCloseListener(this));
		vipGet.setOnClickListener(new RobMoneyVipGiftListener(this));
	}

	/**
	 * Passes an empty amount, so it is meant only for statuses 0 and 1; case 2 parses the amount.
	 */
	void showRobResult(int status){
		updateRobView(status,"");
	}
	/**
	 * Status 0 means the packet can be opened, 1 means it is already taken, and 2 means it was
	 * received with amount num; any other status changes nothing.
	 */
	void updateRobView(int status,String num){
		switch (status) {
		case 0://可以抢红包
			robResultText.setText("恭喜发财,大吉大利");
			openIcon.setVisibility(View.VISIBLE);
			robMoneyText.setVisibility(View.GONE);
			vipIcon.setVisibility(View.GONE);
			openVipText.setVisibility(View.GONE);
			newUserText.setText("");
			break;
		case 1://已经抢过
			robResultText.setText("来晚了,红包已派完");
			openIcon.setVisibility(View.GONE);
			robMoneyText.setVisibility(View.GONE);

			// The already-taken view changes with robState: -1 swaps to a gift popup, while -2 and
			// -3 show the two VIP trial offers inside the packet popup.
			switch (robState) {
			case -1:
				BitmapDrawable moneyIcon = ImageLoader.getInstance().decodeRawResource(
						RobMoney.this, R.drawable.getmoney_rob);
				vipIcon.setImageDrawable(moneyIcon);
				// About 40% of the time the task-gift popup is shown. For example, a random value
				// of 0.25 goes here, while 0.7 falls through to the VIP setting check.
				if (Math.random() < 0.4) {
					hongbaoPopup.dismiss();
					taskGiftPopup.showAtLocation(listView.getRootView(), Gravity.CENTER, 0, 0);
					setWindowAlpha(0.4f);
					openVipText.setText("");
				} else {
					// A "vip" setting that is present, non-empty and not "1" also leads to the
					// task-gift popup; a missing or empty setting, or one equal to "1", shows the
					// VIP-gift popup instead.
					if (AppConfig.settings.get("vip") != null
							&& !AppConfig.settings.get("vip").toString().equals("")
							&& !AppConfig.settings.get("vip").toString().equals("1")) {
						openVipText.setText("");
						hongbaoPopup.dismiss();
						taskGiftPopup.showAtLocation(listView.getRootView(), Gravity.CENTER, 0, 0);
						setWindowAlpha(0.4f);
					} else {
						openVipText.setText("开通VIP秒抢红包");
						hongbaoPopup.dismiss();
						vipGiftPopup.showAtLocation(listView.getRootView(), Gravity.CENTER, 0, 0);
						setWindowAlpha(0.4f);
					}
				}
				newUserText.setText("");
				break;
			case -2:
				BitmapDrawable moneyIcon2 = ImageLoader.getInstance().decodeRawResource(
						RobMoney.this, R.drawable.onbuy_rob);
				vipIcon.setImageDrawable(moneyIcon2);
				openVipText.setText("一元体验一天VIP");
				newUserText.setText("新用户专享福利");
				break;
			case -3:
				BitmapDrawable moneyIcon3 = ImageLoader.getInstance().decodeRawResource(
						RobMoney.this, R.drawable.free_rob);
				vipIcon.setImageDrawable(moneyIcon3);
				openVipText.setText("免费体验一天VIP");
				newUserText.setText("新用户专享福利");
				break;
			default:
				break;
			}

			// Runs after every robState branch, including unknown values, so the VIP icon and text
			// always become visible here.
			vipIcon.setVisibility(View.VISIBLE);
			openVipText.setVisibility(View.VISIBLE);
			canRob = false;
			pendingState = 0;
			break;
		case 2://红包领取成功
			robResultText.setText("恭喜发财,大吉大利");
			openIcon.setVisibility(View.GONE);
			robMoneyText.setVisibility(View.VISIBLE);
			vipIcon.setVisibility(View.GONE);
			openVipText.setVisibility(View.GONE);
			newUserText.setText("");
			canRob = false;
			pendingState = 0;
			robMoneyText.setText(num);
			
			shareHelper = new ShareDialogHelper();
			Map data = new HashMap();
			// When a balance is known, the shared total is the balance plus this amount, rounded
			// to 2 places. For example, "2.5" plus "0.37" gives 2.87. Both strings must parse as
			// numbers, otherwise parseDouble throws.
			if (Main.balanceData != null && Main.balanceData.get("totalMoney") != null) {
				double s = Double.parseDouble(Main.balanceData.get("totalMoney").toString())
						+ Double.parseDouble(num);
				data.put("shareTitle", "我在这里抢到了" + RandomUtils.roundWithMode(s, 2, 2)
						+ "元红包！天天都有红包送");
			} else {
				data.put("shareTitle", "我在这里抢到了" + num + "元红包！天天都有红包送");
			}
			data.put("shareDescr", "");
			data.put("shareIcon", "http://images.example/welfareData/image/user/image1/2/20161014122116574.png");
			data.put("url", "http://a.app.qq.com/o/simple.jsp?pkgname=net.alvorix.welfare");
			// Reads a stored amount under a key built from one of the selected packet's data
			// entries with "money" appended; it needs selectedHolder to be non-null.
			String money = PrefsHelper.getInstance().getString(selectedHolder.data.get("").toString()+"money", "");
			data.put("", money);
			data.put("updateBy", 1);
			data.put("", true);
			// The callback receives the data map, so the chosen share target is built from these
			// entries.
			shareDialog = shareHelper.createDialog(context, new RobMoneyShareCallback(this, data));
	    	shareDialog.setCanceledOnTouchOutside(true);
	    	shareDialog.setCancelable(true);
	    	shareHelper.showShareLayout();
	    	// The dialog is shown only when the activity is not finishing and the dialog is not
	    	// already visible, so a late result neither opens it twice nor attaches it to a dying
	    	// window.
	    	if (!this.isFinishing() && !shareDialog.isShowing()) {
	    		shareDialog.show();
	    	}
			break;

		default:
			break;
		}
	}

	/**
	 * Created during field initialisation, before onCreate, so loadMoneyList can post to it at
	 * once; the background threads report here.
	 */
	Handler handler = new RobHandler(this);

	/**
	 * 打开微信
	 */
	private void openWeChat(){
		// Starts the launcher component of the WeChat package; any failure, such as the app not
		// being installed, is only logged.
		try {
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivity(intent);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	/**
	 * Hands the text to a ShareThread so the work runs off the main thread.
	 */
	private void fetchRobMoney(String text){
		Thread thread;
		thread = new Thread(new ShareThread(this,text));
		thread.start();
	}
	
	/**
	 * Runs a TaskThread with the given type off the main thread.
	 */
	private void submitRob(String type){
		Thread thread = new TaskThread(this,type);
		thread.start();
	}
	
	/**
	 * Shows a horizontal progress dialog, deletes any old file at the share path, and starts the
	 * download only when a "shareApp" setting exists; progress is reported to
	 * RobMoneyProgressCallback.
	 */
	private void prepareShareFile(Map data) {
		progressDialog = new ProgressDialog(RobMoney.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle("");
		progressDialog.setMessage("");
		progressDialog.show();
		
		String shareAppUrl;
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		shareFilePath = AppConfig.getInstance().getAppDirectory()+"/share";
		File shareFile = new File(shareFilePath);
		if (shareFile.exists()) {
			shareFile.delete();
		}
		if (AppConfig.settings.get("shareApp") != null) {
			shareAppUrl = AppConfig.settings.get("shareApp").toString();
    		FileUtil fu = FileUtil.getInstance();
			fu.downloadFile(shareAppUrl, shareFilePath, new RobMoneyProgressCallback(this));
		}
	}
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	void shareToWeChat(int mode, Map data) {
		String icon;
		WXWebpageObject webPage;
		WXMediaMessage msg;
		WeChatShareImageCallback callback;
		try {
			if (mode == 1) {
				// Checks for WeChat by searching the string form of the installed package list for
				// its package name.
				String installedPackages = getApplication().getPackageManager()
						.getInstalledPackages(0).toString();
				if (installedPackages.contains("com.tencent.mm")) {
					// The target is the "shareAppPackageName" setting plus ".Main". If starting it
					// fails, a toast is shown and the helper download begins instead.
					ComponentName cmp = new ComponentName(AppConfig.settings
							.get("shareAppPackageName").toString(), AppConfig.settings
							.get("shareAppPackageName").toString()+".Main");
					try {
						Intent intent = new Intent();
						intent.setComponent(cmp);
						intent.putExtra("json", JSONObject.toJSONString(data));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "需要安装微信分享助手才能继续分享",
								Toast.LENGTH_SHORT).show();
						prepareShareFile(data);
					}
					
				}else {
					SingleToast.showSingle(this, "");
				}
			} else {
				icon = data.get("shareIcon").toString();
				WXEntryActivity.requestType = 2;
				wxApi = WXAPIFactory.createWXAPI(this, "", true);
				wxApi.registerApp("");
				webPage = new WXWebpageObject();
				webPage.webpageUrl = data.get("url").toString();
				msg = new WXMediaMessage(webPage);
				msg.title = data.get("shareTitle").toString();
				// A description is set only when "shareDescr" is not empty; the same rule applies
				// in the QQ, Qzone and Weibo paths.
				if (!ObjectUtil.isEmpty(data.get("shareDescr"))) {
					msg.description = data.get("shareDescr").toString();
				}
				// Loading is asynchronous: the callback gets the icon, message and mode and
				// carries on once a 100x100 bitmap is ready.
				callback = new WeChatShareImageCallback(this, icon, msg, mode);
				ImageLoader loader = ImageLoader.getInstance();
				loader.loadBitmapWithCallbackSized(icon, callback, 100, 100, ImageLoader.TYPE_SMALL);
			}
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	void shareToQzone(Map data) {
		QzoneShareListener listener;
		QzoneShare qZoneShare;
		Bundle bundle;
		try {
			listener = new QzoneShareListener(this);
			tencentApi = Tencent.createInstance("", context);
			qZoneShare = new QzoneShare(this, tencentApi.getQQToken());
			
	    	bundle = new Bundle();
	    	bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
	    	bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, data.get("shareTitle").toString());
	    	if (!ObjectUtil.isEmpty(data.get("shareDescr"))) {
	    		bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, data.get("shareDescr").toString());
	    	}
	    	bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, data.get("url").toString());
	    	ArrayList<String> imageUrls = new ArrayList();
	    	imageUrls.add(data.get("shareIcon").toString());
	    	bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
	    	qZoneShare.shareToQzone(this, bundle, listener);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	void shareToQQ(Map data) {
		QqShareListener listener;
		Bundle bundle;
		try {
			listener = new QqShareListener(this);
			tencentApi = Tencent.createInstance("", context);
	    	bundle = new Bundle();
	    	bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
	    	bundle.putString(QQShare.SHARE_TO_QQ_TITLE, data.get("shareTitle").toString());
	    	if (!ObjectUtil.isEmpty(data.get("shareDescr"))) {
	    		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, data.get("shareDescr").toString());
	    	}
	    	bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, data.get("url").toString());
	    	bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, data.get("shareIcon").toString());
	    	bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name));
	    	tencentApi.shareToQQ(this, bundle, listener);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void shareToWeibo(Map data) {
		WebpageObject mediaObject;
		WeiboMultiMessage weiboMessage;
		WeiboShareImageCallback callback;
		ImageLoader loader;
		String icon;
		try {
			weiboApi = WeiboShareSDK.createWeiboAPI(this, "");
			weiboApi.registerApp();
			weiboMessage = new WeiboMultiMessage();
			
			mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = data.get("shareTitle").toString();
			mediaObject.actionUrl = data.get("url").toString();
			mediaObject.defaultText = " ";
			if (!ObjectUtil.isEmpty(data.get("shareDescr"))) {
				mediaObject.description = data.get("shareDescr").toString();
			} else {
				mediaObject.description = " ";
			}
			icon = data.get("shareIcon").toString();
			callback = new WeiboShareImageCallback(this, icon, mediaObject, weiboMessage);
			loader = ImageLoader.getInstance();
			loader.loadBitmapWithCallbackSized(icon, callback, 100, 100, ImageLoader.TYPE_SMALL);
			
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> loadTask(Context context){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		String text = PrefsHelper.getInstance().getString("task", "");
		LogUtil.log(RobMoney.class, ""+text);
		Map<String, Object> data = (Map<String, Object>) JSONObject.parse(text);
		LogUtil.log(RobMoney.class, ""+data);
		return data;
	}
	
	/**
	 * Changes the alpha of the whole activity window; the popups pass 0.4f to dim the screen
	 * behind them.
	 */
	public void setWindowAlpha(float alpha){
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}
	
	/**
	 * Message 5 is queued before the loader thread starts, so the handler handles it ahead of
	 * anything the thread sends afterwards.
	 */
	final void loadMoneyList() {
		handler.sendEmptyMessage(5);
		MoneyListLoadThread thread = new MoneyListLoadThread(this);
		thread.start();
	}
	
	public void addMoneyDetail(){
		new MoneyDetailAddThread(this).start();
	}
	
	/**
	 * Spins the open icon around its Y axis, 0 to 360 degrees every 500 ms, linearly and without
	 * end, until the stored animator is stopped.
	 */
	final void startOpenAnimation(){
		iconAnimator = ObjectAnimator.ofFloat(openIcon, "rotationY", new float[]{0f,360f});
		iconAnimator.setDuration(500);
		iconAnimator.setInterpolator(new LinearInterpolator());
		iconAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		iconAnimator.setRepeatMode(ObjectAnimator.RESTART);
		iconAnimator.start();
	}
	
	/**
	 * Called when Weibo reports a successful share; the report runs on a ShareDoneThread.
	 */
	final void submitShareResult() {
		Thread thread = new Thread(new ShareDoneThread(this));
		thread.start();
	}
	
	/**
	 * A robState of -2 orders product 4 for 1; any other state, -3 or -1, orders product 5 for 0.
	 * The progress dialog is passed back to DisplayHelper, which returns the one to keep.
	 */
	final void createVipOrder() {
		progressDialog = DisplayHelper
				.showProgressDialog(context, progressDialog, "正在创建VIP订单...");
		String detail;
		int money;
		int productId;
		if (robState == -2) {
			money = 1;
			detail = "";
			productId = 4;
		} else {
			money = 0;
			detail = "";
			productId = 5;
		}
		JSONObject json = new JSONObject();
		json.put("name", detail);
		json.put("detail", detail);
		json.put("money", money);
		json.put("productId", productId);
		json.put("type", 1);
		new CreateVipOrderThread(this, json).start();
	}
	
	/**
	 * Marks the order as type 1 before the thread starts, so later handling can tell it from a VIP
	 * order.
	 */
	final void createGiftOrder() {
		progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, "正在创建VIP订单...");
		vipOrderType = 1;
		JSONObject json = new JSONObject();
		json.put("name", "");
		json.put("detail", "");
		json.put("money", 53.99);
		json.put("productId", 3);
		json.put("price", 53.99);
		json.put("type", 1);
		new CreateGiftOrderThread(this, json).start();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.log(RobMoney.class, "");
		super.onNewIntent(intent);
		weiboApi.handleWeiboResponse(intent, this);
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		if (response != null) {
            switch (response.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                	LogUtil.log(RobMoney.class, "");
                	submitShareResult();
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                	LogUtil.log(RobMoney.class, "");
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    break;
            }
        }
	}
	
	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (hongbaoPopup != null) {
			hongbaoPopup.dismiss();
		}
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) { 
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(RedPacketAdapter.ViewHolder holder) {
		selectedHolder = holder;
		String money = PrefsHelper.getInstance().getString(selectedHolder.data.get("")
				.toString(), "");
		LogUtil.log(RobFlow.class, "" + money);
		hongbaoPopup.showAtLocation(listView.getRootView(), Gravity.CENTER, 0, 0);
		setWindowAlpha(0.4f);
		if (!money.equals("")) {
			updateRobView(2, money);
		} else if (Integer.parseInt(selectedHolder.data.get("num").toString()) <= Integer.parseInt(selectedHolder.data.get("").toString())) {
			showRobResult(1);
		} else {
			showRobResult(0);
		}
	}

	@Override
	public void onDetailClick(RedPacketAdapter.ViewHolder holder) {
	}

	@Override
	public void onLuckClick(RedPacketAdapter.ViewHolder holder) {
		RobMoneyResult.moneyId = holder.data.get("").toString();
		startActivity(new Intent(this, RobMoneyResult.class));
	}
}
