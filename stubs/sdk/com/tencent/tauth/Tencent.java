/*
 * Stand-in for the QQ (Tencent Open) SDK: com.tencent.tauth.Tencent. No QQ app is involved:
 * results go straight to the listener (the app never forwards onActivityResult), posted on the
 * main looper as the SDK does.
 *
 * Sign-in uses the identity given beforehand through setIdentity (by a test); with none given,
 * the user is taken to have cancelled. Shares complete.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static String givenOpenId;
    private static String givenAccessToken;
    private static String givenNickname;
    private static String givenFigureUrl;

    /**
     * Stand-in hook: the QQ account the user signs in with next (openid, access token, nickname,
     * avatar URL). Pass null as openId for "no account": sign-in is then cancelled.
     */
    public static void setIdentity(String openId, String accessToken, String nickname, String figureUrl) {
        givenOpenId = openId;
        givenAccessToken = accessToken;
        givenNickname = nickname;
        givenFigureUrl = figureUrl;
    }

    /** Stand-in: the profile (get_user_info answer) of the given account if openId is its openid, else null. */
    public static JSONObject profileOf(String openId) {
        if (givenOpenId == null || !givenOpenId.equals(openId)) {
            return null;
        }
        try {
            return new JSONObject().put("ret", 0).put("msg", "")
                    .put("nickname", givenNickname).put("figureurl_qq_2", givenFigureUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stand-in: runs r on the main looper, where the SDK delivers its callbacks. */
    public static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The activity and scope are ignored here; the SDK opens QQ or a web page where the user
     * grants the permissions named in scope.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        if (givenOpenId == null) {
            postToMain(listener::onCancel);
            return 0;
        }
        qqToken.setOpenId(givenOpenId);
        qqToken.setAccessToken(givenAccessToken);
        try {
            final JSONObject answer = new JSONObject().put("ret", 0)
                    .put("openid", givenOpenId).put("access_token", givenAccessToken);
            postToMain(() -> listener.onComplete(answer));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    public void logout(Context context) {
        qqToken.setOpenId(null);
        qqToken.setAccessToken(null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /** Stand-in: the share of QQ and Qzone; title and targetUrl are required, as in the SDK. */
    public static void share(Bundle params, final IUiListener listener) {
        if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            postToMain(() -> listener.onError(new UiError()));
            return;
        }
        try {
            final JSONObject answer = new JSONObject().put("ret", 0);
            postToMain(() -> listener.onComplete(answer));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public String getAccessToken() {
        return qqToken.getAccessToken();
    }

    public String getAppId() {
        return qqToken.getAppId();
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }
}
