/*
 * Shows a pageable set of earning tasks as either a list or a grid, with a toggle whose choice is
 * kept in preferences. onCreate builds both views, each with its own header and footer copies,
 * wires the click handlers, then requests the first page. loadTasks either ends the refresh
 * animations or hands the work to a LoadTaskThread, and both adapters read the same taskList. Row
 * actions arrive through the MakeMoneyAdapter.ItemActionListener callbacks. These copy keywords,
 * open WeChat, share to WeChat, QQ, Qzone or Weibo, open task screens, or download an APK into the
 * app directory. On destroy one random task is written to preferences and the static instance is
 * cleared.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.MakeMoneyAdapter;
import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.FileUtil;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.PrefsHelper;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import net.alvorix.welfare.wxapi.WXEntryActivity;

public class NewMakeMoneyActivity extends Activity implements OnClickListener, MakeMoneyAdapter.ItemActionListener {
	private static final String TAG = "NewMakeMoney";
	Context context = null;
	public ListView listView;
	public GridViewWithHeaderAndFooter gridView;
	public MakeMoneyAdapter listAdapter;
	MakeMoneyAdapter gridAdapter;
	/**
	 * Shared by both adapters; onDestroy casts its entries to Map, so every element is expected to
	 * be a Map.
	 */
	public List taskList = new ArrayList();
	/**
	 * Static handle set in onCreate and nulled in onDestroy, so it is non-null only while a live
	 * instance of this screen exists.
	 */
	public static NewMakeMoneyActivity instance;
	public int page = 1;
	int pageSize = 20;
	int loadOffset = 0;
	public boolean useCache = true;
	JSONObject requestParams = new JSONObject();
	List cachedTasks = new ArrayList();
	private RelativeLayout loadingView, loadingView2;
	private LinearLayout loadMoreView, loadMoreView2;
	private LinearLayout noMoreView,noMoreView2;
	private ImageView bannerIcon;
	MaterialRefreshLayout listRefreshLayout;
	MaterialRefreshLayout gridRefreshLayout;
	private ListView backupListView;
	private RelativeLayout headItem,headItem2;
	private RelativeLayout everydayTaskHead,everydayTaskHead2;
	private ImageView changeButton ;
	private String viewMode;
	private ImageView backIcon;
	/**
	 * Refreshed from the package manager on every loadTasks call, so it reflects the apps
	 * installed as of the latest load; flag 0 requests basic package info only.
	 */
	public static List<PackageInfo> installedPackages;
	private ImageView banner,banner2;
	TextView addRewardNum,addRewardNum2;
	private int unusedCounter;
	
	TextView totalMoney,totalMoney2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makemoney);
		context = this;
		instance = this;
		initViews();
		bindListeners();
		initData();
	}

	/**
	 * Inflates two separate copies of the header and footer layouts because an Android view can
	 * have only one parent. The fields ending in 2 belong to the grid copies and the others to the
	 * list copies, so every header or footer change is made twice.
	 */
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.lv_makemoney);
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_makemoney);
		changeButton = (ImageView)findViewById(R.id.change);
		
		View listHead = View.inflate(this,R.layout.item_makemoney_headview,null);
		View gridHead = View.inflate(this,R.layout.item_makemoney_headview,null);
		View listFoot = View.inflate(this,R.layout.item_loadmore,null);
		View gridFoot = View.inflate(this,R.layout.item_loadmore,null);
		headItem = (RelativeLayout) listHead.findViewById(R.id.rl_makemoney_item_head);
		headItem2 = (RelativeLayout) gridHead.findViewById(R.id.rl_makemoney_item_head);
		addRewardNum = (TextView)listHead.findViewById(R.id.tv_num_addreward);
		addRewardNum2 = (TextView)gridHead.findViewById(R.id.tv_num_addreward);
		banner = (ImageView)listHead.findViewById(R.id.banner);
		banner2 = (ImageView)gridHead.findViewById(R.id.banner);
		everydayTaskHead = (RelativeLayout) listHead.findViewById(R.id.rl_everydaytask_item_head);
		everydayTaskHead2 = (RelativeLayout) gridHead.findViewById(R.id.rl_everydaytask_item_head);
		
		totalMoney =(TextView) listHead.findViewById(R.id.totalmoney);
		totalMoney2 =(TextView) gridHead.findViewById(R.id.totalmoney);
		
		listView.addHeaderView(listHead);
		listView.addFooterView(listFoot);
		gridView.addHeaderView(gridHead);
		gridView.addFooterView(gridFoot);
		backIcon= ((ImageView)findViewById(R.id.backIcon));
		loadingView = (RelativeLayout) listFoot.findViewById(R.id.ll_item_loading);
		loadMoreView = (LinearLayout) listFoot.findViewById(R.id.ll_item_loadmore);
		noMoreView = (LinearLayout) listFoot.findViewById(R.id.ll_item_nomore);
		loadingView2 = (RelativeLayout) gridFoot.findViewById(R.id.ll_item_loading);
		loadMoreView2 = (LinearLayout) gridFoot.findViewById(R.id.ll_item_loadmore);
		noMoreView2 = (LinearLayout) gridFoot.findViewById(R.id.ll_item_nomore);
		listRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.swip_listview);
		gridRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.swip_gridview);
		// Enables pull-up load-more on both refresh layouts; their gesture listeners are attached
		// later in bindListeners.
		gridRefreshLayout.setLoadMore(true);
		listRefreshLayout.setLoadMore(true);
		
		// Tapping anywhere on a footer shows its spinner and requests the next page; loadTasks
		// then sets both footers' state again.
		listFoot.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				 loadingView.setVisibility(View.VISIBLE);
				loadTasks(1);
			}
		});
		
		gridFoot.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				loadingView2.setVisibility(View.VISIBLE);
				loadTasks(1);
			}
		});
		loadMoreView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				loadMoreView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadTasks(1);
			}
		});
		loadMoreView2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				loadMoreView2.setVisibility(View.GONE);
				loadingView2.setVisibility(View.VISIBLE);
				loadTasks(1);
			}
		});
	}
	/**
	 * Both adapters wrap the same taskList, mode 0 for the list and 1 for the grid, so filling
	 * that list and notifying the adapters updates both views.
	 */
	private void initData() {
		
		listAdapter = new MakeMoneyAdapter(this, context, taskList,0);
		listView.setAdapter(listAdapter);
		
		gridAdapter = new MakeMoneyAdapter(this, context, taskList,1);
		gridView.setAdapter(gridAdapter);
		// A stored value of isList makes the grid visible and hides the list, and any other value
		// does the reverse. Because the default is isList, a first launch shows the grid.
		viewMode = PrefsHelper.getInstance().getString("isChange", "isList");
		if(viewMode.equals("isList")){
			changeButton.setImageResource(R.drawable.widget_bar_news_nor);
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}else{
			changeButton.setImageResource(R.drawable.drawer_menu_icon_rss_nor);
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
		// Both footers start in the loading state before the first page is requested with isMore
		// 0.
		setFooterState(1, 1);
		setFooterState(1,2);
		loadTasks(0);

	}

	private void bindListeners() {
		changeButton.setOnClickListener(this);
		banner.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				openActivity(RobMoney.class);
			}
		});
		
		
		banner2.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				openActivity(RobMoney.class);
			}
		});
		
		headItem.setOnClickListener(new AddRewardClickListener(this));
		
		headItem2.setOnClickListener(new AddRewardDetailClickListener(this));
		
		
		everydayTaskHead.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				openActivity(EverydayTaskActivity.class);
			}
		});
		everydayTaskHead2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				openActivity(EverydayTaskActivity.class);
			}
		});
		// Pull-to-refresh and load-more gestures go to a separate listener object for each layout,
		// and each listener holds this activity.
		gridRefreshLayout.setMaterialRefreshListener(new MakeMoneyGridRefreshListener(this));
		
		listRefreshLayout.setMaterialRefreshListener(new MakeMoneyListRefreshListener(this));
		
		
	   backIcon.setOnClickListener(this);
	}

	/**
	 * isMore is 0 for a first load or refresh and 1 for a further page. It picks which refresh
	 * animation is closed when useCache is false and is passed to the thread otherwise. Each call
	 * with useCache true starts a new LoadTaskThread.
	 */
	public void loadTasks(int isMore) {
		installedPackages = getApplication().getPackageManager().getInstalledPackages(0);
		if (isMore == 1) {
			setFooterState(2, 1);
			setFooterState(2, 2);
		}
		// With useCache false no thread starts. Both footers switch to no-more and both layouts
		// close the matching state: finishRefresh for isMore 0 and finishRefreshLoadMore for any
		// other value.
		if (useCache == false) {
			setFooterState(3, 1);
			setFooterState(3, 2);
			if(isMore==0){
				listRefreshLayout.finishRefresh();
				gridRefreshLayout.finishRefresh();
			}else{
				listRefreshLayout.finishRefreshLoadMore();
				gridRefreshLayout.finishRefreshLoadMore();
			}
			
		}else{
			LoadTaskThread thread = new LoadTaskThread(this,isMore);
			thread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The size check is needed because Random.nextInt throws for a bound of 0. With 5 tasks
		// the index is one of 0 to 4, and that single task is saved under the key task, replacing
		// the previous one.
		if(taskList.size()>0){
			int randomNum = new Random().nextInt(taskList.size());
			Map taskRandomItem = (Map) taskList.get(randomNum);
			saveTaskCache(this, "task", taskRandomItem);
		}
		instance = null;
	}
	
	/**
	 * Serialises the map to a JSON string with fastjson and stores it under key in the shared
	 * preferences, overwriting any earlier value. commit writes synchronously before returning, so
	 * the value is persisted before onDestroy goes on.
	 */
	public void saveTaskCache(Context context,String key, Map<String, Object> map) {
		String tasksJson = JSONObject.toJSONString(map);
		SharedPreferences.Editor editor = PrefsHelper.getInstance().getEditor();
		editor.putString(key, tasksJson);
		
		LogUtil.log(RobMoney.class,""+tasksJson);
		editor.commit();
	}
	
	/**
	 * Starts the given activity class with a plain explicit intent carrying no extras.
	 */
	public void openActivity(Class cls) {
		Intent i = new Intent(context, cls);
		startActivity(i);
	}

	// itemType 1: loading, 2: load more, 3: no more, 4: all hidden; viewMode 1: list footer, otherwise grid footer
	public void setFooterState(int itemType, int viewMode) {
		// An itemType outside 1 to 4 matches no case and leaves the footer unchanged; each listed
		// case leaves at most one of the three footer views visible.
		switch (itemType) {
		case 1:
			if (viewMode == 1) {
				loadingView.setVisibility(View.VISIBLE);
				loadMoreView.setVisibility(View.GONE);
				noMoreView.setVisibility(View.GONE);
			}else{
				loadingView2.setVisibility(View.VISIBLE);
				loadMoreView2.setVisibility(View.GONE);
				noMoreView2.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (viewMode == 1) {
				loadingView.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.VISIBLE);
				noMoreView.setVisibility(View.GONE);
			}else{
				loadingView2.setVisibility(View.GONE);
				loadMoreView2.setVisibility(View.VISIBLE);
				noMoreView2.setVisibility(View.GONE);
			}
			break;
		case 3:
			if (viewMode == 1) {
				loadingView.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.GONE);
				noMoreView.setVisibility(View.VISIBLE);
			}else{
				loadingView2.setVisibility(View.GONE);
				loadMoreView2.setVisibility(View.GONE);
				noMoreView2.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			if (viewMode == 1) {
				loadingView.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.GONE);
				noMoreView.setVisibility(View.GONE);
			}else{
				loadingView2.setVisibility(View.GONE);
				loadMoreView2.setVisibility(View.GONE);
				noMoreView2.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onStart () {
		super.onStart();
		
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
	public void onClick(View view) {
		// The toggle flips viewMode and writes it straight to the isChange preference, so initData
		// restores the same layout on the next launch.
		switch(view.getId()){
		case R.id.change:
			// A current value of isList means the grid is showing, so this branch switches to the
			// list and stores isGrid.
			if(viewMode.equals("isList")){
				changeButton.setImageResource(R.drawable.drawer_menu_icon_rss_nor);
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				viewMode = "isGrid";
				PrefsHelper.getInstance().getEditor().putString("isChange", viewMode).commit();
			}else{
				changeButton.setImageResource(R.drawable.widget_bar_news_nor);
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				viewMode = "isList";
				PrefsHelper.getInstance().getEditor().putString("isChange", viewMode).commit();
			}
			break;
		case R.id.backIcon:
			finish();
			break;
		}
		
	}

	String apkPath;
	ProgressDialog progressDialog;
	@Override
	public void onOpenDetail(MakeMoneyAdapter.MakeMoneyHolder holder) {
		// This callback starts the APK download for the row's data rather than opening a screen.
		Map<String,Object> data = holder.data;
		downloadApp(data);
	}

	@Override
	public void onShare(MakeMoneyAdapter.MakeMoneyHolder holder) {
		// Copies the row's keyword to the clipboard before WeChat opens, so it can be pasted
		// there. A row with no keyword throws a NullPointerException here, outside any try block.
		DisplayHelper.getInstance().copyToClipboard(context,holder.data.get("keyword").toString());
		openWeChat();
	}

	@Override
	public void onCopyKeywordAndOpenWeChat(MakeMoneyAdapter.MakeMoneyHolder holder) {
		DisplayHelper.getInstance().copyToClipboard(context,holder.data.get("keyword").toString());
		openWeChat();
	}

	@Override
	public void onShareToWeChatTimeline(MakeMoneyAdapter.MakeMoneyHolder holder) {
		Map<String,Object> data = holder.data;
		shareToWeixin(1,data);
	}

	@Override
	public void onShareToWeibo(MakeMoneyAdapter.MakeMoneyHolder holder) {
		Map<String,Object> data = holder.data;
		shareToWeibo(data);
	}

	@Override
	public void onShareToQzone(MakeMoneyAdapter.MakeMoneyHolder holder) {
		shareToQzone(holder.data);
	}
	
	@Override
	public void onClaim(MakeMoneyAdapter.MakeMoneyHolder holder) {
		// Rows whose type is the string 17 open WebViewTaskAvtivity, and every other type opens
		// TaskDetailActivity. In both cases the row map is wrapped in a serializable PayloadBean;
		// for the detail screen it goes under the key newmakemoney.
		if(holder.data.get("type").toString().equals("17")){
			Intent intent =new Intent(this,WebViewTaskAvtivity.class);
			PayloadBean bean = new PayloadBean();
			bean.setData(holder.data);
			Bundle bundle = new Bundle();
			bundle.putSerializable("", bean);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,TaskDetailActivity.class);
			PayloadBean bean = new PayloadBean();
			bean.setData(holder.data);
			Bundle bundle = new Bundle();
			bundle.putSerializable("newmakemoney", bean);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	}

	@Override
	public void onShareToWeChatFriends(MakeMoneyAdapter.MakeMoneyHolder holder) {
		Map<String,Object> data = holder.data;
		shareToWeixin(0,data);
	}

	@Override
	public void onShareToQq(MakeMoneyAdapter.MakeMoneyHolder holder) {
		Map<String,Object> data = holder.data;
		shareToQq(data);
	}
	
	/**
	 * Created while the activity is being constructed on the main thread, so it is bound to the
	 * main looper.
	 */
	Handler handler = new TaskListHandler(this);
	/**
	 * 分享到微信
	 * @param shareType  分享方式
	 * @param data 分享内容
	 */
	private void shareToWeixin(int shareType,Map data){
		// shareType 0 comes from onShareToWeChatFriends and 1 from onShareToWeChatTimeline. The
		// prepared message and shareType are handed to NewMakeMoneyWeChatShareCallback together
		// with a 100 by 100 icon load, and nothing is sent by this method itself.
		try {
			String iconUrl=data.get("shareIcon").toString();
			WXEntryActivity.requestType = 2;
			String APP_ID = "";
			wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
			wxApi.registerApp(APP_ID);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = data.get("url").toString();  
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = data.get("shareTitle").toString();
			// The description is set only when shareDescr is non-empty according to
			// ObjectUtil.isEmpty. Title, url and shareIcon are required: a missing one throws
			// inside the try and is only logged.
			if(!ObjectUtil.isEmpty(data.get("shareDescr"))){
				msg.description = data.get("shareDescr").toString();
			}
			ImageLoader.getInstance().loadBitmapWithCallbackSized(iconUrl, new NewMakeMoneyWeChatShareCallback(this,iconUrl,msg,shareType), 100,100,ImageLoader.TYPE_SMALL);
		} catch (Exception e){
			ErrorReporter.getInstance().logException(e);
		}
	}

	IWXAPI wxApi;	
	private Tencent tencent;
	/**
	 * Builds a req_type 1 share with the title, an optional summary, the target URL, the image URL
	 * and the app name from resources; QqShareListener receives the result. The Tencent instance
	 * is kept in a field beyond this call.
	 */
	private void shareToQq(Map data){
		try {
			IUiListener listener = new QqShareListener(this);
			tencent = Tencent.createInstance("", context);
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", data.get("shareTitle").toString());
			if(!ObjectUtil.isEmpty(data.get("shareDescr"))){
				params.putString("summary", data.get("shareDescr").toString());
			}
			params.putString("targetUrl", data.get("url").toString());
			params.putString("imageUrl", data.get("shareIcon").toString());
			params.putString("appName", getResources().getString(R.string.app_name));
			tencent.shareToQQ(this, params, listener);
		} catch (Exception e){
			ErrorReporter.getInstance().logException(e);
		}
	}
	/**
	 * Qzone takes its images as a string list under imageUrl, unlike the single string used for
	 * QQ; here the list holds only the shareIcon URL.
	 */
	private void shareToQzone(Map data){
		try {
			IUiListener listener = new QzoneShareListener(this);
			tencent = Tencent.createInstance("", context);
			QzoneShare qzone = new QzoneShare(this, tencent.getQQToken());
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", data.get("shareTitle").toString());
			if(!ObjectUtil.isEmpty(data.get("shareDescr"))){
				params.putString("summary", data.get("shareDescr").toString());
			}
			params.putString("targetUrl", data.get("url").toString());
			ArrayList<String> imageUrls = new ArrayList<String>();
			String shareImage = data.get("shareIcon").toString();
			imageUrls.add(shareImage);
			params.putStringArrayList("imageUrl", imageUrls);
			qzone.shareToQzone(this, params, listener);
		} catch (Exception e){
			ErrorReporter.getInstance().logException(e);
		}
	}
	/**
	 * Launches WeChat's launcher screen by explicit component. If WeChat is not installed,
	 * startActivity throws ActivityNotFoundException, which the catch only logs, so the user sees
	 * nothing happen.
	 */
	private void openWeChat(){
		try {
			Intent intent = new Intent();  
			ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");  
			intent.setAction(Intent.ACTION_MAIN);  
			intent.addCategory(Intent.CATEGORY_LAUNCHER);  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			intent.setComponent(cmp);  
			startActivity(intent);  	
		} catch (Exception e){
			ErrorReporter.getInstance().logException(e);
		}
	}
	/**
	 * defaultText, and the description when shareDescr is empty, fall back to a single space
	 * instead of being left unset. identify gets a fresh GUID for each share. The object, message
	 * and API instance then go to NewMakeMoneyWeiboShareCallback along with a 100 by 100 icon
	 * load.
	 */
	private void shareToWeibo(Map data){
		try {
			IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "");
			mWeiboShareAPI.registerApp();
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			WebpageObject webpageObject = new WebpageObject();
			webpageObject.identify = Utility.generateGUID();
			webpageObject.title = data.get("shareTitle").toString();
			webpageObject.actionUrl = data.get("url").toString();
			webpageObject.defaultText = " ";
			if(!ObjectUtil.isEmpty(data.get("shareDescr"))){
				webpageObject.description = data.get("shareDescr").toString();
			} else {
				webpageObject.description = " ";
			}
			String iconUrl=data.get("shareIcon").toString();
			ImageLoader.getInstance().loadBitmapWithCallbackSized(iconUrl, new NewMakeMoneyWeiboShareCallback(this,iconUrl,webpageObject,weiboMessage,mWeiboShareAPI), 100,100,ImageLoader.TYPE_SMALL);
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}
	
	/**
	 * Shows a horizontal progress dialog first, then builds apkPath from the app directory and the
	 * row's appName. The target is refused, and the dialog dismissed, if its canonical path falls
	 * outside that directory. An existing file is deleted so the download starts fresh. apkPath
	 * and progressDialog are fields, so they stay reachable after this method returns.
	 */
	private void downloadApp(Map data){
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle("");
		progressDialog.setMessage("");
		progressDialog.show();
		String appDirectory = AppConfig.getInstance().getAppDirectory() + "/";
		apkPath = appDirectory + data.get("appName").toString();
		File file = new File(apkPath);
		if (!isInsideDirectory(new File(appDirectory), file)){
			progressDialog.dismiss();
			return;
		}
		if (file.exists()){
			file.delete();
		}
		FileUtil.getInstance().downloadFile(data.get("app").toString(), apkPath, new NewMakeMoneyDownloadListener(this));
	}

	/**
	 * Compares canonical paths, which resolves .. segments and symbolic links. Adding the trailing
	 * separator stops a sibling such as /data/apps2/x.apk from matching the base /data/apps. An
	 * appName of ../x.apk resolves outside the directory and gives false, and an IOException also
	 * gives false.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
