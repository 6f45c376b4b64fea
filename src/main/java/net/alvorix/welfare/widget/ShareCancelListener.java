/*
 * Reports a tap on the share sheet's cancel text to ShareCallback.onCancel. The sheet itself is
 * not closed by this listener.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {
    final ShareDialogHelper helper;
    final ShareDialogHelper.ShareCallback callback;

    ShareCancelListener(final ShareDialogHelper helper, final ShareDialogHelper.ShareCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        this.callback.onCancel();
    }
}
