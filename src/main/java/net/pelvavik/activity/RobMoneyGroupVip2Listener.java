/*
 * Click handler that passes 2 to RobMoneyGroup.checkVipAndOpen; the four listeners differ only in
 * that number.
 */
package net.pelvavik.activity;

import android.view.View;

class RobMoneyGroupVip2Listener implements View.OnClickListener {

    final RobMoneyGroup group;

    RobMoneyGroupVip2Listener(RobMoneyGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.checkVipAndOpen(2);
    }

}
