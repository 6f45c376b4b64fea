/*
 * Weibo login button handler: shows Login's progress dialog, ends any existing Weibo session and
 * then starts a new authorization.
 */
package net.pelvavik.activity;

import android.view.View;

class WeiboLoginClickListener implements View.OnClickListener {
    final Login login;

    WeiboLoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.progressDialog.show();
        if (login.accessToken != null) {
            login.weiboLogout();
        }
        login.weiboLogin();
    }
}
