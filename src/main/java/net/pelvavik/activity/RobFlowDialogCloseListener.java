/*
 * Closes RobFlow's task gift popup when clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class RobFlowDialogCloseListener implements View.OnClickListener {
    final RobFlow flow;

    RobFlowDialogCloseListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        this.flow.taskGiftPopup.dismiss();
    }
}
