/*
 * At robState -1 a click opens a screen chosen by openVipText; any other robState asks RobMoney to
 * create a VIP order.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

/**
 * The VIP icon of RobMoney's red packet popup (as RobFlowOpenVipListener for RobFlow).
 */
class RobMoneyOpenVipListener implements View.OnClickListener {
    final RobMoney money;

    RobMoneyOpenVipListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        if (this.money.robState == -1) {
            Intent intent;
            // Only text equal to the fixed task prompt opens NewMakeMoneyActivity; any other text
            // opens Vip.
            if (this.money.openVipText.getText().equals("做任务轻松领取奖励")) {
                intent = new Intent(this.money, NewMakeMoneyActivity.class);
                this.money.startActivity(intent);
            } else {
                intent = new Intent(this.money, Vip.class);
                this.money.startActivity(intent);
            }
        } else {
            this.money.createVipOrder();
        }
    }
}
