package net.alvorix.welfare.widget;

import android.view.View;

class InputPositiveListener implements View.OnClickListener {
    final InputDialog.Builder builder;
    final InputDialog dialog;

    InputPositiveListener(final InputDialog.Builder builder, final InputDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the builder's positive listener must be set
        // first.
        this.builder.positiveButtonListener.onClick(this.dialog, -1);
    }
}
