/*
 * Click handler that passes 1 to RobMoneyGroup.checkVipAndOpen; the four listeners differ only in
 * that number.
 */
package net.pelvavik.activity;

import android.view.View;

class RobMoneyGroupVip1Listener implements View.OnClickListener {

    final RobMoneyGroup group;

    RobMoneyGroupVip1Listener(RobMoneyGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.checkVipAndOpen(1);
    }

}
