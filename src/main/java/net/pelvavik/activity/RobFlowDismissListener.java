/*
 * Resets RobFlow after its popup closes: it restores full window opacity, clears canRob, stops the
 * icon animation and enables the open icon again.
 */
package net.pelvavik.activity;

import android.widget.PopupWindow;

class RobFlowDismissListener implements PopupWindow.OnDismissListener {
    final RobFlow flow;

    RobFlowDismissListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onDismiss() {
        this.flow.setWindowAlpha(1.0f);
        this.flow.canRob = false;
        // The animator may never have been created, so it is ended only when present.
        if (this.flow.iconAnimator != null) {
            this.flow.iconAnimator.end();
        }
        this.flow.openIcon.setEnabled(true);
    }
}
