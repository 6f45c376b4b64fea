/*
 * Handles login results on Login's handler thread, chosen by msg.what. With what 1 the login is
 * done: it refreshes Me in place or starts Login.activityClass, then closes Login. With what 2 and
 * 3 the message carries third-party user JSON. Its id, nickname and avatar go to
 * MainService.userHelper.loginByThirdParty, with 5 or 6 as the second argument. Any exception is
 * logged.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSONObject;

import net.pelvavik.service.MainService;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class LoginResultHandler extends Handler {
    final Login login;

    LoginResultHandler(Login login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String content = (String) msg.obj;
            if (msg.what == 1) {
                login.hideProgress();
                // If the caller was Me, its static instance is updated instead of starting another
                // Me.
                if (Login.activityClass == Me.class) {
                    Me.instance.updateUserInfo();
                } else {
                    Intent intent = new Intent(login, Login.activityClass);
                    login.startActivity(intent);
                }
                login.finish();

            } else if (msg.what == 2) {
                login.progressDialog.hide();
                JSONObject jsonObject = JSONObject.parseObject(content);
                // Only a "ret" of "0" counts as success. Any other value shows an error toast and
                // makes no login call.
                if (jsonObject.get("ret").toString().equals("0")) {
                    String userPhotoUrl = jsonObject.getString("figureurl_qq_2");
                    String nickname = jsonObject.getString("nickname");
                    // This reply has no openid, so it is read from login.tencent.
                    String openid = login.tencent.getOpenId();

                    MainService.userHelper.loginByThirdParty(openid, 5, nickname, userPhotoUrl, 1);

                } else {
                    DisplayHelper.showToast(login.context, Gravity.CENTER, "登陆出错,请尝试其他方式登陆");
                }
            } else if (msg.what == 3) {
                login.progressDialog.hide();
                JSONObject jsonObject = JSONObject.parseObject(content);
                // No status field is checked for what 3; openid, nickname and headimgurl are read
                // straight from the reply.
                MainService.userHelper.loginByThirdParty(jsonObject.getString("openid"), 6,
                        jsonObject.getString("nickname"), jsonObject.getString("headimgurl"), 1);
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
