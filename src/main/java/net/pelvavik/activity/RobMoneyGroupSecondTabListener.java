package net.pelvavik.activity;

import android.view.View;

class RobMoneyGroupSecondTabListener implements View.OnClickListener {

    final RobMoneyGroup group;

    RobMoneyGroupSecondTabListener(RobMoneyGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.checkVipAndOpen(1);
    }

}
