/*
 * Finishes the RobFlowGroup activity when clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class RobFlowGroupCloseListener implements View.OnClickListener {
    final RobFlowGroup group;

    RobFlowGroupCloseListener(RobFlowGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.finish();
    }
}
