package net.pelvavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;

import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;

/**
 * Shares a web page to Weibo and finishes once a share result comes back. onCreate reads a
 * PayloadBean from the weibo extra and, if one is present, builds a webpage message from its map.
 * The icon is loaded at 100 by 100 and passed, together with the message objects, to
 * WeiboShareImageCallback. The Weibo response arrives through onNewIntent, which routes it to
 * onResponse through shareApi.
 */
public class WeiboShareActivity extends Activity implements IWeiboHandler.Response {

    Map shareParams;
    IWeiboShareAPI shareApi = null;
    private String textOne = "";
    private String textTwo = "";
    private String textThree = "";
@Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PayloadBean payload=(PayloadBean)getIntent().getExtras().get("weibo");
    // Without a payload nothing is built and shareApi stays null.
    if(payload!=null){
      shareParams=payload.getData();
        shareWebpage(shareParams);
    }
}
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleWeiboResponse reports the result back through this activity's onResponse.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {

        // finish runs after every response, including a null one and any code other than the three
        // handled below.
        if (baseResp != null) {

            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    // 分享成功

                    LogUtil.log(RobMoney.class, "");
                    // Only a successful share with a value under the checked key starts the
                    // follow-up callback. A failed share shows a long toast instead.
                    if (shareParams.get("") != null) {
                        shareCallback();
                    }

                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    LogUtil.log(RobMoney.class, "");
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:

                    Toast.makeText(this,
                            "", Toast.LENGTH_LONG).show();
                    break;
            }
        }
        finish();
    }
    /**
     * 分享网页到微博
     */
    private void shareWebpage(Map params) {

        try {
            // shareApi is kept in a field because onNewIntent needs it later.
            shareApi = WeiboShareSDK.createWeiboAPI(this, "");
            shareApi.registerApp();
            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            WebpageObject weiboMsg = new WebpageObject();
            // Each share object gets a newly generated GUID as its identifier.
            weiboMsg.identify = Utility.generateGUID();
            weiboMsg.title = params.get("shareTitle").toString(); // 标题
            weiboMsg.actionUrl = params.get("url").toString();
            weiboMsg.defaultText = " ";
            // An empty shareDescr falls back to a single space for the description.
            if (!ObjectUtil.isEmpty(params.get("shareDescr"))) {
                weiboMsg.description = params.get("shareDescr").toString();
            } else {
                weiboMsg.description = " ";
            }
            // shareTitle, url and shareIcon must be present, or toString throws and the exception
            // is only logged.
            String urlToLoad = params.get("shareIcon").toString();
            ImageLoader.getInstance().loadBitmapWithCallbackSized(urlToLoad, new WeiboShareImageCallback(this, urlToLoad, weiboMsg, weiboMessage), 100, 100, ImageLoader.TYPE_SMALL);


        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }

    }

    private void shareCallback() {
        // The callback runs on a new background thread, so it does not hold up the UI thread while
        // the activity finishes.
        Thread thread = new Thread(new WeiboShareCallbackRunnable(this));
        thread.start();
    }
}
