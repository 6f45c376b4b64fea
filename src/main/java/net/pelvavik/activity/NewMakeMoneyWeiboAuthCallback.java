/*
 * Handles the result of the Weibo authorization that a share request may start. On success the
 * token is parsed from the returned Bundle and stored through TokenStore, where the share callback
 * reads it back for the next share.
 */
package net.pelvavik.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import net.alvorix.welfare.util.TokenStore;

class NewMakeMoneyWeiboAuthCallback implements WeiboAuthListener {

    final NewMakeMoneyWeiboShareCallback shareCallback;

    NewMakeMoneyWeiboAuthCallback(NewMakeMoneyWeiboShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onWeiboException(WeiboException arg0) {}
    @Override
    public void onComplete(Bundle bundle) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        // The share callback's activity only supplies the Context for storage. The empty error and
        // cancel handlers store nothing, so the old token stays.
        TokenStore.writeAccessToken(this.shareCallback.activity, token);
    }
    @Override
    public void onCancel() {}

}
