/*
 * Finishes the RobMoney activity when clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class RobMoneyCloseListener implements View.OnClickListener {
    final RobMoney money;

    RobMoneyCloseListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onClick(View view) {
        this.money.finish();
    }
}
