/*
 * Persists the two token fields in a private preferences file and rebuilds a token from them on
 * read. Only uid and access_token are written, so nothing else the token carried is restored.
 */
package net.alvorix.welfare.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (uid and token) between shares, so a share needs no new authorization.
 */
public class TokenStore {
    private static final String PREFS_NAME = "weibo_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null) {
            // A null token leaves the previously stored values in place.
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        // commit writes to storage before returning.
        editor.commit();
    }

    /** The stored token, or null when none was stored. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        // Keys match those written above; a key never written reads as an empty string.
        values.putString("uid", prefs.getString("uid", ""));
        values.putString("access_token", prefs.getString("access_token", ""));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
