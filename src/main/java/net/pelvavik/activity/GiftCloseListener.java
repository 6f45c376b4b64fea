/*
 * Holds the RobMoney screen and reads its taskGiftPopup field only when the close control is
 * tapped.
 */
package net.pelvavik.activity;

import android.view.View;

/**
 * Closes RobMoney's task gift popup.
 */
class GiftCloseListener implements View.OnClickListener {
    final RobMoney money;

    GiftCloseListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        this.money.taskGiftPopup.dismiss();
    }
}
