/*
 * Doesn't start a withdrawal: once settings are loaded it only toasts the 200M minimum needed to
 * withdraw, and before that toasts that network data is being fetched.
 */
package net.pelvavik.activity;

import android.view.View;

import net.alvorix.welfare.manager.SingleToast;
import net.alvorix.welfare.util.AppConfig;

class WithdrawClickListener implements View.OnClickListener {
    final Main mainActivity;

    WithdrawClickListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.settings != null) {
            SingleToast.showSingle(mainActivity, "满200M才能提现哦");
        } else {
            SingleToast.showSingle( mainActivity, "正在获取网络数据");
        }
    }
}
