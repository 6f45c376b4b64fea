/*
 * Each click counts one more grab in the shared AppConfig.robMoneyTimes and saves that count to
 * preferences.
 */
package net.pelvavik.activity;

import android.content.SharedPreferences;
import android.view.View;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;

/**
 * The open icon of RobMoney's red packet popup: spins the icon and grabs the packet, as
 * RobCountClickListener does for RobFlow.
 */
class OpenClickListener implements View.OnClickListener {
    final RobMoney money;

    OpenClickListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        this.money.startOpenAnimation();
        // Disabling the icon after the animation starts keeps further taps in this popup from
        // adding more grabs and counts.
        this.money.openIcon.setEnabled(false);
        this.money.addMoneyDetail();
        AppConfig.robMoneyTimes = AppConfig.robMoneyTimes + 1;
        // commit writes synchronously, so the stored count equals the in-memory one when onClick
        // returns.
        SharedPreferences.Editor edit = PrefsHelper.getInstance().getEditor();
        edit.putInt("robMoneyTimes", AppConfig.robMoneyTimes);
        edit.commit();
    }
}
