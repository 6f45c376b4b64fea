/*
 * Forwards each click on its view to the onConfirm method of the ActionCallback given at
 * construction.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class PrimaryActionListener implements View.OnClickListener {
    final BottomDialog bottomDialog;
    final BottomDialog.ActionCallback callback;

    PrimaryActionListener(final BottomDialog bottomDialog, final BottomDialog.ActionCallback callback) {
        this.bottomDialog = bottomDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        this.callback.onConfirm();
    }
}
