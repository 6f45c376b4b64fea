/*
 * Invite screen that shows the user's invite code and offers four ways to share it. setupViews
 * builds a two-by-two grid of buttons in code. It also prepares a share-menu dialog fed an option
 * map with the keys shareTitle, shareDescr, shareIcon and url, and a link dialog whose text
 * rotates through three strings via nextShareText. The shareTo methods read those same keys and
 * pass them to the QQ, Qzone, Weibo or WeChat SDK; the Weibo path and the SDK WeChat path first
 * load the icon at 100x100 and finish in a callback. Each share method catches every exception and
 * reports it to ErrorReporter instead of throwing.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.manager.SingleToast;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.FileUtil;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.widget.ShareDialogHelper;
import net.alvorix.welfare.widget.ShareLinkDialog;
import net.alvorix.welfare.widget.SimpleButton;
import net.alvorix.welfare.wxapi.WXEntryActivity;

/**
 * 邀请页面
 */
public class Invite extends Activity {
    /**
     * Static handle to the activity, set in onCreate and cleared in onDestroy so a finished
     * activity is not kept reachable through it.
     */
    public static Invite instance = null;

    Context context = null;

    private ArrayList<Object> items;

    /**
     * 显示分享菜单的对话框
     */
    private ShareDialogHelper shareMenu = null;

    /** 菜单分享对话框 */
    Dialog shareMenuDialog = null;

    /** 分享链接对话框 */
    Dialog shareLinkDialog = null;

    /** 分享内容的序号 */
    private int shareLinkIndex = 1;

    /** 链接分享对话框 */
    ShareLinkDialog shareDialog;

    /** 微信分享接口 */
    IWXAPI wxApi;

    /** QQ分享接口 */
    private Tencent tencent;

    /**
     * Target path of the share-helper download, set by downloadShareApp to the app directory plus
     * "/share".
     */
    String shareFilePath;

    /**
     * Progress dialog for the share-helper download, created anew on each downloadShareApp call.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite);
        context = this;
        instance = this;
        setupViews();
    }

    private RelativeLayout shareLayout = null;

    /**
     * 初始化视图
     */
    private void setupViews() {
        TextView title = (TextView)findViewById(R.id.title);
        ImageView backIcon = (ImageView)findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new FinishInviteClickListener(this));

        TextView inviteCodeText = (TextView)findViewById(R.id.inviteCodeText);
        // The invite code shown is the user id itself; the share texts below use the same value.
        inviteCodeText.setText("我的邀请码:  " + (AppConfig.userId));

        Button copyCode = (Button)findViewById(R.id.copyCode);
        copyCode.setOnClickListener(new CopyInviteCodeClickListener(this));

        shareLayout = (RelativeLayout)findViewById(R.id.share);

        // The four buttons sit in two columns of 160dp each. The leftover screen width is split
        // into three equal gaps: left edge, between the columns and right edge. Example: if
        // dpToPx(160) gives 480 on a screen 1080 pixels wide, hSpace is 120 and vSpace is 40, so
        // each row is 40+480+40+480+40 = 1080. Integer division drops any remainder pixel.
        int btnWidth = DisplayHelper.dpToPx(160);
        int btnHeight = DisplayHelper.dpToPx(36);
        int hSpace = DisplayHelper.screenWidth - btnWidth*2;
        int vSpace = hSpace / 3;

        RelativeLayout.LayoutParams linkerParams = null;
        SimpleButton oneKeyShare = new SimpleButton(context);
        // The RIGHT_OF and BELOW rules below refer to these ids, so each button needs an id
        // distinct from the others in this layout.
        oneKeyShare.setId(AppConfig.nextCallCount());
        oneKeyShare.setTextColori(Color.WHITE);
        oneKeyShare.setTextSize(16);
        oneKeyShare.setFillet(true);
        oneKeyShare.setRadius(8);
        oneKeyShare.setBackColor(Color.parseColor("#00CF95"));
        oneKeyShare.setBackColorSelected(Color.parseColor("#00CF95"));
        oneKeyShare.setText("一键分享");
        linkerParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        // Left and right margins of vSpace give the outer gap on the left and the middle gap. The
        // second button in a row therefore only needs a right margin.
        linkerParams.leftMargin = vSpace;
        linkerParams.rightMargin = vSpace;
        linkerParams.topMargin = vSpace;
        oneKeyShare.setLayoutParams(linkerParams);
        oneKeyShare.setOnClickListener(new OpenInviteCodeClickListener(this));
        shareLayout.addView(oneKeyShare);

        SimpleButton shareCode = new SimpleButton(context);
        shareCode.setId(AppConfig.nextCallCount());
        shareCode.setTextColori(Color.WHITE);
        shareCode.setTextSize(16);
        shareCode.setFillet(true);
        shareCode.setRadius(8);
        shareCode.setBackColor(Color.parseColor("#F4686A"));
        shareCode.setBackColorSelected(Color.parseColor("#F4686A"));
        shareCode.setText("码上邀请");
        linkerParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        linkerParams.rightMargin = vSpace;
        linkerParams.topMargin = vSpace;
        // Top-right cell, beside oneKeyShare with the same top margin so both buttons of the first
        // row line up.
        linkerParams.addRule(RelativeLayout.RIGHT_OF, oneKeyShare.getId());
        shareCode.setLayoutParams(linkerParams);
        shareCode.setOnClickListener(new ShowShareMenuClickListener(this));
        shareLayout.addView(shareCode);

        SimpleButton shareStrategy = new SimpleButton(context);
        shareStrategy.setId(AppConfig.nextCallCount());
        shareStrategy.setTextColori(Color.WHITE);
        shareStrategy.setTextSize(16);
        shareStrategy.setFillet(true);
        shareStrategy.setRadius(8);
        shareStrategy.setBackColor(Color.parseColor("#FD7B2F"));
        shareStrategy.setBackColorSelected(Color.parseColor("#FD7B2F"));
        shareStrategy.setText("收徒攻略");
        linkerParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        linkerParams.leftMargin = vSpace;
        linkerParams.rightMargin = vSpace;
        linkerParams.topMargin = vSpace;
        // Bottom-left cell, placed below oneKeyShare with the same margins so it stays in that
        // button's column.
        linkerParams.addRule(RelativeLayout.BELOW, oneKeyShare.getId());
        shareStrategy.setLayoutParams(linkerParams);
        shareStrategy.setOnClickListener(new OpenInviteStrategyClickListener(this));
        shareLayout.addView(shareStrategy);

        SimpleButton shareLink = new SimpleButton(context);
        shareLink.setId(AppConfig.nextCallCount());
        shareLink.setTextColori(Color.WHITE);
        shareLink.setTextSize(16);
        shareLink.setFillet(true);
        shareLink.setRadius(8);
        shareLink.setBackColor(Color.parseColor("#32B4FF"));
        shareLink.setBackColorSelected(Color.parseColor("#32B4FF"));
        shareLink.setText("链接收徒");
        linkerParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        linkerParams.rightMargin = vSpace;
        linkerParams.topMargin = vSpace;
        // The bottom-right cell needs both rules: below shareCode for its row and right of
        // shareStrategy for its column.
        linkerParams.addRule(RelativeLayout.BELOW, shareCode.getId());
        linkerParams.addRule(RelativeLayout.RIGHT_OF, shareStrategy.getId());
        shareLink.setLayoutParams(linkerParams);
        shareLink.setOnClickListener(new ShowShareLinkClickListener(this));
        shareLayout.addView(shareLink);

        // 显示分享菜单的对话框
        shareMenu = new ShareDialogHelper();
        // The shareTo methods call toString on the title, icon and url of this map, so none of
        // those three may be absent; the description is optional.
        Map option = new HashMap();
        // 分享内容
        option.put("shareTitle", "推荐下载抢红包神器,免费抢红包流量，收徒躺着赚钱。我的邀请码: " + (AppConfig.userId));
        // 分享描述
        option.put("shareDescr", "推荐下载");
        // 分享图标
        String iconUrl = "http://images.example/welfareData/image/user/image1/2/20161014122116574.png";
        option.put("shareIcon", iconUrl);
        // 分享链接
        option.put("url", "http://a.app.qq.com/o/simple.jsp?pkgname=net.alvorix.welfare");
        // 分享菜单对话框
        shareMenuDialog = shareMenu.createDialog(context, new ShareMenuListener(this, option));

        // 显示分享文本的对话框
        shareDialog = new ShareLinkDialog();
        shareLinkDialog = shareDialog.createDialog(context, new ShareDialogCallback(this));

        // Called once here, so the dialog first shows text 1 and shareLinkIndex is left at 2;
        // later calls continue the rotation.
        shareDialog.setContent(nextShareText());
    }

    /**
     * 生成分享内容，依次轮换三段文本
     */
    final String nextShareText() {
        // The wrap happens before a text is chosen, so the index runs 1, 2, 3, 1 and so on. After
        // the third call the index is 4, so the fourth call resets it to 1, returns text 1 and
        // leaves it at 2. The field is private and only changed here, so the switch always hits
        // one of its three cases.
        if (shareLinkIndex == 4)
            shareLinkIndex = 1;

        String content = null;
        switch (shareLinkIndex) {
            case 1:
                content = getString(R.string.text_share_link1);
                break;
            case 2:
                content = getString(R.string.text_share_link2);
                break;
            case 3:
                content = getString(R.string.text_share_link3);
                break;
        }

        shareLinkIndex++;
        // Result is the chosen text, two spaces, the user id, a newline and the download link.
        return content + "  " + AppConfig.userId +
                "\n" + "http://a.app.qq.com/o/simple.jsp?pkgname=net.alvorix.welfare";
    }

    /**
     * 分享到QQ好友
     */
    final void shareToQq(Map shareInfo) {
        try {
            QqShareListener callback = new QqShareListener(Invite.this);
            String appId = "YOUR_QQ_APP_ID";
            // The tencent field is replaced by a new instance on every share call.
            tencent = Tencent.createInstance(appId, context);
            // 分享为图文到QQ朋友
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.get("shareTitle").toString());
            // The summary is added only when ObjectUtil.isEmpty reports the description as
            // non-empty; otherwise the key is left out of the bundle.
            if (ObjectUtil.isEmpty(shareInfo.get("shareDescr")) == false)
                params.putString("summary", shareInfo.get("shareDescr").toString());
            params.putString("targetUrl", shareInfo.get("url").toString());
            // Sharing to a QQ friend takes a single image URL string, while the Qzone path below
            // wraps the same URL in a list.
            params.putString("imageUrl", shareInfo.get("shareIcon").toString());
            params.putString("appName", getResources().getString(R.string.app_name));
            tencent.shareToQQ(this, params, callback);
        } catch (Exception e) {
            // Any failure, including a missing title, url or icon, is only logged, and no share is
            // sent.
            ErrorReporter.getInstance().logException(e);
        }
    }

    /**
     * 分享到QQ空间
     */
    final void shareToQzone(Map shareInfo) {
        try {
            QzoneShareListener callback = new QzoneShareListener(Invite.this);
            String appId = "YOUR_QQ_APP_ID";
            tencent = Tencent.createInstance(appId, context);
            // QzoneShare is built from the token of the Tencent instance created just above, so
            // these two steps must stay in this order.
            QzoneShare qzoneShare = new QzoneShare(this, tencent.getQQToken());
            // 分享图文到QQ空间
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.get("shareTitle").toString());
            if (ObjectUtil.isEmpty(shareInfo.get("shareDescr")) == false)
                params.putString("summary", shareInfo.get("shareDescr").toString());
            params.putString("targetUrl", shareInfo.get("url").toString());
            ArrayList<String> images = new ArrayList<String>();
            images.add(shareInfo.get("shareIcon").toString());
            // Qzone receives the image under imageUrl as a string list, here holding only the icon
            // URL.
            params.putStringArrayList("imageUrl", images);
            qzoneShare.shareToQzone(this, params, callback);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
    /**
     * 打开微信
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent();
            // Starts the WeChat launcher activity by explicit component in a new task. If it
            // cannot be started, the exception is logged instead of crashing the activity.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }


    /**
     * 分享到微博，添加图片并且分享
     */
    private void shareToWeibo(Map shareInfo) {
        try {
            String appId = "YOUR_WEIBO_APP_KEY";

            // 创建微博 SDK 接口实例
            IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, appId);
            // 注册到新浪微博
            weiboShareAPI.registerApp();

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();


            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = shareInfo.get("shareTitle").toString();
            mediaObject.actionUrl = shareInfo.get("url").toString();
            // Text fields get a single space rather than staying unset when there is no
            // description.
            mediaObject.defaultText = " ";
            if (ObjectUtil.isEmpty(shareInfo.get("shareDescr")) == false)
                mediaObject.description = shareInfo.get("shareDescr").toString();
            else
                mediaObject.description = " ";

            String imageUrl = shareInfo.get("shareIcon").toString();
            // The icon is fetched at 100x100 and handed to InviteWeiboShareCallback together with the
            // media object, the message and the API.
            ImageLoader.getInstance().loadBitmapWithCallbackSized(imageUrl,
                    new InviteWeiboShareCallback(Invite.this, imageUrl, mediaObject, weiboMessage, weiboShareAPI),
                    100, 100, ImageLoader.TYPE_SMALL);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

    /**
     * 分享到微信，添加图片并且分享
     */
    final void shareToWxApi(int kind, Map shareInfo) {
        try {
            // Kind 1 does not use the WeChat SDK: it checks that WeChat is installed, then passes
            // the share to a separate helper app named in AppConfig.settings. Any other kind
            // builds an SDK web-page message instead.
            if (kind == 1) {
                PackageManager manager = getApplication().getPackageManager();
                List<PackageInfo> packages = manager.getInstalledPackages(0);
                boolean isInstalled = false;
                // Installation is detected by searching the text form of the whole
                // installed-package list for the WeChat package name, so any package whose name
                // contains that text also counts.
                if (packages.toString().contains("com.tencent.mm")) {
                    isInstalled = true;
                }

                if (isInstalled == false) {
                    SingleToast.showSingle(Invite.this, "未安装微信");
                    return;
                }

                // The helper's package comes from settings, and its entry activity is that package
                // plus ".Main". A missing setting throws here, outside the inner try, and is only
                // logged by the outer catch.
                ComponentName componentName = new ComponentName(
                        AppConfig.settings.get("shareAppPackageName").toString(),
                        AppConfig.settings.get("shareAppPackageName").toString() + ".Main");
                try {
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    // The whole share map is sent to the helper as a single JSON string extra
                    // named json.
                    intent.putExtra("json", JSONObject.toJSONString(shareInfo));
                    startActivity(intent);
                } catch (Exception e) {
                    // A failed launch is taken to mean the helper is absent, so it gets
                    // downloaded.
                    Toast.makeText(getApplicationContext(), "需要安装微信分享助手才能继续分享", Toast.LENGTH_SHORT).show();
                    downloadShareApp(shareInfo);
                }
            } else {
                String imageUrl = shareInfo.get("shareIcon").toString();
                WXEntryActivity.requestType = 2;
                // 创建微信应用接口实例
                String appId = "YOUR_WECHAT_APP_ID";
                // A new API object is created and registered on every call and kept in wxApi.
                wxApi = WXAPIFactory.createWXAPI(this, appId, true);
                // 将应用的 appId 注册到微信
                wxApi.registerApp(appId);

                // 初始化一个 WXWebpageObject，填写 url
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.get("url").toString();
                // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareInfo.get("shareTitle").toString();
                // If the description is empty, msg.description is not set at all.
                if (ObjectUtil.isEmpty(shareInfo.get("shareDescr")) == false)
                    msg.description = shareInfo.get("shareDescr").toString();

                // The message is completed in WeChatShareCallback after the icon loads at 100x100,
                // and kind is passed along with it.
                ImageLoader.getInstance().loadBitmapWithCallbackSized(imageUrl,
                        new WeChatShareCallback(Invite.this, imageUrl, msg, kind),
                        100, 100, ImageLoader.TYPE_SMALL);
            }

        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

    /**
     * 下载分享App
     */
    private void downloadShareApp(final Map shareInfo) {
        progressDialog = new ProgressDialog(Invite.this);
        // A determinate horizontal bar, so progress can be set while the download runs.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.show();

        NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 清除以前下载的文件
        shareFilePath = AppConfig.getInstance().getAppDirectory() + "/share";
        File file = new File(shareFilePath);
        if (file.exists())
            file.delete();

        // Without a shareApp URL in settings there is nothing to download, so the dialog is closed
        // straight away.
        if (null != AppConfig.settings.get("shareApp")) {
            FileUtil.getInstance().downloadFile(AppConfig.settings.get("shareApp").toString(),
                    shareFilePath, new DownloadProgressListener(Invite.this));
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed so that neither stays attached to the window of the finishing
        // activity.
        if (shareMenuDialog != null) {
            shareMenuDialog.dismiss();
        }
        if (shareLinkDialog != null) {
            shareLinkDialog.dismiss();
        }
        instance = null;
        super.onDestroy();
    }
}
