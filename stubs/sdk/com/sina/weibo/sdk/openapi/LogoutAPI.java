/*
 * Stand-in for the Weibo SDK: com.sina.weibo.sdk.openapi.LogoutAPI. A valid token is logged out
 * ({"result":"true"}, as Weibo answers); without one the call fails. Posted on the main looper.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {
    private final Oauth2AccessToken accessToken;

    public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void logout(final RequestListener listener) {
        final boolean valid = accessToken != null && accessToken.isSessionValid();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                listener.onComplete("{\"result\":\"true\"}");
            } else {
                listener.onWeiboException(new WeiboException("access token is invalid"));
            }
        });
    }
}
