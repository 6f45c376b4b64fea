/*
 * Stand-in for the QQ (Tencent Open) SDK: com.tencent.connect.UserInfo. getUserInfo answers the
 * profile of the account signed in on the token (the identity given to Tencent.setIdentity);
 * without a signed-in token it reports an error. Posted on the main looper.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject profile = token == null ? null : Tencent.profileOf(token.getOpenId());
        if (profile == null) {
            Tencent.postToMain(() -> listener.onError(new UiError()));
        } else {
            Tencent.postToMain(() -> listener.onComplete(profile));
        }
    }
}
