/*
 * Listener for the guide dialog's close icon. It hides the dialog instead of dismissing it, so the
 * same window can be shown again.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
    final GuideDialogHelper helper;
    final android.app.Dialog dialog;

    GuideCloseListener(final GuideDialogHelper helper, final android.app.Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.hide();
    }
}
