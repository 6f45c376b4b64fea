package net.alvorix.welfare.widget;

import android.view.View;

class InputNegativeListener implements View.OnClickListener {
    final InputDialog.Builder builder;
    final InputDialog dialog;

    InputNegativeListener(final InputDialog.Builder builder, final InputDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // -2 is DialogInterface.BUTTON_NEGATIVE; the builder's negative listener must be set
        // first.
        this.builder.negativeButtonListener.onClick(this.dialog, -2);
    }
}
