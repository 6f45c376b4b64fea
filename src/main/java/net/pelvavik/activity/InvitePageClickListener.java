/*
 * Opens the Invite screen only once AppConfig.settings is non-null; before that a single toast
 * says network data is still being fetched.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

import net.alvorix.welfare.manager.SingleToast;
import net.alvorix.welfare.util.AppConfig;

class InvitePageClickListener implements View.OnClickListener {
    final Main mainActivity;

    InvitePageClickListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.settings != null) {
            Intent intent = new Intent(mainActivity, Invite.class);
            mainActivity.startActivity(intent);
        } else {
            SingleToast.showSingle(mainActivity, "正在获取网络数据");
        }
    }
}
