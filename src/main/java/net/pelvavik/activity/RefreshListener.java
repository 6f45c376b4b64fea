/*
 * Pull-to-refresh handler for Main: with settings loaded it reloads user info; otherwise it shows
 * a toast and finishes the refresh right away, since no request is made.
 */
package net.pelvavik.activity;

import android.view.Gravity;

import com.cjj.MaterialRefreshLayout;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;

class RefreshListener extends com.cjj.MaterialRefreshListener {
    final Main mainActivity;

    RefreshListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        if (AppConfig.settings != null) {
            mainActivity.refreshUserInfo();
        } else {
            DisplayHelper.showToast(mainActivity, Gravity.CENTER, "正在获取网络");
            mainActivity.refreshLayout.finishRefresh();
        }
    }
}
