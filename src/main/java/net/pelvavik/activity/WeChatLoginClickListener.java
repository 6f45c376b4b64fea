/*
 * Starts WeChat login from the Login screen. If the WeChat package is missing, it shows a single
 * toast and stops. Otherwise it sets the request type on WXEntryActivity, registers the app, sends
 * a SendAuth request and shows the progress dialog while waiting.
 */
package net.pelvavik.activity;

import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.alvorix.welfare.manager.SingleToast;
import net.alvorix.welfare.wxapi.WXEntryActivity;

class WeChatLoginClickListener implements View.OnClickListener {
    final Login login;

    WeChatLoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {

        // The check looks for the package name as a substring anywhere in the string form of the
        // installed-package list.
        String installedPackages = login.getApplication().getPackageManager().getInstalledPackages(0).toString();
        if (!installedPackages.contains("com.tencent.mm")) {
            SingleToast.showSingle(login, "未安装微信");
        } else {
            // requestType is a static on WXEntryActivity, set before the request goes out.
            WXEntryActivity.requestType = 1;
            login.wxApi = WXAPIFactory.createWXAPI(login.context, "YOUR_WECHAT_APP_ID", false);
            login.wxApi.registerApp("YOUR_WECHAT_APP_ID");

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wx_login_dsdfds99";
            login.wxApi.sendReq(req);

            login.progressDialog.show();
        }
    }
}
