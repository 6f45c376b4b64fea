/*
 * Reports a tap on the selection sheet's cancel text to SelectCallback.onCancel. The sheet is not
 * closed by this listener.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class SelectCancelListener implements View.OnClickListener {
    final SelectDialogHelper helper;
    final SelectDialogHelper.SelectCallback callback;

    SelectCancelListener(final SelectDialogHelper helper, final SelectDialogHelper.SelectCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        this.callback.onCancel();
    }
}
