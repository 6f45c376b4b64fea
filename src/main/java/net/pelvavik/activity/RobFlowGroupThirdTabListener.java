package net.pelvavik.activity;

import android.view.View;

class RobFlowGroupThirdTabListener implements View.OnClickListener {
    final RobFlowGroup group;

    RobFlowGroupThirdTabListener(RobFlowGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.openVipPage(2);
    }
}
