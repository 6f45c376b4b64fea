/*
 * Click handler that passes 0 to RobMoneyGroup.checkVipAndOpen; the four listeners differ only in
 * that number.
 */
package net.pelvavik.activity;

import android.view.View;

class RobMoneyGroupVip0Listener implements View.OnClickListener {

    final RobMoneyGroup group;

    RobMoneyGroupVip0Listener(RobMoneyGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.checkVipAndOpen(0);
    }

}
