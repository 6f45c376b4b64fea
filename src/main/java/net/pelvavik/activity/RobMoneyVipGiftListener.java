/*
 * Click handler that forwards every tap to RobMoney's createGiftOrder, keeping only the screen it
 * was built for.
 */
package net.pelvavik.activity;

import android.view.View;

class RobMoneyVipGiftListener implements View.OnClickListener {
    final RobMoney money;

    RobMoneyVipGiftListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        this.money.createGiftOrder();
    }
}
