/*
 * Stand-in for the Weibo SDK: com.sina.weibo.sdk.auth.Oauth2AccessToken, built from the keys of an
 * authorization Bundle (uid, access_token, expires_in in seconds).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    /** When the token expires (ms since the epoch); 0 = not known. */
    private final long expiresTime;

    private Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /** null when the Bundle carries no access_token. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null || TextUtils.isEmpty(values.getString("access_token"))) {
            return null;
        }
        String expiresIn = values.getString("expires_in");
        long expiresTime = TextUtils.isEmpty(expiresIn) || "0".equals(expiresIn)
                ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"), expiresTime);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
