/*
 * Only dismisses hongbaoPopup; nothing else in the screen's grab state is changed.
 */
package net.pelvavik.activity;

import android.view.View;

/**
 * The close icon of RobFlow's flow packet popup.
 */
class RobFlowCloseListener implements View.OnClickListener {
    final RobFlow flow;

    RobFlowCloseListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        this.flow.hongbaoPopup.dismiss();
    }
}
