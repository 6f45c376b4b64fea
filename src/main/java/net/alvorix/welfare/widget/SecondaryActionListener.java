/*
 * Forwards each click on its view to the onCancel method of the ActionCallback given at
 * construction.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class SecondaryActionListener implements View.OnClickListener {
    final BottomDialog bottomDialog;
    final BottomDialog.ActionCallback callback;

    SecondaryActionListener(final BottomDialog bottomDialog, final BottomDialog.ActionCallback callback) {
        this.bottomDialog = bottomDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        this.callback.onCancel();
    }
}
