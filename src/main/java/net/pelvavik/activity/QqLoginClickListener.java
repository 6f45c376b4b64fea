/*
 * Restarts QQ login on click: any existing Tencent session is logged out first, then qqLogin runs
 * again.
 */
package net.pelvavik.activity;

import android.view.View;

class QqLoginClickListener implements View.OnClickListener {
    final Login login;

    QqLoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // tencent is null until one has been created.
        if (login.tencent != null) {
            login.tencent.logout(login.context);
        }

        // 重新登陆
        login.qqLogin();
    }
}
