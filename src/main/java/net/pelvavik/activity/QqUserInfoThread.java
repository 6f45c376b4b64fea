/*
 * Calls the QQ get_user_info endpoint on a background thread with the token, app id and open id
 * held by Login's tencent object, and posts the raw JSON string to Login's handler as message what
 * 2.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class QqUserInfoThread extends Thread {
    final Login loginActivity;

    QqUserInfoThread(Login activity) {
        loginActivity = activity;
    }

    public void run() {
        try {
            StringBuffer url = new StringBuffer();
            url.append("https://graph.qq.com/user/get_user_info?")
                    .append("access_token=").append(loginActivity.tencent.getAccessToken()).append("&")
                    .append("oauth_consumer_key=").append(loginActivity.tencent.getAppId()).append("&")
                    .append("openid=").append(loginActivity.tencent.getOpenId()).append("&")
                    .append("format=").append("json");

            String response = NetworkUtil.getInstance().fetchWithHttpClient(url.toString());

            Message msg = loginActivity.handler.obtainMessage(2, response);
            loginActivity.handler.sendMessage(msg);

        } catch (Exception e) {
            // Any exception, including a failed fetch, is only logged, so the handler gets no
            // message in that case.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
