/*
 * Click listener that closes the RobFlow it was given by calling its finish method.
 */
package net.pelvavik.activity;

import android.view.View;

class RobFlowFinishListener implements View.OnClickListener {
    final RobFlow flow;

    RobFlowFinishListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
                flow.finish();
            }
}
