/*
 * Stand-in for the Weibo SDK: com.sina.weibo.sdk.auth.AuthInfo (app key, redirect URL, scope; the
 * stand-ins need none of them).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
