/*
 * Routes a click on RobFlow's VIP control by robState. At -1 it opens a screen chosen by
 * openVipText; any other state asks the flow to create a VIP order.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class RobFlowOpenVipListener implements View.OnClickListener {
    final RobFlow flow;

    RobFlowOpenVipListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        if (this.flow.robState == -1) {
            Intent intent;
            // Only text equal to the fixed task prompt opens NewMakeMoneyActivity; any other text
            // opens Vip.
            if (this.flow.openVipText.getText().equals("做任务轻松领取奖励")) {
                intent = new Intent(this.flow, NewMakeMoneyActivity.class);
                this.flow.startActivity(intent);
            } else {
                intent = new Intent(this.flow, Vip.class);
                this.flow.startActivity(intent);
            }
        } else {
            this.flow.createVipOrder();
        }
    }
}
