/*
 * Opens Invite from Main once AppConfig.settings is loaded; before that it shows a centered
 * DisplayHelper toast rather than the SingleToast the similar listeners use.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;

class MainInviteClickListener implements View.OnClickListener {
    final Main mainActivity;

    MainInviteClickListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.settings != null) {
            Intent intent = new Intent(mainActivity.context, Invite.class);
            mainActivity.startActivity(intent);
        } else {
            DisplayHelper.showToast(mainActivity, Gravity.CENTER, "正在获取网络数据");
        }
    }
}
