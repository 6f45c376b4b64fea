/*
 * Click handler that passes 0 to RobFlowGroup.openVipPage; the four group listeners differ only in
 * that number.
 */
package net.pelvavik.activity;

import android.view.View;

class RobFlowGroupVip0Listener implements View.OnClickListener {
    final RobFlowGroup group;

    RobFlowGroupVip0Listener(RobFlowGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.openVipPage(0);
    }
}
