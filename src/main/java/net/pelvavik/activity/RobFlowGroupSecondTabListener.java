package net.pelvavik.activity;

import android.view.View;

class RobFlowGroupSecondTabListener implements View.OnClickListener {
    final RobFlowGroup group;

    RobFlowGroupSecondTabListener(RobFlowGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.openVipPage(1);
    }
}
