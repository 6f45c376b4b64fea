/*
 * Keeps the token Weibo returns after a share that needed authorization, so the next
 * WeiboShareImageCallback finds it in TokenStore; errors and cancel are ignored.
 */
package net.pelvavik.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import net.alvorix.welfare.util.TokenStore;

class WeiboShareImageAuthCallback implements WeiboAuthListener {
    final WeiboShareImageCallback shareCallback;

    WeiboShareImageAuthCallback(WeiboShareImageCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // The token is parsed straight from the bundle Weibo hands back and written at once, with
        // no validity check here.
        TokenStore.writeAccessToken(shareCallback.activity.getApplicationContext(), Oauth2AccessToken.parseAccessToken(bundle));
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }

    @Override
    public void onCancel() {
    }
}
