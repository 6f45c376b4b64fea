package net.pelvavik.activity;

import android.view.View;

class RobFlowGroupFirstTabListener implements View.OnClickListener {
    final RobFlowGroup group;

    RobFlowGroupFirstTabListener(RobFlowGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.openVipPage(0);
    }
}
