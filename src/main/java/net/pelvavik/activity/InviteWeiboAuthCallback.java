/*
 * Receives the Weibo authorization result for an invite share. The returned token is stored in the
 * app context of the share callback's Invite screen, where the next share reads it through
 * TokenStore.
 */
package net.pelvavik.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import net.alvorix.welfare.util.TokenStore;

class InviteWeiboAuthCallback implements WeiboAuthListener {
    final InviteWeiboShareCallback shareCallback;

    InviteWeiboAuthCallback(InviteWeiboShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onComplete(Bundle bundle) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        TokenStore.writeAccessToken(shareCallback.invite.getApplicationContext(), accessToken);
    }

    /**
     * Errors and cancellation leave the stored token unchanged and show nothing.
     */
    @Override
    public void onWeiboException(WeiboException e) {
    }

    @Override
    public void onCancel() {
    }
}
