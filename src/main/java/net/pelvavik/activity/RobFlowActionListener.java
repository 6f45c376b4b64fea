package net.pelvavik.activity;

import android.view.View;

class RobFlowActionListener implements View.OnClickListener {
    final RobFlow flow;

    RobFlowActionListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
                flow.createVipOrderByPrice();
            }
}
