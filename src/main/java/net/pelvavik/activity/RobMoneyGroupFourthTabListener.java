package net.pelvavik.activity;

import android.view.View;

class RobMoneyGroupFourthTabListener implements View.OnClickListener {

    final RobMoneyGroup group;

    RobMoneyGroupFourthTabListener(RobMoneyGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.checkVipAndOpen(3);
    }

}
