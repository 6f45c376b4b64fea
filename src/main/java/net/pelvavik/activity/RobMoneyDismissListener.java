/*
 * Sets the RobMoney window alpha back to 1, fully opaque, whenever the popup window it listens to
 * is dismissed.
 */
package net.pelvavik.activity;

import android.widget.PopupWindow;

class RobMoneyDismissListener implements PopupWindow.OnDismissListener {

    final RobMoney robMoney;

    RobMoneyDismissListener(RobMoney robMoney) {
        this.robMoney = robMoney;
    }

    @Override
    public void onDismiss() {
        robMoney.setWindowAlpha(1f);
    }

}
