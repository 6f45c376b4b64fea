/*
 * Click listener that reports a tap on the confirm dialog's cancel button by calling the
 * callback's onCancel. The dialog is not closed here.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ConfirmDialogHelper helper;
    final ConfirmDialogHelper.ConfirmCallback callback;

    CancelClickListener(final ConfirmDialogHelper helper, final ConfirmDialogHelper.ConfirmCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        this.callback.onCancel();
    }
}
