/*
 * Restores full window opacity on RobFlow when its popup is dismissed.
 */
package net.pelvavik.activity;

import android.widget.PopupWindow;

class RobFlowPopupDismissListener implements PopupWindow.OnDismissListener {
    final RobFlow flow;

    RobFlowPopupDismissListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onDismiss() {
        this.flow.setWindowAlpha(1.0f);
    }
}
