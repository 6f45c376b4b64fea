package net.pelvavik.activity;

import android.view.View;

class FlowTabClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity activity;

    FlowTabClickListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setFooterState(1, 2);
        activity.loadData(2);
    }

}
