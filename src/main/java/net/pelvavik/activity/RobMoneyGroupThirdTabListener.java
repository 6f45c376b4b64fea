package net.pelvavik.activity;

import android.view.View;

class RobMoneyGroupThirdTabListener implements View.OnClickListener {

    final RobMoneyGroup group;

    RobMoneyGroupThirdTabListener(RobMoneyGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.checkVipAndOpen(2);
    }

}
