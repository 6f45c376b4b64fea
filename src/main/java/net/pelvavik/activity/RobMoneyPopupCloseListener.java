/*
 * Only dismisses hongbaoPopup; anything already set on the popup's views is left as it is.
 */
package net.pelvavik.activity;

import android.view.View;

/**
 * The close icon of RobMoney's red packet popup.
 */
class RobMoneyPopupCloseListener implements View.OnClickListener {
    final RobMoney money;

    RobMoneyPopupCloseListener(RobMoney money) {
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        this.money.hongbaoPopup.dismiss();
    }
}
