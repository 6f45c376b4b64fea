/*
 * Worker thread that makes one request through NetworkUtil.fetchWithHttpClient for the profile of
 * the given openid and posts back the response text.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/** Fetches the WeChat user's profile and hands it to Login's handler (what 3). */
class WeChatUserInfoThread extends Thread {
    final Login login;
    final String openId;

    WeChatUserInfoThread(Login login, String openId) {
        this.login = login;
        this.openId = openId;
    }

    @Override
    public void run() {
        try {
            // The reply is passed on as raw text for Login's handler to parse; a failure is only
            // logged and sends no message.
            String response = NetworkUtil.fetchWithHttpClient("https://api.weixin.qq.com/sns/userinfo?openid=" + openId);
            Message msg = login.handler.obtainMessage(3, response);
            login.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
