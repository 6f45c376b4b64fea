/*
 * Reacts to the QQ login result: success moves on to fetching the QQ user info through
 * Login.qqGetUserInfo, while error or cancel only hides the progress indicator.
 */
package net.pelvavik.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqLoginListener implements IUiListener {
    final Login loginActivity;

    QqLoginListener(Login activity) {
        loginActivity = activity;
    }

    @Override
    public void onComplete(Object o) {
        loginActivity.qqGetUserInfo();
    }

    @Override
    public void onError(UiError uiError) {
        loginActivity.hideProgress();
    }

    @Override
    public void onCancel() {
        loginActivity.hideProgress();
    }
}
