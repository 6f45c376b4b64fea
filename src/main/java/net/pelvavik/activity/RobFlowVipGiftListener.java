/*
 * Click listener that forwards each click to createVipOrderByPrice on the RobFlow passed to its
 * constructor.
 */
package net.pelvavik.activity;

import android.view.View;

class RobFlowVipGiftListener implements View.OnClickListener {
    final RobFlow flow;

    RobFlowVipGiftListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
                flow.createVipOrderByPrice();
            }
}
