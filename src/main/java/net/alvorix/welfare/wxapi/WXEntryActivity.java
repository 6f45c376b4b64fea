/*
 * Each reply reaches a new instance of this activity, so the static requestType is what ties the
 * reply to the request that asked for it.
 */
package net.alvorix.welfare.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.pelvavik.activity.Login;

/**
 * WeChat starts this screen with its reply to a sign-in or share request. It hands the reply on and
 * closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** What the next WeChat reply is for: 1 = sign-in, 2 = share. Set just before each request. */
    public static int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the reply carried by the launching intent to onReq or onResp of this activity.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        // Shows nothing and closes right away.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // WeChat sends the app no requests of its own.
    }

    @Override
    public void onResp(BaseResp resp) {
        // A sign-in reply names the user, whom Login then signs in; a cancelled one ends the waiting.
        if (requestType == 1 && Login.instance != null) {
            // An errCode of 0 is the SDK's success code.
            if (resp.errCode == 0) {
                Login.instance.weixinLogin(resp.openId);
            } else {
                Login.instance.hideProgress();
            }
        }
    }
}
