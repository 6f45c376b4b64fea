/*
 * Stand-in for the Weibo SDK: com.sina.weibo.sdk.auth.sso.SsoHandler. No Weibo app or web page is
 * involved: authorize answers the identity given beforehand through setIdentity (by a test) with
 * onComplete(uid, access_token, expires_in); with none given, the user is taken to have cancelled.
 * Posted on the main looper.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private static Bundle givenIdentity;

    /**
     * Stand-in hook: the Weibo account the user authorizes next (uid, access token, lifetime in
     * seconds). Pass null as uid for "no account": authorization is then cancelled.
     */
    public static void setIdentity(String uid, String accessToken, long expiresInSeconds) {
        if (uid == null) {
            givenIdentity = null;
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(expiresInSeconds));
        givenIdentity = values;
    }

    /** Stand-in: a copy of the given identity's authorization Bundle, or null. */
    public static Bundle identity() {
        return givenIdentity == null ? null : new Bundle(givenIdentity);
    }

    /**
     * The activity and authInfo are ignored here; the SDK uses them to start the Weibo client or a
     * web page where the user authorizes.
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = identity();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (values != null) {
                listener.onComplete(values);
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * The SDK finishes its SSO round trip here from the activity's onActivityResult. The stand-in
     * answers authorize directly, so no result of its own ever arrives.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
