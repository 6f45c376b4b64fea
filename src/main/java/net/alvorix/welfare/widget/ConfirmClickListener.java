/*
 * Click listener for the confirm dialog's confirm button. Each tap calls onConfirm on the shared
 * callback and does not close the dialog itself.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogHelper helper;
    final ConfirmDialogHelper.ConfirmCallback callback;

    ConfirmClickListener(final ConfirmDialogHelper helper, final ConfirmDialogHelper.ConfirmCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        this.callback.onConfirm();
    }
}
