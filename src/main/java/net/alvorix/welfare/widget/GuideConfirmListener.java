/*
 * Forwards a tap on the guide dialog's confirm button to GuideCallback.onConfirm. The dialog stays
 * open unless the callback closes it.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class GuideConfirmListener implements View.OnClickListener {
    final GuideDialogHelper helper;
    final GuideDialogHelper.GuideCallback callback;

    GuideConfirmListener(final GuideDialogHelper helper, final GuideDialogHelper.GuideCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        this.callback.onConfirm();
    }
}
