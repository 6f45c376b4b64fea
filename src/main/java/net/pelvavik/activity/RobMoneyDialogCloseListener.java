/*
 * Dismisses RobMoney's VIP gift popup when clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class RobMoneyDialogCloseListener implements View.OnClickListener {
    final RobMoney money;

    RobMoneyDialogCloseListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        this.money.vipGiftPopup.dismiss();
    }
}
