/*
 * Stand-in for the Weibo SDK: com.sina.weibo.sdk.api.share.WeiboShareSDK and the IWeiboShareAPI it
 * makes. sendRequest shares at once, on the main looper: when no token is passed and an identity
 * was given (SsoHandler.setIdentity), the authorization it would ask for first goes to the
 * authListener's onComplete (uid, access_token, expires_in); then, if the activity implements
 * IWeiboHandler.Response, it gets onResponse with errCode 0 (shared). A request without a message
 * is refused (false). As the response goes to the activity directly, no Intent ever carries one
 * back: handleWeiboResponse finds none.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new StandInApi();
    }

    private static final class StandInApi implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request,
                                   AuthInfo authInfo, String token, final WeiboAuthListener authListener) {
            if (request == null || request.multiMessage == null) {
                return false;
            }
            final Bundle authorization = TextUtils.isEmpty(token) ? SsoHandler.identity() : null;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (authorization != null && authListener != null) {
                    authListener.onComplete(authorization);
                }
                if (activity instanceof IWeiboHandler.Response) {
                    BaseResponse response = new BaseResponse();
                    response.errCode = 0;
                    ((IWeiboHandler.Response) activity).onResponse(response);
                }
            });
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }
    }
}
