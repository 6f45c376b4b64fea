/*
 * Click handler that passes 2 to RobFlowGroup.openVipPage; the four group listeners differ only in
 * that number.
 */
package net.pelvavik.activity;

import android.view.View;

class RobFlowGroupVip2Listener implements View.OnClickListener {
    final RobFlowGroup group;

    RobFlowGroupVip2Listener(RobFlowGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.openVipPage(2);
    }
}
