/*
 * Reports a tap on the selection sheet's confirm text to SelectCallback.onConfirm. The sheet is
 * not closed by this listener.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class SelectConfirmListener implements View.OnClickListener {
    final SelectDialogHelper helper;
    final SelectDialogHelper.SelectCallback callback;

    SelectConfirmListener(final SelectDialogHelper helper, final SelectDialogHelper.SelectCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        this.callback.onConfirm();
    }
}
