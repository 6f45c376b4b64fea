/*
 * Click handler that passes 1 to RobFlowGroup.openVipPage; the four group listeners differ only in
 * that number.
 */
package net.pelvavik.activity;

import android.view.View;

class RobFlowGroupVip1Listener implements View.OnClickListener {
    final RobFlowGroup group;

    RobFlowGroupVip1Listener(RobFlowGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.openVipPage(1);
    }
}
