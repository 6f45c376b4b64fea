package net.pelvavik.activity;

import android.view.View;

class RobMoneyActionListener implements View.OnClickListener {
    final RobMoney money;

    RobMoneyActionListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        this.money.createGiftOrder();
    }
}
