/*
 * Shows one reward task passed in through the launching intent as a map, and drives the actions
 * for it: installing an app, following an account, sharing, or uploading a screenshot. onCreate
 * runs initViews, which reads the task map and builds the share dialog, then bindListeners, then
 * populateTask. populateTask registers the install receiver, fills in the prize and step texts,
 * and attaches the guide-image and step adapters. The map taskDetail is the shared state that
 * every method and inner class reads. The static instance is live between onCreate and onDestroy,
 * and the download and share helpers reach progressDialog, downloadPath and this activity through
 * the listener objects they are given. When the task's package is installed, InstallReceiver
 * launches that app and starts RecordAppTimeService with the task.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.MakeMoneyAdapter;
import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.manager.SingleToast;
import net.pelvavik.service.RecordAppTimeService;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.FileUtil;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.widget.HorizontalListView;
import net.alvorix.welfare.widget.NewDetailTaskListView;
import net.alvorix.welfare.widget.NewScrollView;
import net.alvorix.welfare.widget.ShareDialogHelper;
import net.alvorix.welfare.wxapi.WXEntryActivity;

public class TaskDetailActivity extends Activity {
	private static final String LOG_TAG = "TaskDetailActivity";
	/**
	 * Set in onCreate and cleared in onDestroy. InstallReceiver launches the task app only while
	 * it is non-null, and being public and static it can be read from outside this class.
	 */
	public static TaskDetailActivity instance;
	/**
	 * Set true by InstallReceiver just before it launches the installed app, and reset to false in
	 * every onResume. It is therefore true only between that launch and the next time this screen
	 * resumes.
	 */
	public static boolean returningFromInstall;
	private HorizontalListView guideGallery;
	/**
	 * Task record from the intent. Values are read with toString, so any key the code reads
	 * without a null check (title, type, prizeType, prizeNum, id, icon) must be present or a
	 * NullPointerException follows.
	 */
	Map<String, Object> taskDetail;
	private TextView vipText;
	private TextView nameText, appSizeText, moneyText, rewardLabelText,
			appDetailText;
	private ImageView iconView;
	private ImageView detailIconView;
	private NewDetailTaskListView taskListView;
	private Button shareButton;
	private RelativeLayout vipLayout;
	private ImageView backIconView;
	List<PackageInfo> installedPackages;
	List baselinePackages;
	private LinearLayout installStepsLayout;
	private RelativeLayout uploadLayout;
	TextView openButtonText;
	private TextView step2DescrText;
	private TextView step1DescrText;
	private TextView printScreenDescrText;
	private RelativeLayout installLayout;
	private ImageView step1IconView;
	private TextView resultText;
	private TextView printScreenMoneyText;
	private TextView step2MoneyText;
	private TextView step1MoneyText;
	private TextView step3MoneyText;

	private InstallReceiver installReceiver;
	Dialog shareDialog;
	private NewScrollView scrollView;
	/**
	 * Holds task1Descr, task2Descr and so on, up to the first missing index. Its size is the row
	 * count of the step list and the bound of the receiver's state scan.
	 */
	ArrayList<String> taskDescrs;
	/**
	 * Guide image URLs taken from httpPath2. Entries without that key are skipped, so an index
	 * here may not match the same position in guideImgs.
	 */
	ArrayList<String> httpPaths;

	private ShareDialogHelper shareHelper;
	private Tencent tencent;
	private String taskTitle;

	/**
	 * One-based index of the current step: 1 for a task not yet started, otherwise the first step
	 * whose state is "1". It stays 0 when a started task has no such step.
	 */
	private int currentTaskIndex = 0;
	private Notification notification;
	ProgressDialog progressDialog;
	/**
	 * File target of the latest download. Each call to downloadApp or downloadShareApp overwrites
	 * it.
	 */
	String downloadPath;
	private List<Map<String, Object>> guideImgs;
	IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdetail);
		instance = this;
		// initViews must come first because it sets taskDetail and guideImgs, which populateTask
		// and the adapters it creates depend on.
		initViews();

		bindListeners();

		populateTask();

	}

	private void initViews() {
		shareButton = (Button) findViewById(R.id.bt_taskdetail_share);
		backIconView = (ImageView) findViewById(R.id.iv_taskdetail_backIcon);
		rewardLabelText = (TextView) findViewById(R.id.rewardtotal);
		nameText = (TextView) findViewById(R.id.tv_name_task);
		appSizeText = (TextView) findViewById(R.id.tv_appsize_task);
		iconView = (ImageView) findViewById(R.id.iv_taskdetail_icon);
		moneyText = (TextView) findViewById(R.id.tv_money_task);
		appDetailText = (TextView) findViewById(R.id.tv_appdetail);
		installLayout = (RelativeLayout) findViewById(R.id.fl_install);
		step1IconView = (ImageView) findViewById(R.id.iv_task1);
		installStepsLayout = (LinearLayout) findViewById(R.id.ll_installstep);
		uploadLayout = (RelativeLayout) findViewById(R.id.rl_upload);
		openButtonText = (TextView) findViewById(R.id.tv_install_open);
		guideGallery = (HorizontalListView) findViewById(R.id.gv_teskdetail);
		taskListView = (NewDetailTaskListView) findViewById(R.id.lv_taskdetail);
		step1DescrText = (TextView) findViewById(R.id.tv_detail1);
		step2DescrText = (TextView) findViewById(R.id.tv_detail2);

		step1MoneyText = (TextView) findViewById(R.id.tv_money_step1);
		step2MoneyText = (TextView) findViewById(R.id.tv_money_step2);

		step3MoneyText = (TextView) findViewById(R.id.tv_money_step3);
		scrollView = (NewScrollView) findViewById(R.id.sv_taskdetail);
		printScreenDescrText = (TextView) findViewById(R.id.tv_detail_printscreen);
		printScreenMoneyText = (TextView) findViewById(R.id.tv_money_printscreen);
		resultText = (TextView) findViewById(R.id.result);
		vipText = (TextView) findViewById(R.id.tv_taskdetail_vip);
		vipLayout = (RelativeLayout) findViewById(R.id.rl_vip);
		TextView titleView = (TextView) findViewById(R.id.tv_taskdetail_title);

		PayloadBean pb;
		// The task arrives as a PayloadBean under addrewardDetail, with newmakemoney as the
		// fallback. If neither extra is present, pb is null and getData throws.
		Bundle b = getIntent().getExtras();
		if ((pb = (PayloadBean) b.get("addrewardDetail")) == null)
			pb = (PayloadBean) b.get("newmakemoney");
		taskDetail = (Map<String, Object>) pb.getData();
		LogUtil.log(RobMoney.class, "传入taskdetail map" + taskDetail.toString());
		guideImgs = (List<Map<String, Object>>) taskDetail.get("guideImgs");

		// Only type 1 tasks show the share button, and its label adds the shareMoney amount when
		// that key is present.
		if (Integer.parseInt(taskDetail.get("type").toString()) == 1) {
			shareButton.setVisibility(View.VISIBLE);

			if (taskDetail.get("shareMoney") != null)
				shareButton.setText("分享+"
						+ taskDetail.get("shareMoney").toString() + "元");
		}

		shareHelper = new ShareDialogHelper();
		// Each share field falls back to the task's own data when blank: shareTitle to title,
		// shareDescr to a download-and-get-a-red-envelope line built from title, and shareIcon to
		// icon.
		Map<String, Object> shareinfo = new HashMap<String, Object>();
		if (taskDetail.get("shareTitle") != null
				&& !taskDetail.get("shareTitle").toString().equals(""))
			shareinfo.put("shareTitle", taskDetail.get("shareTitle").toString());
		else
			shareinfo.put("shareTitle", taskDetail.get("title").toString());

		if (taskDetail.get("shareDescr") != null
				&& !taskDetail.get("shareDescr").toString().equals(""))
			shareinfo.put("shareDescr", taskDetail.get("shareDescr").toString());
		else
			shareinfo.put("shareDescr","下载"+ taskDetail.get("title").toString()+"领红包");
		if (taskDetail.get("shareIcon") != null
				&& !taskDetail.get("shareIcon").toString().equals(""))
			shareinfo.put("shareIcon", taskDetail.get("shareIcon").toString());
		else
			shareinfo.put("shareIcon", taskDetail.get("icon").toString());
		// The link carries the task id and the current user id. For example, id 42 and user 7 give
		// the query ?id=42&userId=7.
		String url="http://app.example/mobile/appDetail.jsp?id="+ taskDetail.get("id").toString();
		url+="&userId="+AppConfig.userId;
		shareinfo.put("url", url);
		LogUtil.log(TaskDetailActivity.class, shareinfo.toString());
		// The dialog is built once, here. Its listener gets the resolved share fields rather than
		// taskDetail, so later changes to the map do not reach it.
		shareDialog = shareHelper.createDialog(TaskDetailActivity.this,
				 new TaskDetailDialogListener(this,shareinfo));
	}

	private void bindListeners() {
		// Wires the VIP badge, the back icon and the share button to their listener classes, each
		// of which receives this activity.
		vipLayout.setOnClickListener(new TaskDetailVipListener(this));
		backIconView.setOnClickListener(new TaskDetailCloseListener(this));
		shareButton.setOnClickListener(new TaskDetailShowDialogListener(this));
	}

	private void populateTask() {
		// Registered here and unregistered in onDestroy. The package scheme is required because
		// PACKAGE_ADDED broadcasts carry a package: URI, and a filter without a matching scheme
		// would not receive them.
		installReceiver = new InstallReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		registerReceiver(installReceiver, filter);

		// Snapshot of the installed packages. It is taken again in onResume and inside the
		// receiver.
		installedPackages = getApplication().getPackageManager()
				.getInstalledPackages(0);

		// first step that can still be done
		for (int i = 1; i < 30; i++) {
			// A task without taskDetailId has not been started, so step 1 is current. Otherwise
			// the loop picks the lowest i from 1 to 29 whose task{i}State is "1"; for example,
			// states 2, 1, 6 give index 2.
			if (taskDetail.get("taskDetailId") == null) {
				currentTaskIndex = 1;
				break;
			} else if (taskDetail.get("task" + i + "State") != null && taskDetail.get("task" + i + "State").toString().equals(
					"1")) {
				currentTaskIndex = i;
				break;
			} else {
				continue;
			}
		}

		// Upload review state: 4 means rejected, 3 under review, 2 approved with the reward paid.
		// Any other value leaves the result label as the layout defines it.
		if (taskDetail.get("taskUploadState") != null
				&& taskDetail.get("taskUploadState").toString().equals("4")) {
			resultText.setText("审核未通过");
			resultText.setVisibility(View.VISIBLE);
		} else if (taskDetail.get("taskUploadState") != null
				&& taskDetail.get("taskUploadState").toString().equals("3")) {
			resultText.setText("正在审核");
			resultText.setVisibility(View.VISIBLE);
		} else if (taskDetail.get("taskUploadState") != null
				&& taskDetail.get("taskUploadState").toString().equals("2")) {
			resultText.setText("审核通过，奖励已发放");
			resultText.setVisibility(View.VISIBLE);
		}

		httpPaths = new ArrayList<String>();
		if (guideImgs != null)
			for (int i = 0; i < guideImgs.size(); i++) {
				if (guideImgs.get(i).get("httpPath2") != null)
					httpPaths.add(guideImgs.get(i).get("httpPath2").toString());
			}

		uploadLayout.setOnClickListener(new TaskDetailUploadListener(this));
		// The screenshot-upload row is shown only when the task defines taskUploadDescr. Its click
		// listener is attached either way.
		if (taskDetail.get("taskUploadDescr") == null)
			uploadLayout.setVisibility(View.GONE);
		else
			uploadLayout.setVisibility(View.VISIBLE);

		if (taskDetail.get("taskUploadDescr") != null)
			printScreenDescrText.setText(taskDetail.get("taskUploadDescr")
					.toString());
		// prizeType "1" is a cash reward shown in 元 and "2" is a data reward shown in M, as the
		// labels set further down make clear.
		String rewardtype = taskDetail.get("prizeType").toString();
		LogUtil.log(TaskDetailActivity.class, AppConfig.settings.toString());
		// A vip setting that is missing, empty or "1" shows the extraMoney badge. The same test
		// decides below whether the headline amount includes that bonus.
		if (AppConfig.settings.get("vip") == null
				|| AppConfig.settings.get("vip").toString().equals("")
				|| AppConfig.settings.get("vip").toString().equals("1")) {
			if (taskDetail.get("extraMoney") != null) {
				if (rewardtype.equals("1"))
					vipText.setText("+"
							+ taskDetail.get("extraMoney").toString() + "元");
				else
					vipText.setText("+"
							+ taskDetail.get("extraMoney").toString() + "M");
				vipLayout.setVisibility(View.VISIBLE);
			}
		}

		// the last step gets what is left of the total prize
		if (taskDetail.get("taskUploadMoney") != null) {
			// Example: prizeNum 5, taskUploadMoney 1, task1Money 1.5 and task2Money 0.5 leave a
			// residue of 2, shown as +2.00 元. A missing task1 or task2 amount is simply not
			// subtracted.
			if (rewardtype.equals("1")) {

				printScreenMoneyText.setText("+"
						+ taskDetail.get("taskUploadMoney").toString() + " 元");
				double residue = Double.parseDouble(taskDetail.get("prizeNum")
						.toString())
						- Double.parseDouble(taskDetail
								.get("taskUploadMoney").toString());

				if (taskDetail.get("task1Money") != null) {
					step1MoneyText.setText("+"
							+ taskDetail.get("task1Money").toString() + " 元");
					residue -= Double.parseDouble(taskDetail.get("task1Money")
							.toString());
				}
				if (taskDetail.get("task2Money") != null) {
					step2MoneyText.setText("+"
							+ taskDetail.get("task2Money").toString() + " 元");
					residue -= Double.parseDouble(taskDetail.get("task2Money")
							.toString());
				}
				 // The pattern forces two decimals and at least one integer digit, so 0.5 prints
				 // as 0.50 and 12 prints as 12.00.
				 DecimalFormat df = new DecimalFormat("######0.00");
				 String s=df.format(residue);
				step3MoneyText.setText("+" +s + " 元");
				
			} else if (rewardtype.equals("2")) {
				printScreenMoneyText.setText("+"
						+ taskDetail.get("taskUploadMoney").toString() + " M");
				double residue = Double.parseDouble(taskDetail.get("prizeNum")
						.toString())
						- Double.parseDouble(taskDetail
								.get("taskUploadMoney").toString());
				if (taskDetail.get("task1Money") != null) {
					step1MoneyText.setText("+"
							+ taskDetail.get("task1Money").toString() + " M");
					residue -= Double.parseDouble(taskDetail.get("task1Money")
							.toString());
				}
				if (taskDetail.get("task2Money") != null) {
					step2MoneyText.setText("+"
							+ taskDetail.get("task2Money").toString() + " M");
					residue -= Double.parseDouble(taskDetail.get("task2Money")
							.toString());
				}
				 DecimalFormat df = new DecimalFormat("######0.00");
				 String s=df.format(residue);
				step3MoneyText.setText("+" +s + " M");
			}
		} else if (rewardtype.equals("1")) {
			double residue = Double.parseDouble(taskDetail.get("prizeNum")
					.toString());
			if (taskDetail.get("task1Money") != null) {
				step1MoneyText.setText("+"
						+ taskDetail.get("task1Money").toString() + " 元");
				double reward1 = Double.parseDouble(taskDetail.get("task1Money").toString());
				residue -= reward1;
			}
			if (taskDetail.get("task2Money") != null) {
				step2MoneyText.setText("+"
						+ taskDetail.get("task2Money").toString() + " 元");
				double reward2 = Double.parseDouble(taskDetail.get("task2Money").toString());
				residue -= reward2;
			}
			 DecimalFormat df = new DecimalFormat("######0.00");
			 String s=df.format(residue);
			step3MoneyText.setText("+" +s + " 元");
		} else if (rewardtype.equals("2")) {
			double residue = Double.parseDouble(taskDetail.get("prizeNum")
					.toString());
			if (taskDetail.get("task1Money") != null) {
				step1MoneyText.setText("+"
						+ taskDetail.get("task1Money").toString() + " M");
				double reward1 = Double.parseDouble(taskDetail.get("task1Money").toString());
				residue -= reward1;
			}
			if (taskDetail.get("task2Money") != null) {
				step2MoneyText.setText("+"
						+ taskDetail.get("task2Money").toString() + " M");
				double reward2 = Double.parseDouble(taskDetail.get("task2Money").toString());
				residue -= reward2;
			}
			 DecimalFormat df = new DecimalFormat("######0.00");
			 String s=df.format(residue);
			step3MoneyText.setText("+" +s + " M");
		}

		// The task type chooses the action button label. Types 4 to 7 and any unlisted type read
		// as share, and 13 to 16 are store-review and collect-likes screenshot tasks. Type 1 keeps
		// the layout's label and, for an unstarted task, shows the two-step install panel.
		switch (Integer.parseInt(taskDetail.get("type").toString())) {
		case 1:
			if (taskDetail.get("taskDetailId") == null) {
				installStepsLayout.setVisibility(View.VISIBLE);
				// These texts replace the step amounts set above and leave out the space before
				// the unit. Each amount is shown only when the matching description exists.
				if (taskDetail.get("task1Descr") != null) {
					step1DescrText.setText(taskDetail.get("task1Descr")
							.toString());
					if (taskDetail.get("prizeType").toString().equals("1"))
						step1MoneyText.setText("+"
								+ taskDetail.get("task1Money").toString()
								+ "元");
					else {
						step1MoneyText.setText("+"
								+ taskDetail.get("task1Money").toString()
								+ "M");
					}
				}
				if (taskDetail.get("task2Descr") != null) {
					step2DescrText.setText(taskDetail.get("task2Descr")
							.toString());
					if (taskDetail.get("prizeType").toString().equals("1"))
						step2MoneyText.setText("+"
								+ taskDetail.get("task2Money").toString()
								+ "元");
					else {
						step2MoneyText.setText("+"
								+ taskDetail.get("task2Money").toString()
								+ "M");
					}
				}
			}
			break;
		case 2:
			openButtonText.setText("关注公众号");
			break;
		case 3:
			openButtonText.setText("加微信好友");
			break;
		case 4:
			openButtonText.setText("分享");
			break;
			
		case 5:
			openButtonText.setText("分享");
			break;
		case 6:
			openButtonText.setText("分享");
			break;
		case 7:
			openButtonText.setText("分享");
			break;
		case 13:
			openButtonText.setText("应用商店5星好评");
			break;
		case 14:
			openButtonText.setText("微信朋友圈集赞上传截图");
			break;
		case 15:
			openButtonText.setText("qq空间集赞上传截图");
			break;
		case 16:
			openButtonText.setText("新浪微博集赞上传截图");
			break;
		default:
			openButtonText.setText("分享");
		}

		// Stops at the first missing description, so any task{i}Descr after a gap is ignored. At
		// most 99 descriptions are read.
		taskDescrs = new ArrayList<String>();
		for (int i = 1; i < 100; i++) {
			if (taskDetail.get("task" + i + "Descr") != null)
				taskDescrs
						.add(taskDetail.get("task" + i + "Descr").toString());
			else
				break;

		}

		nameText.setText(taskDetail.get("title").toString());
		if (taskDetail.get("appDescr") != null) {
			appDetailText.setText(taskDetail.get("appDescr").toString());
		}
		// The icon is loaded only when the value is not empty. Otherwise the layout's default
		// image stays.
		if (!ObjectUtil.isEmpty(taskDetail.get("icon")))
			ImageLoader.getInstance().displayImageSized(iconView,
					taskDetail.get("icon").toString(), 0, 0, ImageLoader.TYPE_SMALL);
		// For prizeType values other than 1 and 2, unit keeps the raw prizeType string and the
		// reward label is not changed.
		String unit = taskDetail.get("prizeType").toString();
		if (unit.equals("1")) {
			rewardLabelText.setText("奖励红包：");
			unit = " 元";
		} else if (unit.equals("2")) {
			rewardLabelText.setText("奖励流量：");
			unit = " M";
		}

		// The headline uses Double's string form. Under a qualifying vip setting, prizeNum 2.5
		// with extraMoney 1 reads 3.5 元, and a plain prizeNum 3 reads 3.0 元.
		if (AppConfig.settings.get("vip") == null
				|| AppConfig.settings.get("vip").toString().equals("")
				|| AppConfig.settings.get("vip").toString().equals("1")) {
			if (taskDetail.get("extraMoney") == null)
				moneyText
						.setText(Double.parseDouble(taskDetail.get("prizeNum")
								.toString())
								+ unit);

			else
				moneyText.setText(Double.parseDouble(taskDetail.get("prizeNum")
						.toString())
						+ Double.parseDouble(taskDetail.get("extraMoney")
								.toString()) + unit);
		} else
			moneyText.setText(Double.parseDouble(taskDetail.get("prizeNum")
					.toString())
					+ unit);

		installLayout.setOnClickListener(new TaskDetailActionListener(this));

		// The adapters are created only after taskDescrs and guideImgs are ready, because their
		// getCount methods read those fields.
		GuideImageAdapter guideImageAdapter = new GuideImageAdapter();
		guideGallery.setAdapter(guideImageAdapter);

		TaskStepAdapter taskAdapter = new TaskStepAdapter();
		taskListView.setAdapter(taskAdapter);

		scrollView.smoothScrollTo(0, 20);
	}

	/**
	 * Copies the task's keyword to the clipboard and then opens WeChat, so the user can paste it
	 * there. A missing keyword throws before WeChat opens.
	 */
	public void openKeywordApp(Map<String, Object> taskDetail) {
		DisplayHelper.getInstance().copyToClipboard(TaskDetailActivity.this, taskDetail.get("keyword").toString());

		openWeChat();
	}

	/**
	 * Performs exactly the same steps as openKeywordApp.
	 */
	public void openKeywordAppAlt(Map<String, Object> taskDetail) {
		DisplayHelper.getInstance().copyToClipboard(TaskDetailActivity.this, taskDetail.get("keyword").toString());

		openWeChat();
	}

	/**
	 * Passing type 0 sends shareViaWeChat down the SDK link-card path, not the helper-app path.
	 */
	public void onShareWeChatClicked(MakeMoneyAdapter.MakeMoneyHolder holder) {
		shareViaWeChat(0, holder.data);
	}

	public void onShareQQClicked(MakeMoneyAdapter.MakeMoneyHolder holder) {
		shareToQQ(holder.data);
	}

	final void shareViaWeChat(int type, Map taskdetail) {
		try {
			// The check looks for the substring in the string form of the whole package list, so
			// any installed package whose name contains it passes.
			if (type == 1) {
				if (!getApplication().getPackageManager()
						.getInstalledPackages(0).toString()
						.contains("com.tencent.mm")) {
					SingleToast.showSingle(TaskDetailActivity.this, "未安装微信");
					return;
				}
				// The helper app is addressed by the package name from settings, with the activity
				// name being that package plus .Main. The task map travels to it as JSON in the
				// json extra.
				ComponentName comp = new ComponentName(
						AppConfig.settings.get("shareAppPackageName")
								.toString(),
						AppConfig.settings.get("shareAppPackageName")
								.toString() + ".Main");
				LogUtil.log(TaskDetailActivity.class,
						"包名:"
								+ AppConfig.settings.get("shareAppPackageName")
										.toString());
				LogUtil.log(
						TaskDetailActivity.class,
						"Activity:"
								+ AppConfig.settings.get("shareAppPackageName")
										.toString() + ".Main");
				try {
					Intent intent = new Intent();
					intent.setComponent(comp);
					String json = JSONObject.toJSONString(taskdetail);
					intent.putExtra("json", json);
					LogUtil.log(TaskDetailActivity.class, "json:" + json);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "需要安装微信分享助手才能继续分享",
							Toast.LENGTH_SHORT).show();// 提醒用户安装
					downloadShareApp(taskdetail);
				}
			} else {
				// Every type other than 1 sends a link card through the WeChat SDK. The static
				// WXEntryActivity.requestType is set to 2 before the request goes out.
				String path = taskdetail.get("shareIcon").toString();

				WXEntryActivity.requestType = 2;// 分享
				wxApi = WXAPIFactory.createWXAPI(TaskDetailActivity.this,
						"YOUR_WECHAT_APP_ID", true);
				wxApi.registerApp("YOUR_WECHAT_APP_ID");
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = taskdetail.get("url").toString();
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = taskdetail.get("shareTitle").toString();
				if (!ObjectUtil.isEmpty(taskdetail.get("shareDescr")))
					msg.description = taskdetail.get("shareDescr").toString();

				// The message is not sent at this point. It is handed, with the icon path and
				// type, to the callback that receives the 100 by 100 bitmap.
				ImageLoader.getInstance().loadBitmapWithCallbackSized(
						path, new TaskDetailWeChatShareCallback(TaskDetailActivity.this,
								path, msg, type), 100, 100, ImageLoader.TYPE_SMALL);
			}
		} catch (Exception e) {
			// Any failure on either path, including a missing map key, is reported here and
			// otherwise ignored.
			ErrorReporter.getInstance().logException(e);
		}
	}

	/**
	 * Builds a QQ share of request type 1 with title, an optional summary, target URL, image URL
	 * and this app's name. A new Tencent instance is created on each call and kept in the field.
	 */
	final void shareToQQ(Map taskDetail) {
		try {
			QqShareListener qqShareListener = new QqShareListener(
					TaskDetailActivity.this);
			tencent = Tencent
					.createInstance("YOUR_QQ_APP_ID", TaskDetailActivity.this);

			Bundle bundle = new Bundle();

			bundle.putInt("req_type", 1);

			bundle.putString("title",
					taskDetail.get("shareTitle").toString());
			if (!ObjectUtil.isEmpty(taskDetail.get("shareDescr")))
				bundle.putString("summary",
						taskDetail.get("shareDescr").toString());

			bundle.putString("targetUrl",
					taskDetail.get("url").toString());

			bundle.putString("imageUrl", taskDetail.get(
					"shareIcon").toString());

			bundle.putString("appName", getResources()
					.getString(R.string.app_name));

			tencent.shareToQQ(TaskDetailActivity.this, bundle, qqShareListener);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}

	}

	/**
	 * Same fields as the QQ share, except that the image goes in as a one-element URL list. It
	 * uses the token of a Tencent instance created fresh for this call.
	 */
	final void shareToQzone(Map taskDetail) {
		try {
	        QzoneShareListener listener = new QzoneShareListener(TaskDetailActivity.this);
	        tencent = Tencent
					.createInstance("YOUR_QQ_APP_ID", TaskDetailActivity.this);
	        QzoneShare shareClient = new QzoneShare(TaskDetailActivity.this, tencent.getQQToken());
	        Bundle params = new Bundle();
	        params.putInt("req_type", 1);
	        params.putString("title", taskDetail.get("shareTitle").toString());
	        if (!ObjectUtil.isEmpty(taskDetail.get("shareDescr")))
	        params.putString("summary",  taskDetail.get("shareDescr").toString());
	        params.putString("targetUrl",  taskDetail.get("url").toString());
	        ArrayList<String> imageUrls = new ArrayList<String>();
	        imageUrls.add(taskDetail.get(
					"shareIcon").toString());
	        params.putStringArrayList("imageUrl", imageUrls);
	        shareClient.shareToQzone(TaskDetailActivity.this, params, listener);
	    } catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}

	}

	/**
	 * Starts WeChat's launcher activity in a new task. Any failure is only reported and nothing is
	 * shown to the user.
	 */
	private void openWeChat() {
		try {

			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivity(intent);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}

	final void openWeiboShare(Map taskDetail) {
		// The task map is wrapped in a PayloadBean under the key weibo for WeiboShareActivity.
		Intent intent = new Intent(TaskDetailActivity.this, WeiboShareActivity.class);
		PayloadBean bean = new PayloadBean();
		bean.setData(taskDetail);
		Bundle bundle = new Bundle();
		bundle.putSerializable("weibo", bean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	final void downloadApp(Map taskDetail) {
		// The dialog is stored in the field so the download listener, which is given this
		// activity, can update and dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.show();

		NotificationManager notificationManager = (NotificationManager) TaskDetailActivity.this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.switch2_off, "哈哈",
				System.currentTimeMillis());

		String downloadDir = AppConfig.getInstance().getAppDirectory() + "/";
		// appName comes from the task data and becomes the file name, so the resulting path is
		// checked against the directory before it is used.
		downloadPath = downloadDir + taskDetail.get("appName").toString();
		File file = new File(downloadPath);
		if (!isInsideDir(downloadDir, file)) {
			progressDialog.dismiss();
			return;
		}
		// Any earlier file with the same name is deleted so the download writes a fresh copy.
		if (file.exists()) {
			file.delete();
		}
		FileUtil.getInstance().downloadFile(
				taskDetail.get("app").toString(), downloadPath, new TaskDetailDownloadListener(this));

	}

	/**
	 * Resolves both paths canonically, which removes dot segments and follows links. For example,
	 * dir /x/apps with appName ../a.apk resolves to /x/a.apk, which does not start with /x/apps/,
	 * so the result is false.
	 */
	private static boolean isInsideDir(String dir, File file) {
		try {
			String basePath = new File(dir).getCanonicalPath();
			// The trailing separator keeps a sibling such as /x/appsX from passing a prefix test
			// meant for /x/apps.
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// If either path cannot be resolved, the file is treated as outside the directory.
			return false;
		}
	}

	/**
	 * Downloads the share helper to a fixed file named share in the app directory. The download
	 * runs only when the shareApp setting exists.
	 */
	private void downloadShareApp(Map taskDetail) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.show();

		NotificationManager notificationManager = (NotificationManager) TaskDetailActivity.this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.switch2_off, "哈哈",
				System.currentTimeMillis());

		downloadPath = AppConfig.getInstance().getAppDirectory() + "/share";
		File file = new File(downloadPath);
		if (file.exists()) {
			file.delete();
		}
		if (AppConfig.settings.get("shareApp") != null) {
			FileUtil.getInstance().downloadFile(
					AppConfig.settings.get("shareApp").toString(),
					downloadPath, new TaskDetailShareAppDownloadListener(this));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is recognised, but no result code leads to any action.
		if (requestCode == 1) {
			switch (resultCode) {
			default:
				break;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the post-install flag and refreshes the package snapshot each time the screen
		// returns to the foreground.
		returningFromInstall = false;
		installedPackages = getPackageManager().getInstalledPackages(0);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registration in populateTask. instance is cleared so the receiver and
		// other readers stop treating this screen as alive.
		unregisterReceiver(installReceiver);
		instance = null;
	}

	/**
	 * Inner, non-static receiver, so it reads this activity's taskDetail, taskDescrs and fields
	 * directly.
	 */
	public class InstallReceiver extends BroadcastReceiver {
		private static final String LOG_TAG = "InstallReceiver";

		// Opens the task's app once it is installed and starts tracking its usage time
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean check = intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED);
			if (check) {
				try {
					String s = intent.getDataString();
					// The data string has the form package:name, so stripping the prefix leaves
					// only the package name.
					String packageName = s.substring("package:".length());
					LogUtil.log(TaskDetailActivity.class, packageName);

					if (taskDetail.get("packageName") != null
							&& packageName.equals(taskDetail.get("packageName")
									.toString())) {
						if (instance != null) {
							PackageManager pm = context.getPackageManager();
							installedPackages = pm.getInstalledPackages(0);
							// Acts only when the fresh package list differs in size from
							// baselinePackages.
							if (installedPackages.size() != baselinePackages
									.size()) {
								// Appends the package to a space-separated list in preferences: an
								// empty value becomes " com.a", then " com.a com.b". Installing
								// the same package again appends it a second time.
								String unfinished = PrefsHelper
										.getInstance()
										.getString("unfinishedtask","");
								PrefsHelper
										.getInstance()
										.getEditor()
										.putString(
												"unfinishedtask",
												unfinished
														+ " "
														+ taskDetail
																.get("packageName")
																.toString())
										.commit();
								Intent startIntent = pm
										.getLaunchIntentForPackage(taskDetail
												.get("packageName").toString());

								Intent serviceIntent = new Intent(
										TaskDetailActivity.this,
										RecordAppTimeService.class);
								PayloadBean bean = new PayloadBean();
								bean.setData(taskDetail);
								Bundle bundle = new Bundle();
								// The service receives the task map under the key service, wrapped
								// the same way as the activity's own input.
								bundle.putSerializable("service", bean);
								serviceIntent.putExtras(bundle);

								// For a started task, the app is launched only when one of the
								// first taskDescrs.size() steps has state "1". The first match
								// launches the app once and returns.
								if (taskDetail.get("taskDetailId") != null) {
									for (int i = 1; i <= taskDescrs.size(); i++) {
										if (taskDetail.get("task" + i + "State") != null
												&& taskDetail
														.get("task" + i
																+ "State")
														.toString().equals("1")) {
											// Any running RecordAppTimeService is stopped before
											// it is started again with this task's data.
											if (RecordAppTimeService.instance != null)
												RecordAppTimeService.instance.stopSelf();
											returningFromInstall = true;
											startActivity(startIntent);
											startService(serviceIntent);
											return;
										}
									}
								} else {
									if (RecordAppTimeService.instance != null)
										RecordAppTimeService.instance.stopSelf();
									returningFromInstall = true;
									startActivity(startIntent);
									startService(serviceIntent);

								}
							}

						}

					}
				} catch (Exception e) {
					// Every failure in the handler, including a missing launch intent or an absent
					// baseline list, is only logged.
					Log.d("receiver错误", e.toString());
				}
			}

		}
	}

	private class TaskStepAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A task that has not been started lists no rows, even when descriptions exist. Its
			// steps appear in the install panel instead.
			if (taskDescrs != null
					&& taskDetail.get("taskDetailId") != null)
				return taskDescrs.size();

			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			StepHolder stepHolder;
			// Rows are recycled: a new view is inflated only when none is offered, and the holder
			// kept in its tag saves repeated lookups.
			if (convertView == null) {
				stepHolder = new StepHolder();
				convertView = View
						.inflate(TaskDetailActivity.this, R.layout.item_taskdetail, null);
				stepHolder.titleText = (TextView) convertView
						.findViewById(R.id.tv_detail1);
				stepHolder.beginText = (TextView) convertView
						.findViewById(R.id.tv_begin1);
				stepHolder.moneyText = (TextView) convertView
						.findViewById(R.id.tv_money_step1);
				stepHolder.stepNumText = (TextView) convertView
						.findViewById(R.id.tv_step1);
				stepHolder.stepLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_step);
				convertView.setTag(stepHolder);
			} else {
				stepHolder = (StepHolder) convertView.getTag();
			}
			// For non-install types the row stays in the count but its step layout is hidden.
			if (!taskDetail.get("type").toString().equals("1"))
				stepHolder.stepLayout.setVisibility(View.GONE);
			else {
				stepHolder.stepLayout.setVisibility(View.VISIBLE);

				// Task keys are one-based, so position 0 binds task1.
				int index = position + 1;
				stepHolder.stepNumText.setText(index + "");
				if (taskDetail.get("task" + index + "Descr") != null) {
					stepHolder.titleText.setText(taskDetail.get(
							"task" + index + "Descr").toString());
				}
				String rewardtype = taskDetail.get("prizeType").toString();
				if (taskDetail.get("task" + index + "Money") != null) {
					if (rewardtype.equals("1")) {
						stepHolder.moneyText
								.setText("+"
										+ taskDetail.get(
												"task" + index + "Money")
												.toString() + " 元");
					} else if (rewardtype.equals("2")) {
						stepHolder.moneyText
								.setText("+"
										+ taskDetail.get(
												"task" + index + "Money")
												.toString() + " M");
					}
				}
				if (taskDetail.get("taskDetailId") != null) {
					// Each row's state must be present once taskDetailId is set. State 5 means
					// expired, 1 available, 6 not yet started and 2 done, and the expired and done
					// rows are greyed.
					if (taskDetail.get("task" + index + "State").toString()
							.equals("5")) {
						stepHolder.beginText.setText("任务已过期");
						stepHolder.beginText
								.setTextColor(TaskDetailActivity.this.getResources().getColor(R.color.gray));
						stepHolder.moneyText
								.setTextColor(TaskDetailActivity.this.getResources().getColor(R.color.gray));
						stepHolder.titleText
								.setTextColor(TaskDetailActivity.this.getResources().getColor(R.color.gray));
						stepHolder.stepNumText
								.setBackgroundResource(R.drawable.shape_bg_upload_gray);
					} else if (taskDetail.get("task" + index + "State")
							.toString().equals("1")) {
						stepHolder.beginText.setText("任务可进行");
						stepHolder.beginText.setTextColor(Color
								.parseColor("#ff0000"));// 红
						stepHolder.moneyText.setTextColor(Color
								.parseColor("#ff0000"));
						stepHolder.titleText.setTextColor(Color
								.parseColor("#ff0000"));
						stepHolder.stepNumText
								.setBackgroundResource(R.drawable.shape_bg_upload_red1);
					} else if (taskDetail.get("task" + index + "State")
							.toString().equals("6")) {
						stepHolder.beginText.setText("任务尚未开始");// 黑
						stepHolder.moneyText.setTextColor(Color
								.parseColor("#000000"));
						stepHolder.stepNumText
								.setBackgroundResource(R.drawable.shape_bg_upload_green);
					} else if (taskDetail.get("task" + index + "State")
							.toString().equals("2")) {
						stepHolder.beginText.setText("任务已完成");
						stepHolder.beginText
								.setTextColor(TaskDetailActivity.this.getResources().getColor(R.color.gray));
						stepHolder.moneyText
								.setTextColor(TaskDetailActivity.this.getResources().getColor(R.color.gray));
						stepHolder.titleText
								.setTextColor(TaskDetailActivity.this.getResources().getColor(R.color.gray));
						stepHolder.stepNumText
								.setBackgroundResource(R.drawable.shape_bg_upload_green);
					}
				}
			}

			return convertView;
		}

		class StepHolder {
			TextView titleText, beginText, moneyText, stepNumText;
			RelativeLayout stepLayout;
		}
	}

	class GuideImageAdapter extends BaseAdapter {

		private GuideImageAdapter() {
		}

		@Override
		public int getCount() {
			// One cell per guide image entry, or none when the task has no guideImgs.
			if (guideImgs != null)
				return guideImgs.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ImageHolder holder;
			if (convertView == null) {
				holder = new ImageHolder();
				convertView = View
						.inflate(TaskDetailActivity.this,
								R.layout.item_taskdetail_appintroduce, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_task1);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			// A new listener is created on each bind so that a recycled cell reports its current
			// position.
			holder.imageView.setOnClickListener(new GuideImageClickListener(this,position));
			ImageLoader.getInstance().displayImage(holder.imageView,
					guideImgs.get(position).get("httpPath2").toString());

			return convertView;
		}

		class ImageHolder {
			ImageView imageView;
		}
	}

}
