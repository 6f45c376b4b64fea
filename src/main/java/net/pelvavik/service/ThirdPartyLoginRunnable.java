/*
 * Makes one login attempt with third-party account params, with no retry. Only on success does it
 * store account and accountType in preferences, set AppConfig.signedIn and notify the sign-in
 * screen if one is open.
 */
package net.pelvavik.service;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;
import net.pelvavik.activity.Login;

/**
 * Logs in with a third-party identity; once the server knows it, the account is kept for later
 * starts and the sign-in screen is told.
 */
class ThirdPartyLoginRunnable implements Runnable {
    final MainService.UserHelper helper;
    final JSONObject params;

    ThirdPartyLoginRunnable(MainService.UserHelper helper, JSONObject params) {
        this.helper = helper;
        this.params = params;
    }

    @Override
    public void run() {
        // A failed login leaves the stored account and the signed-in flag exactly as they were.
        if (helper.login(params)) {
            PrefsHelper.getInstance().putString("account", params.getString("account"));
            PrefsHelper.getInstance().putString("accountType", params.getString("accountType"));
            AppConfig.signedIn = true;
            // onLoginSuccess is called directly, so it runs on the thread that runs this runnable.
            if (Login.instance != null) {
                Login.instance.onLoginSuccess();
            }
        }
    }
}
