package net.pelvavik.activity;

import android.view.View;

class RobFlowGroupFourthTabListener implements View.OnClickListener {
    final RobFlowGroup group;

    RobFlowGroupFourthTabListener(RobFlowGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.openVipPage(3);
    }
}
