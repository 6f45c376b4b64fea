/*
 * Shows a paged list of reward tasks with the user's id as an invite code, and turns each row
 * action into a WeChat, QQ, Qzone or Weibo share, a WeChat launch with a copied keyword, or a file
 * download into the app directory. RewardAdapter reports clicks through the TaskActionListener
 * callbacks, and RefreshListView reports pull and load-more gestures. Those gestures set page,
 * loadMode and hasMore and then start LoadMapListThread with this activity, which holds the paging
 * state and the MakeMoneyHandler. The share helpers read the row map's shareTitle, shareDescr, url
 * and shareIcon keys. WeChat and Weibo shares hand off to callbacks that receive the loaded icon.
 */
package net.pelvavik.activity;

import static com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
import static com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.RewardAdapter;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.FileUtil;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.widget.RefreshListView;
import net.alvorix.welfare.wxapi.WXEntryActivity;

public class MakeMoney extends Activity implements
        RewardAdapter.TaskActionListener,
        RefreshListView.OnRefreshListener {
    RefreshListView listView;
    Context context = null;
    /**
     * The same list instance is passed to RewardAdapter in initViews.
     */
    List dataList = new ArrayList<>();
    /**
     * Starts at 1; onLoadMore increments it before each load, so the first load-more asks for page
     * 2.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Set to 0 by onRefresh and to 1 by onLoadMore, just before each loadData call.
     */
    int loadMode = 0;
    /**
     * While false, loadData starts no thread; onRefresh sets it back to true and onLoadMore does
     * not.
     */
    boolean hasMore = true;
    RewardAdapter adapter;
    JSONObject requestParams = new JSONObject();
    Handler handler = new MakeMoneyHandler(this);
    ProgressDialog progressDialog;
    /**
     * Set by downloadApp to the checked target path just before the download starts.
     */
    String downloadPath;
    IWXAPI wxApi;
    private Tencent tencent;
    private Map cachedData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.make_money);
        context = this;
        initViews();
        // loadData starts the first fetch and startRefresh shows the refresh state; both need
        // listView, which initViews assigns.
        loadData();
        listView.startRefresh();
    }

    private void initViews() {
        TextView code = (TextView) findViewById(R.id.code);
        TextView codeLabel = (TextView) findViewById(R.id.codeLabel);
        RelativeLayout.LayoutParams codeLayoutParams = (RelativeLayout.LayoutParams) code.getLayoutParams();
        // Chained assignment: the code view width and rightWidth both get one third of the screen
        // width, e.g. 1080 px gives 360 px for the code and for its label.
        int rightWidth = codeLayoutParams.width = DisplayHelper.screenWidth / 3;
        codeLayoutParams.rightMargin = DisplayHelper.dpToPx(15.0F);
        code.setLayoutParams(codeLayoutParams);
        RelativeLayout.LayoutParams codeLabelParams = (RelativeLayout.LayoutParams) codeLabel.getLayoutParams();
        codeLabelParams.width = rightWidth;
        codeLabelParams.rightMargin = DisplayHelper.dpToPx(15.0F);
        codeLabel.setLayoutParams(codeLabelParams);
        // The user's id is shown as the code.
        code.setText(AppConfig.userId);
        ImageView closeIcon = (ImageView) findViewById(R.id.backIcon);
        closeIcon.setOnClickListener(new MakeMoneyCloseListener(this));
        ImageView banner = (ImageView) findViewById(R.id.banner);
        banner.setOnClickListener(new MakeMoneyInviteClickListener(this));
        listView = (RefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(this);
        adapter = new RewardAdapter(this, this, dataList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        if (this.hasMore) {
            new LoadMapListThread(this).start();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh allows loading again even after an earlier load turned hasMore off.
        this.loadMode = 0;
        this.hasMore = true;
        this.loadData();
    }

    @Override
    public void onLoadMore() {
        this.loadMode = 1;
        this.page++;
        this.loadData();
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskType1Clicked(RewardAdapter.RewardViewHolder holder) {
        // Type 1 downloads the row's file, types 2 and 3 copy its keyword and open WeChat, 4 and 7
        // share to the WeChat timeline and chat, and 5, 6 and 8 share to Qzone, Weibo and QQ.
        downloadApp(holder.data);
    }

    @Override
    public void onTaskType3Clicked(RewardAdapter.RewardViewHolder holder) {
        // This path has no try block, so a row without a keyword throws a NullPointerException
        // here.
        DisplayHelper.getInstance().copyToClipboard(context, holder.data.get("keyword").toString());
        openWeixin();
    }

    @Override
    public void onTaskType2Clicked(RewardAdapter.RewardViewHolder holder) {
        DisplayHelper.getInstance().copyToClipboard(context, holder.data.get("keyword").toString());
        openWeixin();
    }

    @Override
    public void onTaskType4Clicked(RewardAdapter.RewardViewHolder holder) {
        shareWeixin(WXSceneTimeline, holder.data);
    }

    @Override
    public void onTaskType6Clicked(RewardAdapter.RewardViewHolder holder) {
        shareToWeibo(holder.data);
    }

    @Override
    public void onTaskType5Clicked(RewardAdapter.RewardViewHolder holder) {
        shareToQzone(holder.data);
    }

    @Override
    public void onRowClicked(RewardAdapter.RewardViewHolder holder) {
        // The description is passed through a static field, not the Intent, so MakeMoneyGuide
        // shows the row clicked last.
        MakeMoneyGuide.descr = holder.data.get("descr").toString();
        startActivity(new Intent(this, MakeMoneyGuide.class));
    }

    @Override
    public void onTaskType7Clicked(RewardAdapter.RewardViewHolder holder) {
        shareWeixin(WXSceneSession, holder.data);
    }

    @Override
    public void onTaskType8Clicked(RewardAdapter.RewardViewHolder holder) {
        shareToQq(holder.data);
    }

    private void shareWeixin(int scene, Map map) {
        try {
            final String iconUrl = map.get("shareIcon").toString();
            // Marks the pending WeChat request as type 2 on the static WXEntryActivity field
            // before anything is sent.
            WXEntryActivity.requestType = 2;
            // A new IWXAPI is created and registered on every share.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            WXWebpageObject mediaObject = new WXWebpageObject();
            mediaObject.webpageUrl = map.get("url").toString();
            WXMediaMessage msg = new WXMediaMessage(mediaObject);
            msg.title = map.get("shareTitle").toString();
            // The description is optional; a missing title, url or shareIcon throws into the catch
            // below, which only logs it.
            if (!ObjectUtil.isEmpty(map.get("shareDescr"))) {
                msg.description = map.get("shareDescr").toString();
            }
            // Sending is left to MakeMoneyWeChatShareCallback, which gets the message and the
            // scene; the icon is requested at 100 by 100.
            ImageLoader.getInstance().loadBitmapWithCallbackSized(iconUrl, new MakeMoneyWeChatShareCallback(this, iconUrl, msg, scene), 100, 100, ImageLoader.TYPE_SMALL);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

    private void shareToQq(Map map) {
        try {
            QqShareListener qqShareListener = new QqShareListener(this);
            // Each share builds its own Tencent instance from the QQ app id kept on Login.
            tencent = Tencent.createInstance(Login.qqAppId, context);
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, map.get("shareTitle").toString());
            if (!ObjectUtil.isEmpty(map.get("shareDescr"))) {
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, map.get("shareDescr").toString());
            }
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, map.get("url").toString());
            // A plain QQ share takes one image URL as a string.
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, map.get("shareIcon").toString());
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name));
            tencent.shareToQQ(this, params, qqShareListener);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

    private void shareToQzone(Map map) {
        try {
            QzoneShareListener listener = new QzoneShareListener(this);
            tencent = Tencent.createInstance(Login.qqAppId, context);
            QzoneShare qzoneShare = new QzoneShare(this, tencent.getQQToken());
            final Bundle params = new Bundle();
            // The Qzone image-text type takes its image URLs as a list, here with a single entry.
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, map.get("shareTitle").toString());
            if (!ObjectUtil.isEmpty(map.get("shareDescr"))) {
                params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, map.get("shareDescr").toString());
            }
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, map.get("url").toString());
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(map.get("shareIcon").toString());
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
            qzoneShare.shareToQzone(this, params, listener);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

    private void openWeixin() {
        try {
            Intent intent = new Intent();
            // Starts WeChat's launcher activity by component; if WeChat is not installed,
            // startActivity throws and the catch logs it.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

    private void shareToWeibo(Map map) {
        try {
            IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Login.weiboAppKey);
            mWeiboShareAPI.registerApp();
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
            WebpageObject mediaObject = new WebpageObject();
            // Each share gets a fresh GUID as its identifier.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = map.get("shareTitle").toString();
            mediaObject.actionUrl = map.get("url").toString();
            // defaultText, and the description when shareDescr is empty, are set to a single space
            // rather than left unset.
            mediaObject.defaultText = " ";
            if (!ObjectUtil.isEmpty(map.get("shareDescr"))) {
                mediaObject.description = map.get("shareDescr").toString();
            } else {
                mediaObject.description = " ";
            }

            final String iconUrl = map.get("shareIcon").toString();
            // The Weibo share is finished by MakeMoneyWeiboShareCallback once the 100 by 100 icon
            // is loaded, using the message, media object and API built here.
            ImageLoader.getInstance().loadBitmapWithCallbackSized(iconUrl, new MakeMoneyWeiboShareCallback(this, iconUrl, mediaObject, weiboMessage, mWeiboShareAPI), 100, 100, ImageLoader.TYPE_SMALL);

        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

    private void downloadApp(Map map) {
        // String.valueOf gives the text null for a null directory instead of throwing.
        String appDirectory = String.valueOf(AppConfig.getInstance().getAppDirectory());
        String path = appDirectory + "/" + map.get("appName").toString();
        // With base /a/dir, an appName of x.apk resolves to /a/dir/x.apk and passes, while
        // ../x.apk resolves to /a/x.apk, so the method returns without a dialog or download.
        if (!isWithinDirectory(new File(appDirectory + "/"), new File(path))) {
            return;
        }
        // Each download creates a new horizontal, determinate dialog and replaces the one held in
        // the field.
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setTitle("正在下载");
        this.progressDialog.setMessage("请稍候...");
        this.progressDialog.show();
        this.downloadPath = path;
        File downloadFile = new File(downloadPath);
        // Any earlier file at the same path is deleted before the download.
        if (downloadFile.exists()) downloadFile.delete();
        FileUtil.getInstance().downloadFile(map.get("app").toString(), downloadPath, new DownloadProgressCallback(this));
    }

    /**
     * Both paths are made canonical, so .. segments and symbolic links are resolved, and the file
     * must then lie strictly under base: with base /a, /a/b passes, /a fails the length test and
     * /ab fails because the prefix ends with the separator. An IOException is logged and counts as
     * outside.
     */
    private static boolean isWithinDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix) && filePath.length() > prefix.length();
        } catch (IOException e) {
            ErrorReporter.getInstance().logException(e);
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
