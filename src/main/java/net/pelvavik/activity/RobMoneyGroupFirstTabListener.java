package net.pelvavik.activity;

import android.view.View;

class RobMoneyGroupFirstTabListener implements View.OnClickListener {

    final RobMoneyGroup group;

    RobMoneyGroupFirstTabListener(RobMoneyGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.checkVipAndOpen(0);
    }

}
