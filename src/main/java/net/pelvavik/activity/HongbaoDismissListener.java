/*
 * Restores RobMoney's screen once its popup closes, reading the animator and the icon from the
 * screen at dismiss time.
 */
package net.pelvavik.activity;

import android.widget.PopupWindow;

/**
 * RobMoney's red packet popup has closed: the window brightens, the icon stops and can be tapped
 * again (as RobFlowDismissListener).
 */
class HongbaoDismissListener implements PopupWindow.OnDismissListener {
    final RobMoney money;

    HongbaoDismissListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onDismiss() {
        this.money.setWindowAlpha(1.0f);
        // The animator field may be null, so it is ended only when set.
        if (this.money.iconAnimator != null) {
            this.money.iconAnimator.end();
        }
        this.money.openIcon.setEnabled(true);
    }
}
