/*
 * Handles the Weibo authorization result: a valid token is stored on Login.accessToken and its uid
 * and token start the third-party login, while errors and cancels hide the progress indicator and
 * show a toast.
 */
package net.pelvavik.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import net.alvorix.welfare.util.DisplayHelper;

class WeiboLoginListener implements WeiboAuthListener {
     final Login loginActivity;

    WeiboLoginListener(Login activity) {
        loginActivity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        loginActivity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        // Only a parsed token whose session is valid starts the login; otherwise this callback
        // does nothing further.
        if (loginActivity.accessToken != null && loginActivity.accessToken.isSessionValid()) {
            loginActivity.accessToken.getUid();
            loginActivity.startThirdPartyLogin(loginActivity.accessToken.getUid(), loginActivity.accessToken.getToken());
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        loginActivity.hideProgress();
        DisplayHelper.showToast(loginActivity.context, e.getMessage());
    }

    @Override
    public void onCancel() {
        loginActivity.hideProgress();
        DisplayHelper.showToast(loginActivity.context, "取消登录");
    }
}
