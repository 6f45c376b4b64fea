package net.alvorix.welfare.widget;

import android.view.View;

class DialogPositiveListener implements View.OnClickListener {
    final Dialog.Builder builder;
    final Dialog dialog;

    DialogPositiveListener(final Dialog.Builder builder, final Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the builder's positive listener must be set
        // before a click.
        this.builder.positiveButtonListener.onClick(this.dialog, -1);
    }
}
